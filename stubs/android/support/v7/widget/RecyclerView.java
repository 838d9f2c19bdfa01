// Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView), written
// from its callers: the adapter makes and binds one holder per item, whose views are laid out by the
// layout manager (grid, staggered grid or list); a touch drag scrolls the content along its axis.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position the holder was bound at, -1 once its view is no longer shown. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    /**
     * Places the items in lanes across the view (columns, or rows when horizontal) and along its
     * scrolling axis: a grid starts each row below the tallest item of the previous one, a
     * staggered grid puts each item at the end of the shortest lane, a list is one lane.
     */
    public abstract static class LayoutManager {
        final int spans;
        final boolean horizontal;
        final boolean staggered;

        LayoutManager(int spans, boolean horizontal, boolean staggered) {
            this.spans = Math.max(1, spans);
            this.horizontal = horizontal;
            this.staggered = staggered;
        }

        /** Measures the children and sets their places; returns {length along the axis, extent across}. */
        int[] arrange(RecyclerView parent, int crossSpec) {
            int laneSize = MeasureSpec.getSize(crossSpec) / spans;
            int laneSpec = spans == 1 ? crossSpec : MeasureSpec.makeMeasureSpec(laneSize, MeasureSpec.EXACTLY);
            int alongSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int[] ends = new int[spans];
            int rowStart = 0;
            int across = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int crossMargins = horizontal ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
                int cs = getChildMeasureSpec(laneSpec, crossMargins, horizontal ? lp.height : lp.width);
                int as = getChildMeasureSpec(alongSpec, 0, horizontal ? lp.width : lp.height);
                child.measure(horizontal ? as : cs, horizontal ? cs : as);
                int lane = staggered ? shortest(ends) : i % spans;
                if (!staggered && lane == 0) {
                    rowStart = longest(ends);
                }
                int start = staggered ? ends[lane] : rowStart;
                int crossStart = lane * laneSize;
                if (horizontal) {
                    lp.x = start + lp.leftMargin;
                    lp.y = crossStart + lp.topMargin;
                    ends[lane] = lp.x + child.getMeasuredWidth() + lp.rightMargin;
                    across = Math.max(across, lp.y + child.getMeasuredHeight() + lp.bottomMargin);
                } else {
                    lp.x = crossStart + lp.leftMargin;
                    lp.y = start + lp.topMargin;
                    ends[lane] = lp.y + child.getMeasuredHeight() + lp.bottomMargin;
                    across = Math.max(across, lp.x + child.getMeasuredWidth() + lp.rightMargin);
                }
            }
            return new int[] {longest(ends), across};
        }

        private static int shortest(int[] ends) {
            int lane = 0;
            for (int i = 1; i < ends.length; i++) {
                if (ends[i] < ends[lane]) {
                    lane = i;
                }
            }
            return lane;
        }

        private static int longest(int[] ends) {
            int max = 0;
            for (int end : ends) {
                max = Math.max(max, end);
            }
            return max;
        }
    }

    /** An item's margins and its place in the content, set by the layout manager. */
    static class LayoutParams extends MarginLayoutParams {
        int x, y;

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    private LayoutManager layout;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private int contentLength;
    private final int touchSlop;
    private float downPos, lastPos;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A size hint; every item is measured on each layout here anyway, so it changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    /** Makes and binds a new holder for every item of the adapter, in place of the old ones. */
    public void setAdapter(Adapter<?> adapter) {
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            bindAll(adapter);
        }
        requestLayout();
    }

    private <VH extends ViewHolder> void bindAll(Adapter<VH> adapter) {
        // Creates and binds a holder for every item up front, unlike the support RecyclerView,
        // which creates holders only for items on screen plus a small cache and rebinds them as
        // they scroll into view.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            VH holder = adapter.onCreateViewHolder(this, 0);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    private boolean horizontal() {
        return layout != null && layout.horizontal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = horizontal();
        int padAcross = horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int padAlong = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossSpec = horizontal ? heightMeasureSpec : widthMeasureSpec;
        int[] size = {0, 0};
        if (layout != null) {
            size = layout.arrange(this, MeasureSpec.makeMeasureSpec(
                    Math.max(0, MeasureSpec.getSize(crossSpec) - padAcross), MeasureSpec.getMode(crossSpec)));
        }
        contentLength = size[0];
        int along = size[0] + padAlong;
        int across = size[1] + padAcross;
        setMeasuredDimension(resolveSize(horizontal ? along : across, widthMeasureSpec),
                resolveSize(horizontal ? across : along, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.x;
            int top = getPaddingTop() + lp.y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        scrollByClamped(0);
    }

    /** How far the content can scroll: its length past the view's inner size. */
    private int maxScroll() {
        int inner = horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, contentLength - inner);
    }

    private void scrollByClamped(int delta) {
        // Stops hard at either end with no edge glow, where the support RecyclerView draws an
        // overscroll edge effect.
        int pos = Math.max(0, Math.min((horizontal() ? getScrollX() : getScrollY()) + delta, maxScroll()));
        if (horizontal()) {
            scrollTo(pos, 0);
        } else {
            scrollTo(0, pos);
        }
    }

    private float pos(MotionEvent ev) {
        return horizontal() ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPos = lastPos = pos(ev);
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
                && Math.abs(pos(ev) - downPos) > touchSlop && maxScroll() > 0) {
            startDrag(pos(ev));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (maxScroll() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = lastPos = pos(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    drag(pos(ev));
                } else if (Math.abs(pos(ev) - downPos) > touchSlop) {
                    startDrag(pos(ev));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release leaves the content where the finger left it; the support RecyclerView
                // keeps scrolling with a fling taken from the release velocity.
                dragging = false;
                break;
        }
        return true;
    }

    private void startDrag(float pos) {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        drag(pos);
    }

    private void drag(float pos) {
        scrollByClamped((int) (lastPos - pos));
        lastPos = pos;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Items inflated without a parent: as wide as their lane in a vertical layout, else wrapped. */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(horizontal() ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
