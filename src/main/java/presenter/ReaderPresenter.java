package presenter;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.loader.BookLoader;
import com.tormedex.loader.LoadResult;
import com.tormedex.net.ApiClient;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.utils.BookDbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.FileUtils;

/**
 * The reader's logic: loads the document's chapter (from the server when its text is not on the
 * device), the strip's cell and the recommended book; downloads the book; reads aloud through
 * Android's TextToSpeech; leaves the reader keeping the place.
 */
public class ReaderPresenter {

    /**
     * Minutes of the voice timer's choices 1..4 (0: no timer).
     */
    private static final int[] VOICE_MINUTES = {0, 15, 30, 60, 90};

    private final ReaderActivity activity;
    private final AkDocInfo doc;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    /**
     * Stops the voice with 0, so the timer's end leaves the menu as it is.
     */
    private final Runnable voiceTimer = new Runnable() {
        @Override
        public void run() {
            finishVoice(0);
        }
    };

    public ReaderPresenter(ReaderActivity activity, AkDocInfo doc) {
        this.activity = activity;
        this.doc = doc;
    }

    public AkDocInfo getDocInfo() {
        // Each call first takes the current read offset from the activity into the document.
        doc.currentPos = activity.getReadOffset();
        return doc;
    }

    /**
     * Shows the chapter, fetching it first when its text is not on the device, then asks the server
     * for the strip's cell and the recommended book.
     */
    public void loadDocument() {
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                // A null text (no path, or nothing read from it) sends the chapter to the server
                // load.
                String text = doc.path == null ? null : FileUtils.readText(new java.io.File(doc.path));
                if (text == null) {
                    LoadResult result = BookLoader.getInstance().loadChapter(activity, doc.bookId, doc.chapterId, true);
                    if (result.isSuccess()) {
                        // The document takes the loaded chapter's path and name, so later loads
                        // read it from the device.
                        doc.path = result.catelog.path;
                        doc.chapterName = result.catelog.catelogname;
                        text = FileUtils.readText(new java.io.File(doc.path));
                    }
                }
                final String chapterText = text;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load toasts and still shows an empty chapter.
                        if (chapterText == null) {
                            ToastUtils.show(R.string.preload_load_fail);
                        }
                        activity.showChapter(chapterText == null ? "" : chapterText);
                    }
                });
                // Asked for after the chapter is posted, so the text does not wait on them; a
                // failure of either shows neither.
                try {
                    final CellRechargeInfo cell = ApiClient.getInstance(activity).getCellInfo(doc.bookId);
                    final BookSimpleBean book = ApiClient.getInstance(activity).getRecommendBook(doc.bookId);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            activity.showCellAndRecommend(cell, book);
                        }
                    });
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Keeps the place in the chapter and closes the reader (and its voice).
     */
    public void exitReader(boolean fromTitle) {
        CatelogInfo catelog = BookDbUtils.findCatelog(activity, doc.bookId, doc.chapterId);
        if (catelog != null) {
            catelog.currentPos = getDocInfo().currentPos;
            BookDbUtils.saveCatelog(activity, catelog);
        }
        // 0, so the menu is left alone while the reader closes.
        finishVoice(0);
        activity.finish();
    }

    /**
     * Downloads the book's chapters from the given one on, in the background; the book's current
     * chapter stays as it was.
     */
    public void downloadBook(final String bookId, final String chapterId) {
        ToastUtils.show(R.string.reader_download_start);
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                BookInfo book = BookDbUtils.findBook(activity, bookId);
                // Restored after the downloads only when the book and its current chapter exist
                // both before and after.
                String current = book == null ? null : book.currentCatelogId;
                int count = 0;
                try {
                    boolean from = false;
                    for (CatelogInfo chapter : ApiClient.getInstance(activity).getChapterList(bookId)) {
                        // Stays true from the given chapter on, so earlier chapters are skipped;
                        // an unknown chapterId loads none and the count is 0.
                        from = from || chapter.catelogid.equals(chapterId);
                        // Only successful loads are counted.
                        if (from && BookLoader.getInstance().loadChapter(activity, bookId, chapter.catelogid, true).isSuccess()) {
                            count++;
                        }
                    }
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                book = BookDbUtils.findBook(activity, bookId);
                if (book != null && current != null) {
                    book.currentCatelogId = current;
                    BookDbUtils.saveBook(activity, book);
                }
                ToastUtils.show(activity.getString(R.string.reader_download_done, count));
            }
        });
    }

    /**
     * Starts reading the chapter aloud from the place shown, with the saved voice and speed.
     */
    public void startVoice() {
        // One engine at a time; a second call while one exists or is starting does nothing.
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // tts is null when finishVoice ran before the engine finished starting.
                if (status != TextToSpeech.SUCCESS || tts == null) {
                    ToastUtils.show(R.string.reader_voice_failed);
                    return;
                }
                ReaderConfig config = ReaderConfig.getInstance(activity);
                // The saved speed is divided by 10 in integer arithmetic: 35 gives rate 3, a
                // speech rate of 1.25.
                setVoiceSpeed(String.valueOf(config.getVoiceSpeed() / 10));
                setVoiceTime(config.getVoiceTime());
                // QUEUE_FLUSH drops whatever was queued; the chapter id names the utterance.
                tts.speak(activity.getTextFromReadPlace(), TextToSpeech.QUEUE_FLUSH, null, doc.chapterId);
            }
        });
    }

    /**
     * rate 0..9: speech rates 0.5 to 2.75.
     */
    public void setVoiceSpeed(String rate) {
        if (tts != null) {
            // Rate 0 gives 0.5 and 9 gives 2.75; a string that is not a number throws
            // NumberFormatException.
            tts.setSpeechRate(0.5f + Integer.parseInt(rate) * 0.25f);
        }
    }

    /**
     * The online voices the menu offers go through the same engine: the n-th of its voices.
     */
    public void setVoicePlus(int n) {
        selectVoice(n);
    }

    public void setVoiceLocal(int n) {
        selectVoice(n);
    }

    private void selectVoice(int n) {
        if (tts == null || tts.getVoices() == null) {
            return;
        }
        // Sorted by name so index n names the same voice on every call; an n out of range is
        // ignored.
        List<Voice> voices = new ArrayList<>(tts.getVoices());
        Collections.sort(voices, new Comparator<Voice>() {
            @Override
            public int compare(Voice a, Voice b) {
                return a.getName().compareTo(b.getName());
            }
        });
        if (n >= 0 && n < voices.size()) {
            tts.setVoice(voices.get(n));
        }
    }

    /**
     * Stops reading aloud; from the voice menu (1) the menu closes too.
     */
    public void finishVoice(int from) {
        // The pending timer is cancelled first, so it cannot fire after a stop.
        handler.removeCallbacks(voiceTimer);
        if (tts != null) {
            tts.stop();
            // Shut down and dropped, so the next startVoice builds a new engine.
            tts.shutdown();
            tts = null;
        }
        if (from == 1) {
            activity.hideMenuPanel(true);
        }
    }

    /**
     * The voice timer: 0 none, 1..4 stop after 15, 30, 60 or 90 minutes.
     */
    public void setVoiceTime(int time) {
        // A new choice replaces the old timer instead of adding a second one.
        handler.removeCallbacks(voiceTimer);
        if (time > 0 && time < VOICE_MINUTES.length) {
            // Choice 2 is 30 minutes, 1,800,000 ms; values outside 1..4 only clear the timer.
            handler.postDelayed(voiceTimer, VOICE_MINUTES[time] * 60000L);
        }
    }
}
