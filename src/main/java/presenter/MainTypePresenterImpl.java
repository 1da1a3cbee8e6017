/*
 * Drives the two-pane category page. A left RecyclerView lists categories through an inner
 * adapter, and a two-column grid on the right is fed by MainTypeIndexAdapter. showData stores the
 * parsed index and passes the first category to the view. A category tap also goes to the view,
 * while showFilterSelection records the selection, redraws the highlight and sends that category's
 * details and the topics to the view. bindHeaderView must run before bindTopBooks, and showData
 * must run before showFilterSelection, since each uses a field the other sets.
 */
package presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

import app.adapter.MainTypeIndexAdapter;
import contract.MainTypeView;

/**
 * The two-pane category page's presenter: the categories on the left, and on the right the topics
 * and the chosen category's subcategories (MainTypeIndexAdapter). The index loads as TypePresenter
 * loads it; the first category is chosen.
 */
public class MainTypePresenterImpl extends TypePresenter implements MainTypePresenter {

    /**
     * Set by showData and read by showFilterSelection.
     */
    private MainTypeBean bean;
    /**
     * Compared by reference in the adapter to highlight the chosen row.
     */
    private MainTypeBean.TypeItem selected;
    private final TypeListAdapter typeAdapter = new TypeListAdapter();
    private MainTypeIndexAdapter indexAdapter;

    public MainTypePresenterImpl(MainTypeView view) {
        super(view);
    }

    @Override
    public void bindHeaderView(RecyclerView mainTypeRv, RecyclerView headerView) {
        Context context = mainTypeRv.getContext();
        mainTypeRv.setLayoutManager(new LinearLayoutManager(context));
        mainTypeRv.setAdapter(typeAdapter);
        // Created here, so bindTopBooks throws a NullPointerException if it is called before this
        // method.
        indexAdapter = new MainTypeIndexAdapter(context);
        headerView.setLayoutManager(new GridLayoutManager(context, 2));
        headerView.setAdapter(indexAdapter);
    }

    @Override
    public void bindBookList(RecyclerView mainTypeRv, ArrayList<MainTypeBean.TypeItem> bookInfoList) {
        // Swaps in the caller's list itself rather than a copy, then redraws every row.
        typeAdapter.list = bookInfoList;
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindTopBooks(RecyclerView mainTypeRv, ArrayList<MainTypeBean.DetailItem> top3List, ArrayList<MainTypeBean.DetailTab> bookTypeList, String title) {
        indexAdapter.setData(top3List, bookTypeList, title);
        // Returns the right pane to its top each time new data arrives.
        mainTypeRv.scrollToPosition(0);
    }

    @Override
    public void showFilterSelection(MainTypeBean.TypeItem typeItem) {
        // The selection is set before notifying, so the redraw highlights the new row.
        selected = typeItem;
        typeAdapter.notifyDataSetChanged();
        ArrayList<MainTypeBean.DetailItem> items = bean.getCategoryDetailByCategoryName(typeItem);
        // A category with no details gets an empty list, so the view always receives a list.
        view.showDetailList(items != null ? items : new ArrayList<MainTypeBean.DetailItem>(), bean.topicList, typeItem.id);
    }

    /**
     * Requests the index (the caller's name for it).
     */
    @Override
    public void showError(String info) {
        requestTypeData(info);
    }

    /**
     * Shows the index of the JSON text (the caller's name for it).
     */
    @Override
    public void showMessage(String info) {
        parseTypeData(info);
    }

    @Override
    protected void showData(MainTypeBean bean) {
        this.bean = bean;
        view.showTypeList(bean.getCategoryNameList());
        // The first category is shown on load; an empty category list makes get(0) throw.
        view.updateType(bean.getCategoryNameList().get(0));
    }

    /**
     * The categories; a tap chooses one.
     */
    private class TypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<MainTypeBean.TypeItem> list = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_type_index_left, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MainTypeBean.TypeItem item = list.get(position);
            TextView text = (TextView) holder.itemView;
            text.setText(item.name);
            // Identity, not equality: the highlight holds only while the list contains the very
            // object passed to showFilterSelection.
            text.setSelected(item == selected);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap goes to the view's updateType, the same call showData makes for the
                    // first category.
                    view.updateType(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
