/*
 * Feeds a ViewPager a replaceable list of StarOutsideFragment pages. The constructor stores the
 * FragmentManager and the list. setFragments removes the old fragments and swaps in a new list,
 * and getCount and getItem read whichever list is current. Because getItemPosition always reports
 * POSITION_NONE, every notifyDataSetChanged makes the pager drop its pages and re-create them from
 * the new list.
 */
package com.pelvonia.amino.star.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.pelvonia.amino.star.fragment.StarOutsideFragment;

import java.util.ArrayList;

public class FragmentVPAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<StarOutsideFragment> fragments;

    public FragmentVPAdapter(FragmentManager fm,
                             ArrayList<StarOutsideFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    /**
     * Old fragments are removed and the transaction is executed at once so the pager cannot find
     * them by tag and reuse them when it rebuilds. A null current list skips the removal.
     */
    public void setFragments(ArrayList<StarOutsideFragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list, whether it came from the constructor or from setFragments.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return FragmentPagerAdapter.POSITION_NONE;
    }

}
