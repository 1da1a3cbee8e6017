// Stand-in for the vlayout library (com.alibaba.android.vlayout), written from the app's callers.
package com.alibaba.android.vlayout;

/**
 * Tells the {@link VirtualLayoutManager} how to lay out the items of one section (one
 * sub-adapter of a {@link DelegateAdapter}): in how many columns, with which gaps, and with which
 * margins around the section.
 */
public abstract class LayoutHelper {

    /** Columns of the section; 1 puts the items one under another. */
    protected int spanCount = 1;
    /** Space between two columns, in pixels. */
    protected int hGap;
    /** Space between two rows, in pixels. */
    protected int vGap;
    /** Whether the items of a last, incomplete row share out the whole row. */
    protected boolean autoExpand = true;

    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;

    /**
     * Sets the space around the section, in pixels: left and right of every row, above the first
     * row and below the last one.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }
}
