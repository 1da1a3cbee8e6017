/*
 * Binds each bookmark of the catalogue's bookmark list to a BookMarkItemView row, relying on the
 * base adapter for the item list and the empty message.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.database.bean.BookMark;
import com.tormedex.view.reader.BookMarkItemView;

public class BookMarkAdapter extends ReaderListAdapter<BookMark> {

    public BookMarkAdapter(Context context, TextView messageView) {
        super(context, messageView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only when it is already a bookmark row; any other view is
        // replaced by a new one.
        BookMarkItemView view = convertView instanceof BookMarkItemView ? (BookMarkItemView) convertView : new BookMarkItemView(context);
        view.setData(getItem(position));
        return view;
    }
}
