package app.store.templet;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.bean.Store.TempletInfo;

/**
 * Base of the store's sections that show one templet. Its binding goes to
 * onBindViewHolder(TempletViewHolder, int) unless a section binds the plain holder itself.
 */
public abstract class BaseTempletAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * The section's templet, under both names its sections use.
     */
    protected TempletInfo info;
    protected TempletInfo templetInfo;

    public BaseTempletAdapter(TempletInfo info) {
        this.info = info;
        this.templetInfo = info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder these sections make must be a TempletViewHolder; any other holder would
        // throw ClassCastException here.
        onBindViewHolder((TempletViewHolder) holder, position);
    }

    /**
     * Empty by default, so sections with nothing to bind, such as lines and spaces, need not
     * override it.
     */
    public void onBindViewHolder(TempletViewHolder holder, int position) {
    }
}
