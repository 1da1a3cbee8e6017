/*
 * Backs a list of VIP purchase options with a BaseAdapter. Each VipOpenListBean is drawn in a
 * VipOpenItemView, and one row is marked selected by its position. The selected index lives in the
 * adapter and is kept across setData calls. getView hands it to each row along with the shared
 * SuperMoneyHost.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.view.vip.VipOpenItemView;

import contract.SuperMoneyHost;

import java.util.ArrayList;
import java.util.List;

public class VipOpenListAdapter extends BaseAdapter {

    private List<VipOpenListBeanInfo.VipOpenListBean> vipOpenList;
    private Context context;
    private int selectedPosition;
    private SuperMoneyHost host;

    public VipOpenListAdapter(SuperMoneyHost host) {
        vipOpenList = new ArrayList<>();
        // Row 0 starts selected.
        selectedPosition = 0;
        // host must be non-null; its Context is read once here and used to create every row.
        context = host.getContext();
        this.host = host;
    }

    /**
     * isClear false appends to the current rows. A null or empty list adds nothing but still
     * triggers a redraw. The stored selected index is kept unchanged.
     */
    public void setData(List<VipOpenListBeanInfo.VipOpenListBean> vipOpenList, boolean isClear) {
        if (isClear) {
            this.vipOpenList.clear();
        }
        if (vipOpenList != null && vipOpenList.size() > 0) {
            this.vipOpenList.addAll(vipOpenList);
        }
        // Passing true stores the index without a separate notify, leaving the single refresh to
        // the next line.
        setSelectedPosition(true, selectedPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vipOpenList.size();
    }

    @Override
    public Object getItem(int position) {
        return vipOpenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(boolean isInitSelected, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Callers passing false get an immediate redraw, while true only records the index.
        if (!isInitSelected) {
            notifyDataSetChanged();
        }
    }

    private boolean isSelected(int position) {
        return position == selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipOpenItemView myView;
        if (convertView == null) {
            myView = new VipOpenItemView(context);

        } else {
            // A recycled view is cast directly, which relies on every row having been created here
            // as a VipOpenItemView.
            myView = (VipOpenItemView) convertView;
        }
        myView.setHost(host);
        myView.bind(vipOpenList.get(position), position, isSelected(position));
        return myView;
    }
}
