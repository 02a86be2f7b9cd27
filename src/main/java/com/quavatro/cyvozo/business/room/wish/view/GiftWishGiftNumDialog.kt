/*
 * Bottom dialog for picking a wish gift quantity from a three-column grid, where each option is a
 * pair of an Int and a String. show() packs the current choice and the option list into arguments
 * and keeps the callback on the instance. onViewCreated then builds the grid, gives the options to
 * the adapter with the current choice matched by its Int, and wires the confirm and back buttons.
 * Confirm reports the adapter's selected pair through the callback and closes the dialog.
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
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.room.wish.view.adpter.GiftWishGiftNumAdapter
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog

/**
 * 心愿礼物数量弹窗
 *
 */

class GiftWishGiftNumDialog : BottomBaseDialog() {
    private val horizontalSpacing = DensityUtils.dpToPxInt(4)
    private val verticalSpacing = DensityUtils.dpToPxInt(7)
    /**
     * Set by show(); if it is null, confirm only closes the dialog.
     */
    var numSelectCallback: ((Pair<Int, String>) -> Unit)? = null
    private val adapter = GiftWishGiftNumAdapter(R.layout.ko)

    companion object {
        fun show(
            fm: FragmentManager,
            currentSelectNum: Pair<Int, String>?,
            numData: List<Pair<Int, String>>,
            onNumSelectCallBack: ((Pair<Int, String>) -> Unit)
        ) {
            GiftWishGiftNumDialog().apply {
                arguments = bundleOf(
                    "CURRENT_SELECT_NUM" to currentSelectNum,
                    "NUM_DATA" to numData,
                )
                this.numSelectCallback = onNumSelectCallBack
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

        return inflater.inflate(R.layout.et, container, false)
    }

    @Suppress("UNCHECKED_CAST")
    private fun initView() {
        // If the options argument is missing or not a list, an empty list is used; a missing
        // current choice stays null.
        val numData = arguments?.getSerializable("NUM_DATA") as? List<Pair<Int, String>> ?: listOf()
        val currentSelectNum =
            arguments?.getSerializable("CURRENT_SELECT_NUM") as? Pair<Int, String>
        requireView().findViewById<TextView>(CyvozoR.id.tvConfirm).setOnClickListener {
            // The adapter's selection is read at click time, so the reported pair is the item the
            // user last picked.
            numSelectCallback?.invoke(adapter.selectedItem!!)
            dismiss()
        }
        requireView().findViewById<ImageView>(CyvozoR.id.ivBack).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<RecyclerView>(CyvozoR.id.rvNum).apply {
            layoutManager = SafeGridLayoutManager(this@GiftWishGiftNumDialog.context, 3)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Rect.set(left, top, right, bottom) adds 4dp to each side and 7dp above and
                    // below each cell, so neighbouring cells end up 8dp apart horizontally and
                    // 14dp apart vertically.
                    outRect[horizontalSpacing, verticalSpacing, horizontalSpacing] =
                        verticalSpacing
                }
            })
            adapter = this@GiftWishGiftNumDialog.adapter
        }

        // Two pairs match when the first one is non-null and their Ints are equal, so a current
        // choice of (10, "x") selects the option (10, "ten") whatever its String.
        adapter.setItems(numData, currentSelectNum, comparator = { a, b ->
            a != null && a.first == b?.first
        })
    }


    open fun onViewInitialized() {

    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

}
