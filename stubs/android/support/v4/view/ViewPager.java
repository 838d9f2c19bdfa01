// Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager), written from its
// callers: pages from a PagerAdapter side by side (page width = pager width, neighbours
// width + pageMargin apart, so a negative margin lets them show at the sides), the current one
// scrolled into view; setCurrentItem and a touch drag change the page and tell both the single
// listener and the added ones.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int STATE_IDLE = 0, STATE_DRAGGING = 1, STATE_SETTLING = 2;

    private PagerAdapter adapter;
    private final ArrayList<Object> pages = new ArrayList<>();
    private int current;
    private int pageMargin;
    private boolean firstLayout = true;
    private OnPageChangeListener listener;
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int flingDistance;
    private float downX, lastX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Takes the plain touch slop, while the support ViewPager waits for the larger paging
        // touch slop (getScaledPagingTouchSlop) before it starts a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingDistance = (int) (25 * context.getResources().getDisplayMetrics().density);
    }

    /** Drops the old adapter's pages and shows the new adapter's, from the first page. */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < pages.size(); i++) {
                this.adapter.destroyItem(this, i, pages.get(i));
            }
            this.adapter.pager = null;
        }
        pages.clear();
        removeAllViews();
        this.adapter = adapter;
        current = 0;
        scrollTo(0, 0);
        firstLayout = true;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    /** Holds a page for every position of the adapter: drops those past its count, makes the missing ones. */
    void populate() {
        int count = adapter.getCount();
        while (pages.size() > count) {
            int last = pages.size() - 1;
            adapter.destroyItem(this, last, pages.remove(last));
        }
        for (int i = pages.size(); i < count; i++) {
            pages.add(adapter.instantiateItem(this, i));
            for (int c = 0; c < getChildCount(); c++) {
                PageParams lp = (PageParams) getChildAt(c).getLayoutParams();
                if (lp.position < 0) {
                    lp.position = i;
                }
            }
        }
        current = Math.max(0, Math.min(current, count - 1));
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        // Jumps straight to the page in this stub, whereas the support ViewPager smooth-scrolls
        // there once it has been laid out and reports the scroll as it goes.
        if (getWidth() > 0) {
            scrollTo(item * step(), 0);
        }
        if (changed) {
            for (OnPageChangeListener l : allListeners()) {
                l.onPageSelected(item);
            }
        }
        dispatchScrolled(item, 0f, 0);
    }

    public int getCurrentItem() {
        return current;
    }

    /** Every page of the adapter is kept, so there is nothing to limit. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    /** The single listener first, then the added ones. */
    private ArrayList<OnPageChangeListener> allListeners() {
        ArrayList<OnPageChangeListener> all = new ArrayList<>();
        if (listener != null) {
            all.add(listener);
        }
        all.addAll(listeners);
        return all;
    }

    private void dispatchScrolled(int position, float offset, int offsetPixels) {
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchState(int state) {
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrollStateChanged(state);
        }
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Distance from one page's left edge to the next one's. */
    private int step() {
        // Every page is the pager's full inner width here; the support ViewPager scales each page
        // by its adapter's getPageWidth(position).
        return pageWidth() + pageMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + ((PageParams) child.getLayoutParams()).position * step();
            child.layout(left, getPaddingTop(), left + width, getPaddingTop() + height);
        }
        if (width > 0 && !dragging) {
            scrollTo(current * step(), 0);
            if (firstLayout && adapter != null && adapter.getCount() > 0) {
                firstLayout = false;
                dispatchScrolled(current, 0f, 0);
            }
        }
    }

    private boolean canDrag() {
        return adapter != null && adapter.getCount() > 0 && pageWidth() > 0 && step() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
                && Math.abs(ev.getX() - downX) > touchSlop && canDrag()) {
            startDrag(ev.getX());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    drag(ev.getX());
                } else if (Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                break;
        }
        return true;
    }

    private void startDrag(float x) {
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        dispatchState(STATE_DRAGGING);
        drag(x);
    }

    /** Scrolls the pages with the finger, within the first and the last page, and reports where they are. */
    private void drag(float x) {
        int step = step();
        int scroll = (int) Math.max(0, Math.min(getScrollX() + lastX - x, (adapter.getCount() - 1) * step));
        lastX = x;
        scrollTo(scroll, 0);
        int position = scroll / step;
        int offsetPixels = scroll - position * step;
        dispatchScrolled(position, offsetPixels / (float) step, offsetPixels);
    }

    /** On release: the next page in the drag's direction once dragged past the fling distance, else the nearest. */
    private void settle() {
        // Picks the target from drag distance alone, shows it at once and reports SETTLING and
        // IDLE back to back, unlike the support ViewPager, which also weighs the release velocity
        // and animates the settle before going idle.
        dragging = false;
        int step = step();
        int scroll = getScrollX();
        int target = Math.round(scroll / (float) step);
        if (Math.abs(downX - lastX) > flingDistance) {
            target = scroll / step + (downX > lastX && scroll % step != 0 ? 1 : 0);
        }
        dispatchState(STATE_SETTLING);
        setCurrentItem(target);
        dispatchState(STATE_IDLE);
    }

    /** Pages fill the pager; the position says where a page goes. */
    static final class PageParams extends ViewGroup.LayoutParams {
        int position = -1;

        PageParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PageParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PageParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PageParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PageParams();
    }
}
