// Stand-in for the support library's GridLayoutManager (android.support.v7.widget.GridLayoutManager),
// written from its callers: rows of `spans` equal-width cells, scrolling vertically.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(spanCount, false, false);
    }
}
