/*
 * Draws the profile header: avatar, nickname, user ID, level number and name, VIP pendant and a
 * login button, all filled from UserPrefs on each refresh call. refresh first branches on login
 * state to set the name, the top margin and the login button. It then fills the level and VIP
 * views, sets their left margins from which neighbours are visible, and finally loads the avatar.
 * Taps on the login button, avatar and level number go to the PersonPresenter, which must be set
 * before the first tap, with a one-second gap between handled taps. Avatar loading casts the
 * context, so it must be an Activity.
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
import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.AvatarLoader;
import com.tormedex.utils.LoginStateUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.SelectableRoundedImageView;
import com.qmmfxs.R;

import presenter.PersonPresenter;
import statistics.EventTracker;

public class PersonTop2View extends LinearLayout implements View.OnClickListener {
    private Context context;
    private SelectableRoundedImageView photoView;
    private ImageView vipLogoView;
    private LinearLayout uidLayout;
    private TextView nameView;
    private TextView useridView;
    private TextView levelNoView;
    private TextView levelNameView, loginView;
    /**
     * Time of the last handled tap, shared by the login button, avatar and level number.
     */
    public long lastClickTime = 0;
    private PersonPresenter presenter;

    public void setPresenter(PersonPresenter mPresenter) {
        presenter = mPresenter;
    }

    public PersonTop2View(Context context) {
        this(context, null);
    }

    public PersonTop2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setClickListeners();
    }

    private void setClickListeners() {
        loginView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        levelNoView.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top2_view, this);
        uidLayout = view.findViewById(R.id.linearlayout_uid);
        photoView = view.findViewById(R.id.circleview_photo);
        levelNameView = view.findViewById(R.id.tv_user_level_name);
        nameView = view.findViewById(R.id.textview_name);
        useridView = view.findViewById(R.id.tv_userid);
        levelNoView = view.findViewById(R.id.tv_level_no);
        loginView = view.findViewById(R.id.tv_login);
        vipLogoView = view.findViewById(R.id.iv_vip_logo);
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // Example: taps at 20000 ms and 20500 ms on different views run only the first, because
        // the gap of 500 is not above 1000.
        if (time - lastClickTime > 1000) {
            switch (v.getId()) {
                case R.id.tv_login:
                    presenter.login();
                    break;
                // Avatar and level taps log to two analytics trackers before handing off to the
                // presenter; the login tap logs nothing here.
                case R.id.circleview_photo:
                    AnalyticsUtils.onEvent(PersonTop2View.this.getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    EventTracker.getInstance().logEvent("wd", "tx", "", null, null);
                    presenter.selectPhoto();
                    break;
                case R.id.tv_level_no:
                    AnalyticsUtils.onEvent(PersonTop2View.this.getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    EventTracker.getInstance().logEvent("wd", "dj", "", null, null);
                    presenter.openLevelDetail();
                    break;
                default:
                    break;
            }
            lastClickTime = time;
        }
    }

    /**
     * 刷新各种状态，没有登陆，登陆了未开通一键支付，登陆后又开通了一键支付
     */
    public void refresh() {
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        final String userId = userPrefs.getUserId();
        if (userPrefs.isLoggedIn()) {
            // When logged in, the ID row gets an 11 dp top margin and the nickname is shown. When
            // logged out, the margin is 0 and the nickname is hidden.
            LinearLayout.LayoutParams params = (LayoutParams) uidLayout.getLayoutParams();
            params.topMargin = DensityUtils.dip2px(context, 11);
            String nickName = userPrefs.getUserName();
            nameView.setText(nickName);
            // The ID label is set in both branches, so a logged-out user with a stored ID still
            // sees it; an empty ID leaves only the "ID:" prefix.
            useridView.setText("ID:" + userId);
            if (nameView.getVisibility() != VISIBLE) {
                nameView.setVisibility(VISIBLE);
            }

            if (loginView.getVisibility() == View.VISIBLE) {
                loginView.setVisibility(GONE);
            }
        } else {
            LinearLayout.LayoutParams params = (LayoutParams) uidLayout.getLayoutParams();
            params.topMargin = DensityUtils.dip2px(context, 0);

            useridView.setText("ID:" + userId);
            if (nameView.getVisibility() == View.VISIBLE) {
                nameView.setVisibility(GONE);
            }
            int payway = userPrefs.getPayWay();
            boolean isSwitchAndShow = LoginStateUtils.isPayWayLoginEnabled(context, payway);
            ALog.e("*****************payway:" + payway);
            // When logged out, with pay way 2 and the pay-way login switch on, the button shows
            // the award text if a login award exists and the plain login text otherwise.
            if (payway == 2 && isSwitchAndShow) {
                if (userPrefs.isLoggedIn()) {
                    //已经登录
                    if (loginView.getVisibility() != GONE) {
                        loginView.setVisibility(GONE);
                    }
                } else {
                    //未登录
                    if (LoginStateUtils.getInstance().hasLoginAward()) {
                        loginView.setText(context.getString(R.string.login_give_award));

                    } else {
                        loginView.setText(context.getString(R.string.str_lijilogin));

                    }
                    loginView.setVisibility(VISIBLE);
                }
            } else {
                // For the other cases, the one-click login button appears when there is no user ID
                // or getHasLoginCm returns false. It is hidden only when an ID exists and that
                // flag is true.
                boolean isLoginOnlyCM = UtilDzpay.getDefault().getHasLoginCm(context);
                if (TextUtils.isEmpty(userId) || !isLoginOnlyCM) {
                    loginView.setText(context.getString(R.string.str_onelogin));
                    if (loginView.getVisibility() != View.VISIBLE) {
                        loginView.setVisibility(VISIBLE);
                    }
                } else {
                    if (loginView.getVisibility() != View.GONE) {
                        loginView.setVisibility(GONE);
                    }
                }
            }
        }


        String strLevelNo = userPrefs.getLevelNo();
        String strLevelName = userPrefs.getLevelName();

        // The level number and the level name each need a user ID and their own stored value; if
        // either is empty, that view is hidden.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(strLevelNo)) {
            levelNoView.setVisibility(GONE);
        } else {
            levelNoView.setText(strLevelNo);
            levelNoView.setVisibility(VISIBLE);
        }
        // The level number drops its 5 dp left gap when the ID label is gone, so it starts at the
        // row's edge.
        if (useridView.getVisibility() == GONE) {
            LayoutParams levelNoLayoutParams = (LayoutParams) levelNoView.getLayoutParams();
            levelNoLayoutParams.leftMargin = 0;
            levelNoView.setLayoutParams(levelNoLayoutParams);
        } else {
            LayoutParams levelNoLayoutParams = (LayoutParams) levelNoView.getLayoutParams();
            levelNoLayoutParams.leftMargin = DensityUtils.dip2px(context, 5);
            levelNoView.setLayoutParams(levelNoLayoutParams);
        }

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(strLevelName)) {
            levelNameView.setVisibility(GONE);
        } else {
            levelNameView.setText(strLevelName);
            levelNameView.setVisibility(VISIBLE);
        }

        // Both VIP flags are stored as ints where 1 means set. When both are 1, super VIP wins and
        // its pendant is shown.
        boolean isVip = userPrefs.getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = userPrefs.getInt("dz.is.super.vip") == 1;
        if (isSuperVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (isVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }

        // The pendant's 5 dp left gap is dropped only when both the ID label and the level number
        // are gone.
        if (useridView.getVisibility() == GONE && levelNoView.getVisibility() == GONE) {
            LayoutParams vipPendantLayoutParams = (LayoutParams) vipLogoView.getLayoutParams();
            vipPendantLayoutParams.leftMargin = 0;
            vipLogoView.setLayoutParams(vipPendantLayoutParams);
        } else {
            LayoutParams vipPendantLayoutParams = (LayoutParams) vipLogoView.getLayoutParams();
            vipPendantLayoutParams.leftMargin = DensityUtils.dip2px(context, 5);
            vipLogoView.setLayoutParams(vipPendantLayoutParams);
        }
        // The avatar reloads on every refresh; refreshAvatar reloads only the avatar and leaves
        // the other views alone.
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }

    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }

}
