// Stand-in for the vlayout library (com.alibaba.android.vlayout), written from the app's callers.
package layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Lays the items of a section in rows of a fixed number of equal columns.
 */
public class GridLayoutHelper extends LayoutHelper {

    /**
     * @param spanCount the number of columns; less than 1 counts as 1
     */
    public GridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    /**
     * Sets the space between two columns and between two rows, in pixels.
     */
    public void setGap(int gap) {
        hGap = gap;
        vGap = gap;
    }

    /**
     * With true (the default) the items of a last, incomplete row share out the whole row; with
     * false each keeps the width of one column.
     */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }
}
