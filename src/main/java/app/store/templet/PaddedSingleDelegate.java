/*
 * A one-item vlayout section that shows a SingleItemView inset by fixed margins. It reports one
 * item of view type 9, builds the view with the presenter as listener, and binds the whole
 * inherited info object to it.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;
import com.tormedex.view.store.SingleItemView;

import presenter.TempletPresenter;

public class PaddedSingleDelegate extends BaseTempletAdapter {

    private Context          context; // 上下文
    private TempletPresenter listener;  // 监听器

    public PaddedSingleDelegate(TempletInfo info, Context context, TempletPresenter listener) {
        super(info);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Margins are 24dp top and bottom and 15dp left and right, converted with the stored
        // context.
        int vSpace = DensityUtils.dip2px(context, 24);
        int hSpace = DensityUtils.dip2px(context, 15);
        layoutHelper.setMargin(hSpace, vSpace, hSpace, vSpace);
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
        // The view uses the parent's context, while the margins above use the context passed to
        // the constructor.
        return new TempletViewHolder(new SingleItemView(parent.getContext(), listener));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // Position is ignored; the single cell always receives info, which may be null.
        holder.setSingleItemInfo(info);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 9;
    }

}
