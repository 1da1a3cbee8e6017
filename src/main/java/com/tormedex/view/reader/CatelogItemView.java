/*
 * Shows one chapter row in the catalogue list. setData prefers the stored database record for the
 * chapter when one exists. It highlights the book's current chapter in bold at 15dp; other
 * chapters are shown at 14dp with full or half opacity, depending on ReaderUtils.allowOpenDirect.
 * A tap passes the bound chapter to ReaderCatelogActivity.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.utils.BookDbUtils;
import com.qmmfxs.R;

/**
 * 目录项View
 */
public class CatelogItemView extends LinearLayout {
    private TextView nameView;
    private TextView freeView;

    private CatelogInfo catelogInfo;
    /**
     * Set after the chained constructor returns, so it is still 0 during initView; only setData
     * reads it.
     */
    private int mode;

    public CatelogItemView(Context context, int mode) {
        this(context, null);
        this.mode = mode;
    }

    public CatelogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        initListener();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.a_item_catelog, this);

        nameView = findViewById(R.id.textView_name);
        freeView = findViewById(R.id.textView_isFree);

        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReaderCatelogActivity) getContext()).onChapterItemClick(catelogInfo);
            }
        });
    }

    public void setData(CatelogInfo item, BookInfo bookInfo, boolean isShowFree) {
        this.catelogInfo = item;
        // When the database holds the chapter, its record becomes the bound one that clicks report
        // and that is compared with the current chapter. The displayed name and ispay still come
        // from the passed item.
        CatelogInfo dbCatelog = BookDbUtils.findCatelog(getContext(), item.bookid, item.catelogid);
        if (dbCatelog != null) {
            catelogInfo = dbCatelog;
        }
        // The row starts with the label hidden, so a reused row never keeps the label from an
        // earlier item.
        freeView.setVisibility(View.GONE);
        nameView.setText(item.catelogname);
        if (catelogInfo.catelogid.equals(bookInfo.currentCatelogId)) {
            nameView.setTextColor(getResources().getColor(R.color.catelog_text_checked));
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            // Strips the alpha byte and then sets a new one: 0xFF for chapters allowOpenDirect
            // accepts, 0x80 (about half opacity) otherwise. For example, 0xFF333333 becomes
            // 0x80333333.
            int color = getResources().getColor(R.color.catelog_color_normal) & 0xFFFFFF;
            if (ReaderUtils.allowOpenDirect(bookInfo, mode, dbCatelog)) {
                color = 0XFF000000 | color;
            } else {
                color = 0X80000000 | color;
            }

            nameView.setTextColor(color);
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        // The label is shown only when ispay is exactly "1" and isShowFree is true; every other
        // value leaves it hidden.
        if (isShowFree && !TextUtils.isEmpty(item.ispay)) {
            if ("1".equals(item.ispay)) {
                freeView.setVisibility(View.VISIBLE);
            }
        }
    }

}
