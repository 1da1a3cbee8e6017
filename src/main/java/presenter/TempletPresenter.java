package presenter;

import android.app.Activity;

import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.net.ApiClient;
import com.tormedex.view.PageView.PageState;

import app.store.templet.StoreAdapter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import statistics.EventTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Presenter of the store tab: loads the store's pages of sections into the fragment's adapter,
 * and does what the sections' views ask (open a book or a tab, log taps).
 */
public class TempletPresenter {

    private final MainStoreFragment fragment;
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * The last page shown, -1 before the first; no more pages are asked for once one comes empty.
     */
    private int page = -1;
    private boolean loading;
    private boolean noMore;

    public TempletPresenter(MainStoreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the loading state alone, then the store's first page, its absence or the failure.
     */
    public void loadStore() {
        // One section of viewType 20 replaces the whole list while page 0 loads, so pages shown
        // before are dropped at once.
        TempletInfo state = new TempletInfo();
        state.viewType = 20;
        StoreAdapter adapter = fragment.getAdapter();
        adapter.setPageState(PageState.Loading);
        adapter.replaceTemplets(Collections.singletonList(state));
        // Reset before loading: page -1 keeps loadMore idle until page 0 has replaced the list,
        // and a former "no more" no longer stops paging.
        page = -1;
        noMore = false;
        load(0);
    }

    /**
     * Asks for the page after the last one shown, unless one is on its way or none is left.
     */
    public void loadMore() {
        // loading stops a second request for the same next page; page >= 0 stops appending before
        // page 0 has landed.
        if (!loading && !noMore && page >= 0) {
            load(page + 1);
        }
    }

    /**
     * loading is set before the request starts. Each request joins requests so destroy can drop
     * its callbacks.
     */
    private void load(final int index) {
        loading = true;
        requests.add(Observable.fromCallable(new Callable<TempletsInfo>() {
            @Override
            public TempletsInfo call() throws Exception {
                // Runs on an io thread; only the answer is handled on the main thread.
                return ApiClient.getInstance(fragment.getContext()).getStoreTemplets(index);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TempletsInfo>() {
            @Override
            public void accept(TempletsInfo info) {
                onLoaded(index, info);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // page stays as it was, so the next loadMore asks for the same index again. A
                // failed further page also sets the whole adapter to the error state.
                loading = false;
                fragment.getAdapter().setPageState(PageState.Error);
            }
        }));
    }

    private void onLoaded(int index, TempletsInfo info) {
        loading = false;
        StoreAdapter adapter = fragment.getAdapter();
        // An empty page ends paging: for page 0 it is the empty state, for a later page only the
        // footer changes.
        if (!info.isContainTemplet()) {
            noMore = true;
            if (index == 0) {
                adapter.setPageState(PageState.Empty);
            } else {
                adapter.refreshFooter();
            }
            return;
        }
        // page advances only on a page that has sections, so an empty or failed one is never
        // counted as shown.
        page = index;
        if (index == 0) {
            adapter.replaceTemplets(info.getSection());
        } else {
            adapter.appendTemplets(info.getSection());
        }
    }

    public void destroy() {
        // clear, not dispose: pending answers no longer reach the fragment, and the presenter can
        // load again afterwards.
        requests.clear();
    }

    public void openBook(String bookId) {
        BookDetailActivity.launch(fragment.getActivity(), bookId);
    }

    /**
     * Opens the free area for dataId where tabId names it, else selects the main screen's tab that
     * tabId names.
     */
    public void openTab(String title, String dataId, String tabId) {
        Activity activity = fragment.getActivity();
        // The constant comes first, so a null tabId is simply not the free area.
        if (FreeAreaActivity.TAG.equals(tabId)) {
            FreeAreaActivity.launch(activity, dataId);
        } else if (activity instanceof Main2Activity) {
            ((Main2Activity) activity).selectTab(tabId);
        }
    }

    public void logClick(int position, int action, TempletInfo templet, String extra) {
        log(position, action, templet, "extra", extra);
    }

    public void logItemClick(int position, int action, TempletInfo templet, String bookId) {
        log(position, action, templet, "bookId", bookId);
    }

    public void logTempletClick(int position, int action, TempletInfo templet) {
        log(position, action, templet, null, null);
    }

    private void log(int position, int action, TempletInfo templet, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", String.valueOf(position));
        params.put("action", String.valueOf(action));
        // A null templet logs a null title; HashMap takes null values.
        params.put("title", templet == null ? null : templet.title);
        // A null key adds no extra entry, so only position, action and title are sent.
        if (key != null) {
            params.put(key, value);
        }
        EventTracker.getInstance().track("store_click", params, null);
    }
}
