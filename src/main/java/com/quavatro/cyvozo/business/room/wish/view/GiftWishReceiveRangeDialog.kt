/*
 * Bottom dialog for choosing a subset of the numbers 1 to 9 as a wish gift's receive range, shown
 * in a four-column grid. show() puts the initially selected numbers into arguments and keeps the
 * callback on the instance. initView creates the adapter, whose Boolean callback enables or
 * disables confirm, attaches it to the grid, and then loads 1..9 with the initial selection. The
 * all button toggles every item through the adapter, and confirm returns the selected numbers in
 * ascending order before closing.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.room.wish.view.adpter.GiftWishReceiveRangeAdapter
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog

/**
 * 心愿礼物接收范围弹窗
 */

class GiftWishReceiveRangeDialog : BottomBaseDialog() {
    /**
     * This is nullable because it is only created in initView; calls made through adapter?. do
     * nothing before that point.
     */
    private var adapter: GiftWishReceiveRangeAdapter? = null
    var rangeCallback: ((List<Int>) -> Unit)? = null
    private val padding = DensityUtils.dpToPxInt(11)


    companion object {
        fun show(
            fm: FragmentManager,
            initialSelectList: List<Int>,
            onSelectRangeCallback: ((List<Int>) -> Unit)
        ) {
            GiftWishReceiveRangeDialog().apply {
                arguments = bundleOf(
                    "INITIAL_SELECTED_LIST" to initialSelectList,
                )
                this.rangeCallback = onSelectRangeCallback
            }.show(fm, "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        onViewInitialized()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.eu, container, false)
    }

    @Suppress("UNCHECKED_CAST")
    private fun initView() {
        // If the argument is missing or is not a list, the initial selection is empty.
        val list = arguments?.getSerializable("INITIAL_SELECTED_LIST") as? List<Int> ?: listOf()
        requireView().findViewById<ImageView>(CyvozoR.id.ivBack).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(CyvozoR.id.tvAllMike).apply {
            setOnClickListener {
                // The select-all logic lives in the adapter; this click handler does not touch the
                // confirm button itself.
                adapter?.toggleSelectAll()

            }
        }
        requireView().findViewById<TextView>(CyvozoR.id.tvConfirm).setOnClickListener {
            // The adapter's ids are copied and sorted, so {7, 2, 5} becomes [2, 5, 7]; if there is
            // no adapter, the result is an empty list.
            val selectedList = adapter?.selectedIds?.toList()?.sorted() ?: emptyList()
            rangeCallback?.invoke(selectedList)

            dismiss()
        }

        // The Boolean the adapter reports becomes the confirm button's enabled state.
        adapter = GiftWishReceiveRangeAdapter {
            requireView().findViewById<TextView>(CyvozoR.id.tvConfirm).isEnabled = it
        }
        requireView().findViewById<RecyclerView>(CyvozoR.id.rvReceiveRange).apply {
            adapter = this@GiftWishReceiveRangeDialog.adapter
            layoutManager = SafeGridLayoutManager(this@GiftWishReceiveRangeDialog.context, 4).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Position 0 spans all four columns and so sits alone on its row; each
                        // later position takes one column, four to a row.
                        return if (position == 0) 4 else 1
                    }
                }
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only top and bottom offsets of 11dp are added, so rows sit 22dp apart and no
                    // horizontal gap is added.
                    outRect[0, padding, 0] = padding
                }
            })
        }
        // This runs after the adapter is attached; it loads 1 through 9 and passes the numbers
        // from the arguments as the initial selection.
        adapter?.updateItems((1..9).toList(), list)
    }


    open fun onViewInitialized() {

    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

}
