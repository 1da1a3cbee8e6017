package com.tormedex.utils;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.model.ReaderLauncher;
import com.tormedex.recharge.ui.RechargeListActivity;

/**
 * Opens what a cell banner names by its type: 1 the book's detail, 2 the book in the reader, 3 the
 * web page, any other the recharge list.
 */
public class ActivityNavigator {

    public static void navigate(Activity activity, CellRechargeBean bean) {
        // A null banner opens nothing.
        if (bean == null) {
            return;
        }
        switch (bean.getType()) {
            case 1:
                // For types 1 and 2, the bean's url field carries the book id, not a link.
                BookDetailActivity.launch(activity, bean.getUrl());
                break;
            case 2:
                // The last argument is true here, while the web page's reader link passes false.
                ReaderLauncher.launch(activity, 1, -1, bean.getUrl(), null, 0L, true);
                break;
            case 3:
                CenterDetailActivity.show(activity, bean.getUrl());
                break;
            // Any type outside 1..3, including 0, opens the recharge list.
            default:
                activity.startActivity(new Intent(activity, RechargeListActivity.class));
                break;
        }
    }
}
