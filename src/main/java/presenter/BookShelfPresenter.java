/*
 * Drives the shelf's recommendation block. It fetches recommended books for the current shelf and
 * handles taps on a recommendation by opening its detail page, adding it to the shelf or opening
 * the reader. Network and database work runs in RxJava Observables on the io scheduler, and
 * results reach ShelfRecommendView on the main thread. Each subscription's Disposable is stored in
 * RequestDisposables under a per-request key so dispose() can cancel it. The detail, add and read
 * actions each log a statistics event with the item position and report a read-status code to the
 * server on a background thread.
 */
package presenter;

import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.loader.BookLoader;
import com.tormedex.loader.LoadResult;
import com.tormedex.net.ApiClient;
import com.tormedex.service.BookSaver;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.UserPrefs;
import com.qmmfxs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import contract.ShelfRecommendView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import request.RequestDisposables;

public class BookShelfPresenter {
    /**
     * Every callback reads its Activity through this view, including callbacks that run on
     * background threads.
     */
    public ShelfRecommendView view;

    public BookShelfPresenter(ShelfRecommendView view) {
        this.view = view;
    }

    /**
     * Holds the Disposables under the keys "requestShelfRcb", "addToShelf" and "skipToReader".
     */
    private RequestDisposables disposables = new RequestDisposables();

    public void loadShelfRecommend() {
        // Without a recommendation config, no request is made and the view is not touched.
        if (AppContext2.shelfRcbConfig != null) {
            Observable.create(new ObservableOnSubscribe<ShelfRcbBooksInfo>() {
                @Override
                public void subscribe(ObservableEmitter<ShelfRcbBooksInfo> e) throws Exception {
                    try {
                        UserPrefs ispreferenceinfo = UserPrefs.getInstance(view.getActivity());
                        List<BookInfo> bookinfolist = null;
                        List<String> booklist = new ArrayList<String>();
                        // Show modes "0" and "1" both read the same book list from the database.
                        String bookshowstatus = ispreferenceinfo.getShelfShowMode();
                        if (TextUtils.equals(bookshowstatus, "0")) {
                            bookinfolist = BookDbUtils.getBookList(view.getActivity());
                        } else if (TextUtils.equals(bookshowstatus, "1")) {
                            bookinfolist = BookDbUtils.getBookList(view.getActivity());
                        }
                        // Only the first 50 shelf entries are checked, and only the IDs of books
                        // with bookfrom == 1 are kept. For example, with 80 shelf books of which
                        // 30 among the first 50 have bookfrom 1, 30 IDs are sent and the last 30
                        // books are never looked at.
                        for (int i = 0; i < 50; i++) {
                            if (i < bookinfolist.size()) {
                                BookInfo bookInfo = bookinfolist.get(i);
                                if (bookInfo != null && bookInfo.bookfrom == 1) {
                                    booklist.add(bookInfo.bookid);
                                }
                            }
                        }
                        // Concatenating with "" turns the operator id into a String whatever its
                        // type. It is sent with the shelf IDs, the configured rcbBookId and a
                        // fixed 0.
                        String operId = "" + ispreferenceinfo.getOperId();
                        String bookid = AppContext2.shelfRcbConfig.rcbBookId;
                        // The request runs off the main thread through the subscribeOn/observeOn calls.
                        // Results reach the view on the main thread.
                        e.onNext(ApiClient.getInstance(view.getActivity())
                                .getShelfRcbBooks(booklist, bookid, operId, 0));
                    } catch (Exception e1) {
                        // Failures from preferences, database or network are routed to onError
                        // instead of escaping subscribe.
                        e.onError(e1);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShelfRcbBooksInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // onSubscribe runs on the subscribing thread before the io work starts, so the
                    // loading indicator appears at once. The Disposable is stored so dispose() can
                    // cancel the request.
                    if (!d.isDisposed()) {
                        disposables.put("requestShelfRcb", d);
                    }
                    view.showRcbLoadding();
                }

                @Override
                public void onNext(ShelfRcbBooksInfo info) {
                    if (info != null) {
                        // The loading indicator is hidden only when books arrive. A missing,
                        // unsuccessful or bookless reply shows the empty view instead.
                        if (info.isSuccess() && info.isContailBooks()) {
                            view.hideRcbLoadding();
                            view.setRcbBooksData(info);
                        } else {
                            view.showEmptyView();
                        }
                    } else {
                        view.showEmptyView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.hideRcbLoadding();
                    // With a network connection the failure is shown as a toast; without one the
                    // empty view is shown.
                    if (com.tormedex.utils.NetworkUtils.isNetworkAvailable(view.getActivity())) {
                        view.showToastMsg(view.getActivity().getString(R.string.load_data_failed));
                    } else {
                        view.showEmptyView();
                    }
                }

                @Override
                public void onComplete() {

                }
            });

        }

    }


    /**
     * A null bean is ignored. Otherwise the "tjxq" event is logged with the position, the detail
     * page opens and status type 2 is reported.
     */
    public void openBookDetail(final BookInfoResBeanInfo.BookDetailInfoResBean bookDetailBean, int position) {
        if (bookDetailBean != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("position", "" + position);
            statistics.EventTracker.getInstance().logEvent("sjsjtj", "tjxq", bookDetailBean.bookId, hashMap, "");
            BookDetailActivity.launch(view.getActivity(), bookDetailBean.bookId);
            reportReadStatus(bookDetailBean.bookId, 2);
        }
    }

    /**
     * Logs the "tjsj" event, then fetches full details for this one book on the io scheduler and
     * saves them locally. The view is updated on the main thread for each saved book, and a
     * failure shows the add-to-shelf toast.
     */
    public void addToShelf(final BookInfoResBeanInfo.BookDetailInfoResBean bookDetail, int position) {
        if (bookDetail != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("position", "" + position);
            statistics.EventTracker.getInstance().logEvent("sjsjtj", "tjsj", bookDetail.bookId, hashMap, "");
            Observable.create(new ObservableOnSubscribe<String>() {

                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    try {
                        // With an empty book id, subscribe returns without emitting, so no
                        // observer callback after onSubscribe runs.
                        if (bookDetail == null || TextUtils.isEmpty(bookDetail.bookId)) {
                            return;
                        }
                        List<String> idList = new ArrayList<String>();
                        idList.add(bookDetail.bookId);

                        BookDetailListBeanInfo listBookDetailBean = ApiClient.getInstance(view.getActivity()).
                                getBookDetails(idList);
                        // A public status of "0" counts as success. A missing bean, any other
                        // status or an empty detail list goes to onError.
                        if (listBookDetailBean != null && listBookDetailBean.publicBean != null
                                && "0".equals(listBookDetailBean.publicBean.getStatus())) {
                            List<BookInfoResBeanInfo.BookInfoResBean> bookInfoResBeanList = listBookDetailBean.listBookDetailBean;
                            if (bookInfoResBeanList != null && bookInfoResBeanList.size() > 0) {
                                BookInfoResBeanInfo.BookInfoResBean bookInfoResBean = null;
                                for (int i = 0; i < bookInfoResBeanList.size(); i++) {
                                    bookInfoResBean = bookInfoResBeanList.get(i);
                                    if (bookInfoResBean != null) {
                                        // For each returned book, the book and its chapters are
                                        // saved first. An update then sets hasRead and isAddBook
                                        // to 2, message 110116 is posted for "MainShelfFragment",
                                        // and the id is emitted, giving one onNext per saved book.
                                        BookSaver.saveBookAndChapters(
                                                view.getActivity(),
                                                bookInfoResBean.getBookChapterBeanList(),
                                                bookInfoResBean.getBookDetailInfoResBean(), true, null);
                                        BookInfo saveBookInfo = new BookInfo();
                                        saveBookInfo.bookid = bookInfoResBean.getBookDetailInfoResBean().bookId;
                                        saveBookInfo.hasRead = 2;
                                        saveBookInfo.isAddBook = 2;
                                        BookDbUtils.updateBook(view.getActivity(), saveBookInfo);
                                        EventBusUtils.sendMessage(110116, "MainShelfFragment", null);
                                        e.onNext(saveBookInfo.bookid);
                                    }
                                }
                            } else {
                                e.onError(null);
                            }
                        } else {
                            e.onError(null);
                        }

                    } catch (Exception e2) {
                        e.onError(null);
                    }

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (!d.isDisposed()) {
                        disposables.put("addToShelf", d);
                    }
                }

                @Override
                public void onNext(String s) {
                    // Each emitted id refreshes that book's shelf status in the view and reports
                    // status type 5.
                    updateShelf(s);
                }

                @Override
                public void onError(Throwable e) {
                    view.showToastMsg(view.getActivity().getString(R.string.str_addshelf_fail));
                }

                @Override
                public void onComplete() {

                }

                void updateShelf(String bookId) {
                    if (!TextUtils.isEmpty(bookId)) {
                        view.updateShelfViewStatus(bookId);
                        reportReadStatus(bookId, 5);

                    }


                }
            });
        }


    }

    /**
     * Sends the status report as a fire-and-forget task on ThreadUtils. Exceptions are swallowed
     * so reporting never affects the UI flow. The task is not stored in disposables, so dispose()
     * does not cancel it.
     */
    private void reportReadStatus(final String bookid, final int type) {
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiClient.getInstance(view.getActivity())
                            .reportBookStatus(bookid, type);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * A null bean is ignored. Otherwise the "tjydq" event is logged with the position, and the
     * reader opens either from local data or after loading the book.
     */
    public void openReader(final BookInfoResBeanInfo.BookDetailInfoResBean bookDetail, int position) {
        if (bookDetail != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("position", "" + position);
            statistics.EventTracker.getInstance().logEvent("sjsjtj", "tjydq", bookDetail.bookId, hashMap, "");
            BookInfo bookInfo = BookDbUtils.findBook(view.getActivity(), bookDetail.bookId);
            if (bookInfo != null) {
                CatelogInfo catelogInfo = BookDbUtils.findCatelog(view.getActivity(),
                        bookInfo.bookid,
                        bookInfo.currentCatelogId);
                // If the book is already stored and its current chapter is available, the reader
                // opens synchronously at the saved position and no load is started.
                if (catelogInfo != null && catelogInfo.isAvailable()) {
                    ReaderUtils.intoReader(view.getActivity(), catelogInfo,
                            catelogInfo.currentPos);
                    return;
                }
            }
            // Otherwise the chapter is loaded through BookLoader on the io scheduler, and the
            // outcome is handled on the main thread.
            Observable.create(new ObservableOnSubscribe<LoadResult>() {
                @Override
                public void subscribe(ObservableEmitter<LoadResult> e) throws Exception {
                    try {
                        e.onNext(BookLoader.getInstance().loadChapter(
                                view.getActivity(), bookDetail.bookId, null, true));
                    } catch (Exception e2) {
                        e.onError(e2);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoadResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (!d.isDisposed()) {
                        disposables.put("skipToReader", d);
                    }

                }

                @Override
                public void onNext(LoadResult loadInfo) {
                    openLoadedBook(loadInfo);
                }

                @Override
                public void onError(Throwable e) {
                    view.showToastMsg(view.getActivity().getString(R.string.str_openreader_fail));
                }

                @Override
                public void onComplete() {

                }

                // After a successful load, the book and its current chapter are read again from
                // the database rather than taken from the LoadResult. The reader then opens at the
                // saved position and status type 10 is reported. A failed load or a missing book
                // shows the open-reader toast.
                void openLoadedBook(LoadResult loadInfo) {
                    if (loadInfo != null
                            && loadInfo.isSuccess()
                            && loadInfo.bookInfo != null) {
                        BookInfo book = BookDbUtils
                                .findBook(view.getActivity(),
                                        loadInfo.bookInfo.bookid);
                        if (book != null) {
                            CatelogInfo item = BookDbUtils.findCatelog(view.getActivity(),
                                    book.bookid,
                                    book.currentCatelogId);
                            if (item != null) {
                                ReaderUtils.intoReader(view.getActivity(), item,
                                        item.currentPos);
                                reportReadStatus(book.bookid, 10);
                            }
                        } else {
                            view.showToastMsg(view.getActivity().getString(R.string.str_openreader_fail));
                        }
                    } else {
                        view.showToastMsg(view.getActivity().getString(R.string.str_openreader_fail));
                    }
                }
            });
        }
    }

    /**
     * Meant to be called when the view is torn down: cancelling the stored Disposables stops
     * delivery of any pending callback to the view.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.cancelAll();
        }
    }
}
