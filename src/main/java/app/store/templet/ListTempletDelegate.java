/*
 * A two-cell grid section that fills each cell from the template's sub-item list. The constructor
 * captures info.items, the layout helper sets the margins and gap, and each cell gets a
 * ListItemView wired to the presenter. A cell with no matching sub-item is bound with null and its
 * position.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;
import com.tormedex.view.store.ListItemView;

import presenter.TempletPresenter;

import java.util.List;

public class ListTempletDelegate extends BaseTempletAdapter {

    /**
     * Holds the same list reference as info.items at construction; null when info or its items are
     * null. Changes to that list's contents are seen at bind time, but reassigning info.items
     * later is not.
     */
    private List<SubTempletInfo> items;    // 数据
    private Context              context; // 上下文
    private TempletPresenter listener;  // 监听器

    public ListTempletDelegate(Context context, TempletInfo info, TempletPresenter listener) {
        super(info);
        this.context = context;
        this.listener = listener;
        if (info != null) {
            items = info.items;
        }
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Two columns with margins of 15dp on the sides, 32dp on top and 5dp on the bottom, and a
        // 1dp gap. Auto-expand is off, so a lone item keeps one column width instead of stretching
        // across the row.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        int marginTop = DensityUtils.dip2px(context, 32);
        int marginLeft = DensityUtils.dip2px(context, 15);
        int marginBottom = DensityUtils.dip2px(context, 5);
        layoutHelper.setMargin(marginLeft, marginTop, marginLeft, marginBottom);
        layoutHelper.setGap(DensityUtils.dip2px(context, 1));
        layoutHelper.setAutoExpand(false);
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        // Views are built with the context from the constructor, not the parent's context.
        return new TempletViewHolder(new ListItemView(context, listener));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // A missing list and a short list are both bound as null. For example, a one-element list
        // gives position 1 a null item with position 1.
        if (items == null || position >= items.size()) {
            holder.setListItem(null, position);
        } else {
            SubTempletInfo subTempletInfo = items.get(position);
            if (subTempletInfo != null) {
                holder.setListItem(subTempletInfo, position);
            } else {
                holder.setListItem(null, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always two cells, whatever the size of items; extra sub-items are never shown.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 23;
    }
}
