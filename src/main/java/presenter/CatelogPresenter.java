package presenter;

import android.os.Handler;
import android.os.Looper;

import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.loader.BookLoader;
import com.tormedex.net.ApiClient;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.utils.BookDbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue screen's logic: the book's chapters page by page from the server, the purchased
 * chapters' download, and the bookmarks and notes from the database.
 */
public class CatelogPresenter {

    private final ReaderCatelogActivity activity;
    private final AkDocInfo doc;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CatelogInfo> chapters = new ArrayList<>();
    private boolean loading;
    private boolean allLoaded;
    private List<String> toDownload = new ArrayList<>();

    public CatelogPresenter(ReaderCatelogActivity activity, AkDocInfo doc) {
        this.activity = activity;
        this.doc = doc;
    }

    public void start() {
        // Marks and notes are read on the calling thread before any server work starts.
        activity.getMarkPanel().addMarks(BookDbUtils.getBookMarks(activity, doc.bookId), true);
        activity.getNotePanel().addNotes(BookDbUtils.getBookNotes(activity, doc.bookId), true);
        loadMoreChapters();
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                final List<String> missing = new ArrayList<>();
                // The state stays 1 when the request throws, so a failure looks the same as having
                // no purchases.
                int state = 1;
                try {
                    List<String> purchased = ApiClient.getInstance(activity).getPurchasedChapters(doc.bookId);
                    for (String id : purchased) {
                        CatelogInfo catelog = BookDbUtils.findCatelog(activity, doc.bookId, id);
                        // A purchased chapter counts as missing when it has no record or its
                        // record reports it unavailable.
                        if (catelog == null || !catelog.isAvailable()) {
                            missing.add(id);
                        }
                    }
                    // For example, if chapters a and b are purchased and only b is missing, the
                    // state is 3 with one to download. If both are present the state is 4.
                    state = purchased.isEmpty() ? 1 : missing.isEmpty() ? 4 : 3;
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final int purchaseState = state;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaced on the main thread. After a mid-loop failure, missing can still
                        // hold the ids found before the failure, while the state stays 1.
                        toDownload = missing;
                        activity.getCatelogPanel().updatePurchaseState(purchaseState, 0, missing.size());
                    }
                });
            }
        });
    }

    /**
     * The next page of chapters, until the server gives none; the first page then shows the
     * current chapter.
     */
    public void loadMoreChapters() {
        // Stops a second request while one is running, and stops all requests once a page comes
        // back empty.
        if (loading || allLoaded) {
            return;
        }
        loading = true;
        // The offset is the count of chapters already held; for example, with 50 held, the next
        // page starts at 50.
        final int start = chapters.size();
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                List<CatelogInfo> page = null;
                try {
                    page = ApiClient.getInstance(activity).getChapterPage(doc.bookId, start);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final List<CatelogInfo> result = page;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        // On failure, only loading is cleared and allLoaded is untouched, so the
                        // next call requests the same offset again.
                        if (result == null) {
                            return;
                        }
                        // An empty page means the end of the list. An empty first page still
                        // reaches the panel and the selection step.
                        allLoaded = result.isEmpty();
                        chapters.addAll(result);
                        // The panel gets a copy, so it never holds the presenter's own growing
                        // list.
                        activity.getCatelogPanel().addChapters(new ArrayList<>(chapters), true);
                        // Only the first page scrolls to the current chapter; later pages leave
                        // the position alone.
                        if (start == 0) {
                            activity.getCatelogPanel().setSelectionFromTop(doc.chapterId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads the purchased chapters that are not on the device, showing the progress; the
     * book's current chapter stays as it was.
     */
    public void downloadPurchasedChapters() {
        final List<String> ids = new ArrayList<>(toDownload);
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                // The current chapter is remembered before the loads and written back after, so
                // the book keeps this chapter whatever the loads store.
                String current = BookDbUtils.findBook(activity, doc.bookId).currentCatelogId;
                for (int i = 0; i < ids.size(); i++) {
                    showProgress(5, i, ids.size());
                    BookLoader.getInstance().loadChapter(activity, doc.bookId, ids.get(i), true);
                }
                // The book is read again after the loads, so only its current chapter is
                // overwritten and anything else the loads saved is kept.
                com.tormedex.database.bean.BookInfo book = BookDbUtils.findBook(activity, doc.bookId);
                book.currentCatelogId = current;
                BookDbUtils.saveBook(activity, book);
                toDownload = new ArrayList<>();
                showProgress(4, ids.size(), ids.size());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.getCatelogPanel().refreshList();
                    }
                });
            }
        });
    }

    /**
     * Posts to the main thread because it is called from the download worker.
     */
    private void showProgress(final int state, final int current, final int all) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.getCatelogPanel().updatePurchaseState(state, current, all);
            }
        });
    }
}
