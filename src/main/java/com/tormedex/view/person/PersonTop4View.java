/*
 * Builds a profile header from its layout and fills it from UserPrefs in refreshView. It shows the
 * name, ID, level, a VIP or super-VIP pendant, comment and read counts, a reading-time text, and
 * the avatar. The constructor inflates the layout and looks up the child views before attaching
 * this as their click listener. Clicks are debounced by one second and passed to the
 * PersonPresenter set through setPresenter, except the time entry, which opens its page through
 * PageRouter. When the user is not logged in, the login button's text and visibility follow the
 * stored pay way.
 */
package com.tormedex.view.person;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.lib.utils.ALog;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.utils.AnalyticsUtils;
import com.tormedex.utils.AvatarLoader;
import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.LoginStateUtils;
import com.tormedex.utils.ScreenUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.SelectableRoundedImageView;
import com.qmmfxs.R;

import presenter.PersonPresenter;
import router.PageRouter;
import statistics.EventTracker;

public class PersonTop4View extends LinearLayout implements View.OnClickListener {


    private Context context;
    private SelectableRoundedImageView photoView;//头像
    private TextView nameView;//昵称
    private TextView userIdView;//uid

    private TextView levelNoView;//等级
    private TextView readView;
    private TextView commentView;
    private TextView timeView;
    private TextView levelNameView;
    private TextView loginView;
    private LinearLayout uidLayout;
    private ImageView vipLogoView;
    private LinearLayout commendLayout;
    private LinearLayout readLayout;
    private LinearLayout timeLayout;
    private PersonPresenter presenter;

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }

    public PersonTop4View(Context context) {
        this(context, null);
    }


    public PersonTop4View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindListeners();
    }

    private void bindListeners() {
        loginView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        levelNoView.setOnClickListener(this);
        commendLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
    }

    // 上次处理点击的时间点
    public long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();
        long diffTime = time - lastClickTime;
        // A click within 1000 ms of the last accepted one is dropped without moving lastClickTime.
        // After a click accepted at T, a tap at T+999 is ignored and a tap at T+1001 is handled.
        if (diffTime > 1000) {
            // Every case except the time entry and default dereferences presenter, so setPresenter
            // must run before those views are tapped.
            switch (view.getId()) {
                case R.id.circleview_photo://头像
                    AnalyticsUtils.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    EventTracker.getInstance().logEvent("wd", "tx", "", null, null);
                    presenter.selectPhoto();
                    break;
                case R.id.rl_user_read_record:// 阅读记录
                    presenter.openReadRecord();
                    break;
                case R.id.rl_user_time_record:
                    // The time entry needs no presenter; it goes straight through the router
                    // singleton with this view's context.
                    PageRouter.getInstance().openTimeRecord(getContext());
                    break;
                case R.id.rl_user_commend_record://评论列表
                    EventTracker.getInstance().logEvent("wd", "dp", "", null, null);
                    presenter.openComments();
                    break;
                case R.id.tv_login://登录
                    presenter.login();
                    break;
                case R.id.tv_level_no://等级
                    AnalyticsUtils.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    EventTracker.getInstance().logEvent("wd", "dj", "", null, null);
                    presenter.openLevelDetail();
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
        // Inflating into this as the root attaches the layout and returns this view, so every
        // lookup below searches this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top4_view, this);
        uidLayout = (LinearLayout) view.findViewById(R.id.linearlayout_uid);
        photoView = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        levelNameView = (TextView) view.findViewById(R.id.tv_user_level_name);
        nameView = (TextView) view.findViewById(R.id.textview_name);
        userIdView = (TextView) view.findViewById(R.id.tv_userid);
        levelNoView = (TextView) view.findViewById(R.id.tv_level_no);
        loginView = (TextView) view.findViewById(R.id.tv_login);
        vipLogoView = (ImageView) view.findViewById(R.id.iv_vip_logo);

        readView = (TextView) view.findViewById(R.id.tv_user_read_record);
        commentView = (TextView) view.findViewById(R.id.tv_user_commend_record);
        timeView = (TextView) view.findViewById(R.id.tv_user_time_record);

        commendLayout = (LinearLayout) view.findViewById(R.id.rl_user_commend_record);
        readLayout = (LinearLayout) view.findViewById(R.id.rl_user_read_record);
        timeLayout = (LinearLayout) view.findViewById(R.id.rl_user_time_record);
    }


    /**
     * Rereads UserPrefs on every call. The constructor's context must be an Activity, because the
     * avatar load at the end casts it.
     */
    public void refreshView() {
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        String id = userPrefs.getUserId();
        if (userPrefs.isLoggedIn()) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) uidLayout.getLayoutParams();
            // The params object is edited in place: an 11 dp top margin for the uid row while the
            // name is shown, and 0 dp while it is hidden.
            layoutParams.topMargin = DensityUtils.dip2px(context, 11);
            String name = userPrefs.getUserName();
            nameView.setText(name);
            userIdView.setText("ID:" + id);

            if (nameView.getVisibility() != View.VISIBLE) {
                nameView.setVisibility(View.VISIBLE);
            }
            if (loginView.getVisibility() == View.VISIBLE) { //如果是登录状态， 一款登录不显示
                loginView.setVisibility(View.GONE);
            }
        } else {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) uidLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dip2px(context, 0);

            userIdView.setText("ID:" + id);
            if (nameView.getVisibility() == View.VISIBLE) {
                nameView.setVisibility(View.GONE);
            }
            //判断登录情况
            int payWay = userPrefs.getPayWay();
            boolean check = LoginStateUtils.isPayWayLoginEnabled(context, payWay);
            ALog.e("*****************payway:" + payWay);
            // With pay way 2 and its login check enabled, the button always shows the
            // immediate-login text; this class has no award variant.
            if (payWay == 2 && check) {
                if (userPrefs.isLoggedIn()) {
                    if (loginView.getVisibility() != View.GONE) {
                        loginView.setVisibility(View.GONE);
                    }
                } else {
                    loginView.setText(context.getString(R.string.str_lijilogin));
                    loginView.setVisibility(View.VISIBLE);
                }
            } else {
                // For other pay ways, the one-login button shows while the user ID is empty or
                // UtilDzpay reports no completed login, and is hidden once both hold.
                boolean isLoginOK = UtilDzpay.getDefault().getHasLoginCm(context);
                if (TextUtils.isEmpty(id) || !isLoginOK) {
                    loginView.setText(context.getString(R.string.str_onelogin));
                    if (loginView.getVisibility() != View.VISIBLE) {
                        loginView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (loginView.getVisibility() != View.GONE) {
                        loginView.setVisibility(View.GONE);
                    }
                }
            }
        }

        String levelNo = userPrefs.getLevelNo();
        String levelName = userPrefs.getLevelName();
        // Both a user ID and a level number are needed; a null or empty value of either hides the
        // level view.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(levelNo)) {
            levelNoView.setText(levelNo);
            levelNoView.setVisibility(View.VISIBLE);
        } else {
            levelNoView.setVisibility(View.GONE);
        }


        // userIdView's visibility is not changed in this class, so the 0 or 5 dp level margin
        // follows the layout's setting for the ID view.
        if (userIdView.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) levelNoView.getLayoutParams();
            layoutParams.leftMargin = 0;
            levelNoView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) levelNoView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dip2px(context, 5);
            levelNoView.setLayoutParams(layoutParams);
        }

        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(levelName)) {
            levelNameView.setText(levelName);
            levelNameView.setVisibility(View.VISIBLE);
        } else {
            levelNameView.setVisibility(View.GONE);
        }


        boolean isVip = userPrefs.getInt("dz.sp.is.vip") == 1;
        boolean isSVip = userPrefs.getInt("dz.is.super.vip") == 1;
        // Super VIP is checked first, so a user flagged as both gets the super-VIP pendant. Each
        // flag counts only when its stored int is exactly 1.
        if (isSVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);

        } else if (isVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);

        } else {
            vipLogoView.setVisibility(View.GONE);
        }

        // This must follow the level step above. The pendant's 5 dp left gap is dropped only when
        // both the ID and level views are gone.
        if (userIdView.getVisibility() == View.GONE && levelNoView.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) vipLogoView.getLayoutParams();
            layoutParams.leftMargin = 0;
            vipLogoView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) vipLogoView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dip2px(context, 5);
            vipLogoView.setLayoutParams(layoutParams);
        }

        String cmsum = userPrefs.getString("dz.sp.book.comment.sum");
        String bksum = userPrefs.getString("dz.sp.book.read.sum");
        // A null or empty stored count is shown as "0".
        if (!TextUtils.isEmpty(cmsum)) {
            commentView.setText(cmsum);
        } else {
            commentView.setText("0");
        }

        if (!TextUtils.isEmpty(bksum)) {
            readView.setText(bksum);
        } else {
            readView.setText("0");
        }

        // The reading-time text is recomputed by ScreenUtils on every refresh rather than read
        // from UserPrefs.
        timeView.setText(ScreenUtils.getTimeText());
        // A Context that is not an Activity throws ClassCastException on this cast.
        AvatarLoader.loadAvatar((Activity) context, photoView);

    }

    /*****
     * 头像更新异常，更新头像
     */
    public void refreshPhoto() {
        // Reloads only the avatar, leaving text and visibility as they are.
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }


}
