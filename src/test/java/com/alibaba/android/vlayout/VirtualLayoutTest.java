package com.alibaba.android.vlayout;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.StackLayoutHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The vlayout stand-in lays out a stack and a 2-column grid section, and shows a grid's growth. */
@RunWith(RobolectricTestRunner.class)
public class VirtualLayoutTest {

    /** One section of 50px-high text cells, laid out by the given helper. */
    static class TextSection extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        final LayoutHelper helper;
        final List<String> texts;

        TextSection(LayoutHelper helper, String... texts) {
            this.helper = helper;
            this.texts = new ArrayList<>(Arrays.asList(texts));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return helper;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, 50));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(texts.get(position));
        }

        @Override
        public int getItemCount() {
            return texts.size();
        }
    }

    @Test
    public void laysOutStackAndGridSections() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        VirtualLayoutManager manager = new VirtualLayoutManager(activity);
        list.setLayoutManager(manager);
        DelegateAdapter adapter = new DelegateAdapter(manager, true);
        list.setAdapter(adapter);
        GridLayoutHelper gridHelper = new GridLayoutHelper(2);
        gridHelper.setMargin(10, 5, 10, 5);
        gridHelper.setGap(20);
        TextSection grid = new TextSection(gridHelper, "b", "c");
        adapter.setAdapters(Arrays.<DelegateAdapter.Adapter>asList(
                new TextSection(new StackLayoutHelper(), "a"), grid));
        // The stack item spans the width; the grid items sit side by side inside margins and gap.
        assertEquals("[0, 0, 600, 50, 10, 55, 290, 105, 310, 55, 590, 105]", layout(list));

        grid.texts.add("d");
        grid.notifyDataSetChanged();
        // The new item fills a row of its own, 20px (the gap) below the first row.
        assertEquals("[0, 0, 600, 50, 10, 55, 290, 105, 310, 55, 590, 105, 10, 125, 590, 175]",
                layout(list));
        assertEquals("d", ((TextView) list.getChildAt(3)).getText().toString());
    }

    /** Lays the list out at 600x800 px and returns its children's left, top, right, bottom. */
    private static String layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            out.addAll(Arrays.asList(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        return out.toString();
    }
}
