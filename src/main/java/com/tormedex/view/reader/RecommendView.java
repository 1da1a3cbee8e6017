/*
 * Shows one recommended book card in the reader. bindBook fills the cover, name, introduction,
 * author and up to two tags. Tapping the card opens that book's detail screen and logs tracking
 * events. A tap also records its time and sets a flag that reportStayTime consumes, so together
 * they measure the time from the tap until reportStayTime is next called. The view starts
 * disabled, and its enabled state follows whether a non-null book is bound.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.utils.BookSourceUtils;
import com.tormedex.utils.ImageLoader;
import com.qmmfxs.R;

import java.util.HashMap;
import java.util.List;

import statistics.EventTracker;
import com.tormedex.utils.DensityUtils;

/** 阅读页推荐书籍 */

public class RecommendView extends FrameLayout {

    private View recommendLayout;

    private ImageView coverImage;

    private TextView nameText;

    private TextView descText;

    private TextView authorText;

    private LinearLayout tagLayout;

    private ReaderRecommendTagView tag01View;

    private ReaderRecommendTagView tag02View;

    private BookSimpleBean book;

    /**
     * Set on a tap and cleared by reportStayTime, so each tap yields at most one stay-time report.
     */
    private boolean recommendClicked;

    /**
     * Wall-clock milliseconds of the last tap; only meaningful while recommendClicked is true.
     */
    private long clickTime;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_reader_recommend, this, true);

        recommendLayout = findViewById(R.id.layout_recommend);
        coverImage = (ImageView) findViewById(R.id.imageView_cover);
        nameText = (TextView) findViewById(R.id.textView_name);
        descText = (TextView) findViewById(R.id.textView_desc);
        authorText = (TextView) findViewById(R.id.textView_author);
        tagLayout = (LinearLayout) findViewById(R.id.layout_tag);
        tag01View = (ReaderRecommendTagView) findViewById(R.id.textView_tag01);
        tag02View = (ReaderRecommendTagView) findViewById(R.id.textView_tag02);

        int padding = DensityUtils.dip2px(getContext(), 20.0F);
        // Horizontal padding only: 20 dp converted to pixels on left and right, none on top or
        // bottom.
        setPadding(padding, 0, padding, 0);

        recommendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards taps that arrive before a book is bound or after bindBook(null). The
                // context is cast to both Activity and ReaderActivity, so the card only works
                // inside the reader activity.
                if (book!=null){
                    recommendClicked = true;
                    clickTime = System.currentTimeMillis();
                    BookSourceUtils.recordEvent("reader_recommend_book", null, null);
                    BookDetailActivity.launch((Activity) getContext(),book.bookId);

                    AkDocInfo document = ((ReaderActivity) getContext()).getDocument();
                    // The second event is logged only when the reader has a document, since it
                    // sends the current book id alongside the recommended one.
                    if (document != null) {
                        HashMap<String, String> commParam = new HashMap<>();
                        commParam.put("recommend_id", book.bookId);
                        EventTracker.getInstance().logEvent("ydq","zmtjsj",document.bookId,commParam,null);
                    }

                }
            }
        });

        // Starts disabled until bindBook receives a non-null book.
        setEnabled(false);
    }

    /** 上报停留时间 */
    public void reportStayTime(){
        if (recommendClicked){
            recommendClicked = false;
            // Elapsed milliseconds since the tap; for example, a tap at 1000 and a report at 6500
            // send time "5500" as a string.
            long stayTime = System.currentTimeMillis()-clickTime;
            HashMap<String, String> commParam = new HashMap<>();
            commParam.put("time", stayTime+"");
            EventTracker.getInstance().track("ydq_recommend_resume",commParam, null);
        }
    }

    /**
     * A null book disables the view and leaves the previously shown content untouched. A non-null
     * book overwrites every text field, using empty text for missing values so a reused view shows
     * nothing from an earlier book.
     */
    public void bindBook(BookSimpleBean book) {
        this.book = book;
        if (book != null) {
            setEnabled(true);

            ImageLoader.getInstance().loadImage(getContext(), coverImage, book.coverWap);

            if (!TextUtils.isEmpty(book.bookName)) {
                nameText.setText(book.bookName);
            } else {
                nameText.setText("");
            }

            if (!TextUtils.isEmpty(book.introduction)) {
                descText.setText(book.introduction);
            } else {
                descText.setText("");
            }

            if (!TextUtils.isEmpty(book.author)) {
                authorText.setText("[著]" + book.author);
            } else {
                authorText.setText("");
            }

            // Only the first two tags are shown: with three tags [a, b, c], a and b appear. With
            // one tag, the second slot is INVISIBLE so the row keeps its width. With zero tags or
            // a null list, the whole row is hidden while still reserving its space.
            List<String> tags = book.tags;
            if (tags != null) {
                // 标签数量
                int size = tags.size();
                if (size >= 2) {
                    tagLayout.setVisibility(VISIBLE);
                    tag02View.setVisibility(VISIBLE);
                    tag01View.setTagText(tags.get(0));
                    tag02View.setTagText(tags.get(1));
                } else if (size == 1) {
                    tagLayout.setVisibility(VISIBLE);
                    tag02View.setVisibility(INVISIBLE);
                    tag01View.setTagText(tags.get(0));
                } else {
                    tagLayout.setVisibility(INVISIBLE);
                }
            } else {
                tagLayout.setVisibility(INVISIBLE);
            }

        } else {
            setEnabled(false);
        }
    }
}
