/*
 * Two queries (context and activity) and void commands. The commands set the screen's states
 * (error, empty, shown, loading stopped, no more, dialog dismissed, a message by string resource)
 * and bind the header bean and pages of books.
 */
package ui;

import android.app.Activity;
import android.content.Context;

import com.tormedex.bean.MainTypeDetailBean;

import java.util.ArrayList;

/**
 * The category detail screen, as MainTypeDetailPresenter drives it.
 */
public interface TypeDetailView {

    Context getContext();

    Activity getActivity();

    void onError();

    /**
     * type is the same int that TypeDetailPresenter's loadTypeData and bindBookList take.
     */
    void bindBottomBookInfoData(int type, ArrayList<MainTypeDetailBean.BookItem> list);

    void showReturnTop();

    void hideReturnTop();

    void noMore();

    void bindTopViewData(MainTypeDetailBean bean);

    void showEmpty();

    void showView();

    void stopLoad();

    void dissMissDialog();

    void showMessage(int resId);
}
