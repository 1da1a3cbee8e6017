/*
 * Builds the reader's top bar: back, download, comment, and a more button that opens a popup with
 * book detail, a bookmark toggle and error feedback. Every click on the bar and on the popup goes
 * to the single onClick, which dispatches by view id to a private handler. The handlers read the
 * current document from the ReaderPresenter of the hosting ReaderActivity and do nothing, or show
 * a toast, when it is missing. Opening the popup also hands off an upload of any stored crash log.
 * The popup and its bookmark toggle are created on the first showMore, so toggleBookmark can only
 * be reached after that.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.tormedex.AppContext2;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.dialog.ErrorFeedbackDialog;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.lib.utils.TimeUtils;
import com.tormedex.net.ApiClient;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.utils.AnalyticsUtils;
import com.tormedex.utils.AppVersionUtil;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.CrashLogUtil;
import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.DeviceUtils;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.utils.ScreenUtils;
import com.tormedex.utils.UserPrefs;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import statistics.EventTracker;
import presenter.ReaderPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读器标题栏
 */
public class ReaderNewTitle extends LinearLayout implements View.OnClickListener {

    /**
     * Built once, on the first showPopup, and reused afterwards; markToggle lives in its content
     * view.
     */
    private PopupWindow morePopup;

    private ImageView downloadButton;
    private ImageView commentButton;
    private ImageView moreButton;
    /**
     * Null until showPopup first builds the popup; showMore calls showPopup before touching it.
     */
    private ToggleButton markToggle;

    public ReaderNewTitle(Context context) {
        this(context, null);
    }

    public ReaderNewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_new_title, this, true);
        boolean showPadding = true;
        // isInMultiWindowMode exists from API 24, so older devices keep the status bar padding
        // unless the screen has a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showPadding = !((Activity) getContext()).isInMultiWindowMode();
        }
        if (showPadding && !DeviceUtils.isNotchScreen()) {
            // Top padding equal to the status bar height keeps the buttons below the status bar.
            setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        }
        setOrientation(VERTICAL);
        findViewById(R.id.imageView_back).setOnClickListener(this);
        downloadButton = (ImageView) findViewById(R.id.imageView_download);
        downloadButton.setOnClickListener(this);
        commentButton = (ImageView) findViewById(R.id.imageView_comment);
        commentButton.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.imageView_more);
        moreButton.setOnClickListener(this);
    }

    public ReaderPresenter getPresenter() {
        // The context must be a ReaderActivity; the presenter it returns may be null, which every
        // handler checks.
        return ((ReaderActivity)getContext()).getPresenter();
    }

    private void goBack() {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.exitReader(true);
        }
    }

    private void download() {
        ((ReaderActivity)getContext()).hideMenuPanel(true);
        ReaderPresenter presenter = getPresenter();
        if (presenter != null && presenter.getDocInfo() != null) {
            AkDocInfo docInfo = presenter.getDocInfo();
            BookInfo book = BookDbUtils.findBook(getContext(), docInfo.bookId);
            // Books with bookfrom 2 and super mode both get a toast instead of a download; a book
            // with no stored record is downloaded.
            if (book != null && book.bookfrom == 2) {
                ToastUtils.show(R.string.reader_download_local);
            } else if (UserPrefs.getInstance(getContext()).isSuperMode()) {
                ToastUtils.show(R.string.reader_download_super);
            } else {
                presenter.downloadBook(docInfo.bookId, docInfo.chapterId);
            }
        }
    }

    private void comment() {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null){
            AkDocInfo docInfo = presenter.getDocInfo();
            if (docInfo != null) {
                // The event carries the action type and chapter id, with the book id passed as its
                // own argument, and is logged before the comment list opens.
                HashMap<String, String> pmap = new HashMap<>();
                pmap.put("action_type", "action_comment");
                pmap.put("cid", docInfo.chapterId);
                EventTracker.getInstance().logEvent("ydq", "ydcz", docInfo.bookId, pmap, null);
                BookCommentMoreActivity.launch(getContext(), docInfo.bookId, docInfo.bookName);
            }
        }
    }

    private void showMore() {
        // The popup is shown first because that is where markToggle is created, and the bookmark
        // check below sets it.
        showPopup();
        reportCrashLog();
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            boolean isBookMark = isBookmarked(presenter.getDocInfo());
            markToggle.setChecked(isBookMark);
        }
    }

    /**
     * Builds a probe bookmark from the document's path and current position and asks the database
     * whether one matches. A null document counts as not bookmarked.
     */
    private boolean isBookmarked(AkDocInfo akDocInfo) {
        if (akDocInfo == null) {
            return false;
        }
        BookMark mBookMark = new BookMark();
        mBookMark.path = akDocInfo.path;
        mBookMark.startPos = akDocInfo.currentPos;
        return BookDbUtils.isBookMarkExists(getContext(), mBookMark);
    }

    private void showPopup() {
        if (morePopup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_reader_more, null);
            morePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            // The background drawable together with setOutsideTouchable lets a tap outside the
            // popup dismiss it.
            morePopup.setBackgroundDrawable(new ColorDrawable());
            morePopup.setOutsideTouchable(true);
            morePopup.setAnimationStyle(R.style.PopupReaderAnimation);

            markToggle = (ToggleButton) contentView.findViewById(R.id.toggleButton_mark);
            View textViewBookDetail = contentView.findViewById(R.id.textView_bookDetail);
            View detailLine = contentView.findViewById(R.id.detail_line);
            contentView.findViewById(R.id.textView_bookDetail).setOnClickListener(this);
            contentView.findViewById(R.id.textView_feedback).setOnClickListener(this);
            markToggle.setOnClickListener(this);
            AkDocInfo akDocInfo = getAkDocInfo();
            // Book detail and its divider are shown only for store books, and this is decided
            // once, when the popup is first built.
            if (akDocInfo != null && akDocInfo.isStoreBook) {
                textViewBookDetail.setVisibility(VISIBLE);
                detailLine.setVisibility(VISIBLE);
            } else {
                textViewBookDetail.setVisibility(GONE);
                detailLine.setVisibility(GONE);
            }
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        int x_offset = DensityUtils.dip2px(getContext(), 16f);
        int y_offset = DensityUtils.dip2px(getContext(), 4f);
        // With TOP|RIGHT gravity, x is measured from the right edge and y from the top. Example: a
        // bar at window y 0 that is 150 px high, on a 3x density screen, puts the popup 48 px from
        // the right at y 162.
        morePopup.showAtLocation(this, Gravity.TOP | Gravity.RIGHT, x_offset, location[1] + getHeight() + y_offset);
    }

    private void dismissPopup() {
        if(morePopup != null && morePopup.isShowing()){
            morePopup.dismiss();
        }
    }

    /**
     * 上传崩溃日志数据
     */
    private void reportCrashLog() {
        // The crash log is read and uploaded through ThreadUtils.submit rather than inline in the
        // click handler.
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                String crashLog = CrashLogUtil.readCrashLog();

                // A missing or empty log sends nothing.
                if(!TextUtils.isEmpty(crashLog)){
                    uploadExceptionLog("917", crashLog);
                }
            }
        });
    }

    /**
     * 上传异常日志数据
     */
    private void uploadExceptionLog(String errorCode, String errorDes) {
        // Nothing is sent unless StringUtils.isEmpty reports the code and description as
        // non-empty, or when no network is available. Any exception while building or sending is
        // logged and dropped.
        if(!StringUtils.isEmpty(new CharSequence[]{errorCode, errorDes})){
            try {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("errorCode", errorCode);
                    map.put("recordTime", TimeUtils.getCurrentTime());
                    map.put("errorDes", "崩溃日志： " + errorDes);
                    // The description joins app version, app name, APN type, CPU model and device
                    // identifier into one string of "-key=value" parts.
                    String description = "-v=" + AppVersionUtil.getVersionName(getContext())
                            + "-name=" + AppContext2.getAppName(getContext())
                            + "-apn=" + NetworkUtils.getApnType(getContext())
                            + "-CpuModel=" + ScreenUtils.getCpuModel()
                            + "-imei=" + ScreenUtils.getImei(getContext());
                    map.put("description", description);
                    map.put("brand", ScreenUtils.getBrand());
                    map.put("installHour", UserPrefs.getInstance(getContext()).getInstallHour());
                    ALog.debug("ReaderActivity: uploadExceptionLog: " + map);
                    //不做什么处理了
                    ApiClient.getInstance(getContext()).uploadExceptionLog(map);
                }
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    private void openBookDetail(){
        dismissPopup();
        ((ReaderActivity)getContext()).hideMenuPanel(true);
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getDocInfo();
            if (docInfo != null) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BookDetailActivity.class);
                intent.putExtra("bookId", docInfo.bookId);
                getContext().startActivity(intent);
            }
        }
    }

    private void toggleBookmark() {
        dismissPopup();
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getDocInfo();
            if (docInfo != null) {
                // createBookMark may return null; in that case the toggle keeps its new state and
                // the database is left unchanged.
                BookMark mBookMark = BookMark.createBookMark(docInfo);
                if (mBookMark == null) {
                    return;
                }
                // A ToggleButton flips its checked state before the click listener runs, so
                // checked here means the user just turned the mark on. Adding skips a position
                // that already has a mark, while unchecking logs and deletes without checking
                // first.
                if (markToggle.isChecked())// 添加书签
                {
                    boolean hasMark = BookDbUtils.isBookMarkExists(getContext(), mBookMark);
                    if (!hasMark) {
                        BookDbUtils.addBookMark(getContext(), mBookMark);
                        AnalyticsUtils.onEvent(getContext(), "reader_page", "add_bookmark_value", 1L);
                        ToastUtils.show("添加书签成功");
                    }
                } else {
                    AnalyticsUtils.onEvent(getContext(), "reader_page", "delete_bookmark_value", 1L);
                    BookDbUtils.deleteBookMark(getContext(), mBookMark);
                }
            }
        }
    }

    private void reportError() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        // Both events are logged before the document is checked, so they also count attempts that
        // end in the failure toast.
        AnalyticsUtils.onEvent(getContext(), "d105");
        AnalyticsUtils.onEvent(getContext(), "reader_page", "report_errors_value", 1L);
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
        ((ReaderActivity)getContext()).hideMenuPanel(true);
        AkDocInfo akdocInfo = presenter.getDocInfo();
        if (akdocInfo != null) {
            // The dialog's message names the book and chapter, and the dialog also receives the
            // book and chapter ids.
            String content = "您确定反馈《 " + akdocInfo.bookName + "》" + akdocInfo.chapterName + " 出现的错误吗？";
            ErrorFeedbackDialog dialog = new ErrorFeedbackDialog(getContext(), akdocInfo.bookId, akdocInfo.chapterId, content, akdocInfo.chapterName);
            dialog.show();
        } else {
            ToastUtils.show("抱歉,反馈失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the bar's buttons and the popup's rows all arrive here, since each registers
        // this view as its listener; an unmatched id does nothing.
        int vId = v.getId();
        if(vId == R.id.imageView_back){
            goBack();
        }else if(vId == R.id.imageView_download){
            download();
        }else if(vId == R.id.imageView_comment){
            comment();
        }else if(vId == R.id.imageView_more){
            showMore();
        }else if(vId == R.id.textView_bookDetail){
            openBookDetail();
        }else if(vId == R.id.toggleButton_mark){
            toggleBookmark();
        }else if(vId == R.id.textView_feedback){
            reportError();
        }
    }

    private AkDocInfo getAkDocInfo() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return null;
        }
        return presenter.getDocInfo();
    }

    public void updateVisibility(AkDocInfo docinfo){
        // INVISIBLE, unlike GONE, keeps the buttons' space in the layout; docinfo must be
        // non-null.
        if(docinfo.isStoreBook){
            downloadButton.setVisibility(VISIBLE);
            commentButton.setVisibility(VISIBLE);
        }else{
            downloadButton.setVisibility(INVISIBLE);
            commentButton.setVisibility(INVISIBLE);
        }
    }
}
