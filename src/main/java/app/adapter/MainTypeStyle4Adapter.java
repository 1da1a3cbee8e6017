/*
 * Shows one group of category items as a RecyclerView list and opens a category detail screen when
 * one is tapped. setData replaces the list and refreshes it. Each bind clears the recycled row,
 * fills in the title, icon and optional dot badge, and sets a fresh click listener. A tap must
 * pass a debounce shared by all rows and an id/title check; it then logs an event with the stored
 * source and launches the detail screen.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.utils.ImageLoader;
import com.tormedex.view.type.CircleTextView;
import com.iss.view.common.ToastUtils;
import com.qmmfxs.R;

import statistics.EventTracker;

import java.util.ArrayList;

/**
 * 聚合页style4一组 样式
 */
public class MainTypeStyle4Adapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<MainTypeBean.DetailItem> items = new ArrayList<>();
    /**
     * Time of the last accepted tap, shared by every row, so a tap on any row within 1000 ms of it
     * is ignored.
     */
    private long lastClickTime;
    private String source;

    public MainTypeStyle4Adapter(Context context) {
        this.context = context;
    }

    /**
     * data must not be null, because ArrayList.addAll throws on null.
     */
    public void setData(ArrayList<MainTypeBean.DetailItem> data, String source) {
        items.clear();
        this.source = source;
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public StyleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_type_style4, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        StyleViewHolder itemHolder = (StyleViewHolder) holder;
        bindItem(itemHolder, position);
    }

    public void bindItem(StyleViewHolder holder, int position) {
        // With an empty list nothing is bound, and the row stays as it was.
        if (items == null || items.size() <= 0) return;
        MainTypeBean.DetailItem item = items.get(position);
        bind(item, holder);
    }

    private void bind(final MainTypeBean.DetailItem item, StyleViewHolder holder) {
        clearHolder(holder);
        holder.nameView.setText(item.title);
        // A new listener is set on every bind, so a tap always acts on the item the row currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // Rejected taps do not move lastClickTime, so the window is measured from the last
                // accepted tap.
                if (curTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = curTime;
                if (StringUtils.isEmpty(new CharSequence[]{item.id, item.title})) {
                    ToastUtils.show(R.string.load_data_failed);
                    return;
                }
                // A null source is stored as an empty string before logging and launching.
                if (TextUtils.isEmpty(source)) {
                    source = "";
                }
                EventTracker.getInstance().logEvent("flyj", source, item.id, null, "");
                MainTypeDetailActivity.launch(context, item.title, item.id, source);
            }
        });
        ImageLoader.getInstance().loadImage(context, holder.icon, item.imageUrl);
        if (!TextUtils.isEmpty(item.dotText)) {
            holder.dotView.setText(item.dotText);
            holder.dotView.setVisibility(View.VISIBLE);
            try {
                // An empty dotColor, or one that Color.parseColor rejects, gives a red dot.
                if (!TextUtils.isEmpty(item.dotColor)) {
                    holder.dotView.setColor(Color.parseColor(item.dotColor));
                } else {
                    holder.dotView.setColor(Color.RED);
                }
            } catch (Exception e) {
                holder.dotView.setColor(Color.RED);
            }
        } else {
            holder.dotView.setVisibility(View.GONE);
        }
    }

    /**
     * A recycled holder may still carry the previous item's text and badge, so it is cleared
     * first.
     */
    private void clearHolder(StyleViewHolder holder) {
        holder.nameView.setText("");
        holder.dotView.setText("");
        holder.dotView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class StyleViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public CircleTextView dotView;
        public TextView nameView;

        public StyleViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.imageView);
            dotView = itemView.findViewById(R.id.tv_dot);
            nameView = itemView.findViewById(R.id.tv_book_name);
        }
    }
}
