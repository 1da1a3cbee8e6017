/*
 * Title bar whose first action is either a text label or an icon, chosen by an XML attribute, plus
 * a second icon action, built from the title_common_style3 layout. The constructor inflates the
 * layout and applies the attributes once; the data and listener hooks it calls are empty. The
 * first action's text and icon sit inside one container. Its click listener and getOper1View both
 * use that container, so the action is wired the same way in either mode.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmmfxs.R;

/**
 * 通用布局
 * 双操作标题
 */
public class DianZhongCommonTitleStyle3 extends RelativeLayout {

    private Context context;
    private TextView titleView;
    /**
     * Container that holds both the first action's text and icon, and is the click target for that
     * action.
     */
    private LinearLayout oper1Layout;
    private TextView oper1Text;
    private ImageView oper1Image;
    private ImageView oper2Image;


    public DianZhongCommonTitleStyle3(Context context) {
        this(context, null);
    }

    public DianZhongCommonTitleStyle3(Context context, AttributeSet attrs) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.title_common_style3, this);
        oper1Image = (ImageView) view.findViewById(R.id.imageviewopr1);
        oper2Image = (ImageView) view.findViewById(R.id.imageviewopr2);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        oper1Text = (TextView) view.findViewById(R.id.textviewoper1);
        oper1Layout = (LinearLayout) view.findViewById(R.id.linearlayout_oper1);


        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.ishugui.R.styleable.DianZhongCommonTitleStyle3, 0, 0);
            if (a != null) {
                String title = a.getString(com.ishugui.R.styleable.DianZhongCommonTitleStyle3_style3Title);
                titleView.setText(title);

                // The type defaults to 1 when the attribute is absent.
                int oper1Type = a.getInt(com.ishugui.R.styleable.DianZhongCommonTitleStyle3_style3Oper1Type, 1);
                // Only the value 2 selects the icon; 1 and every other value fall to the default
                // branch and show text.
                switch (oper1Type) {
                    default:
                        // In text mode the icon is hidden and the text shown, so after this branch
                        // only the text is visible.
                        String oper1String = a.getString(com.ishugui.R.styleable.DianZhongCommonTitleStyle3_style3Oper1Text);
                        oper1Text.setText(oper1String);
                        if (oper1Image.getVisibility() == View.VISIBLE) {
                            oper1Image.setVisibility(View.GONE);
                        }
                        if (oper1Text.getVisibility() != View.VISIBLE) {
                            oper1Text.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        Drawable oper1Drawable = a.getDrawable(com.ishugui.R.styleable.DianZhongCommonTitleStyle3_style3Oper1Icon);
                        // The drawable is set only if the attribute supplies one, but the
                        // visibility switch below runs either way, so icon mode can show the
                        // layout's default image.
                        if (oper1Image != null && oper1Drawable != null) {
                            oper1Image.setImageDrawable(oper1Drawable);
                        }
                        if (oper1Text.getVisibility() == View.VISIBLE) {
                            oper1Text.setVisibility(View.GONE);
                        }
                        if (oper1Image.getVisibility() != View.VISIBLE) {
                            oper1Image.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                Drawable oper2Drawable = a.getDrawable(com.ishugui.R.styleable.DianZhongCommonTitleStyle3_style3Oper2Icon);
                if (oper2Image != null && oper2Drawable != null) {
                    oper2Image.setImageDrawable(oper2Drawable);
                }

                // The second icon stays visible unless the attribute sets it to false.
                boolean oper2Visible = a.getBoolean(com.ishugui.R.styleable.DianZhongCommonTitleStyle3_style3Oper2Visible, true);
                if (oper2Visible) {
                    oper2Image.setVisibility(View.VISIBLE);
                } else {
                    oper2Image.setVisibility(View.GONE);
                }

                // Recycling comes after the last read, because the array must not be read once it
                // is recycled.
                a.recycle();
            }
        }
    }

    public void setTitle(String title) {
        // Only a visible title is updated; the call does nothing while the title is hidden.
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            titleView.setText(title);
        }
    }


    public String getTitle() {
        String title = "";
        // A hidden title reads back as an empty string.
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            title = titleView.getText().toString();
        }
        return title;
    }


    public void setOper1Listener(OnClickListener listener) {
        // The listener goes on the container, so it covers the action in both text and icon mode;
        // null listeners are ignored.
        if (listener != null && oper1Layout != null) {
            oper1Layout.setOnClickListener(listener);
        }
    }

    public void setOper2Listener(OnClickListener listener) {
        // Null is ignored here too, so an existing listener cannot be removed through this method.
        if (listener != null) {
            oper2Image.setOnClickListener(listener);
        }
    }


    /**
     * Returns the container rather than an inner view, matching the target of setOper1Listener.
     */
    public View getOper1View() {
        return oper1Layout;
    }

}
