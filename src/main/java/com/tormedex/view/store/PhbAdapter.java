/*
 * Turns a list of items into rank-strip cells. Each cell numbers its title from 1, loads its cover
 * through BookView.loadCover, and on a tap logs the click with the section and opens the book
 * through the presenter. setData swaps in a new list and section and redraws every cell.
 */
package com.tormedex.view.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

import java.util.ArrayList;

/**
 * The cells of the rank strip: cover, and title with its rank; a tap opens the book.
 */
public class PhbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final TempletPresenter presenter;
    private ArrayList<SubTempletInfo> items = new ArrayList<>();
    private TempletInfo templet;

    public PhbAdapter(TempletPresenter presenter) {
        this.presenter = presenter;
    }

    public void setData(ArrayList<SubTempletInfo> items, TempletInfo templet) {
        // The list is kept by reference, not copied, so later changes to it show on the next
        // redraw.
        this.items = items;
        this.templet = templet;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; it keeps no
        // view fields, so each bind looks its views up by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_phb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rank numbers are position + 1: the item at index 0 shows as "1 title".
        final SubTempletInfo item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.textview_title)).setText((position + 1) + " " + item.title);
        BookView.loadCover((ImageView) holder.itemView.findViewById(R.id.imageview), item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this cell was bound; notifyDataSetChanged
                // rebinds every cell, so it matches the list as last set.
                presenter.logItemClick(position, 1003, templet, item.id);
                presenter.openBook(item.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell reports the same view type, so all cells share one pool of holders.
        return 26;
    }
}
