/*
 * The screen offers a context and takes commands: send the user to log in, show the loaded info,
 * show empty or an error message, and show or hide progress.
 */
package ui;

import android.content.Context;

import com.tormedex.bean.VipOpenListBeanInfo;

/**
 * The open-VIP screen as VipOpenPresenter sees it.
 */
public interface VipOpenView {

    Context getContext();

    void vipOpenIntoLogin();

    void setVipOpenData(VipOpenListBeanInfo info);

    void showEmpty();

    void showDataError(String msg);

    void showLoadProgress();

    void dissLoadProgress();
}
