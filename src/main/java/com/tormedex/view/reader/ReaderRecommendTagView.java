package com.tormedex.view.reader;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qmmfxs.R;

public class ReaderRecommendTagView extends AppCompatTextView {

    public ReaderRecommendTagView(Context context) {
        this(context, null);
    }

    public ReaderRecommendTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the tag's text. "限免" gets the red style; any other text, null included, gets the gray
     * style.
     */
    public void setTagText(String string) {
        setText(string);
        if (TextUtils.equals("限免", string)) {
            setBackgroundResource(R.drawable.shape_reader_recommend_tag_bk_01);
            setTextColor(0xFFD74F51);
        } else {
            setBackgroundResource(R.drawable.shape_reader_recommend_tag_bk_02);
            setTextColor(0xFF333333);
        }
    }

}
