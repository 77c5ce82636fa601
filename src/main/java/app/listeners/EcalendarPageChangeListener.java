/*
 * Loads the month image into the pager page that is showing. onPageSelected uses the selected
 * position, and onPageScrollStateChanged uses the pager's current item on every scroll-state
 * change. Both walk every calendar item and take the fragment at the same index, from the
 * adapter's fragmentCache when the index is within it, else from getItem. The cache index and the
 * calendarItems index must therefore match, and every cached entry must be a MonthImageFragment,
 * or the cast fails.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentSlideAdapter;
import app.gallery.MonthImageFragment;

import com.rensavo.EcalendarActivity;
import com.rensavo.pojo.CalendarMonth;

public final class EcalendarPageChangeListener implements ViewPager.OnPageChangeListener {
    public final EcalendarActivity activity;
    public final FragmentSlideAdapter pagerAdapter;

    public EcalendarPageChangeListener(EcalendarActivity activity, FragmentSlideAdapter pagerAdapter) {
        this.activity = activity;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Not used
    }

    @Override
    public void onPageSelected(int position) {
        // Loop through all calendar items
        for (int i = 0; i < this.activity.calendarItems.size(); i++) {
            MonthImageFragment fragment;
            
            // Get fragment from cache or pager adapter
            if (i < this.pagerAdapter.fragmentCache.size()) {
                fragment = (MonthImageFragment)this.pagerAdapter.fragmentCache.get(i);
            } else {
                fragment = (MonthImageFragment)this.pagerAdapter.getItem(i);
            }
            
            // Load image for currently selected position
            if (position == i) {
                CalendarMonth calendarItem = (CalendarMonth)this.activity.calendarItems.get(position);
                fragment.loadImage(calendarItem);
            }
        }
    }

    /**
     * The state argument is ignored. The pager's current item is read instead, so the showing page
     * reloads on each change between dragging, settling and idle.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Loop through all calendar items
        for (int i = 0; i < this.activity.calendarItems.size(); i++) {
            MonthImageFragment fragment;
            
            // Get fragment from cache or pager adapter
            if (i < this.pagerAdapter.fragmentCache.size()) {
                fragment = (MonthImageFragment)this.pagerAdapter.fragmentCache.get(i);
            } else {
                fragment = (MonthImageFragment)this.pagerAdapter.getItem(i);
            }
            
            // Load image for the page the pager currently shows
            if (this.activity.viewPager.getCurrentItem() == i) {
                CalendarMonth calendarItem = (CalendarMonth)this.activity.calendarItems.get(i);
                fragment.loadImage(calendarItem);
            }
        }
    }
}
