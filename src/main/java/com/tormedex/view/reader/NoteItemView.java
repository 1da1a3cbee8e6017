/*
 * Renders one reading note as a list row: the chapter name, the quoted text, and an optional note
 * block. Taps and long presses are forwarded to the hosting catalog activity together with the
 * bound note. Until bindNote runs, both listeners pass a null note.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.database.bean.BookNote;
import com.qmmfxs.R;

import com.tormedex.utils.DensityUtils;

/**
 * 读书笔记条目
 */

public class NoteItemView extends LinearLayout {

    private TextView chapterNameText;

    private TextView showText;

    private TextView noteText;

    private BookNote note;

    private LinearLayout noteLayout;

    public NoteItemView(Context context) {
        this(context, null);
    }

    public NoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Converts 15 dp to pixels for the current screen density, so the padding on all four
        // sides keeps its physical size across screens.
        int padding = DensityUtils.dip2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.a_item_note, this, true);

        chapterNameText = (TextView) findViewById(R.id.textView_chapterName);
        showText = (TextView) findViewById(R.id.textView_showText);
        noteText = (TextView) findViewById(R.id.textView_noteText);
        noteLayout = (LinearLayout) findViewById(R.id.layout_note);

        // The row fills the parent width and grows with its content. The params type matches a
        // list view parent.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setListeners();
    }

    private void setListeners() {
        // Both handlers cast the context to ReaderCatelogActivity, so this view throws
        // ClassCastException under any other context. They read the note field at click time, so a
        // reused row reports whichever note was bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookNoteItemClick(note);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookNoteItemLongClick(note);
                // Returning true consumes the long press, so a normal click does not also fire
                // afterwards.
                return true;
            }
        });
    }

    public void bindNote(BookNote note) {
        this.note = note;
        chapterNameText.setText(note.chapterName);
        showText.setText(note.showText);

        // 若没有想法则隐藏
        if (TextUtils.isEmpty(note.noteText)) {
            // When the note text is empty, the block is hidden but the TextView keeps its earlier
            // text. That text stays out of sight because the whole block is GONE and takes no
            // space.
            noteLayout.setVisibility(GONE);
        } else {
            noteLayout.setVisibility(VISIBLE);
            noteText.setText(note.noteText);
        }
    }
}
