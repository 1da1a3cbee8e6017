/*
 * A one-item vlayout section that shows an image banner for a template. It reports one item of
 * fixed view type 3, creates an ImageBannerView wired to the presenter, and passes the inherited
 * info to the holder only when that info is present.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

public class ImageTempletDelegate extends BaseTempletAdapter {

    private TempletPresenter listener;    // 监听器

    public ImageTempletDelegate(TempletInfo info, TempletPresenter listener) {
        super(info);
        this.listener = listener;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper with no margins for the single item.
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
        switch (viewType) {
            // Only view type 3 builds a holder; other types return null.
            case 3:
                return new TempletViewHolder(
                    new com.tormedex.view.store.ImageBannerView(parent.getContext(), listener));
            default:
                break;
        }
        return null;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 3:
                // When info is null, nothing is set, so the view keeps whatever it showed when
                // created or last bound.
                if (info != null) {
                    holder.setImageBannerInfo(info);
                }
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
        return 3;
    }

}
