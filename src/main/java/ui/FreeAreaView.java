/*
 * The free area's screen as its presenter drives it: it hands out a context and activity, and
 * takes messages by string resource, the no-network, empty, loading and load-more states, the
 * return-to-top button, the list of templets and closing.
 */
package ui;

import android.app.Activity;
import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface FreeAreaView {

    Context getContext();

    Activity getActivity();

    void showMessage(int resId);

    void showNoNetView();

    void showEmptyView();

    void dismissLoading();

    void stopLoadMore();

    void showReturnTop();

    void setFreeAreaData(List<TempletInfo> list, boolean isClear);

    void finishThisActivity();
}
