/*
 * A one-row section that shows the templet's tags in a TagView. Whether the TagView has an icon is
 * fixed when the section is built.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.TagView;

/**
 * A group of tags, with an icon or not.
 */
public class GroupDelegate extends BaseTempletAdapter {

    private final Context context;
    private final boolean showIcon;

    public GroupDelegate(TempletInfo templet, Context context, boolean showIcon) {
        super(templet);
        this.context = context;
        this.showIcon = showIcon;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new TagView(context, showIcon));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.setTagInfo(info);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The icon choice is also the view type, 21 with the icon and 20 without, so the two
        // TagView kinds report different types.
        return showIcon ? 21 : 20;
    }
}
