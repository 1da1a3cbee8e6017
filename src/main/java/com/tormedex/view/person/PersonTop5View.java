/*
 * Builds a compact profile header whose nickname line doubles as the login prompt. refreshUserInfo
 * fills it from UserPrefs once during construction and again on each call to refresh. The
 * constructor inflates the layout, fills the views, then attaches this as the click listener. Taps
 * are debounced by 500 ms and forwarded to the PersonPresenter set through setPresenter, except
 * the time entry, which opens through PageRouter. Because the first fill runs inside the
 * constructor, the context must already be an Activity when the view is created.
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

import com.tormedex.utils.AnalyticsUtils;
import com.tormedex.utils.AvatarLoader;
import com.tormedex.utils.LoginStateUtils;
import com.tormedex.utils.ScreenUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.SelectableRoundedImageView;
import com.qmmfxs.R;

import presenter.PersonPresenter;
import router.PageRouter;
import statistics.EventTracker;

public class PersonTop5View extends LinearLayout implements View.OnClickListener {


    private Context context;
    private SelectableRoundedImageView photoView;//头像
    private TextView nicknameView;//昵称

    private TextView levelNoView;//等级
    private TextView userCenterView;//用户中心
    private TextView readView;
    private TextView commentView;
    private TextView timeView;
    private ImageView vipLogoView;
    private LinearLayout commendLayout;
    private LinearLayout readLayout;
    private LinearLayout timeLayout;
    private PersonPresenter presenter;
    private long lastClickTime = 0;

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }

    public PersonTop5View(Context context) {
        this(context, null);
    }


    public PersonTop5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindListeners();
    }

    private void bindListeners() {
        userCenterView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        levelNoView.setOnClickListener(this);
        commendLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();
        long diffTime = time - lastClickTime;
        // 500 毫秒内的重复点击不处理
        if (diffTime > 500) {
            switch (view.getId()) {
                case R.id.circleview_photo://头像
                    AnalyticsUtils.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    EventTracker.getInstance().logEvent("wd", "tx", "", null, null);
                    presenter.selectPhoto();
                    break;
                case R.id.rl_user_read_record://阅读记录
                    presenter.openReadRecord();
                    break;
                case R.id.rl_user_time_record:
                    PageRouter.getInstance().openTimeRecord(getContext());
                    break;
                case R.id.rl_user_commend_record://评论列表
                    EventTracker.getInstance().logEvent("wd", "dp", "", null, null);
                    presenter.openComments();
                    break;
                // The user-center and level views both open the level detail, but only the level
                // view logs the analytics and tracker events.
                case R.id.tv_user_center://用户中心
                    presenter.openLevelDetail();
                    break;
                case R.id.tv_level_no://用户等级
                    AnalyticsUtils.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    EventTracker.getInstance().logEvent("wd", "dj", "", null, null);
                    presenter.openLevelDetail();
                    break;
                case R.id.tv_user_nickname_or_id://用户昵称/未点击登录
                    // Once the user is logged in, tapping the nickname does nothing, though it
                    // still restarts the debounce window.
                    if (!UserPrefs.getInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                default:
                    break;
            }
            lastClickTime = time;
        }
    }


    //初始化数据
    private void initData() {

        // This runs inside the constructor, before setPresenter can have been called.
        // refreshUserInfo never touches the presenter, so this order works.
        refreshUserInfo();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top5_view, this);
        photoView = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        nicknameView = (TextView) view.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = (ImageView) view.findViewById(R.id.iv_vip_logo);
        levelNoView = (TextView) view.findViewById(R.id.tv_level_no);
        userCenterView = (TextView) view.findViewById(R.id.tv_user_center);

        readView = (TextView) view.findViewById(R.id.tv_user_read_record);
        commentView = (TextView) view.findViewById(R.id.tv_user_commend_record);
        timeView = (TextView) view.findViewById(R.id.tv_user_time_record);

        commendLayout = (LinearLayout) view.findViewById(R.id.rl_user_commend_record);
        readLayout = (LinearLayout) view.findViewById(R.id.rl_user_read_record);
        timeLayout = (LinearLayout) view.findViewById(R.id.rl_user_time_record);
        // The comment entry is forced visible here, whatever the layout's default.
        commendLayout.setVisibility(View.VISIBLE);

    }

    public void refresh() {
        refreshUserInfo();
    }


    private void refreshUserInfo() {
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        String id = userPrefs.getUserId();
        String levelNo = userPrefs.getLevelNo();
        String levelName = userPrefs.getLevelName();
        StringBuilder sb = new StringBuilder();
        // The level text is the level number, then a space, then the level name, and each part is
        // added only if non-empty. "3" and "Gold" give "3 Gold", an empty number with "Gold" gives
        // " Gold", and both empty leave the view visible with empty text. A missing ID hides it.
        if (!TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(levelNo)) {
                sb.append(levelNo);
            }
            if (!TextUtils.isEmpty(levelName)) {
                sb.append(" ").append(levelName);
            }
            levelNoView.setText(sb);
            levelNoView.setVisibility(View.VISIBLE);
        } else {
            levelNoView.setVisibility(View.GONE);
        }

        boolean hasLogin = userPrefs.isLoggedIn();

        boolean isVip = userPrefs.getInt("dz.sp.is.vip") == 1;
        boolean isSVip = userPrefs.getInt("dz.is.super.vip") == 1;
        if (hasLogin) {
            String name = userPrefs.getUserName();
            nicknameView.setText(name);
        } else {
            // When the user is not logged in and login is disabled, the nickname text is left
            // unchanged, keeping whatever the layout or an earlier call set.
            if (LoginStateUtils.isLoginEnabled(context)) {
                if (LoginStateUtils.getInstance().hasLoginAward()) {
                    nicknameView.setText(context.getString(R.string.login_give_award));
                } else {
                    nicknameView.setText(context.getString(R.string.str_click_login));
                }
            }
        }

        // Super VIP wins over VIP when both stored flags equal 1.
        if (isSVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);

        } else if (isVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);

        } else {
            vipLogoView.setVisibility(View.GONE);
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
            this.readView.setText(bksum);
        } else {
            this.readView.setText("0");
        }


        timeView.setText(ScreenUtils.getTimeText());
        // The cast also runs from the constructor, so a Context that is not an Activity fails at
        // creation time.
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }

    /*****
     * 头像更新异常，更新头像
     */
    public void refreshPhoto() {
        // Reloads only the avatar, without rereading the rest of UserPrefs.
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }


}
