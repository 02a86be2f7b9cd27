/*
 * Serves the messages-tab fragments from a public list that callers fill. Each page's title comes
 * by position from a fixed array of three strings.
 */
package com.quavatro.cyvozo.business.imchat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.GlobalContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the messages tab in the order they are added: conversations, friends, attention.
 */
public class ChatListPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.im_chat_tab_chat, R.string.im_chat_tab_friends, R.string.im_chat_tab_attention};

    public final List<Fragment> fragmentList = new ArrayList<>();

    public ChatListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the position, not the fragment: position 1 gets the friends title whatever
        // was added second, and position 3 or beyond gets no title.
        return position < TITLES.length ? GlobalContext.getString(TITLES[position]) : null;
    }
}
