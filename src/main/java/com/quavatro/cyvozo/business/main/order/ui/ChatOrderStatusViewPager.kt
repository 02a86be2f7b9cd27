/*
 * Shows a swipeable row of order-status fragments, one per ChatOrderStatusModel, with a sliding
 * indicator under it. The constructor inflates the layout and registers a page callback before any
 * data exists, so that callback has to cope with a null adapter. setData then builds the adapter
 * and stores the type that both the fragments and the tracking call read. Each page selection
 * moves the indicator and sends a tracking event.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.track.order.trackOrderMsgShow
import com.ixvivo.starstar.R
import com.pelvonia.amino.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.business.main.order.model.ChatOrderStatusModel

class ChatOrderStatusViewPager @JvmOverloads constructor(private val activity: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(activity, attrs, defStyleAttr) {

    private var adapter: ChatOrderStatusPagerAdapter? = null

    /**
     * Holds the type passed to setData, not a page index. Fragments receive it, and tracking
     * reports it as the user id unless the model has type 2.
     */
    private var position = 0

    private var viewCache: HashMap<Int, View?>? = null

    fun getActivity(): Context {
        return activity
    }

    init {
        FrameLayout.inflate(context, R.layout.uq, this)
        // Must come after inflation, because the callback is registered on the inflated pager.
        initPageChangeCallback()
    }

    fun setData(type: Int, models: List<ChatOrderStatusModel>) {
        position = type
        // The constructor's context must be a FragmentActivity, or this cast throws.
        adapter = ChatOrderStatusPagerAdapter(activity as FragmentActivity, models)
        (findCachedView(R.id.viewpager) as ViewPager2).adapter = adapter
        (findCachedView(R.id.sliderIndicator) as SlidingIndicator).visibility = if (models.size > 1) View.VISIBLE else View.GONE
        (findCachedView(R.id.sliderIndicator) as SlidingIndicator).setCount(models.size)
    }

    private fun initPageChangeCallback() {
        (findCachedView(R.id.viewpager) as ViewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                (findCachedView(R.id.sliderIndicator) as SlidingIndicator).setSelectedPosition(position)
                adapter?.let {
                    // Skips tracking when the selected index is past the end of the current model
                    // list.
                    if (it.models.size > position) {
                        val model = it.models[position]
                        var userId = this@ChatOrderStatusViewPager.position
                        if (model.type == 2) {
                            userId = model.receiver_uid
                        }
                        // The page index is zero-based, so the tracked position is one-based:
                        // selecting the first page reports 1.
                        trackOrderMsgShow(userId, model.class_id, position + 1)
                    }
                }
            }
        })
    }

    inner class ChatOrderStatusPagerAdapter(fragmentActivity: FragmentActivity, list: List<ChatOrderStatusModel>) : FragmentStateAdapter(fragmentActivity) {

        val models = list

        override fun createFragment(position: Int): Fragment {
            return ChatOrderStatusFragment.newInstance(models[position], this@ChatOrderStatusViewPager.position)
        }

        override fun getItemCount(): Int {
            return models.size
        }
    }

    fun findCachedView(id: Int): View? {
        // A cached null counts as a miss because of ?:, so an absent id is looked up again each
        // time. The map is created on the first lookup.
        return viewCache?.get(id) ?: findViewById<View>(id).also {
            viewCache?.set(id, it) ?: (HashMap<Int, View?>().apply { set(id, it) }).also { viewCache = it }
        }
    }
}
