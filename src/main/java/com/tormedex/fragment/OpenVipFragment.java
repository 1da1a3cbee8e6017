/*
 * Shows the membership purchase screen: a list of price options, the user's balance and vouchers,
 * a total, an order button and an auto-renew checkbox. initView looks up the views, and initData
 * relies on them: it builds the price adapter and VipPresenter around this fragment and, when the
 * arguments carry a serialized "vipinfo", renders it at once. setListener wires the agreement
 * link, the store link and the retry view. The SuperMoneyHost methods below are the callbacks that
 * update the screen; bindPriceItem rebinds the total and the order button each time it runs, so
 * the button follows the option bound last.
 */
package com.tormedex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.VipOpenListAdapter;

import com.tormedex.AppContext2;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.utils.PushUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.CustomerListView;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.vip.VipTopView;
import com.iss.app.BaseActivity;
import com.qmmfxs.R;

import contract.SuperMoneyHost;

import presenter.VipPresenter;

import java.net.URLEncoder;

/**
 * OpenVipFragment
 *
 * @describe 开通VIP界面
 */

public class OpenVipFragment extends AbsFragment implements SuperMoneyHost {




    private CustomerListView priceListView; //会员价格listview
    private TextView remainSumView, vouchersView; //余额、代金券
    private TextView paySumView; //会员支付总价
    private TextView autoPayLinkView; //自动续费协议
    private Button orderButton; //下单
    private CheckBox autoOpenCheckBox; //自动续费
    private TextView vipStoreView; //会员商城
    private DianzhongDefaultView noNetView; //无网
    private RelativeLayout progressLayout;
    /**
     * Stays null when the fragment has no arguments or no "vipinfo" entry, and then nothing is
     * rendered until showVipInfo is called.
     */
    private VipOpenListBeanInfo vipInfo; //传入的vip信息
    private VipOpenListAdapter priceAdapter; //会员选择项adapter
    private VipPresenter payPresenter;

    @Override
    public String getTagName() {
        return "OpenVipFragment";
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip, container, false);
    }


    @Override
    protected void initView(View rootView) {
        //顶部会员信息
        VipTopView openVipTopView = (VipTopView) rootView.findViewById(R.id.open_vip_top_view);
        priceListView = (CustomerListView) rootView.findViewById(R.id.listview_vip_price_list);
        remainSumView = (TextView) rootView.findViewById(R.id.tv_remian_sum);
        vouchersView = (TextView) rootView.findViewById(R.id.tv_vouchers);
        paySumView = (TextView) rootView.findViewById(R.id.tv_pay_sum);
        orderButton = (Button) rootView.findViewById(R.id.bt_order);
        autoOpenCheckBox = (CheckBox) rootView.findViewById(R.id.cb_auto_open_vip);
        autoPayLinkView = (TextView) rootView.findViewById(R.id.tv_auto_deadline_auto_pay);
        vipStoreView = (TextView) rootView.findViewById(R.id.tv_go_vip_store);
        noNetView = (DianzhongDefaultView) rootView.findViewById(R.id.defaultview_nonet);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.relative_progressBar);
    }


    @Override
    protected void initData(View rootView) {
        autoPayLinkView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.open_vip_auto_pay) + "</u>"));
        // Has to exist before showVipInfo runs at the end of initData, because showVipInfo hands
        // the option list to this adapter.
        priceAdapter = new VipOpenListAdapter(OpenVipFragment.this);
        priceListView.setAdapter(priceAdapter);
        // Created here, before any listener is attached, because the retry click and the order
        // button both call into payPresenter.
        payPresenter = new VipPresenter(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getSerializable gives null when the key is absent, which leaves vipInfo null and
            // skips the immediate render below.
            vipInfo = (VipOpenListBeanInfo) arguments.getSerializable("vipinfo");

        }
        //直接显示会员充值信息
        if (vipInfo != null) {
            showVipInfo(vipInfo);
        }

    }

    @Override
    protected void setListener(View rootView) {
        //自动续费协议
        autoPayLinkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the auto-renew agreement page in CenterDetailActivity, with the app name
                // and both company strings added as UTF-8 URL-encoded query parameters.
                Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
                String url = "http://bookstore.example/protocol/vip_deadline_auto_pay.html";
                // If encoding or appending throws, the exception is only logged and the url keeps
                // whatever parameters were added before the failure, so the page still opens.
                try {
                    url = StringUtils.appendUrlParam(url, "appname", URLEncoder.encode(AppContext2.getAppName(mActivity), "utf-8"));
                    url = StringUtils.appendUrlParam(url, "company", URLEncoder.encode(PushUtils.getCompany(mActivity), "utf-8"));
                    url = StringUtils.appendUrlParam(url, "companyl", URLEncoder.encode(PushUtils.getCompanyLong(mActivity), "utf-8"));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                intent.putExtra("url", url);
                intent.putExtra("notiTitle", "自动续费协议");
                startActivity(intent);
                BaseActivity.showActivity(getActivity());
            }
        });

        //会员商城
        vipStoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonStorePageActivity.launch(getActivity(), "6", "", getString(R.string.str_vipstore));
            }
        });

        //无网
        noNetView.setOperClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the error view before asking the presenter for the list again;
                // showNetError is what makes it visible again.
                noNetView.setVisibility(View.GONE);
                payPresenter.loadVipList();
            }
        });
    }


    @Override
    public void showVipInfo(VipOpenListBeanInfo beanInfo) {
        // beanInfo must not be null, since updateBalanceViews reads its fields directly; the
        // balance labels are filled before the options reach the adapter.
        updateBalanceViews(beanInfo);
        priceAdapter.setData(beanInfo.vipList, true);
    }

    @Override
    public void refreshPriceItem(int position) {
        // Forwards the tapped position to the adapter's selection, passing false as its first
        // argument.
        priceAdapter.setSelectedPosition(false, position);
    }

    @Override
    public void bindPriceItem(final VipOpenListBeanInfo.VipOpenListBean bean, int selectedIndex) {
        // Total text is payTotal followed by the coin unit stored in UserPrefs; for example
        // payTotal 30 with unit "看点" gives "总价：30看点".
        String systemCoinUnit = UserPrefs.getInstance(getActivity()).getCoinUnit();
        String paySumStr = "总价：" + bean.payTotal + systemCoinUnit;
        paySumView.setText(paySumStr);
        // Action "3" gets the recharge button style and a label of "还需支付" plus remainPay and the
        // unit; every other action gets the confirm style and "确定".
        boolean isRecharge = TextUtils.equals("3", bean.action);
        if (isRecharge) {
            orderButton.setBackgroundResource(R.drawable.dz_recharge_go_recharge_selector);
        } else {
            orderButton.setBackgroundResource(R.drawable.dz_recharge_confirm_selector);
        }
        orderButton.setText(isRecharge ? "还需支付" + bean.remainPay + systemCoinUnit : "确定");
        // A new listener replaces the previous one on every bind, so a click acts on the bean
        // bound last. Action "1" pays through payVipBean and action "3" recharges through
        // rechargeVip, both with the current checkbox state; for any other action the click does
        // nothing.
        orderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.equals("1", bean.action)) {
                    payPresenter.payVipBean(bean, autoOpenCheckBox.isChecked(), false);

                } else if (TextUtils.equals("3", bean.action)) {
                    payPresenter.rechargeVip(bean, autoOpenCheckBox.isChecked());
                }
            }
        });
    }

    @Override
    public void showSuperPayWay(SuperPayWayBean bean) {
        //不作处理
    }

    @Override
    public void closeActivity() {
        // Finishes the host only while attached and not already finishing, so a callback arriving
        // after detach has no effect.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public Activity getHostActivity() {
        // Returns null when the fragment is detached or its activity is finishing, so callers have
        // to check the result before using it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            return getActivity();
        }
        return null;
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetError(String msg) {
        // The spinner is hidden first; the error view changes are posted through runOnUiThread.
        this.hideProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noNetView.setImageviewMark(R.drawable.ic_default_nonet);
                noNetView.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
                noNetView.setTextviewOper(getActivity().getString(R.string.string_reference));
                // Shows the retry button, whose click handler set in setListener hides this view
                // and reloads the list.
                noNetView.setOprateTypeState(View.VISIBLE);
                noNetView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateBalanceViews(VipOpenListBeanInfo beanInfo) {
        //更新个人余额数
        StringBuilder remianSumBuilder = new StringBuilder();
        // For example remain 120 with rUnit "看点" reads "看点余额：120 看点".
        remianSumBuilder.append("看点余额：").append(beanInfo.remain).append(" ").append(beanInfo.rUnit);
        remainSumView.setText(remianSumBuilder);
        //代金券不为空
        if (beanInfo.vouchers > 0 && !TextUtils.isEmpty(beanInfo.vUnit)) {
            StringBuilder vouchersSumBuilder = new StringBuilder();
            vouchersSumBuilder.append("代金券：").append(beanInfo.vouchers).append(" ").append(beanInfo.vUnit);
            vouchersView.setText(vouchersSumBuilder);
            vouchersView.setVisibility(View.VISIBLE);
        } else {
            vouchersView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean needUmengPv() {
        return false;
    }


}
