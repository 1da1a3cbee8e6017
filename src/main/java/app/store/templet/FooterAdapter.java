/*
 * A one-row footer for the store list whose text reads loading or done, depending on the flag set
 * through setLoadComplete. Its view comes from the view_store_footer layout, which the bind step
 * treats as a TextView.
 */
package app.store.templet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.qmmfxs.R;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

/**
 * The list's footer: more is loading, or all is loaded.
 */
public class FooterAdapter extends BaseTempletAdapter {

    private final Context context;
    /**
     * False until the caller sets it, so the footer first shows the loading text; a new value
     * appears only when the row is bound again.
     */
    private boolean loadComplete;

    public FooterAdapter(Context context, TempletInfo templet, TempletPresenter presenter) {
        super(templet);
        this.context = context;
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(LayoutInflater.from(context).inflate(R.layout.view_store_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(loadComplete ? R.string.store_footer_done : R.string.store_footer_loading);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 28;
    }
}
