/*
 * A one-row section that draws a full-width grey divider one dp high. It has no data to bind, so
 * binding goes to the base class's empty method.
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
 * A thin line between sections.
 */
public class LineDelegate extends BaseTempletAdapter {

    public LineDelegate(TempletInfo templet) {
        super(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built in code, and its RecyclerView.LayoutParams fix its width to the parent
        // and its height to one dp.
        View line = new View(parent.getContext());
        line.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(parent.getContext(), 1)));
        line.setBackgroundColor(0xFFE5E5E5);
        return new TempletViewHolder(line);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 18;
    }
}
