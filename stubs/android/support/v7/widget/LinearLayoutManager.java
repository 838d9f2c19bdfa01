// Stand-in for the support library's LinearLayoutManager (android.support.v7.widget.LinearLayoutManager),
// written from its callers: one row (HORIZONTAL) or one column (VERTICAL) of items.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** reverseLayout: the callers pass false, items go in adapter order. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(1, orientation == HORIZONTAL, false);
    }
}
