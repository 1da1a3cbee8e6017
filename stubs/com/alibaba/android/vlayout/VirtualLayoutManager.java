// Stand-in for the vlayout library (com.alibaba.android.vlayout), written from the app's callers.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical list manager that lays out each section of a {@link DelegateAdapter} by the
 * section's {@link LayoutHelper}. It is a grid whose span count is a multiple of every section's
 * column count: each row of a section fills the whole grid width, and item offsets add the
 * section's margins and gaps.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    /** Where one item sits in its section. */
    private static final class Cell {
        LayoutHelper helper;
        int column;
        int columns;
        boolean firstRow;
        boolean lastRow;
        int spanIndex;
        int spanSize;
    }

    private DelegateAdapter sections;

    private final RecyclerView.ItemDecoration spacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (sections != null && position != RecyclerView.NO_POSITION) {
                setOffsets(outRect, cell(position));
            }
        }
    };

    public VirtualLayoutManager(Context context) {
        super(context, 1);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return cell(position).spanSize;
            }

            @Override
            public int getSpanIndex(int position, int spanCount) {
                return cell(position).spanIndex;
            }
        });
    }

    // Obfuscated call in FreeAreaActivity with no known meaning: does nothing.
    public void d(boolean flag) {
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(spacing);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(spacing);
    }

    /**
     * Takes the sections of the adapter and sets the span count to the least common multiple of
     * 1 to the largest column count, so a row of any length splits evenly.
     */
    void setSections(DelegateAdapter adapter) {
        sections = adapter;
        int total = 1;
        for (int s = 0; s < adapter.sectionCount(); s++) {
            for (int k = 2; k <= adapter.helperAt(s).spanCount; k++) {
                int a = total;
                int b = k;
                while (b != 0) {
                    int r = a % b;
                    a = b;
                    b = r;
                }
                total = total / a * k;
            }
        }
        setSpanCount(total);
    }

    private Cell cell(int position) {
        int[] at = sections.locate(position);
        Cell cell = new Cell();
        cell.helper = sections.helperAt(at[0]);
        int n = Math.max(1, cell.helper.spanCount);
        int row = at[1] / n;
        int itemsInRow = Math.min(n, at[2] - row * n);
        cell.column = at[1] % n;
        cell.columns = cell.helper.autoExpand ? itemsInRow : n;
        cell.firstRow = row == 0;
        cell.lastRow = (row + 1) * n >= at[2];
        int each = getSpanCount() / cell.columns;
        cell.spanIndex = cell.column * each;
        // The last item of a row takes the rest of it, so the next row or section starts anew.
        cell.spanSize = cell.column == itemsInRow - 1 ? getSpanCount() - cell.spanIndex : each;
        return cell;
    }

    /**
     * Insets the item inside its grid cell so it gets its column's width and place after the
     * section's margins and gaps.
     */
    private void setOffsets(Rect out, Cell cell) {
        LayoutHelper h = cell.helper;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int content = (width - h.marginLeft - h.marginRight - (cell.columns - 1) * h.hGap)
                / cell.columns;
        int left = h.marginLeft + cell.column * (content + h.hGap);
        int cellLeft = width * cell.spanIndex / getSpanCount();
        int cellRight = width * (cell.spanIndex + cell.spanSize) / getSpanCount();
        out.set(left - cellLeft, cell.firstRow ? h.marginTop : h.vGap,
                cellRight - left - content, cell.lastRow ? h.marginBottom : 0);
    }
}
