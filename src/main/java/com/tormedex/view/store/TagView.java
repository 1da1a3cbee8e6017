/*
 * Shows a section's tag group: the title, with the icon shown or hidden once at construction, and
 * the titles of all its items joined on one line.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of tags: the section's title, with an icon before it or not, and its items' titles.
 */
public class TagView extends LinearLayout {

    private final TextView titleView;
    private final TextView tagsView;

    public TagView(Context context, boolean showIcon) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_store_tag, this);
        // The icon's visibility is fixed here; setData never changes it.
        findViewById(R.id.imageview).setVisibility(showIcon ? VISIBLE : GONE);
        titleView = (TextView) findViewById(R.id.textview_title);
        tagsView = (TextView) findViewById(R.id.textview);
    }

    public void setData(TempletInfo templet) {
        titleView.setText(templet.title);
        List<String> tags = new ArrayList<>();
        for (SubTempletInfo item : templet.items) {
            tags.add(item.title);
        }
        // Tags are joined with a spaced middle dot, so items titled A, B and C read "A  ·  B  ·
        // C"; a section with no items leaves the line empty.
        tagsView.setText(TextUtils.join("  ·  ", tags));
    }
}
