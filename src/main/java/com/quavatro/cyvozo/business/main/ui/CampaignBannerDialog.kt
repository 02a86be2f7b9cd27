/*
 * Shows a dialog of campaign banners in a ViewPager2, gated by shouldShow so it appears at most
 * once per calendar day for each user and only while the campaign switch is open. onViewCreated
 * makes the window transparent, blocks outside-touch cancel, wires the pager and close button,
 * then subscribes to the view model and starts loading. The observer fills the adapter and
 * indicator once data arrives, or dismisses when the list is empty. Page and click positions pass
 * through the adapter's getRealPosition before indexing items, the indicator or tracking calls.
 */
package com.quavatro.cyvozo.business.main.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.quavatro.cyvozo.R
import com.pelvonia.amino.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.main.model.CampaignBannerItem
import com.quavatro.cyvozo.business.main.ui.adapter.CampaignBannerAdapter
import com.quavatro.cyvozo.business.main.viewmodel.CampaignBannerViewModel
import com.quavatro.cyvozo.common.widget.InkeLoadingView
import app.signin.PopupTracker
import app.util2.ProfileViewHelper
import com.pelvonia.amino.base.UserManager
import com.quavatro.cyvozo.base.utils.io.PreferenceStore
import com.pelvonia.amino.base.utils.text.TimeUtils

class CampaignBannerDialog : LeakDialogFragment() {
    
    companion object {
        // 每天最多展示一次，并且需要活动开关打开
        @JvmStatic
        fun shouldShow(): Boolean {
            // Digits run year, month, day, so numeric order matches calendar order and a later day
            // always compares greater.
            val today = TimeUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd").toLong()
            // The key is prefixed with the uid so each account keeps its own record; the default 0
            // lets the first check ever pass the date test.
            PreferenceStore.ofLong("${UserManager.ins().uid}ts_of_campaign_banner", 0L).run {
                val lastTimeCheck = get()
                // The && short-circuits, so the switch is not read once today was already
                // recorded; the date is stored only when the switch is open, so a closed switch
                // lets a later check on the same day still pass.
                return today > lastTimeCheck && SwitchConfigManager.isCampaignOpen().also {
                    if (it) set(today)
                }
            }
        }
        
        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            CampaignBannerDialog().show(fragmentManager, "")
        }
    }
    
    /**
     * Lazy, so the provider is first resolved in observeData, after the fragment is attached.
     */
    private val viewModel: CampaignBannerViewModel by lazy {
        ViewModelProvider(this).get(CampaignBannerViewModel::class.java)
    }

    private var adapter: CampaignBannerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.ed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置Dialog背景透明
        (dialog?.window)?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 禁止点击外部取消
        dialog?.setCanceledOnTouchOutside(false)

        setupViewPager()
        observeData()
    }

    private fun setupViewPager() {
        // 创建普通适配器
        CampaignBannerAdapter().apply {
            // The handler keeps the adapter to turn clicked positions into real positions.
            setOnItemClickListener(ItemClickHandler(this))
        }.run { adapter = this }
        viewPager.adapter = adapter

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Falls back to 0 when the adapter is null.
                val realPosition = adapter?.getRealPosition(position)?: 0

                // 更新指示器位置
                sliderIndicator.setSelectedPosition(realPosition)

                // A null adapter gives -1, so the range is empty and nothing is tracked.
                if (position in 0 until (adapter?.itemCount?: -1)) {
                    PopupTracker.trackPopupShow(adapter?.items?.get(realPosition)?.id?: 0, realPosition)
                }
            }
        })

        ivClose.setOnClickListener {
            PopupTracker.trackPopupClose()
            dismiss()
        }

        // 初始先隐藏关闭按钮
        ivClose.isVisible = false
    }

    /**
     * Each access looks the view up again through requireView, so these getters only work while
     * the view exists.
     */
    private val viewPager get() = requireView().findViewById<ViewPager2>(R.id.viewPager)
    private val ivClose get() = requireView().findViewById<ImageView>(R.id.ivClose)
    private val sliderIndicator get() = requireView().findViewById<SlidingIndicator>(R.id.sliderIndicator)
    
    private fun observeData() {
        // Bound to viewLifecycleOwner, so no updates arrive after the view is destroyed.
        viewModel.banner.observe(viewLifecycleOwner, Observer { data ->
            loadingView.hide()
            // A null data object or an empty list closes the dialog instead of showing an empty
            // pager.
            if (data?.list.isNullOrEmpty()) {
                dismiss()
                return@Observer
            }
            ivClose.isVisible = true

            // 更新适配器数据
            adapter?.items = data?.list ?: emptyList()

            // 初始化指示器
            sliderIndicator.setCount(data?.list?.size ?: 0)

            // 设置指示器可见性 仅一个不需要展示
            sliderIndicator.isVisible = (data?.list?.size ?: 0) > 1
            ivClose.isVisible = (data?.list?.size ?: 0) > 0
            // With several items the pager opens at itemCount / 2, e.g. 6 → page 3; otherwise at
            // 0. false skips the scroll animation.
            viewPager.setCurrentItem(if ((adapter?.itemCount?: 0) > 1) (adapter?.itemCount?: 0) / 2 else 0L.toInt(), false)
        })
        
        // 加载数据
        viewModel.loadBanner()
        loadingView.show()
    }

    private val loadingView: InkeLoadingView get() = requireView().findViewById(R.id.loadingView)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal inner class ItemClickHandler(private val bannerAdapter: CampaignBannerAdapter) : CampaignBannerAdapter.OnItemClickListener {
        override fun onItemClick(item: CampaignBannerItem, position: Int) {
            val realPosition = bannerAdapter.getRealPosition(position)
            // Opens the link, tracks the click with the real position, then closes the dialog.
            ProfileViewHelper.openLink(context, item.jumpUrl, "")
            PopupTracker.trackPopupClick(item.id, realPosition)
            dismiss()
        }
    }
}
