/*
 * Builds a settings-style row, always 48 dp tall, with an icon, a title, optional content text, a
 * red dot and a bottom line, set up from the PersonCommonView styleable attributes. The
 * constructor inflates the layout and reads the attributes once. After that, callers change the
 * title, dot, count badge, content color or content visibility through the public setters.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

import presenter.PersonPresenter;

public class PersonCommon4View extends RelativeLayout {

    private Context context;

    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    private TextView dotView;
    private View lineView;
    private PersonPresenter presenter;

    public void setPresenter(PersonPresenter mPresenter) {
        presenter = mPresenter;
    }

    public PersonCommon4View(Context context) {
        this(context, null);
    }

    public PersonCommon4View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parseAttributes(attrs);
        initData();
        initListeners();
    }

    private void initListeners() {

    }

    private void initData() {

    }

    /**
     * 初始化视图
     */
    private void parseAttributes(AttributeSet attrs) {
        //修改背景资源
        setBackgroundResource(R.drawable.com_common_item_no_df);
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_common4, this, true);
        // The layout is inflated with this view as the attached root, so these lookups on the
        // returned view find its children.
        iconView =  view.findViewById(R.id.imageView_icon);
        contentView =  view.findViewById(R.id.textview_content);
        titleView =  view.findViewById(R.id.textview_title);
        dotView =  view.findViewById(R.id.tv_red_dit_tips);
        lineView =  view.findViewById(R.id.imageview_line);

        // Without attributes, as with the one-argument constructor, the icon, line and content
        // keep the inflated layout's defaults and no title is set.
        if (attrs != null) {
            //获取属性赋值
            TypedArray ta = getContext().obtainStyledAttributes(attrs, com.ishugui.R.styleable.PersonCommonView, 0, 0);
            if (ta != null) {
                Drawable icon = ta.getDrawable(com.ishugui.R.styleable.PersonCommonView_personIcon);
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                }

                // The line and the icon are both shown when their attributes are absent.
                boolean isShowLine = ta.getBoolean(com.ishugui.R.styleable.PersonCommonView_personShowLine, true);
                if (isShowLine) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }

                boolean isShowIcon = ta.getBoolean(com.ishugui.R.styleable.PersonCommonView_personShowIcon, true);
                if (isShowIcon) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }

                String content = ta.getString(com.ishugui.R.styleable.PersonCommonView_personContent);

                // Content text is shown only for a non-empty attribute string; otherwise the
                // content view is removed from the layout.
                if (!TextUtils.isEmpty(content)) {
                    contentView.setText(content);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                }

                // setTitle runs after the icon's visibility is set because it indents the title
                // when the icon is gone.
                String title = ta.getString(com.ishugui.R.styleable.PersonCommonView_personTitle);
                setTitle(title);
                //【回收对象】
                ta.recycle();
            }
        }
    }

    /**
     * 设置View的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, while the height is always exactly 48 dp
        // whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(context, 48), MeasureSpec.EXACTLY));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        // When the icon is gone, the title gets a 15 dp left margin so it starts at that offset
        // instead of at the icon's place.
        if (iconView.getVisibility() == View.GONE) {
            LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dip2px(context, 15), 0, 0, 0);
            titleView.setLayoutParams(layoutParams);
        }

    }

    public void setDotVisiable(boolean isShow) {
        if (isShow) {
            dotView.setVisibility(VISIBLE);
        } else {
            dotView.setVisibility(GONE);
        }
    }

    /**
     * Count badge: zero or negative hides the content view, 1 to 99 show the number, and anything
     * above 99 shows 99+. For example, 5 gives "5" and 150 gives "99+".
     */
    public void setTextViewContent(int bookshelfSize) {
        if (bookshelfSize <= 0) {
            contentView.setVisibility(View.GONE);
        } else {
            if (bookshelfSize > 99) {
                contentView.setText("99+");
            } else {
                contentView.setText("" + bookshelfSize);
            }
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setTextViewContentColor(int color) {
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }

    /**
     * status goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
     */
    public void setTextViewContentShowStatus(int status) {
        contentView.setVisibility(status);
    }

}
