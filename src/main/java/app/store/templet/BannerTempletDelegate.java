/*
 * A one-item vlayout section that shows a single banner for a template. It reports one item of
 * fixed view type 4, creates a BannerView wired to the presenter, and binds by handing the whole
 * inherited info object to the holder.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

public class BannerTempletDelegate extends BaseTempletAdapter {

    private TempletPresenter listener;    // 监听器

    public BannerTempletDelegate(TempletInfo info, TempletPresenter listener) {
        super(info);
        this.listener = listener;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper with no margins, enough for a single full-width item.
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

    /**
     * Only view type 4 builds a holder; any other type returns null.
     */
    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                return new TempletViewHolder(
                    new com.tormedex.view.store.BannerView(parent.getContext(), listener));
            default:
                break;
        }
        return null;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // The type is derived again from position and is 4 for every position, so info is always
        // bound, even when it is null.
        switch (getItemViewType(position)) {
            case 4:
                holder.setBannerInfo(info);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 4;
    }

}
