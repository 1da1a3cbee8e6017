/*
 * A one-row section that shows the page's state in a StateView. It starts at Loading, and the
 * caller changes it through setState.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.StateView;

/**
 * The page's state: loading, empty or failed.
 */
public class StateAdapter extends BaseTempletAdapter {

    private final Context context;
    private PageState state = PageState.Loading;

    public StateAdapter(TempletInfo templet, Context context) {
        super(templet);
        this.context = context;
    }

    public void setState(PageState state) {
        // Only the field changes here; the view shows the new state only when the row is bound
        // again.
        this.state = state;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new StateView(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.setState(state);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 27;
    }
}
