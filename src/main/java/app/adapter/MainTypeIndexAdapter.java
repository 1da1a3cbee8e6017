/*
 * Shows a category index as one RecyclerView list, with promoted topic tabs first and category
 * items after them. Positions below the topic count get view type 1 and map straight to
 * topicItems; the rest get type 0 and map to styleItems after subtracting that count. Tapping a
 * category logs an event and opens the category detail screen. Tapping a topic logs an event and
 * routes by the tab's type to a member-centre page, a generic second-level page, a book detail
 * page, recharge or search. The source given to setData goes with every logged event and every
 * category launch.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.DeviceUtils;
import com.tormedex.utils.ImageLoader;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.view.type.CircleTextView;
import com.iss.app.BaseActivity;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import statistics.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类聚合方式
 */

public class MainTypeIndexAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Category entries, shown in the rows after the topic tabs.
     */
    private ArrayList<MainTypeBean.DetailItem> styleItems = new ArrayList<>();
    /**
     * Topic tabs. The count is always kept even, and the list stays empty when fewer than two tabs
     * are given.
     */
    private ArrayList<MainTypeBean.DetailTab> topicItems = new ArrayList<>();
    /**
     * Shared by every category row, so a tap on any category within 1000 ms of the last accepted
     * one is ignored.
     */
    private long lastClickTime = 0;
    private String source;

    public MainTypeIndexAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces both lists and refreshes the whole view. An odd tab count first drops the last tab
     * from the caller's own list: 5 tabs become 4, while a single tab adds none.
     */
    public void setData(ArrayList<MainTypeBean.DetailItem> items, ArrayList<MainTypeBean.DetailTab> tops, String source) {
        styleItems.clear();
        topicItems.clear();
        this.source = source;
        styleItems.addAll(items);
        if (tops != null && tops.size() > 1) {
            int size = tops.size();
            if (size % 2 == 1) {
                size -= 1;
                tops.remove(size);
            }
            topicItems.addAll(tops);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Tablets and phones inflate different category layouts, but both use the same
                // holder code.
                if (DeviceUtils.isTablet(parent.getContext())) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_type_index_right_pad, parent, false);
                    viewHolder = new TypeViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_type_index_right, parent, false);
                    viewHolder = new TypeViewHolder(view);
                }
                break;
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_type_index_topic, parent, false);
                viewHolder = new TopicViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TypeViewHolder) {
            if (styleItems == null || styleItems.size() <= 0) return;
            if (topicItems != null && topicItems.size() > 0) {
                // Topics take the first positions, so the category index is shifted back by their
                // count; with 4 tabs, position 6 binds styleItems[2]. The shifted index is what
                // bind receives, so the top margin follows the category's own index.
                int index = position - topicItems.size();
                MainTypeBean.DetailItem item = styleItems.get(index);
                ((TypeViewHolder) holder).bind(item, index);
            } else {
                MainTypeBean.DetailItem item = styleItems.get(position);
                ((TypeViewHolder) holder).bind(item, position);
            }
        } else if (holder instanceof TopicViewHolder) {
            if (topicItems != null && topicItems.size() > 0) {
                MainTypeBean.DetailTab detailTab = topicItems.get(position);
                ((TopicViewHolder) holder).bind(detailTab, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is both lists added together, which matches the split used in
        // getItemViewType and onBindViewHolder.
        return styleItems.size() +
                topicItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 (topic) for the leading positions and type 0 (category) for the rest.
        if (topicItems != null && position < topicItems.size()) {
            return 1;
        }
        return 0;
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public ImageView icon;
        public RelativeLayout typeLayout;
        public CircleTextView dotView;
        public TextView nameView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.icon = itemView.findViewById(R.id.imageView);
            typeLayout = itemView.findViewById(R.id.rl_type);
            dotView = itemView.findViewById(R.id.textView_dot);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Resets the text and hides the dot before binding, so a recycled row shows nothing from
         * its previous item.
         */
        private void clearViews() {
            nameView.setText("");
            dotView.setText("");
            dotView.setVisibility(View.GONE);
        }

        private void bind(final MainTypeBean.DetailItem item, int position) {
            clearViews();
            nameView.setText(item.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps inside the one-second window return early without updating
                    // lastClickTime, so the window always runs from the last accepted tap.
                    long curTime = System.currentTimeMillis();
                    if (curTime - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = curTime;
                    // An item that fails the StringUtils empty check on its id and title shows a
                    // load-failed toast and opens nothing.
                    if (StringUtils.isEmpty(new CharSequence[]{item.id, item.title})) {
                        ToastUtils.show(R.string.load_data_failed);
                        return;
                    }
                    // A null or empty source is stored back on the field as an empty string before
                    // logging.
                    if (TextUtils.isEmpty(source)) {
                        source = "";
                    }
                    EventTracker.getInstance().logEvent("flyj", source, item.id, null, "");
                    MainTypeDetailActivity.launch(context, item.title, item.id, source);
                }
            });
            ImageLoader.getInstance().loadImage(context, icon, item.imageUrl);
            // The dot badge shows only when dotText is set. Its colour comes from dotColor and
            // falls back to red when that is empty or Color.parseColor rejects it.
            if (!TextUtils.isEmpty(item.dotText)) {
                dotView.setText(item.dotText);
                dotView.setVisibility(View.VISIBLE);
                try {
                    if (!TextUtils.isEmpty(item.dotColor)) {
                        dotView.setColor(Color.parseColor(item.dotColor));
                    } else {
                        dotView.setColor(Color.RED);
                    }
                } catch (Exception e) {
                    dotView.setColor(Color.RED);
                }
            } else {
                dotView.setVisibility(View.GONE);
            }
            applyTopMargin(position);
        }

        private void applyTopMargin(int position) {
            // Only categories 0 and 1 get a 25 dp top margin; the others leave their layout params
            // as they are.
            if (position < 2) {
                int topHeight = DensityUtils.dip2px(context, 25);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                layoutParams.topMargin = topHeight;
                rootView.setLayoutParams(layoutParams);
            }
        }
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public ImageView topicImage;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicImage = itemView.findViewById(R.id.img_type_topic);
        }

        public void bind(final MainTypeBean.DetailTab tab, int position) {
            applyTopMargin(position);
            ImageLoader.getInstance().loadImage(context, topicImage, tab.imageUrl, R.drawable.ic_discover_net_bk);
            topicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = tab.type;
                    if (TextUtils.isEmpty(source)) {
                        source = "";
                    }
                    //打点
                    HashMap<String, String> map = new HashMap<>();
                    // The action id, action url and type go into the event's extra map, and the
                    // tab name takes the place that category taps fill with the item id.
                    map.put("action_id", tab.actionId);
                    map.put("action_url", tab.actionUrl);
                    map.put("type", tab.type + "");
                    EventTracker.getInstance().logEvent("flyj", source, tab.name, map, "");
                    // Types other than 1, 2, 3, 10 and 11 are logged and do nothing else.
                    switch (type) {
                        case 1:
                            //跳转会员中心活动
                            openCenterDetail(tab.actionUrl, tab.title);
                            break;
                        case 2:
                            //通用二级页面
                            openCommonTwoLevel(tab.actionId, tab.title);
                            break;
                        case 3:
                            //跳转到书籍详情
                            openBookDetail(tab.actionId);
                            break;
                        case 10:
                            //充值页面
                            openRecharge();
                            break;
                        case 11:
                            //进入搜索中心
                            openSearch(tab.actionId);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        private void applyTopMargin(int position) {
            //配置marginTop,第一行间距更大
            int marginDefault = DensityUtils.dip2px(context, 15);
            int marginTop = DensityUtils.dip2px(context, 25);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topicImage.getLayoutParams();
            // Topics 0 and 1 get 25 dp and later topics get 15 dp. Both branches set the margin,
            // so a recycled image never keeps an old value.
            if (position > 1) {
                layoutParams.topMargin = marginDefault;
            } else {
                layoutParams.topMargin = marginTop;
            }
            topicImage.setLayoutParams(layoutParams);
        }
    }

    private void openBookDetail(String actionId) {
        // Casts context to Activity, so this route needs the adapter to be built with an Activity.
        BookDetailActivity.launch((Activity) context, actionId);
    }

    private void openCenterDetail(String actionUrl, String title) {
        // The title argument is not passed on to the screen.
        CenterDetailActivity.show(context, actionUrl, "1024");
    }

    private void openCommonTwoLevel(String actionId, String title) {
        // Also casts context to Activity.
        CommonTwoLevelActivity.launch((Activity) context, title, actionId);
    }

    private void openRecharge() {
        Intent intent = new Intent(context, RechargeListActivity.class);
        // NEW_TASK lets startActivity work even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }

    private void openSearch(String actionId) {
        SearchActivity.toSearch(context, actionId, "4");
    }


}
