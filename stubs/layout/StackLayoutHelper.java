// Stand-in for the vlayout library (com.alibaba.android.vlayout), written from the app's callers.
package layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Lays the items of a section one under another, each as wide as the list less the margins.
 */
public class StackLayoutHelper extends LayoutHelper {
}
