/*
 * A one-row section that shows the templet's title in a SectionTitleView with a plain linear
 * layout and no margins. ListSectionBuilder places it directly above the book rows.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SectionTitleView;

/**
 * The title over a section's books.
 */
public class SectionTitleDelegate extends BaseTempletAdapter {

    private final Context context;

    public SectionTitleDelegate(Context context, TempletInfo templet) {
        super(templet);
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SectionTitleView(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Binding hands the whole templet to the holder; the row count stays 1 whatever the
        // templet holds.
        holder.setTitle(info);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 15;
    }
}
