/*
 * Lists SuperMoneyBean options in a ListView with VipOpenItemView rows and tracks one selected
 * option. Two selection markers exist. selectedIndex decides which row getView draws as selected,
 * while each bean's isSelected flag decides what getSelectedBean returns. setSelectedIndex keeps
 * the two in line only when isReset is false.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.view.vip.VipOpenItemView;

import contract.SuperMoneyHost;

import java.util.ArrayList;
import java.util.List;

public class SuperMoneyAdapter extends BaseAdapter {

    private List<SuperMoneyBean> items = new ArrayList<>();
    private Context context;
    private SuperMoneyHost host;
    /**
     * Position of the row drawn as selected; it starts at 0.
     */
    private int selectedIndex = 0;

    public SuperMoneyAdapter(SuperMoneyHost host) {
        context = host.getContext();
        this.host = host;
    }

    /**
     * 设置数据
     */
    public void setData(List<SuperMoneyBean> list, boolean isClear, boolean keepSelect) {
        // When isClear is false, the new list is appended to the current items.
        if (isClear) {
            items.clear();
        }
        // A null or empty list adds nothing; a clear done just above is still announced to the
        // list.
        if (list != null && list.size() > 0) {
            items.addAll(list);
            // keepSelect is passed as isReset. True only records the current index, while false
            // re-marks the flags for it.
            setSelectedIndex(keepSelect, selectedIndex);
            notifyDataSetChanged();
        } else if (isClear) {
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * With isReset false, every flag is cleared and a position at or past the end falls back to 0;
     * with 3 items, position 5 selects item 0. With isReset true, only the index is stored and the
     * beans' flags stay as they were.
     */
    public void setSelectedIndex(boolean isReset, int position) {
        this.selectedIndex = position;
        if (!isReset) {
            if (position < items.size()) {
                for (SuperMoneyBean item : items) {
                    item.isSelected = false;
                }
            } else {
                for (SuperMoneyBean item : items) {
                    item.isSelected = false;
                }
                this.selectedIndex = 0;
            }
            // Assumes items is not empty at this point.
            items.get(this.selectedIndex).isSelected = true;
            this.notifyDataSetChanged();
        }

    }

    private boolean isSelectedPosition(int position) {
        return position == this.selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipOpenItemView view;
        if (convertView == null) {
            view = new VipOpenItemView(context);
        } else {
            view = (VipOpenItemView) convertView;
        }
        // The host is set on every bind, for new and reused views alike.
        view.setHost(host);
        boolean isSelected = isSelectedPosition(position);
        SuperMoneyBean item = items.get(position);
        view.bindData(item, position, isSelected);
        return view;
    }


    /**
     * Returns the first bean flagged isSelected, or null when none is flagged. The result follows
     * the flags, not selectedIndex.
     */
    public SuperMoneyBean getSelectedBean() {
        if (items != null && items.size() > 0) {
            for (SuperMoneyBean item : items) {
                if (item != null && item.isSelected) {
                    return item;
                }
            }
        }
        return null;
    }
}
