/*
 * Adds one full-width BookGroupView below a section and hands it the whole templet plus the
 * settings given at construction. Its margins are 3 above and 24 below, scaled through dip2px. The
 * section builders create it with showIcon false and a fixed position value, and only when the
 * templet has an action.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;
import com.tormedex.view.store.BookGroupView;

import presenter.TempletPresenter;

//builds item view holder for more button
public class MoreButtonAdapter extends BaseTempletAdapter {

    private Context context;
    private TempletPresenter presenter;
    private boolean showIcon;
    private int orderLimit;
    /**
     * Caller-supplied value passed on to BookGroupView; it is not the adapter position that
     * onBindViewHolder receives.
     */
    private int position;

    public MoreButtonAdapter(TempletInfo templet, TempletPresenter presenter, Context context,
                             boolean showIcon, int
                                     orderLimit, int position) {
        super(templet);
        this.context = context;
        this.presenter = presenter;
        this.showIcon = showIcon;
        this.orderLimit = orderLimit;
        this.position = position;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        final int hSpace = 0;
        final int topSpace = DensityUtils.dip2px(context, 3);
        final int bottomSpace = DensityUtils.dip2px(context, 24);
        layoutHelper.setMargin(hSpace, topSpace, hSpace, bottomSpace);
        return layoutHelper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new BookGroupView(parent.getContext(), presenter));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Passes the stored position rather than the bind position, which is always 0 because the
        // adapter has exactly one item.
        holder.setGroupInfo(showIcon, templetInfo, orderLimit, this.position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 24;
    }
}
