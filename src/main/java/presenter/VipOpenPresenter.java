/*
 * Loads the VIP-open plan list off the main thread and routes the result to a VipOpenView. onReady
 * starts the request on an IO thread and delivers the result on the main thread. A successful
 * response whose isLogin is 1 sends the view to login. Otherwise a non-empty list is shown, and an
 * empty list shows the empty state. Every other outcome reports a data error. createTrackId only
 * replaces the stored tracking id.
 */
package presenter;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import statistics.EventTracker;
import ui.VipOpenView;

public class VipOpenPresenter implements LaunchCallback {
    private VipOpenView view;
    private String trackId;

    public VipOpenPresenter(VipOpenView view) {
        this.view = view;
    }

    @Override
    public void createTrackId() {
        trackId = EventTracker.newTrackId();
    }

    @Override
    public void onReady() {
        try {
            Observable.create(new ObservableOnSubscribe<VipOpenListBeanInfo>() {
                @Override
                public void subscribe(ObservableEmitter<VipOpenListBeanInfo> e) throws Exception {
                    // A failed request is emitted as null, which the stream turns into an error:
                    // onError reports it through showDataError and hides the progress, as
                    // onComplete does not run.
                    VipOpenListBeanInfo bean = null;
                    try {
                        // This runs on the IO scheduler, so view.getContext is read off the main
                        // thread.
                        bean = ApiClient.getInstance(view.getContext()).getVipOpenList();
                    } catch (Exception e1) {
                        ALog.printStackTrace(e1);
                    }
                    e.onNext(bean);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {
                @Override
                public void onNext(Object vipOpenList) {
                    handleVipOpenList((VipOpenListBeanInfo) vipOpenList);
                }

                public void handleVipOpenList(VipOpenListBeanInfo vipOpenListBeanInfo) {
                    // The login check comes before the list check, so a response with isLogin 1
                    // goes to login even when vipList has entries.
                    if (vipOpenListBeanInfo != null && vipOpenListBeanInfo.isSuccess()) {
                        if (vipOpenListBeanInfo.isLogin.intValue() == 1) {
                            view.vipOpenIntoLogin();
                        } else {
                            if (vipOpenListBeanInfo.vipList != null && vipOpenListBeanInfo.vipList.size() > 0) {
                                // Only this branch hides the progress itself before setting data;
                                // the login and empty branches leave that to onComplete.
                                view.dissLoadProgress();
                                view.setVipOpenData(vipOpenListBeanInfo);
                            } else {
                                view.showEmpty();
                            }
                        }
                    } else {
                        view.showDataError("");
                    }
                }

                @Override
                public void onError(Throwable t) {
                    view.showDataError("");
                    view.dissLoadProgress();
                }

                @Override
                public void onComplete() {
                    view.dissLoadProgress();
                }

                @Override
                protected void onStart() {
                    // onStart runs when the observer subscribes, on the calling thread, so the
                    // progress appears before the request begins.
                    view.showLoadProgress();
                }
            });
        } catch (Exception e) {
            // This catch only covers failures while building or subscribing the stream; request
            // failures arrive through onError.
            ALog.printStackTrace(e);
            view.showDataError("");
        }
    }

    private static long lastClickTime = 0;
}
