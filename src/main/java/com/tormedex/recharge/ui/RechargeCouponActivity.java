/*
 * Lets the user pick a recharge coupon and returns the choice to the caller. launch passes the
 * coupons, grouped in a map, and the currently chosen coupon, then starts the screen for a result.
 * initData shows the coupons through CouponAdapter with the current coupon's id preselected, or
 * shows the empty view when there are none. Both exits return result code 1001 with "isUseCoupon"
 * and "coupon" extras. The title's back button returns the coupon passed in unchanged, while a tap
 * in the list, reported through CouponSelectListener, returns the chosen item.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.CouponAdapter;

import com.tormedex.DzBaseActivity;
import com.tormedex.bean.CouponBean;
import com.tormedex.utils.DensityUtils;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.CouponHeaderDecoration;
import com.tormedex.view.recharge.RechargeCouponEmptyView;
import com.qmmfxs.R;

import ui.CouponSelectListener;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RechargeCouponActivity extends DzBaseActivity implements CouponSelectListener {
    private CouponAdapter adapter;
    /**
     * Time of the last accepted back-button tap, used to ignore taps that come within 500 ms of
     * it.
     */
    private long lastClickTime = 0;

    private RecyclerView recyclerView;
    private RechargeCouponEmptyView rechargeCouponEmptyView;

    /**
     * Coupon passed in by the caller; it is returned unchanged when the user leaves through the
     * title button.
     */
    private CouponBean couponBean;

    public static void launch(Activity activity, Map<String, List<CouponBean>> map, CouponBean couponBean, int requestCode) {
        Intent intent = new Intent(activity, RechargeCouponActivity.class);
        // The cast to Serializable means the map passed in must be serializable at runtime.
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("couponBean", couponBean);
        activity.startActivityForResult(intent, requestCode);
        showActivity(activity);
    }

    @Override
    public String getTagName() {
        return "RechargeCouponActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_coupon);
    }



    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rechargeCouponEmptyView = (RechargeCouponEmptyView) findViewById(R.id.emptyview);

        recyclerView.addItemDecoration(new CouponHeaderDecoration(DensityUtils.dip2px(this, 16)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            Map<String, List<CouponBean>> map = (Map<String, List<CouponBean>>) intent.getSerializableExtra("map");
            // A null or empty map shows the empty view, and the adapter is never created.
            if (map != null && map.size() > 0) {
                couponBean = (CouponBean) intent.getSerializableExtra("couponBean");
                // An empty id preselects nothing when no coupon was passed in.
                String selectId = couponBean != null ? couponBean.id : "";
                adapter = new CouponAdapter(this, map, selectId, this);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                rechargeCouponEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        DianZhongCommonTitle commonTitle = (DianZhongCommonTitle) findViewById(R.id.commontitle);
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: a tap at t=0 is accepted and a tap at t=300 ms is ignored, so only one
                // result is set.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent();
                    // isUseCoupon only reflects whether a coupon was passed in; the coupon extra
                    // below may be null.
                    if (couponBean == null) {
                        intent.putExtra("isUseCoupon", false);
                    } else {
                        intent.putExtra("isUseCoupon", true);
                    }
                    intent.putExtra("coupon", couponBean);
                    RechargeCouponActivity.this.setResult(1001, intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void selectCouponBean(CouponAdapter.CouponItem couponItem) {
        Intent intent = new Intent();
        // An item of type 2 reports isUseCoupon false and any other type reports true; the item's
        // coupon is put in the result either way.
        if (couponItem.itemType == 2) {
            intent.putExtra("isUseCoupon", false);
        } else {
            intent.putExtra("isUseCoupon", true);
        }
        intent.putExtra("coupon", couponItem.coupon);
        setResult(1001, intent);
        finish();
    }

}
