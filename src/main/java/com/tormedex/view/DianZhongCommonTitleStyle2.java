/*
 * Title bar with a title and two image actions, built from the title_common_style2 layout. The
 * constructor inflates the layout and applies optional XML attributes for the title text, both
 * icons and the second icon's visibility; the data and listener hooks it calls are empty. Callers
 * then set or read the title and attach click listeners to each icon.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmmfxs.R;

/**
 * 通用布局
 * 双操作标题
 */
public class DianZhongCommonTitleStyle2 extends RelativeLayout {


    private TextView titleView;
    private ImageView oper1Image;
    private ImageView oper2Image;

    private Context context;

    public DianZhongCommonTitleStyle2(Context context) {
        this(context, null);
    }

    public DianZhongCommonTitleStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
        initData();
        initListeners();
    }


    private void initListeners() {
    }

    private void initData() {
    }

    private void initView(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.title_common_style2, this);
        oper1Image = (ImageView) view.findViewById(R.id.imageviewopr1);
        oper2Image = (ImageView) view.findViewById(R.id.imageviewopr2);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        if (attrs != null) {
            // Attributes are read only when the view comes from XML, so a view built in code keeps
            // the layout's defaults.
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.ishugui.R.styleable.DianZhongCommonTitleStyle2, 0, 0);
            if (a != null) {
                String title = a.getString(com.ishugui.R.styleable.DianZhongCommonTitleStyle2_style2Title);
                // A missing title attribute gives null, which TextView shows as empty text.
                titleView.setText(title);

                Drawable oper1Drawable = a.getDrawable(com.ishugui.R.styleable.DianZhongCommonTitleStyle2_style2Oper1Icon);
                // An icon is replaced only when an attribute supplies one; otherwise the layout's
                // own image stays.
                if (oper1Image != null && oper1Drawable != null) {
                    oper1Image.setImageDrawable(oper1Drawable);
                }

                Drawable oper2Drawable = a.getDrawable(com.ishugui.R.styleable.DianZhongCommonTitleStyle2_style2Oper2Icon);
                if (oper2Image != null && oper2Drawable != null) {
                    oper2Image.setImageDrawable(oper2Drawable);
                }

                // The second icon stays visible unless the attribute sets it to false.
                boolean oper2Visible = a.getBoolean(com.ishugui.R.styleable.DianZhongCommonTitleStyle2_style2Oper2Visible, true);
                if (oper2Visible) {
                    oper2Image.setVisibility(View.VISIBLE);
                } else {
                    oper2Image.setVisibility(View.GONE);
                }

                // The TypedArray is recycled only after every attribute has been read from it.
                a.recycle();
            }
        }
    }

    public void setTitle(String title) {
        // The text changes only while the title is visible; on a hidden title the call does
        // nothing.
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            titleView.setText(title);
        }
    }


    public String getTitle() {
        String title = "";
        // A hidden title reads back as an empty string, not as its stored text.
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            title = titleView.getText().toString();
        }
        return title;
    }

    public void setOper1Listener(OnClickListener listener) {
        // A null listener is ignored, so these setters cannot remove a listener that is already
        // set.
        if (listener != null) {
            oper1Image.setOnClickListener(listener);
        }
    }

    public void setOper2Listener(OnClickListener listener) {
        if (listener != null) {
            oper2Image.setOnClickListener(listener);
        }
    }

    /**
     * Returns the first icon view itself, the same view that setOper1Listener targets.
     */
    public View getOper1View() {
        return oper1Image;
    }

}
