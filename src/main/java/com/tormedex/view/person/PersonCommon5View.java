/*
 * Builds a fixed-size tile with an icon, a title and a red dot, sized so that three tiles span the
 * screen width minus 30 dp. The constructor pads the tile, inflates its layout and applies the
 * icon and title from the PersonCommon5View styleable attributes. After that, callers can change
 * only the title and the dot.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.utils.ScreenUtils;
import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

public class PersonCommon5View extends RelativeLayout {

    private Context context;

    private TextView titleView;
    private ImageView iconView;
    private TextView dotView;


    public PersonCommon5View(Context context) {
        this(context, null);
    }

    public PersonCommon5View(Context context, AttributeSet attrs) {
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
        // 14 dp of padding at top and bottom; left and right padding stay zero.
        int padding = DensityUtils.dip2px(context, 14);
        setPadding(0,padding,0,padding);
        //修改背景资源
        setBackgroundResource(R.drawable.com_common_item_no_df);
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_red_dot, this);
        iconView = view.findViewById(R.id.imageView_icon);
        titleView = view.findViewById(R.id.textview_title);
        dotView = view.findViewById(R.id.tv_red_dit_tips);

        // Without attributes, the inflated layout's icon is kept and no title is set.
        if (attrs != null) {
            //获取属性赋值
            TypedArray ta = getContext().obtainStyledAttributes(attrs, com.ishugui.R.styleable.PersonCommon5View, 0, 0);
            if (ta != null) {
                Drawable icon = ta.getDrawable(com.ishugui.R.styleable.PersonCommon5View_tileIcon);
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                }


                String title = ta.getString(com.ishugui.R.styleable.PersonCommon5View_tileTitle);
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

        // Both dimensions ignore the parent's specs. Example: if the screen is 1080 px wide and 30
        // dp is 90 px, each tile is (1080 - 90) / 3 = 330 px wide, and integer division drops any
        // remainder. The height is always 85 dp.
        int size = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30)) / 3;
        int height = DensityUtils.dip2px(context, 85);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        // The 15 dp left indent on the title applies only when the icon view is gone.
        if (iconView.getVisibility() == View.GONE) {
            LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dip2px(context, 15), 0, 0, 0);
            titleView.setLayoutParams(layoutParams);
        }

    }


    /**
     * GONE removes the dot from the layout instead of only hiding it.
     */
    public void setDotVisiable(boolean isShow) {
        if (isShow) {
            dotView.setVisibility(VISIBLE);
        } else {
            dotView.setVisibility(GONE);
        }
    }
}
