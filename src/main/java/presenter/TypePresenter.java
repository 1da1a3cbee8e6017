package presenter;

import com.tormedex.AppContext2;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.net.ApiClient;
import com.tormedex.utils.BookDbUtils;

import org.json.JSONObject;

import contract.MainTypeView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import request.RequestDisposables;

/**
 * Loads the category index from the server, keeps its answer in the HTTP cache under "264" for
 * offline use, and shows it: as the categories' tabs, or nothing to show, or no network.
 */
public class TypePresenter {

    protected final MainTypeView view;
    private final RequestDisposables requests = new RequestDisposables();

    public TypePresenter(MainTypeView view) {
        this.view = view;
    }

    /**
     * Loads the index from the server; the argument is not used (the callers pass null).
     */
    public void requestTypeData(String info) {
        view.showLoading();
        // Stored under "requestTypeData": a new call disposes the one still running, so only the
        // latest answer is shown.
        requests.put("requestTypeData", Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String json = ApiClient.getInstance(AppContext2.getContext()).getTypeIndex();
                // The text is cached before it is parsed or shown, so whatever the server sent
                // replaces the offline copy, even text that won't parse.
                BookDbUtils.saveHttpCacheInfo(AppContext2.getContext(), "264", json);
                emitter.onNext(json);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {
            @Override
            public void onNext(String json) {
                parseTypeData(json);
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch or a failed save both land here; the cache is not read on this
                // path.
                view.showNoNet();
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    /**
     * Shows the index of the JSON text (from the server or the cache).
     */
    public void parseTypeData(String json) {
        MainTypeBean bean;
        try {
            // Text that isn't a parsable index shows the no-network view rather than the empty
            // one.
            bean = new MainTypeBean().parseJSON(new JSONObject(json));
        } catch (Exception e) {
            view.showNoNet();
            return;
        }
        // An index with no category names shows as empty and showData is not called.
        if (bean.getCategoryNameList().isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
            showData(bean);
        }
    }

    /**
     * Subclasses may override this to show the index another way.
     */
    protected void showData(MainTypeBean bean) {
        view.showCategories(bean);
    }
}
