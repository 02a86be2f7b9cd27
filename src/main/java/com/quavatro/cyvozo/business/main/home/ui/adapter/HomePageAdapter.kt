/*
 * Pages a fixed set of three fragments under three titles read from string resources.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixvivo.starstar.R
import app.base.AppContext

class HomePageAdapter(fragmentManager: FragmentManager, fragmentList: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {
    private val titles: ArrayList<String> = arrayListOf(
            AppContext.getString(R.string.nk),
            AppContext.getString(R.string.nl),
            AppContext.getString(R.string.nm)
    )
    private val fragments: List<Fragment> = fragmentList

    /**
     * The count comes from the titles, not from the list, so the list needs at least three
     * fragments, and any fragment beyond the third is never shown.
     */
    override fun getCount() = titles.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int) = titles[position]
}
