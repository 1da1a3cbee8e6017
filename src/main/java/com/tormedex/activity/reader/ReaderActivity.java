package com.tormedex.activity.reader;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.qmmfxs.R;
import com.tormedex.AppBaseActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.reader.widget.ReaderView;
import com.tormedex.utils.BrightnessUtils;
import com.tormedex.view.reader.ReaderCellView;
import com.tormedex.view.reader.ReaderNewPanel;
import com.tormedex.view.reader.ReaderNewTitle;
import com.tormedex.view.reader.RecommendView;

import java.nio.charset.Charset;

import presenter.ReaderPresenter;

/**
 * The reader: the chapter's text as the page body, under the title bar, the menus (panel states
 * 1-7), the strip and the recommended book. A tap on the body shows the menu of the panel's
 * state: the main menu, or the one a menu kept (the voice menu; the auto-read menu while it runs).
 */
public class ReaderActivity extends AppBaseActivity {

    /**
     * Line spacing of the layout styles 0-3, and background and text colours of the colour styles.
     */
    private static final float[] LINE_SPACING = {1.0f, 1.2f, 1.5f, 1.8f};
    /**
     * These arrays are indexed by the saved colour style. A style outside 0-3 throws here, just as
     * LINE_SPACING does for the layout style.
     */
    private static final int[] BACKGROUNDS = {R.color.reader_bg_0, R.color.reader_bg_1, R.color.reader_bg_2, R.color.reader_bg_3};
    private static final int[] TEXT_COLORS = {R.color.reader_text_0, R.color.reader_text_1, R.color.reader_text_2, R.color.reader_text_3};
    /**
     * Positions in the document are byte offsets in UTF-8, while the text view counts chars. Every
     * conversion between the two goes through this charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private AkDocInfo doc;
    private ReaderPresenter presenter;
    private ReaderView readerView;
    private ReaderNewTitle titleView;
    private ReaderNewPanel panelView;
    private ReaderCellView cellView;
    private RecommendView recommendView;
    private View eyeModeView;
    private ReaderConfig config;
    /**
     * The activity is built on the main thread, so this handler runs the auto-read steps there.
     * onDestroy empties it.
     */
    private final Handler handler = new Handler();
    /**
     * This is non-null exactly while auto-read runs; isAutoReading and the tap on the body rely on
     * that.
     */
    private Runnable autoRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doc = (AkDocInfo) getIntent().getSerializableExtra("docInfo");
        config = ReaderConfig.getInstance(this);
        presenter = new ReaderPresenter(this, doc);
        setContentView(R.layout.activity_reader);
        readerView = (ReaderView) findViewById(R.id.readerView);
        titleView = (ReaderNewTitle) findViewById(R.id.readerNewTitle);
        panelView = (ReaderNewPanel) findViewById(R.id.readerNewPanel);
        cellView = (ReaderCellView) findViewById(R.id.readerCellView);
        recommendView = (RecommendView) findViewById(R.id.recommendView);
        eyeModeView = findViewById(R.id.view_eyeMode);
        readerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While auto-read runs, a tap opens the auto-read menu (state 6) instead of the
                // state the panel kept.
                if (autoRead != null) {
                    setMenuState(6);
                }
                showMenuPanel();
            }
        });
        titleView.updateVisibility(doc);
        applyFontSize();
        applyLayoutStyle(config.getLayoutStyle());
        applyColorStyle(config.getColorStyle());
        // The config keeps landscape as a flag, but applyScreenOrientation takes 0 for landscape
        // and 1 for portrait.
        applyScreenOrientation(config.isLandscape() ? 0 : 1);
        // The window overrides the system brightness only when a brightness of the reader's own is
        // saved.
        if (!config.isUseSystemBrightness()) {
            BrightnessUtils.setWindowBrightnessPercent(this, config.getBrightness());
        }
        applyEyeMode();
        // Registration comes after eyeModeView is found, so an early eye-mode event cannot reach a
        // null view.
        EventBusUtils.register(this);
        // Loading starts last, once the views and styles above are in place.
        presenter.loadDocument();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cellView.reportStayTime();
        recommendView.reportStayTime();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // This drops any pending auto-read step, so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        presenter.finishVoice(0);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and resets its state. Only with no menu shown does it
        // leave the reader.
        if (panelView.getVisibility() == View.VISIBLE) {
            hideMenuPanel(true);
        } else {
            presenter.exitReader(false);
        }
    }

    /**
     * Eye mode changed (event 110017).
     */
    public void onEventMainThread(EventMessage message) {
        if (message.getRequestCode() == 110017) {
            applyEyeMode();
        }
    }

    private void applyEyeMode() {
        eyeModeView.setVisibility(config.isEyeMode() ? View.VISIBLE : View.GONE);
    }

    public ReaderPresenter getPresenter() {
        return presenter;
    }

    public AkDocInfo getDocument() {
        return doc;
    }

    /**
     * Shows the chapter's text, at the document's place.
     */
    public void showChapter(String text) {
        readerView.setText(text);
        // currentPos is a byte offset into the UTF-8 text; it is turned into a char index before
        // the layout can use it.
        final int index = charIndexOf(text, doc.currentPos);
        // The scroll is posted so that it runs once the new text has a layout. If there is still
        // no layout then, no scroll happens.
        readerView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = readerView.getLayout();
                if (layout != null) {
                    readerView.scrollTo(0, layout.getLineTop(layout.getLineForOffset(index)));
                }
            }
        });
    }

    public void showCellAndRecommend(CellRechargeInfo cell, BookSimpleBean book) {
        cellView.setCellInfo(cell);
        recommendView.bindBook(book);
        // The recommendation is hidden when there is no book to show.
        recommendView.setVisibility(book != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The byte offset in the chapter's file (UTF-8) of the first line shown.
     */
    public long getReadOffset() {
        Layout layout = readerView.getLayout();
        CharSequence text = readerView.getText();
        // With no layout or no text, the stored position is kept, so asking before the chapter
        // shows does not lose the place.
        if (layout == null || text.length() == 0) {
            return doc.currentPos;
        }
        // Takes the first char of the line at the top edge of the scroll and counts the chars
        // before it in UTF-8 bytes. E.g. in "aé\nb" with "b" on top, index 3 gives 4 bytes.
        int index = layout.getLineStart(layout.getLineForVertical(readerView.getScrollY()));
        return text.subSequence(0, index).toString().getBytes(UTF8).length;
    }

    /**
     * The chapter's text from the first line shown on, for reading aloud.
     */
    public String getTextFromReadPlace() {
        String text = readerView.getText().toString();
        // The byte offset is turned back into a char index, so the text read aloud starts exactly
        // at the top line.
        return text.substring(charIndexOf(text, getReadOffset()));
    }

    /**
     * The byte offset is clamped to 0..length, then the chars decoded from that many bytes are
     * counted. E.g. for "aé" (3 bytes), offset 3 gives 2. Offset 2 splits the é; the lone byte
     * decodes to one replacement char, so the result is also 2.
     */
    private static int charIndexOf(String text, long byteOffset) {
        byte[] bytes = text.getBytes(UTF8);
        return new String(bytes, 0, (int) Math.min(Math.max(byteOffset, 0), bytes.length), UTF8).length();
    }

    public void setMenuState(int state) {
        panelView.setState(state);
    }

    public void showMenuPanel() {
        panelView.show();
    }

    public void hideMenuPanel(boolean resetState) {
        panelView.hide(resetState);
    }

    /**
     * 0 reading: no bars; 1 the main menu: status bar and title; 2 another menu: status bar only.
     */
    public void applyFullscreen(int state) {
        titleView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        if (state == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public void applyFontSize() {
        // The config gives the size in pixels, so no density scaling is applied on top.
        readerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getFontSize(this));
    }

    public void applyLayoutStyle(int style) {
        // Only the multiplier is set, with no extra spacing added.
        readerView.setLineSpacing(0, LINE_SPACING[style]);
    }

    public void applyColorStyle(int style) {
        readerView.setBackgroundColor(getResources().getColor(BACKGROUNDS[style]));
        readerView.setTextColor(getResources().getColor(TEXT_COLORS[style]));
    }

    /**
     * The page-turn animation style (saved by its menu): the body is a scrolling text with no page
     * turns, so there is nothing to apply here.
     */
    public void applyAnim(int style) {
    }

    /**
     * 0 landscape, 1 portrait; true when the orientation was changed.
     */
    public boolean applyScreenOrientation(int orientation) {
        int requested = orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // When this orientation is already requested, nothing is set and the result is false.
        if (getRequestedOrientation() == requested) {
            return false;
        }
        setRequestedOrientation(requested);
        return true;
    }

    /**
     * Scrolls the text by itself: mode 3 line by line, mode 4 a screen at a time; speed 1 (slow) and
     * up. With start set the menu closes and a toast says it started.
     */
    public void startAutoRead(final int mode, final int speed, boolean start) {
        // Any earlier run is stopped first, without closing the menu, so only one scroll loop is
        // ever queued.
        finishAutoRead(false);
        autoRead = new Runnable() {
            @Override
            public void run() {
                // Mode 4 moves a screen less one line, so the last line of one screen stays
                // visible as the first line of the next. E.g. a height of 1000 and a line of 50
                // give a step of 950; line mode moves 50.
                int step = mode == 4 ? readerView.getHeight() - readerView.getLineHeight() : readerView.getLineHeight();
                // This is the furthest scroll: the text height less the view height. It is 0 when
                // there is no layout yet or the text fits the view.
                int max = readerView.getLayout() == null ? 0 : Math.max(0, readerView.getLayout().getHeight() - readerView.getHeight());
                // At the end, auto-read stops itself and closes the menu.
                if (readerView.getScrollY() >= max) {
                    finishAutoRead();
                    return;
                }
                // The step is at least 1 px, so a zero line height cannot stall the loop, and the
                // scroll never goes past the end.
                readerView.scrollTo(0, Math.min(max, readerView.getScrollY() + Math.max(step, 1)));
                // The delay is 20 s (mode 4) or 2 s (line mode), divided by the speed; a speed
                // below 1 counts as 1. E.g. mode 3 at speed 4 waits 500 ms.
                handler.postDelayed(this, (mode == 4 ? 20000L : 2000L) / Math.max(speed, 1));
            }
        };
        // The first step also waits one full period, so nothing scrolls at once.
        handler.postDelayed(autoRead, (mode == 4 ? 20000L : 2000L) / Math.max(speed, 1));
        if (start) {
            hideMenuPanel(true);
            Toast.makeText(this, R.string.reader_auto_read_start, Toast.LENGTH_SHORT).show();
        }
    }

    public void finishAutoRead() {
        finishAutoRead(true);
    }

    private void finishAutoRead(boolean hideMenu) {
        // When no auto-read runs, the handler is left untouched; the menu is still closed if
        // asked.
        if (autoRead != null) {
            handler.removeCallbacks(autoRead);
            autoRead = null;
        }
        if (hideMenu) {
            hideMenuPanel(true);
        }
    }

    public boolean isAutoReading() {
        return autoRead != null;
    }

    /**
     * The waiting dialog (the strip's claim uses type 2).
     */
    public void showDialogByType(int type) {
        showDialog();
    }

    /**
     * A place chosen in the catalogue opened a new reader: this one closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the catalogue's OK result, set when a place was chosen, closes this reader. Backing
        // out of the catalogue leaves it open.
        if (requestCode == ReaderCatelogActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Opens the catalogue of the book, with its bookmarks and notes.
     */
    public void openCatelog() {
        ReaderCatelogActivity.launch(this, presenter.getDocInfo());
    }
}
