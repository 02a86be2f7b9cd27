/*
 * A bottom dialog with a fixed height of 384dp that shows two RoomOrderListFragment pages, created
 * with 1 and 5, in a ViewPager with tabs bound to it. A history icon opens
 * OrderRecordListActivity. The launcher and show4 both show a new instance with an empty tag.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.AppContext
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog

/**
 * 直播间-约单-订单列表页面
 *
 */
class RoomOrderListDialog : BottomBaseDialog() {

    companion object {
        @JvmField
        val launcher = Launcher()

        class Launcher {
            fun show(fm: FragmentManager) {
                RoomOrderListDialog().show(fm, "")
            }
        }

        /**
         * A static entry point for Java callers that delegates to the launcher.
         */
        @JvmStatic
        fun show4(fm: FragmentManager) {
            launcher.show(fm)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fo, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The height is applied after super.onStart, by which point the dialog window exists.
        // DensityUtils converts 384dp to pixels.
        dialog?.window?.let { window ->
            window.attributes = window.attributes?.apply {
                height = DensityUtils.dpToPxInt(384)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        onSetup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        // The adapter is set first, so the tabs bound on the next line see its pages.
        requireView().findViewById<ViewPager>(R.id.vpRoomOrder)!!.adapter = ViewPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPagerTabs>(R.id.vpTabs)!!.setViewPager(requireView().findViewById(R.id.vpRoomOrder))
        requireView().findViewById<ImageView>(R.id.ivHistory)!!.setOnClickListener {
            // Opens the history screen only while the dialog is still attached to a context.
            context?.also {
                OrderRecordListActivity.start(it)
            }
        }
    }

    private fun onSetup() {

    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
     * state.
     */
    class ViewPagerAdapter(
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val titles = listOf(
            AppContext.getString(R.string.a1d),
            AppContext.getString(R.string.zp),
        )

        /**
         * Both fragments are created as soon as the adapter is built. Titles match fragments by
         * index, and getCount uses fragments.size.
         */
        private val fragments = arrayOf(
            RoomOrderListFragment.newInstance(1),
            RoomOrderListFragment.newInstance(5),
        )

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
