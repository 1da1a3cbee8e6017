/*
 * Drives a free-books section screen. It fetches section pages through ApiClient on the IO
 * scheduler and pushes the results to FreeAreaView on the main thread. loadFreeList loads a page
 * whose isClear flag is passed to the view, and loadNextPage appends. Both subscriptions are kept
 * in RequestDisposables under fixed keys, so cancelAll can dispose whatever is still running. The
 * rest of the class turns template click data into activity launches. dispatchAction and
 * openTempletAction use different numbering for their type codes.
 */
package presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.model.ReaderLauncher;
import com.tormedex.net.ApiClient;
import com.iss.app.BaseActivity;
import com.qmmfxs.R;
import request.RequestDisposables;
import ui.FreeAreaView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FreeAreaPresenter {

    /**
     * Set once in the constructor and used by every callback. It supplies the context for
     * ApiClient and the activity for launches.
     */
    private FreeAreaView view;
    /**
     * Requests are stored by name, "loadFreeList" and "getNextPageData", so cancelAll reaches both
     * kinds.
     */
    private RequestDisposables requests = new RequestDisposables();

    public FreeAreaPresenter(FreeAreaView view) {
        this.view = view;
    }

    /**
     * Loads one page of the given section. readPreference goes to the API as a decimal string, so 3
     * becomes "3", and isClear is passed through to the view unchanged.
     */
    public void loadFreeList(final String sectionId, final int readPreference, final boolean isClear) {
        // subscribeOn(io) runs the blocking API call in subscribe off the main thread.
        // observeOn(main) delivers all callbacks where the view may be touched. For subscribeOn,
        // its position in the chain does not matter.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) throws Exception {
                try {
                    TempletsInfo temp = ApiClient.getInstance(view.getContext()).getFreeList(sectionId, "" + readPreference);
                    emitter.onNext(temp);
                    emitter.onComplete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The original exception is only printed. The subscriber gets a bare
                    // RuntimeException with no cause, and it ends the loading and shows the
                    // no-network view.
                    emitter.onError(new RuntimeException());
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((TempletsInfo) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showNoNetView();
                        view.stopLoadMore();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(TempletsInfo result) {
                        view.dismissLoading();
                        // A null or unsuccessful result shows both a toast and the no-network
                        // view. A success with no templates shows the empty view. stopLoadMore
                        // runs for every delivered result and on the error path.
                        if (result == null || !result.isSuccess()) {
                            view.showMessage(R.string.request_data_failed);
                            view.showNoNetView();
                        } else if (result.isContainTemplet()) {
                            // The view decides from isClear whether to replace or append the
                            // section data.
                            view.setFreeAreaData(result.getSection(), isClear);
                        } else {
                            view.showEmptyView();
                        }
                        view.stopLoadMore();
                    }
                });

        // subscribeWith returns the observer itself as the Disposable, so it can be stored right
        // away.
        requests.put("loadFreeList", disposable);
    }

    public void openBookDetail(String bookId) {
        BookDetailActivity.launch(view.getActivity(), bookId);
    }

    /**
     * Loads the page after the current one. Unlike loadFreeList, it forwards the original
     * exception to onError, never dismisses a loading indicator, and always appends, with isClear
     * false. A successful result with no templates counts as a failure here and shows only a
     * toast.
     */
    public void loadNextPage(final String nextSectionId) {
        Observable
                .create(new ObservableOnSubscribe<TempletsInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<TempletsInfo> emitter) throws Exception {
                        try {
                            TempletsInfo result = ApiClient.getInstance(view.getActivity()).getNextPageData(nextSectionId);
                            // No onComplete follows, so this stream stays open until it errors or
                            // is disposed.
                            emitter.onNext(result);
                        } catch (Exception ex) {
                            emitter.onError(ex);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // subscribe(Observer) returns nothing, so the Disposable is captured here
                    // before any item arrives. It is stored only if it is still live.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            requests.put("getNextPageData", d);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((TempletsInfo) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNoNetView();
                        view.stopLoadMore();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(TempletsInfo result) {
                        if (result == null || !result.isSuccess() || !result.isContainTemplet()) {
                            view.showMessage(R.string.request_data_failed);
                        } else {
                            // After appended data, the view is asked to show its return-to-top
                            // control.
                            view.setFreeAreaData(result.getSection(), false);
                            view.showReturnTop();
                        }
                        view.stopLoadMore();
                    }
                });
    }

    public void cancelAll() {
        requests.cancelAll();
    }

    /**
     * Returns the first non-null template whose viewType is 20, scanning in list order. A null
     * list, an empty list or no match gives null.
     */
    public TempletInfo findTempletByViewType(List<TempletInfo> templets) {
        if (templets != null && templets.size() > 0) {
            for (TempletInfo temp : templets) {
                if (temp != null && temp.viewType == 20) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Routes a click by type. The comparison is case-insensitive, which changes nothing for these
     * digit codes. Type "1" defers to openTempletAction, which reads actionInfo.type with its own
     * numbering: "3" there opens a book, while "3" here opens the ranking. Type "5" and unknown
     * types do nothing.
     */
    public void dispatchAction(TempletActionInfo actionInfo, String type, String cmpt_id) {
        if ("1".equalsIgnoreCase(type)) {
            openTempletAction(actionInfo, cmpt_id);
        } else if ("2".equalsIgnoreCase(type)) {
            // Opens the web detail screen with the action's URL and the fixed extras it expects.
            // openTempletAction's type "1" builds the same intent.
            Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
            intent.putExtra("url", actionInfo.url);
            intent.putExtra("paramAppend", true);
            intent.putExtra("web", "1021");
            intent.putExtra("p_type", actionInfo.p_type);
            intent.putExtra("need_param", "1");
            intent.putExtra("operatefrom", MainStoreFragment.class.getSimpleName());
            intent.putExtra("partfrom", "5");
            view.getActivity().startActivity(intent);
            BaseActivity.showActivity(view.getActivity());
        } else if ("3".equalsIgnoreCase(type)) {
            RankTopActivity.launch(view.getActivity());
        } else if ("4".equalsIgnoreCase(type)) {
            MainTypeActivity.launch(view.getActivity());
        } else if ("6".equalsIgnoreCase(type)) {
            CommonStorePageActivity.launch(view.getActivity(), type, "", view.getActivity().getString(R.string.str_vipstore));
        } else if ("7".equalsIgnoreCase(type)) {
            // no action for this type
        } else if ("8".equalsIgnoreCase(type)) {
            // Unlike type "6", this passes the action's data id and uses cmpt_id as the page
            // title.
            CommonStorePageActivity.launch(view.getActivity(), type, actionInfo.data_id, cmpt_id);
        } else if ("9".equalsIgnoreCase(type)) {
            BookDetailActivity.launch(view.getActivity(), actionInfo.data_id);
        }

    }


    /**
     * A null action or an empty type is ignored. Each known code opens one screen, except "6",
     * which does nothing, and "9", which leaves this activity.
     */
    public void openTempletAction(TempletActionInfo actionInfo, String cmpt_id) {
        if (actionInfo != null && !TextUtils.isEmpty(actionInfo.type)) {
            if ("1".equals(actionInfo.type)) {

                Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
                intent.putExtra("url", actionInfo.url);
                intent.putExtra("paramAppend", true);
                intent.putExtra("web", "1021");
                intent.putExtra("p_type", actionInfo.p_type);
                intent.putExtra("need_param", "1");
                intent.putExtra("operatefrom", MainStoreFragment.class.getSimpleName());
                intent.putExtra("partfrom", "5");
                view.getActivity().startActivity(intent);
                BaseActivity.showActivity(view.getActivity());
            } else if ("2".equals(actionInfo.type)) {
                // cmpt_id and the action's data id together select the second-level page.
                CommonTwoLevelActivity.launch(view.getActivity(), cmpt_id, actionInfo.data_id);
            } else if ("3".equals(actionInfo.type)) {
                BookDetailActivity.launch(view.getActivity(), actionInfo.data_id);
            } else if ("4".equals(actionInfo.type)) {
                ReaderLauncher.launch(view.getActivity(), 1, -1, actionInfo.data_id, null, 0L, false);
            } else if ("6".equals(actionInfo.type)) {
                // no action for this type
            } else if ("7".equals(actionInfo.type)) {
                MainTypeActivity.launch(view.getActivity());
            } else if ("8".equals(actionInfo.type)) {
                RankTopActivity.launch(view.getActivity());
            } else if ("9".equals(actionInfo.type)) {
                // Sends an EventBus message, addressed to "MainShelfPresenterImpl", with
                // event_bookstore_type "store", then finishes this activity.
                Bundle b = new Bundle();
                b.putString("event_bookstore_type", "store");
                EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", b);
                view.finishThisActivity();
            }
        }
    }

}
