/*
 * Shows one book from a free-area templet as a cover, title, author, description and up to two tag
 * labels, and opens that book's detail through FreeAreaPresenter when tapped. Both constructors
 * inflate the layout and wire the tap before bindData runs. bindData then fills the views from the
 * templet's first item and keeps that item for the tap handler. Taps are caught by the
 * FreeSigleBooKViewH inside the layout, not by this view itself.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.ImageLoader;
import com.qmmfxs.R;

import presenter.FreeAreaPresenter;

import java.util.ArrayList;

/**
 * 限时免费 子item
 *
 */
public class FreeBookItemView extends ConstraintLayout {
    private ImageView coverImage;
    private TextView titleView;
    private TextView authorView;
    private TextView introView;
    private TextView markView;
    private TextView secondMarkView;
    private FreeAreaPresenter templetPresenter;
    private SubTempletInfo subTemplet;
    /**
     * Time of the previous tap on the inner book view, accepted or not; starting at 0 lets the
     * first tap pass the 500 ms check.
     */
    private long lastClickTime = 0L;
    /**
     * Inner view that receives taps; the listener set in initClickListener takes the place of the
     * one it sets on itself, since a view holds a single click listener.
     */
    private FreeSigleBooKViewH singleBookView;

    public FreeBookItemView(Context context) {
        super(context);
        initViews();
        initPlaceholder();
        initClickListener();
    }

    /**
     * Calls the one-argument constructor first, so the presenter is assigned after the listener is
     * attached; the listener reads the field only when a tap arrives.
     */
    public FreeBookItemView(Context context, FreeAreaPresenter templetPresenter) {
        this(context);
        this.templetPresenter = templetPresenter;
    }

    private void initClickListener() {
        singleBookView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();

                // lastClickTime is updated on every tap, accepted or not. With taps at 0, 400 and
                // 800 ms after an accepted one, every tap is dropped, because each gap is 400 ms.
                if (currentTime - lastClickTime > 500L) {
                    if (subTemplet != null) {
                        templetPresenter.openBookDetail(subTemplet.id);
                    }
                }
                lastClickTime = currentTime;
            }
        });
    }

    private void initPlaceholder() {
    }

    private void initViews() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        // Inflates into this view, so the lookups below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_free_db0, this);

        coverImage = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview_title);
        authorView = findViewById(R.id.textview_author);
        introView = findViewById(R.id.textview_intro);
        singleBookView = findViewById(R.id.siglebookview);
        markView = findViewById(R.id.tv_mark_1);
        secondMarkView = findViewById(R.id.tv_mark_2);
    }

    public void bindData(TempletInfo templet) {
        if (templet != null) {
            // Only the first item is shown; items must be non-null and non-empty, or get(0)
            // throws.
            SubTempletInfo subtemplet = templet.items.get(0);
            if (subtemplet != null) {
                subTemplet = subtemplet;
                titleView.setText(subtemplet.title);
                introView.setText(subtemplet.desc);// 描述
                authorView.setText(subtemplet.author);


                String url = "";

                if (subtemplet.img_url != null && subtemplet.img_url.size() > 0) {
                    url = subtemplet.img_url.get(0);
                }

                // With no URL the cover is left untouched and keeps whatever image it showed
                // before.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().loadImage(getContext(), coverImage, url, R.drawable.aa_default_icon);
                }
                ArrayList<String> book_marks = subtemplet.book_marks;
                // Status 3 puts a red 限免 label in the first slot and moves the first book mark to
                // the second slot; any further marks are not shown.
                if (subtemplet.marketStatus == 3) { // 设置限免样式
                    markView.setText("限免");
                    markView.setVisibility(VISIBLE);
                    markView.setBackgroundResource(R.drawable.shape_type_mark_red_bk);
                    markView.setTextColor(getResources().getColor(R.color.color_D74F51));


                    if (book_marks != null && book_marks.size() > 0) {
                        secondMarkView.setText(book_marks.get(0));
                        secondMarkView.setVisibility(VISIBLE);
                    } else {
                        secondMarkView.setVisibility(GONE);
                    }

                } else {

                    // Otherwise the marks fill both slots in order with the grey style.
                    // ["A","B","C"] shows A and B, ["A"] shows A and hides the second slot, and an
                    // empty or null list hides both.
                    if (book_marks != null && book_marks.size() > 0) {
                        if (book_marks.size() > 1) {
                            markView.setText(book_marks.get(0));
                            markView.setVisibility(VISIBLE);

                            secondMarkView.setText(book_marks.get(1));
                            secondMarkView.setVisibility(VISIBLE);
                        } else {
                            markView.setText(book_marks.get(0));
                            markView.setVisibility(VISIBLE);

                            secondMarkView.setVisibility(GONE);
                        }

                        markView.setBackgroundResource(R.drawable.shape_type_mark_bk);
                        markView.setTextColor(getResources().getColor(R.color.color_b5b5b5));
                    } else {
                        markView.setVisibility(GONE);
                        secondMarkView.setVisibility(GONE);
                    }
                }


            }
        }
    }
}
