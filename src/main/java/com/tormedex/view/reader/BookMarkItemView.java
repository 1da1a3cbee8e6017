/*
 * Shows one row of the bookmark list: the bookmark's text, its percentage and the time it was
 * marked, laid out with 15dp padding. A tap or a long press passes the bound bookmark to
 * ReaderCatelogActivity, so the view must be created with that activity as its context.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.database.bean.BookMark;
import com.qmmfxs.R;

import com.tormedex.utils.DensityUtils;

/**
 * 书签View
 */
public class BookMarkItemView extends RelativeLayout {

    private TextView titleView;
    private TextView rateView;
    private TextView timeView;

    /**
     * Stays null until setData runs; both click handlers pass this field as it is.
     */
    private BookMark bookMark;

    public BookMarkItemView(Context context) {
        this(context, null);
    }

    public BookMarkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void initView(Context context) {
        // Converts 15dp to pixels so the padding is the same physical size on every screen
        // density.
        int padding = DensityUtils.dip2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.a_item_mark, this);

        titleView = findViewById(R.id.textView_content);
        rateView = findViewById(R.id.textView_rate);
        timeView = findViewById(R.id.textView_time);

        // Uses AbsListView parameters so the view can serve directly as a ListView row.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initListeners();
    }

    private void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookMarkItemClick(bookMark);
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookMarkItemLongClick(bookMark);
                // Returning true consumes the long press so the normal click handler does not fire
                // as well.
                return true;
            }
        });
    }

    public void setData(BookMark bean) {
        // Rebinding replaces the bookmark that both listeners report, so a reused row reports its
        // current item.
        bookMark = bean;
        titleView.setText(bookMark.showText);
        rateView.setText(bookMark.percent);
        timeView.setText(bookMark.markTime);
    }

}
