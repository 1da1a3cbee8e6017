/*
 * Binds each note of the catalogue's note list to a NoteItemView row, relying on the base adapter
 * for the item list and the empty message.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.database.bean.BookNote;
import com.tormedex.view.reader.NoteItemView;

public class BookNoteAdapter extends ReaderListAdapter<BookNote> {

    public BookNoteAdapter(Context context, TextView messageView) {
        super(context, messageView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only when it is already a note row; otherwise a new one is
        // built.
        NoteItemView view = convertView instanceof NoteItemView ? (NoteItemView) convertView : new NoteItemView(context);
        view.bindNote(getItem(position));
        return view;
    }
}
