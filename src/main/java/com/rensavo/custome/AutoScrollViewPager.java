/*
 * The pager only moves after startAutoScroll is called. It then keeps moving, because the posted
 * task reposts itself, until the view is detached from its window. Reattaching does not restart
 * it; startAutoScroll must be called again.
 */
package com.rensavo.custome;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every interval milliseconds and wraps from the last page
 * to the first. With autoSize on (the default) and a height that is not fixed by the layout, it is
 * as tall as its tallest page.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * In milliseconds. A change applies from the next repost, because the post already pending
     * keeps its old delay.
     */
    public long interval = 3000;
    public boolean autoSize = true;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // With 4 pages and item 3 showing, next is 4, which is not below the count, so the
                // pager smooth-scrolls back to item 0.
                int next = getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            // Reposted even with no adapter or no pages, so scrolling begins by itself once pages
            // appear.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    /**
     * Restarts the countdown, so calling it again does not add a second timer.
     */
    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task stops the self-reposting loop; otherwise the main-thread Handler would
        // keep running it for a detached view.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height, such as a fixed size, is left to ViewPager. wrap_content arrives as
        // AT_MOST or UNSPECIFIED and is measured here.
        if (autoSize && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only the child views currently attached are measured, so the height follows
                // whichever pages ViewPager holds at that moment.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
