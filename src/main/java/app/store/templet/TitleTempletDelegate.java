/*
 * A one-item vlayout section that shows a title for a template. It reports view type 5 and binds
 * the inherited info object to a TitleView wired to the presenter.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.TitleView;

import presenter.TempletPresenter;

public class TitleTempletDelegate extends BaseTempletAdapter {

    private TempletPresenter listener;    // 监听器

    public TitleTempletDelegate(TempletInfo info, TempletPresenter listener) {
        super(info);
        this.listener = listener;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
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
        // Every view type gets a TitleView built with the parent's context, so this never returns
        // null.
        return new TempletViewHolder(new TitleView(parent.getContext(), listener));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // Position is ignored; the single cell always receives info, which may be null.
        holder.setTitleInfo(info);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

}
