/*
 * Shows a book's catalogue, bookmarks and notes as three panels, one visible at a time, chosen by
 * the id of the tab view clicked. It is started for a result with the reader's document, and the
 * presenter is created last and reaches the panels through the getters. Choosing a chapter,
 * bookmark or note sets RESULT_OK, starts a new reader at that place and closes this screen, so
 * the reader that launched it closes too on that result. A long press deletes a bookmark or note
 * without asking.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.qmmfxs.R;
import com.tormedex.AppBaseActivity;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.model.ReaderLauncher;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.view.reader.BookMarkPanelView;
import com.tormedex.view.reader.CatelogPanelView;
import com.tormedex.view.reader.NoteListView;

import presenter.CatelogPresenter;

/**
 * The book's catalogue, bookmarks and notes, in three tabs; a row opens the reader there, a long
 * press on a bookmark or note deletes it.
 */
public class ReaderCatelogActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * ReaderActivity matches this code in onActivityResult; a RESULT_OK under it means a new
     * reader was opened and the old one should finish.
     */
    public static final int REQUEST_CODE = 101;

    private CatelogPresenter presenter;
    private CatelogPanelView catelogPanel;
    private BookMarkPanelView markPanel;
    private NoteListView notePanel;

    public static void launch(Activity activity, AkDocInfo doc) {
        Intent intent = new Intent(activity, ReaderCatelogActivity.class);
        intent.putExtra("docInfo", doc);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_catelog);
        AkDocInfo doc = (AkDocInfo) getIntent().getSerializableExtra("docInfo");
        // The chapter panel is built in code with mode 0 and inserted at index 0 of the content
        // frame, so it is drawn beneath the frame's other children.
        catelogPanel = new CatelogPanelView(this, 0);
        ((FrameLayout) findViewById(R.id.layout_catelogContent)).addView(catelogPanel, 0);
        markPanel = (BookMarkPanelView) findViewById(R.id.bookMarkPanel);
        notePanel = (NoteListView) findViewById(R.id.noteListView);
        findViewById(R.id.textView_tabCatelog).setOnClickListener(this);
        findViewById(R.id.textView_tabMark).setOnClickListener(this);
        findViewById(R.id.textView_tabNote).setOnClickListener(this);
        // Starts on the catalogue tab; showTab hides every panel whose tab id does not match, so
        // an id other than the three tabs would hide all three.
        showTab(R.id.textView_tabCatelog);
        // Created and started only after the panels and tab listeners are set up, so any panel it
        // reaches through the getters already exists.
        presenter = new CatelogPresenter(this, doc);
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    private void showTab(int id) {
        catelogPanel.setVisibility(id == R.id.textView_tabCatelog ? View.VISIBLE : View.GONE);
        markPanel.setVisibility(id == R.id.textView_tabMark ? View.VISIBLE : View.GONE);
        notePanel.setVisibility(id == R.id.textView_tabNote ? View.VISIBLE : View.GONE);
    }

    public CatelogPresenter getPresenter() {
        return presenter;
    }

    public CatelogPanelView getCatelogPanel() {
        return catelogPanel;
    }

    public BookMarkPanelView getMarkPanel() {
        return markPanel;
    }

    public NoteListView getNotePanel() {
        return notePanel;
    }

    /**
     * Opens the reader at the place (fetching the chapter first when needed) in place of the
     * reader that opened the catalogue.
     */
    private void openReader(String bookId, String chapterId, long pos) {
        // The result is set before finish so the launching reader's onActivityResult sees
        // RESULT_OK and closes itself rather than staying behind the new one.
        setResult(RESULT_OK);
        ReaderLauncher.launch(this, 1, -1, bookId, chapterId, pos, false);
        finish();
    }

    public void onChapterItemClick(CatelogInfo catelog) {
        // A chapter row passes -1 as the position, while bookmarks and notes pass their saved
        // start position.
        openReader(catelog.bookid, catelog.catelogid, -1);
    }

    public void onBookMarkItemClick(BookMark mark) {
        openReader(mark.bookId, mark.chapterId, mark.startPos);
    }

    public void onBookMarkItemLongClick(BookMark mark) {
        // The bookmark is removed from the database first and then from the panel's list; the same
        // order is used for notes below.
        BookDbUtils.deleteBookMark(this, mark);
        markPanel.deleteMark(mark);
    }

    public void onBookNoteItemClick(BookNote note) {
        openReader(note.bookId, note.chapterId, note.startPos);
    }

    public void onBookNoteItemLongClick(BookNote note) {
        BookDbUtils.deleteBookNote(this, note);
        notePanel.deleteNote(note);
    }
}
