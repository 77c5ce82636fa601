/*
 * Holds fragments and their tab titles in two parallel lists that addFragment fills in pairs, so
 * one position indexes both. Page order is the order of the addFragment calls.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter
{
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();
    public TabPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }
    /**
     * Appends one page, keeping the title at the same index as its fragment.
     */
    public void addFragment(Fragment frag, String title)
    {
        this.fragments.add(frag);
        this.titles.add(title);
    }
    @Override
    public int getCount()
    {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles.get(position);
    }
}
