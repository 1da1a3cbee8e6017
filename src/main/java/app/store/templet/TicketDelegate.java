/*
 * A one-row section that shows the templet's offer ticket in a TicketView built from the parent's
 * context, with a plain linear layout and a fixed view type of 22. Binding hands the whole templet
 * to the holder.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.TicketView;

import presenter.TempletPresenter;

/**
 * The ticket of the store's offer.
 */
public class TicketDelegate extends BaseTempletAdapter {

    public TicketDelegate(TempletInfo templet, TempletPresenter presenter) {
        super(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new TicketView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.setTicketInfo(info);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 22;
    }
}
