/*
 * Wraps a ListView of reading notes and a message TextView in one frame, and builds a
 * BookNoteAdapter over them on inflation. The public methods pass add, delete and clear requests
 * straight to that adapter, which holds the note data.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormedex.activity.reader.BookNoteAdapter;
import com.tormedex.database.bean.BookNote;
import com.qmmfxs.R;

import java.util.List;

/**
 * 读书笔记列表
 */

public class NoteListView extends FrameLayout {

    private ListView noteList;

    private TextView messageText;

    private BookNoteAdapter adapter;

    public NoteListView(Context context) {
        this(context, null);
    }

    public NoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_note, this, true);
        noteList = (ListView) findViewById(R.id.listView_note);
        messageText = (TextView) findViewById(R.id.textView_noteMessage);
        // Built once here. Every later change goes through this single adapter instance, so the
        // list never has its adapter replaced.
        adapter = new BookNoteAdapter(getContext(), messageText);
        noteList.setAdapter(adapter);
    }

    /**
     * Forwards the notes and the clear flag unchanged; how clear is applied is up to the adapter.
     */
    public void addNotes(List<BookNote> notes, boolean clear){
        adapter.addItem(notes, clear);
    }

    public void deleteNote(BookNote note){
        adapter.deleteItem(note);
    }

    public void clearNotes(){
        adapter.clear();
    }
}
