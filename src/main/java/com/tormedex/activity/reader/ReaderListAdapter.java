/*
 * Base adapter for the catalogue lists: it keeps the items in one list that subclasses read
 * directly, while rendering rows is left to them. Every change ends in notifyDataSetChanged, which
 * also toggles the message view, so the message shows exactly while the list is empty.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the catalogue screen (chapters, bookmarks, notes): its message view shows while the
 * list is empty.
 */
public abstract class ReaderListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> items = new ArrayList<>();
    private final TextView messageView;

    /**
     * Package-private, so only adapters in this package can extend it; the message view is used on
     * every refresh and must not be null.
     */
    ReaderListAdapter(Context context, TextView messageView) {
        this.context = context;
        this.messageView = messageView;
    }

    /**
     * Adds the items, after clearing the list when clear is set.
     */
    public void addItem(List<T> list, boolean clear) {
        if (clear) {
            items.clear();
        }
        // A null list adds nothing, but the clear (when asked) and the refresh still happen.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void deleteItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Because this override runs on every add, delete and clear, and on any subclass call, the
        // message view always follows the current item count.
        messageView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
