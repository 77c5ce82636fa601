package app.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rensavo.pojo.CalendarMonth;

import java.util.ArrayList;

/**
 * Fragment-backed pager adapter that keeps the instantiated fragments
 * by position and takes its page titles from a parallel list.
 */
public final class FragmentSlideAdapter extends FragmentStatePagerAdapter {

    /** Fragments shown by the pager, one per page. */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the fragments that are live now, keyed by page position. instantiateItem fills it and
     * destroyItem removes entries.
     */
    public final SparseArray<Fragment> fragmentCache = new SparseArray<>();
    /** Page title sources, one per page. */
    public final ArrayList<CalendarMonth> titles = new ArrayList<>();

    /**
     * @param fragmentManager The owning {@link FragmentManager}.
     */
    public FragmentSlideAdapter(
            FragmentManager fragmentManager
    ) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public final void destroyItem(
            @NonNull ViewGroup container,
            int position,
            @NonNull Object object
    ) {
        if (this.fragmentCache.indexOfKey(position) >= 0) {
            this.fragmentCache.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @NonNull
    @Override
    public final Fragment getItem(int position) {
        // Returns the preset fragment, so fragments must be filled before the pager first asks for
        // pages.
        return this.fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or this throws
        // IndexOutOfBoundsException.
        CalendarMonth title = this.titles.get(position);
        return title.getMonth();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final Object instantiateItem(
            @NonNull ViewGroup container,
            int position
    ) {
        // The superclass may hand back a restored fragment instead of calling getItem, so the
        // cache stores whatever it returns.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.fragmentCache.put(position, fragment);
        return fragment;
    }
}
