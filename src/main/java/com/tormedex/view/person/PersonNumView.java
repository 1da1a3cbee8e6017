/*
 * Shows the user's comment count and read count as tappable entries, arranged by the stored pay
 * way. refresh reads both counts from UserPrefs and picks one of two arrangements. Pay way 2 shows
 * the comment and read entries side by side with a divider; any other value shows only the single
 * read entry. Taps go to the PersonPresenter, which must be set with setPresenter before the first
 * tap, and taps within one second of the last handled tap are ignored.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.lib.utils.ALog;
import com.tormedex.utils.UserPrefs;
import com.qmmfxs.R;

import presenter.PersonPresenter;
import statistics.EventTracker;

public class PersonNumView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout commentLayout;
    private LinearLayout lookLayout;
    private LinearLayout singleLookLayout;
    private TextView commentView;
    private TextView lookView;
    private TextView singleLookView;
    private View dividerView;
    /**
     * Time of the last tap that passed the one-second check. All three entries share it.
     */
    private long lastClickTime = 0;
    private PersonPresenter presenter;
    public void setPresenter(PersonPresenter mPresenter) {
        presenter = mPresenter;
    }

    public PersonNumView(Context context) {
        this(context, null);
    }

    public PersonNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setClickListeners();

    }

    private void setClickListeners() {
        commentLayout.setOnClickListener(this);
        lookLayout.setOnClickListener(this);
        singleLookLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because the entries share one timestamp, a tap on one entry also blocks taps on the
        // others for the next second. Example: of taps at 10000 ms and 10800 ms, only the first
        // runs.
        long time = System.currentTimeMillis();
        if (time - lastClickTime > 1000) {
            switch (v.getId()) {
                case R.id.linearlayout_commment:
                    EventTracker.getInstance().logEvent("wd", "dp", "", null, null);
                    presenter.openComments();
                    break;
                // Both read entries open the same read-record screen. After refresh, only one of
                // them is visible.
                case R.id.linearlayout_look:
                case R.id.linearlayout_singlelook:
                    presenter.openReadRecord();
                    break;
                default:
                    break;
            }
            lastClickTime = time;
        }
    }

    private void initData() {

    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_num, this);
        // These lookups go through this view; they find the same children as view.findViewById
        // because the layout is inflated into this view.
        commentLayout = (LinearLayout) findViewById(R.id.linearlayout_commment);
        lookLayout = (LinearLayout) findViewById(R.id.linearlayout_look);
        singleLookLayout = (LinearLayout) findViewById(R.id.linearlayout_singlelook);

        commentView = (TextView) view.findViewById(R.id.textview_comment);
        lookView = (TextView) view.findViewById(R.id.textview_look);
        singleLookView = (TextView) view.findViewById(R.id.textview_singlelook);

        dividerView = view.findViewById(R.id.view_divider);
    }

    /**
     * 刷新评论数、阅读数及各入口的显示状态
     */
    public void refresh() {
        UserPrefs userPrefs = UserPrefs.getInstance(context);

        //获取本人的评论数
        String commentSum = userPrefs.getString("dz.sp.book.comment.sum");
        //获得阅读数
        String lookSum = userPrefs.getString("dz.sp.book.read.sum");
        // A missing or empty count shows 0 instead of an empty label.
        if (!TextUtils.isEmpty(commentSum)) {
            commentView.setText(commentSum);
        } else {
            commentView.setText("0");
        }

        if (!TextUtils.isEmpty(lookSum)) {
            lookView.setText(lookSum);
        } else {
            lookView.setText("0");
        }

        // The single read entry shows the same read count as the paired read entry, so the value
        // is correct in either arrangement.
        if (!TextUtils.isEmpty(lookSum)) {
            singleLookView.setText(lookSum);
        } else {
            singleLookView.setText("0");
        }

        int payway = userPrefs.getPayWay();
        ALog.e("*****************payway:" + payway);
        // Each visibility change first checks the current state, so views already in the wanted
        // state are not touched.
        if (payway == 2) {
            if (singleLookLayout.getVisibility() == View.VISIBLE) {
                singleLookLayout.setVisibility(GONE);
            }
            if (dividerView.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(VISIBLE);
            }
            if (lookLayout.getVisibility() != View.VISIBLE) {
                lookLayout.setVisibility(VISIBLE);
            }
            if (commentLayout.getVisibility() != View.VISIBLE) {
                commentLayout.setVisibility(VISIBLE);
            }
        } else {
            if (lookLayout.getVisibility() == View.VISIBLE) {
                lookLayout.setVisibility(GONE);
            }

            if (commentLayout.getVisibility() == View.VISIBLE) {
                commentLayout.setVisibility(GONE);
            }

            if (dividerView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(GONE);
            }
            if (singleLookLayout.getVisibility() != View.VISIBLE) {
                singleLookLayout.setVisibility(VISIBLE);
            }
        }
    }

}
