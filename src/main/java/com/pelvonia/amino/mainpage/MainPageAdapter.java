/*
 * Supplies pager pages from a fragment list, with optional titles. setFragmentList replaces the
 * pages and notifies the pager. Because getItemPosition always answers POSITION_NONE, every notify
 * makes the pager rebuild all of its pages.
 */
package com.pelvonia.amino.mainpage;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MainPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Fragments are copied into this list, so later changes to the caller's list do not affect the
     * adapter.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String> mTitleList = new ArrayList<>();

    public MainPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitleList(ArrayList<String> titleList) {
        // Titles are kept by reference, and setting them does not notify the pager.
        mTitleList = titleList;
    }

    public void setFragmentList(List<Fragment> fragments) {
        mFragmentList.clear();
        mFragmentList.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }


    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null or empty titles, or a position past the end of the list, give an empty title.
        if (CollectionUtils.isEmpty(mTitleList)) return "";
        return position < mTitleList.size() ? mTitleList.get(position) : "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every existing page is treated as gone, so a change always rebuilds the pages.
        return POSITION_NONE;
    }
}
