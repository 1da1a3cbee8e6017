/*
 * Shows a one-line prompt in the reader that carries either a recharge offer or a claimable
 * activity. The data comes in through setCellInfo, which picks one of the two and hands it to
 * setActivityInfo or setRechargeInfo. Tapping the text of a recharge offer navigates from the
 * hosting Activity and starts a stay timer that reportStayTime later logs. Tapping the claim
 * button of an activity runs the claim request on an IO thread and reports the result on the main
 * thread. The two beans are the shared state: each setter and reset keep at most one of them
 * non-null, and each click handler acts only when its own bean is set.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.CellActivityBean;
import com.tormedex.bean.CellGetInfo;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.net.ApiClient;
import com.tormedex.utils.ActivityNavigator;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import analytics.CellStatistics;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * 阅读器充值/活动提示条
 */
public class ReaderCellView extends LinearLayout {

    private TextView cellTextView;
    private TextView getButton;
    /**
     * Set only by setRechargeInfo; setActivityInfo and reset null it, so it is non-null only while
     * the bar holds a recharge offer.
     */
    private CellRechargeBean rechargeBean;
    private CellActivityBean activityBean;
    /**
     * Wall-clock millis of the last recharge click; read only by reportStayTime while clicked is
     * true.
     */
    private long clickTime;
    private boolean clicked;

    public ReaderCellView(Context context) {
        this(context, null);
    }

    public ReaderCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_reader_cell, this, true);

        cellTextView = (TextView) findViewById(R.id.textView_cell);
        getButton = (TextView) findViewById(R.id.textView_get);

        cellTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rechargeBean != null) {
                    clicked = true;
                    clickTime = System.currentTimeMillis();
                    // A type of 13 keeps the bar on screen after the click; every other type hides
                    // it before navigating.
                    if (rechargeBean.getType() != 13) {
                        setVisibility(GONE);
                    }
                    // The context is cast to Activity, so the view must be inflated with an
                    // Activity context.
                    ActivityNavigator.navigate((Activity) getContext(), rechargeBean);
                    CellStatistics.logRechargeClick("" + rechargeBean.getType());
                }
            }
        });

        getButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activityBean != null) {
                    getCellGetInfo();
                    CellStatistics.logActivityGetClick(activityBean);
                }
            }
        });
    }

    /**
     * 领取活动并提示结果
     */
    private void getCellGetInfo() {
        Single.create(new SingleOnSubscribe<CellGetInfo>() {
            @Override
            public void subscribe(SingleEmitter<CellGetInfo> e) throws Exception {
                // Runs on the IO scheduler, and activityBean is read here, off the main thread. An
                // exception thrown by the request is delivered to onError instead of onSuccess.
                CellGetInfo getInfo = ApiClient.getInstance(getContext()).requestCellGetInfo(activityBean.actId, activityBean.productIds);
                e.onSuccess(getInfo);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CellGetInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that calls subscribe, here the click's
                        // main thread. So the bar hides and the progress dialog of type 2 shows
                        // before the request starts.
                        setVisibility(GONE);
                        ((ReaderActivity) getContext()).showDialogByType(2);
                    }

                    @Override
                    public void onSuccess(CellGetInfo getInfo) {
                        ((ReaderActivity) getContext()).dissMissDialog();
                        // When isSuccess is false, only the dialog is dismissed: the bar stays
                        // hidden from onSubscribe and activityBean stays set.
                        if (getInfo.isSuccess()) {
                            reset();
                            ToastUtils.show(TextUtils.isEmpty(getInfo.msg) ? "" : getInfo.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((ReaderActivity)getContext()).dissMissDialog();
                        reset();
                        ToastUtils.show("出错了，请检查网络是否正常");
                    }
                });
    }

    /**
     * Logs the time since the last recharge click once. With a click at 1000 ms and a call at 6000
     * ms it logs 5000; clearing clicked makes a second call log nothing.
     */
    public void reportStayTime() {
        if (clicked) {
            clicked = false;
            long stayTime = System.currentTimeMillis() - clickTime;
            CellStatistics.logStayTime(stayTime);
        }
    }

    /**
     * An activity wins when the info has both; null info, or info with neither, clears the bar.
     */
    public void setCellInfo(CellRechargeInfo cellInfo) {
        if (cellInfo == null) {
            reset();
        } else if (cellInfo.cellActivity != null) {
            setActivityInfo(cellInfo.cellActivity);
        } else if (cellInfo.cellRecharge != null) {
            setRechargeInfo(cellInfo.cellRecharge);
        } else {
            reset();
        }
    }

    private void setRechargeInfo(CellRechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
        this.activityBean = null;
        setVisibility(VISIBLE);
        getButton.setVisibility(GONE);
        // With both text fields empty, the bar is hidden and no show event is logged. Otherwise
        // the title is preferred: title "A" and message "B" give "A >".
        if (TextUtils.isEmpty(this.rechargeBean.getMessage()) && TextUtils.isEmpty(this.rechargeBean.getTitle())) {
            setVisibility(GONE);
            cellTextView.setText("");
        } else {
            setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(this.rechargeBean.getTitle())) {
                cellTextView.setText(this.rechargeBean.getTitle() + " >");
            } else {
                cellTextView.setText(this.rechargeBean.getMessage() + " >");
            }
            CellStatistics.logRechargeShow();
        }
    }

    /**
     * Shows the claim button next to the activity's msg and logs a show event each time it is
     * called.
     */
    private void setActivityInfo(CellActivityBean activityBean) {
        this.rechargeBean = null;
        this.activityBean = activityBean;
        setVisibility(VISIBLE);
        getButton.setVisibility(VISIBLE);
        cellTextView.setText(this.activityBean.msg);
        CellStatistics.logActivityShow(activityBean);
    }

    private void reset() {
        setVisibility(GONE);
        rechargeBean = null;
        activityBean = null;
    }

}
