/*
 * Builds a profile header from a bundled layout and fills it from the UserPrefs singleton each
 * time refreshView runs. It shows the name, ID, level, VIP badge, comment and read counts, the
 * avatar, and a login button whose text and visibility depend on the stored pay way. The
 * constructor inflates the layout and looks up every child view before attaching this object as
 * their click listener, so initView must run before bindListeners. Clicks are debounced and routed
 * to the PersonPresenter given through setPresenter. Pay way 2 shows separate read and comment
 * entries with a divider, and any other value shows only the single read-record entry.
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
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.SelectableRoundedImageView;
import com.qmmfxs.R;

import presenter.PersonPresenter;
import statistics.EventTracker;

public class PersonTop3View extends LinearLayout implements View.OnClickListener {


    private Context context;
    private SelectableRoundedImageView photoView;//头像
    private TextView nameView;//昵称
    private TextView userIdView;//uid

    private TextView levelNoView;//等级
    private TextView readView;
    private TextView commentView;
    private TextView levelNameView;
    private TextView singleLookView;
    private TextView loginView;
    private ImageView vipLogoView;
    private LinearLayout lookLayout;
    private LinearLayout commentLayout;
    private LinearLayout singleLookLayout;
    private LinearLayout uidLayout;
    private View dividerView;
    private PersonPresenter presenter;
    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes the check,
     * because the current epoch time is far above 1000 ms.
     */
    private long lastClickTime = 0;

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }

    public PersonTop3View(Context context) {
        this(context, null);
    }


    /**
     * This two-argument form is the one layout inflation calls; the one-argument form passes null
     * attributes into it.
     */
    public PersonTop3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        // bindListeners dereferences the fields that initView assigns, so this order avoids a
        // NullPointerException.
        bindListeners();
    }

    private void bindListeners() {
        loginView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        levelNoView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        lookLayout.setOnClickListener(this);
        singleLookLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();
        // lastClickTime moves only when a click is accepted, so the window is measured from the
        // last accepted click. After a click accepted at T, taps at T+400 and T+900 are dropped
        // and a tap at T+1001 is handled.
        long diffTime = time - lastClickTime;
        // 1 秒内的重复点击不处理
        if (diffTime > 1000) {
            // Every case except default dereferences presenter with no null check, so setPresenter
            // must be called before any bound view is tapped.
            switch (view.getId()) {
                case R.id.circleview_photo://头像
                    AnalyticsUtils.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    EventTracker.getInstance().logEvent("wd", "tx", "", null, null);
                    presenter.selectPhoto();
                    break;
                case R.id.linearlayout_look:// 阅读记录
                // Both read-record entries open the same page; refreshView leaves only one of them
                // visible, depending on pay way.
                case R.id.linearlayout_singlelook:// 单点阅读记录
                    presenter.openReadRecord();
                    break;
                case R.id.linearlayout_commment:// 评论列表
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
            // This is also reached for ids that fall to default, so any click that passes the
            // debounce check restarts the window.
            lastClickTime = time;
        }
    }


    private void initData() {


    }

    private void initView() {
        // Inflating with this as the root attaches the layout to this LinearLayout and returns
        // this same view. As a result, view.findViewById and the bare findViewById calls below
        // search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top3_view, this);
        uidLayout = (LinearLayout) view.findViewById(R.id.linearlayout_uid);
        photoView = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        levelNameView = (TextView) view.findViewById(R.id.tv_user_level_name);
        nameView = (TextView) view.findViewById(R.id.textview_name);
        userIdView = (TextView) view.findViewById(R.id.tv_userid);
        levelNoView = (TextView) view.findViewById(R.id.tv_level_no);
        loginView = (TextView) view.findViewById(R.id.tv_login);
        vipLogoView = (ImageView) view.findViewById(R.id.iv_vip_logo);

        commentLayout = (LinearLayout) findViewById(R.id.linearlayout_commment);
        lookLayout = (LinearLayout) findViewById(R.id.linearlayout_look);
        singleLookLayout = (LinearLayout) findViewById(R.id.linearlayout_singlelook);
        commentView = (TextView) view.findViewById(R.id.textview_comment);
        readView = (TextView) view.findViewById(R.id.textview_look);
        singleLookView = (TextView) view.findViewById(R.id.textview_singlelook);
        dividerView = view.findViewById(R.id.view_divider);

    }


    /**
     * Rereads UserPrefs on every call and sets text, visibility and margins from it. The context
     * given to the constructor must be an Activity, because the avatar load at the end casts it.
     */
    public void refreshView() {
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        String id = userPrefs.getUserId();
        if (userPrefs.isLoggedIn()) {
            // The existing params object is edited in place. The uid row gets an 11 dp top margin
            // while the name is shown and 0 dp while it is hidden.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) uidLayout.getLayoutParams();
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
            ALog.e("*****************payway:" + payWay);
            // With pay way 2 and its login check enabled, the button shows the award text when
            // LoginStateUtils reports a login award, and the immediate-login text otherwise.
            boolean check = LoginStateUtils.isPayWayLoginEnabled(context, payWay);

            if (payWay == 2 && check) {
                if (userPrefs.isLoggedIn()) {
                    if (loginView.getVisibility() != View.GONE) {
                        loginView.setVisibility(View.GONE);
                    }
                } else {
                    if (LoginStateUtils.getInstance().hasLoginAward()) {
                        loginView.setText(context.getString(R.string.login_give_award));
                    } else {
                        loginView.setText(context.getString(R.string.str_lijilogin));
                    }
                    loginView.setVisibility(View.VISIBLE);
                }
            } else {
                // For any other pay way, the one-login button stays visible while the user ID is
                // empty or UtilDzpay reports no completed login, and is hidden once both hold.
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
        // The level number needs both a user ID and a level number; a null or empty value of
        // either hides it.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(levelNo)) {
            levelNoView.setText(levelNo);
            levelNoView.setVisibility(View.VISIBLE);
        } else {
            levelNoView.setVisibility(View.GONE);
        }

        // userIdView's visibility is never changed in this class, so this margin follows the
        // layout's setting: 0 when the ID view is gone, a 5 dp gap otherwise.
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

        // Only a stored int of exactly 1 counts as VIP; any other value hides the badge.
        boolean isVip = userPrefs.getInt("dz.sp.is.vip") == 1;
        if (isVip) {
            vipLogoView.setVisibility(View.VISIBLE);
        } else {
            vipLogoView.setVisibility(View.GONE);
        }


        String cmsum = userPrefs.getString("dz.sp.book.comment.sum");
        String bksum = userPrefs.getString("dz.sp.book.read.sum");
        // TextUtils.isEmpty treats null and "" alike, so a missing count is shown as "0".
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

        // The single entry shows the same read sum as the regular read entry, so whichever one the
        // pay-way switch below keeps visible carries the same number.
        if (!TextUtils.isEmpty(bksum)) {
            singleLookView.setText(bksum);
        } else {
            singleLookView.setText("0");
        }

        //按支付方式切换显示的入口
        int payWay = userPrefs.getPayWay();
        ALog.e("*****************payway:" + payWay);
        if (payWay == 2) {
            if (singleLookLayout.getVisibility() == View.VISIBLE) {
                singleLookLayout.setVisibility(View.GONE);
            }

            if (dividerView.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            }
            if (lookLayout.getVisibility() != View.VISIBLE) {
                lookLayout.setVisibility(View.VISIBLE);
            }
            if (commentLayout.getVisibility() != View.VISIBLE) {
                commentLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (dividerView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
            }
            if (lookLayout.getVisibility() == View.VISIBLE) {
                lookLayout.setVisibility(View.GONE);
            }
            if (commentLayout.getVisibility() == View.VISIBLE) {
                commentLayout.setVisibility(View.GONE);
            }

            if (singleLookLayout.getVisibility() != View.VISIBLE) {
                singleLookLayout.setVisibility(View.VISIBLE);
            }
        }
        // This must follow the level step above, because it reads the level view's visibility. The
        // badge loses its 5 dp left gap only when both the ID and level views are gone.
        if (userIdView.getVisibility() == View.GONE && levelNoView.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) vipLogoView.getLayoutParams();
            layoutParams.leftMargin = 0;
            vipLogoView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) vipLogoView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dip2px(context, 5);
            vipLogoView.setLayoutParams(layoutParams);
        }
        // Any Context that is not an Activity throws ClassCastException here.
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }

    /*****
     * 头像更新异常，更新头像
     */
    public void refreshPhoto() {
        // Reloads only the avatar and leaves all text and visibility untouched.
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }


}
