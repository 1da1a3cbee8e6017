/*
 * Builds the person tab in the layout chosen by DeviceUtils.getUiStyle. Each layout holds only
 * some of the header views, so those views and the counter view are looked up and null-checked.
 * All menu rows share one click listener that hands the row's action to the presenter. The
 * fragment implements PersonCenterView so the presenter can show and dismiss a progress dialog,
 * fill the cell banner and set the badges.
 */
package com.tormedex.fragment.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmmfxs.R;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.DeviceUtils;
import com.tormedex.view.person.PersonCellView;
import com.tormedex.view.person.PersonCommon4View;
import com.tormedex.view.person.PersonCommon5View;
import com.tormedex.view.person.PersonNumView;
import com.tormedex.view.person.PersonTop2View;
import com.tormedex.view.person.PersonTop3View;
import com.tormedex.view.person.PersonTop4View;
import com.tormedex.view.person.PersonTop5View;

import presenter.PersonCenterPresenter;
import view.PersonCenterView;

/**
 * The person tab: the header of the UI style (PersonTop2-5View), the counters, the cell banner, the
 * message and coupon tiles and the menu; its presenter refreshes the user's info whenever it shows.
 */
public class MainPersonFragment extends AbsFragment implements PersonCenterView {

    /**
     * The menu rows, in layout order.
     */
    private static final int[] MENU_IDS = {R.id.person_account, R.id.person_safe_center, R.id.person_cloud_shelf,
            R.id.person_settings, R.id.person_call_service, R.id.person_recharge, R.id.person_open_vip, R.id.person_my_vip};

    /**
     * Created in initView, so it is null until onCreateView has run. onResume relies on that
     * order.
     */
    private PersonCenterPresenter presenter;
    /**
     * Only the header views present in the inflated layout are non-null. The others stay null for
     * the fragment's life.
     */
    private PersonTop2View top2View;
    private PersonTop3View top3View;
    private PersonTop4View top4View;
    private PersonTop5View top5View;
    private PersonNumView numView;
    private PersonCommon5View messageView;
    private PersonCommon5View couponView;
    private PersonCommon4View cloudShelfView;
    /**
     * Stays null until the presenter sets it. The banner list has no rows while it is null.
     */
    private CellRechargeBean cellBean;
    private RecyclerView cellView;
    /**
     * Holds only the dialog from the latest showDialog call.
     */
    private ProgressDialog dialog;

    @Override
    public String getTagName() {
        return "MainPersonFragment";
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any value other than these three, such as an unknown style name, falls back to the
        // default layout.
        switch (DeviceUtils.getUiStyle()) {
            case "style2":
                return inflater.inflate(R.layout.fragment_main_person_style2, container, false);
            case "style3":
                return inflater.inflate(R.layout.fragment_main_person_style3, container, false);
            case "style4":
                return inflater.inflate(R.layout.fragment_main_person_style4, container, false);
            default:
                return inflater.inflate(R.layout.fragment_main_person, container, false);
        }
    }

    @Override
    protected void initView(View view) {
        // The presenter is created first because every view below is handed it.
        presenter = new PersonCenterPresenter(this);
        top2View = (PersonTop2View) view.findViewById(R.id.person_top2);
        top3View = (PersonTop3View) view.findViewById(R.id.person_top3);
        top4View = (PersonTop4View) view.findViewById(R.id.person_top4);
        top5View = (PersonTop5View) view.findViewById(R.id.person_top5);
        numView = (PersonNumView) view.findViewById(R.id.person_num);
        messageView = (PersonCommon5View) view.findViewById(R.id.person_message);
        couponView = (PersonCommon5View) view.findViewById(R.id.person_coupon);
        cellView = (RecyclerView) view.findViewById(R.id.recyclerview_person_cell);
        cloudShelfView = (PersonCommon4View) view.findViewById(R.id.person_cloud_shelf);
        if (top2View != null) {
            top2View.setPresenter(presenter);
        }
        if (top3View != null) {
            top3View.setPresenter(presenter);
        }
        if (top4View != null) {
            top4View.setPresenter(presenter);
        }
        if (top5View != null) {
            top5View.setPresenter(presenter);
        }
        if (numView != null) {
            numView.setPresenter(presenter);
        }
        // These rows are cast and used without a null check, so each layout must contain every id
        // in MENU_IDS as a PersonCommon4View, or this line throws.
        for (int id : MENU_IDS) {
            ((PersonCommon4View) view.findViewById(id)).setPresenter(presenter);
        }
    }

    @Override
    protected void initData(View view) {
        // The list holds at most one item, the banner built from cellBean.
        cellView.setLayoutManager(new LinearLayoutManager(mActivity));
        cellView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around a
                // new PersonCellView.
                return new RecyclerView.ViewHolder(new PersonCellView(mActivity)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((PersonCellView) holder.itemView).setData(cellBean);
            }

            @Override
            public int getItemCount() {
                // Gives 0 before the presenter has sent a bean and 1 after, so the banner appears
                // only once data exists.
                return cellBean == null ? 0 : 1;
            }
        });
    }

    @Override
    protected void setListener(View view) {
        View.OnClickListener menu = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default branch serves person_my_vip, the last id. Any id added to MENU_IDS
                // without its own case would open My VIP as well.
                switch (v.getId()) {
                    case R.id.person_account:
                        presenter.openAccount();
                        break;
                    case R.id.person_safe_center:
                        presenter.openSafeCenter();
                        break;
                    case R.id.person_cloud_shelf:
                        presenter.openCloudShelf();
                        break;
                    case R.id.person_settings:
                        presenter.openSettings();
                        break;
                    case R.id.person_call_service:
                        presenter.callService();
                        break;
                    case R.id.person_recharge:
                        presenter.openRecharge();
                        break;
                    case R.id.person_open_vip:
                        presenter.openVip();
                        break;
                    default:
                        presenter.openMyVip();
                        break;
                }
            }
        };
        for (int id : MENU_IDS) {
            view.findViewById(id).setOnClickListener(menu);
        }
        // The coupon tile opens the coupon page directly, without going through the presenter.
        couponView.setOnClickListener(v -> CouponActivity.launch(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing from stored values first shows the page at once while the presenter's refresh is
        // still running.
        refreshViews();
        presenter.refreshUserInfo();
    }

    /**
     * Shows the header and counters from the preferences, and the shelf's size on the cloud shelf's row.
     */
    private void refreshViews() {
        // The shelf is read from the database on every refresh, so its count follows books added
        // or removed elsewhere.
        cloudShelfView.setTextViewContent(BookDbUtils.getBookList(mActivity).size());
        if (top2View != null) {
            // Top2 and Top5 redraw with refresh(), Top3 and Top4 with refreshView().
            top2View.refresh();
        }
        if (top3View != null) {
            top3View.refreshView();
        }
        if (top4View != null) {
            top4View.refreshView();
        }
        if (top5View != null) {
            top5View.refresh();
        }
        if (numView != null) {
            numView.refresh();
        }
    }

    @Override
    public void showDialog(String message) {
        // Each call replaces the field, and dismissDialog closes only the latest dialog. Two
        // showDialog calls therefore need the first dialog dismissed before the second.
        dialog = ProgressDialog.show(mActivity, null, message);
    }

    @Override
    public void dismissDialog() {
        // The field is null until showDialog has run once, so an early dismiss does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void setCellRechargeBean(CellRechargeBean bean) {
        cellBean = bean;
        // Changing the bean flips getItemCount between 0 and 1. A null bean hides the banner
        // again.
        cellView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The presenter's last call after a refresh (or an error): the badges, then the header and
     * counters from the preferences it saved.
     */
    @Override
    public void setMessageAndCoupon(int message, int coupon) {
        // A badge dot shows only for a count above zero; 0 or a negative count hides it.
        messageView.setDotVisiable(message > 0);
        couponView.setDotVisiable(coupon > 0);
        refreshViews();
    }
}
