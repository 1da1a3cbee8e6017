/*
 * Wraps one templet as a single PhbView row in a plain linear layout. It creates the view with the
 * presenter and binds the whole templet to it.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.PhbView;

import presenter.TempletPresenter;

//builds item view holder for rank list
public class RankAdapter extends BaseTempletAdapter {

    private TempletPresenter presenter;

    public RankAdapter(TempletInfo templet, TempletPresenter presenter) {
        super(templet);
        this.presenter = presenter;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // No margins are set here, unlike the other templet adapters in this package.
        return new LinearLayoutHelper();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new PhbView(parent.getContext(), presenter));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // A null templet skips binding, so a recycled PhbView keeps whatever it showed before.
        if (templetInfo != null) {
            holder.setPhbInfo(templetInfo);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 25;
    }
}
