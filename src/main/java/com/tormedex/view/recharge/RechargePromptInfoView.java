/*
 * Collapsible block of recharge notes. The constructor reads promptExpanded before initView, and
 * initView uses it to show the prompt panel at once and to hide the toggle's arrow and label.
 * setupText fills three info lines from the user id and an optional stored tip in UserPrefs.
 * onClick on the header toggles the panel, the label and the arrow's selected state, with a 500 ms
 * debounce.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.SpannableBuilder;
import com.tormedex.utils.UserPrefs;
import com.ishugui.R;

public class RechargePromptInfoView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private long lastClickTime = 0L;
	private TextView infoView1, infoView2, infoView3;
	private TextView applyView;
	private ImageView arrowView;
	private boolean expanded = false;
	private RelativeLayout promptToggle;
	private LinearLayout promptLayout;

	public RechargePromptInfoView(Context context) {
		this(context, null);
	}

	public RechargePromptInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The styleable comes from com.ishugui.R, while the layout, ids, colours and strings come
		// from com.qmmfxs.R, so both resource sets must define them.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RechargePromptInfoView, 0, 0);
		// Defaults to collapsed.
		expanded = a.getBoolean(R.styleable.RechargePromptInfoView_promptExpanded, false);
		a.recycle();
		// The attribute must be read before initView, because initView branches on expanded.
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		promptToggle.setOnClickListener(this);
	}

	private void initData() {
		setupText();
	}

	private void initView() {
		setOrientation(VERTICAL);
		View mView = LayoutInflater.from(context).inflate(com.qmmfxs.R.layout.view_recharge_info, this);
		int padding = DensityUtils.dip2px(context, 15);
		this.setPadding(padding, 0, padding, 0);
		infoView1 = mView.findViewById(com.qmmfxs.R.id.textview_info1);
		infoView2 = mView.findViewById(com.qmmfxs.R.id.textview_info2);
		infoView3 = mView.findViewById(com.qmmfxs.R.id.textview_info3);
		promptLayout = mView.findViewById(com.qmmfxs.R.id.linearlayout_prompt);
		arrowView = mView.findViewById(com.qmmfxs.R.id.imageview_jt);
		applyView = mView.findViewById(com.qmmfxs.R.id.textview_sq);
		promptToggle = mView.findViewById(com.qmmfxs.R.id.relative_rechargeinfo);
		// When the view starts collapsed, nothing is touched, and the visibility set in the layout
		// applies.
		if (expanded) {
			if (arrowView.getVisibility() != View.GONE) {
				arrowView.setVisibility(GONE);
			}
			if (applyView.getVisibility() != View.GONE) {
				applyView.setVisibility(View.GONE);
			}
			if (promptLayout.getVisibility() != View.VISIBLE) {
				promptLayout.setVisibility(VISIBLE);
			}
		}

	}

	private void setupText() {
		int tipColor = getResources().getColor(com.qmmfxs.R.color.dz_recharge_color_ff7775ca);
		// The builder wraps the user id in a span of tipColor between two fixed text pieces.
		SpannableBuilder builder = new SpannableBuilder("4.若是充值后看点长时间无变化，请记录您的用户ID：")
				.appendColor(UserPrefs.getInstance(context).getUserId(), tipColor)
				.append("后致电客服。");
		infoView1.setText(builder);
		// When the stored tip is empty, infoView2 keeps the text from the layout.
		String rechargeTip = UserPrefs.getInstance(context).getString("sp.dz.recharge.tip.info");
		if (!TextUtils.isEmpty(rechargeTip)) {
			infoView2.setText("6." + (rechargeTip));

			// The builder is cleared and reused for the third line, which gets the same content in
			// both branches.
			builder.clear();
			builder.append("7.客服电话：")
					.appendColor("400-000-0000", tipColor)
					.append("。");
			infoView3.setText(builder);
		} else {
			builder.clear();
			builder.append("7.客服电话：")
					.appendColor("400-000-0000", tipColor)
					.append("。");
			infoView3.setText(builder);
		}
	}

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// lastClickTime is updated on every tap, including dropped ones. Taps at 0, 400 and 800 ms
		// toggle only on the first, because each later tap is under 500 ms after the one before.
		if (currentTime - lastClickTime > 500) {
			if (v.getId() == com.qmmfxs.R.id.relative_rechargeinfo) {
				// When expanded, the tap collapses the panel and turns the label and arrow back;
				// otherwise it opens the panel. The flag flips after the views change.
				if (expanded) {
					applyView.setText(getResources().getString(com.qmmfxs.R.string.str_recharge_other_payway_zk));
					arrowView.setSelected(false);
					if (promptLayout.getVisibility() != GONE) {
						promptLayout.setVisibility(GONE);
					}
				} else {
					applyView.setText(getResources().getString(com.qmmfxs.R.string.str_recharge_other_payway_sq));
					arrowView.setSelected(true);
					if (promptLayout.getVisibility() != VISIBLE) {
						promptLayout.setVisibility(VISIBLE);
					}
				}
				expanded = (!expanded);
			}
		}
		lastClickTime = currentTime;
	}

}
