// Stand-in for the vlayout library (com.alibaba.android.vlayout), written from the app's callers.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import layout.StackLayoutHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A list adapter made of sub-adapters (sections), one after another. Each sub-adapter creates and
 * binds its own views, and its {@link LayoutHelper} tells the {@link VirtualLayoutManager} how to
 * lay them out. A change a sub-adapter reports updates the whole list.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One section of a {@link DelegateAdapter}: a plain adapter that also says how its items are
     * laid out.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder>
            extends RecyclerView.Adapter<VH> {

        /**
         * Returns the helper that lays out this section; asked once each time the sections are set.
         */
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final boolean sharedViewTypes;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /** The sub-adapter that creates the views of each list view type. */
    private final SparseArray<Adapter> typeOwners = new SparseArray<>();
    /** The sub-adapter's own view type behind each list view type. */
    private final SparseIntArray localTypes = new SparseIntArray();
    private int nextType = 0;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * @param layoutManager   the manager of the list this adapter is shown in
     * @param sharedViewTypes true if a view type means the same view in every sub-adapter, so
     *                        sub-adapters may reuse each other's views; false keeps the view types
     *                        of each sub-adapter apart
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean sharedViewTypes) {
        this.layoutManager = layoutManager;
        this.sharedViewTypes = sharedViewTypes;
        layoutManager.setSections(this);
    }

    /**
     * Replaces all sections with the given sub-adapters, in their order, and updates the list.
     */
    public void setAdapters(List<Adapter> list) {
        for (Adapter adapter : new HashSet<>(adapters)) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        helpers.clear();
        typeOwners.clear();
        localTypes.clear();
        if (list != null) {
            adapters.addAll(list);
        }
        for (Adapter adapter : adapters) {
            LayoutHelper helper = adapter.onCreateLayoutHelper();
            helpers.add(helper != null ? helper : new StackLayoutHelper());
        }
        for (Adapter adapter : new HashSet<>(adapters)) {
            adapter.registerAdapterDataObserver(observer);
        }
        layoutManager.setSections(this);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        Adapter adapter = adapters.get(at[0]);
        int local = adapter.getItemViewType(at[1]);
        int type = local;
        if (!sharedViewTypes) {
            // A new number is never reused, so views of earlier sub-adapters never reach others.
            type = nextType;
            for (int i = 0; i < typeOwners.size(); i++) {
                int known = typeOwners.keyAt(i);
                if (typeOwners.valueAt(i) == adapter && localTypes.get(known) == local) {
                    type = known;
                }
            }
            if (type == nextType) {
                nextType++;
            }
        }
        typeOwners.put(type, adapter);
        localTypes.put(type, local);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).onCreateViewHolder(parent, localTypes.get(viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }

    int sectionCount() {
        return helpers.size();
    }

    LayoutHelper helperAt(int section) {
        return helpers.get(section);
    }

    /**
     * Returns the section of a list position, the position inside it and the section's item count.
     */
    int[] locate(int position) {
        int index = position;
        for (int section = 0; section < adapters.size(); section++) {
            int count = adapters.get(section).getItemCount();
            if (index < count) {
                return new int[]{section, index, count};
            }
            index -= count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }
}
