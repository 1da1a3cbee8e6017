/*
 * A one-row section that shows the templet's header in a HeaderView. The margins around it are set
 * in the layout helper, not in the view.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;
import com.tormedex.view.store.HeaderView;

/**
 * A header section: the templet's title.
 */
public class HeaderDelegate extends BaseTempletAdapter {

    private final Context context;

    public HeaderDelegate(TempletInfo templet, Context context) {
        super(templet);
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Margins are 15 dp on both sides, 17 dp above and 12 dp below, each converted through
        // DensityUtils so the spacing follows screen density.
        int side = DensityUtils.dip2px(context, 15);
        helper.setMargin(side, DensityUtils.dip2px(context, 17), side, DensityUtils.dip2px(context, 12));
        return helper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new HeaderView(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.setHeaderInfo(info);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every header section reports the same fixed type.
        return 16;
    }
}
