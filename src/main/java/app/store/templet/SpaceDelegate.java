/*
 * A one-row section that leaves a blank full-width gap 16 dp high between sections. Like the
 * divider, it has no data to bind and relies on the base class's empty binding.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;

/**
 * Empty space between sections.
 */
public class SpaceDelegate extends BaseTempletAdapter {

    public SpaceDelegate(TempletInfo templet) {
        super(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View space = new View(parent.getContext());
        // The gap's height is set here through RecyclerView.LayoutParams, not by any content.
        space.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(parent.getContext(), 16)));
        return new TempletViewHolder(space);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 17;
    }
}
