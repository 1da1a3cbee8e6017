package com.tormedex.reader.layout;

import android.graphics.RectF;

import com.tormedex.reader.model.LayoutItem;
import com.tormedex.reader.widget.ReaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a chapter: its laid-out items, its index, and an optional block inserted into it.
 */
public class TextPage {

    public final int index;
    public List<LayoutItem> items;
    public Insertion insertion;
    public LayoutItem insertedItem;
    public boolean insertedOverflow;
    private final RectF rect = new RectF();
    private boolean last;
    private boolean prepared;

    public TextPage(int index) {
        this.index = index;
    }

    public void init(RectF pageRect, ReaderView readerView) {
        // This copies the bounds, so later changes to pageRect leave this page unchanged.
        rect.set(pageRect);
    }

    /**
     * Keeps a copy: the caller clears its list for the next page.
     */
    public void setItems(ArrayList<LayoutItem> items) {
        // The list is copied shallowly, so the items themselves are shared.
        this.items = new ArrayList<>(items);
    }

    /**
     * True when the page holds nothing that shows.
     */
    public boolean isBlank() {
        // A page with no items counts as blank.
        if (items != null) {
            for (LayoutItem item : items) {
                if (!item.isBlank() && !item.isZeroWidth()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void markLast() {
        last = true;
    }

    /**
     * Justifies the page's lines once, before its first drawing; the last page keeps its last line.
     */
    public void prepare(PageLayout layout) {
        // prepared is set even when the adjustment is skipped. So a last page, or one without
        // items, is never adjusted later, and markLast must come before the first prepare.
        if (!prepared && items != null && !last) {
            layout.adjustPage(items);
        }
        prepared = true;
    }

    /**
     * A block to insert in the page below minTop, of the given height.
     */
    public static class Insertion {
        public float minTop;
        public float height;
    }
}
