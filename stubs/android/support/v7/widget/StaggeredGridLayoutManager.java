// Stand-in for the support library's StaggeredGridLayoutManager
// (android.support.v7.widget.StaggeredGridLayoutManager), written from its callers: `spans` lanes,
// each item going to the end of the currently shortest one.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation != VERTICAL, true);
    }
}
