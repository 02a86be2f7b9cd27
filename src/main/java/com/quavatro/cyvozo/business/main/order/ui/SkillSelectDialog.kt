/*
 * Bottom dialog that shows skill tags in a three-column grid, preselects the tag whose id matches
 * the given id, and reports the chosen id on submit. Launcher.showDialog passes the current id and
 * the tag list through arguments. onViewCreated reads them, sets up the grid with its edge spacing
 * and fills AttributeAdapter. selectListener is held only in a field, so it is lost on recreation
 * and must be assigned again from outside.
 */
package com.quavatro.cyvozo.business.main.order.ui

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
import app.base.AppContext
import app.util2.DensityUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.main.order.adapter.AttributeAdapter
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.user.skill.model.AttributeModel

class SkillSelectDialog : BottomBaseDialog() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.f6, container, false)
    }

    /**
     * Pixel sizes are computed once at construction: 5dp between cells and 15dp at the outer
     * columns' edges.
     */
    private val spacing = DensityUtils.dpToPxInt(5)
    private val edgeSpacing = DensityUtils.dpToPxInt(15)
    private val adapter = AttributeAdapter(true)
    var selectListener: ((Int) -> Unit)? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fixes the grid height at 212dp regardless of how many tags there are.
        requireView().findViewById<RecyclerView>(R.id.rvCategoryMenu)!!.layoutParams.height =
            DensityUtils.dpToPxInt(212)
        requireView().findViewById<TextView>(R.id.tvTitle)!!.text =
            AppContext.getString(com.ixvivo.starstar.R.string.mp)
        val selectId = arguments?.getInt("CURRENT_SELECT_ID", 0) ?: 0
        // If the list is missing or not a List, this is null, and orEmpty below yields an empty
        // grid.
        val skillList =
            arguments?.getSerializable("SKILL_LIST") as? List<AttributeModel.Tag>
        requireView().findViewById<RecyclerView>(R.id.rvCategoryMenu)!!.layoutManager =
            SafeGridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.rvCategoryMenu)!!.addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The column comes from the layout position mod 3. For example, position 4 gives
                // 1, a middle column with 5dp on all sides. Position 5 gives 2, with 15dp on the
                // right. Views without RecyclerView layout params count as position 0, the left
                // column.
                val pos =
                    (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                        ?: 0
                when (pos % 3) {
                    0 -> {
                        outRect.set(edgeSpacing, spacing, spacing, spacing)
                    }
                    1 -> {
                        outRect.set(spacing, spacing, spacing, spacing)
                    }
                    else -> {
                        outRect.set(spacing, spacing, edgeSpacing, spacing)
                    }
                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rvCategoryMenu)!!.adapter = adapter
        // The comparator marks as selected the tag whose id equals selectId; when the argument is
        // missing, selectId is 0.
        adapter.setItems(skillList.orEmpty(), null, comparator = { _, skill ->
            selectId == skill?.id
        })
        requireView().findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvSubmit)!!.setOnClickListener {
            // Sends -1 when the adapter has no selection; with no listener set, nothing is
            // reported but the dialog still closes.
            selectListener?.invoke(adapter.selectedItem?.id ?: -1)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Launcher {
        fun showDialog(
            fm: FragmentManager,
            selectId: Int, skillList: List<AttributeModel.Tag>,
            selectListener: (Int) -> Unit
        ): SkillSelectDialog {
            val dialog = SkillSelectDialog().apply {
                arguments = bundleOf(
                    "CURRENT_SELECT_ID" to selectId,
                    "SKILL_LIST" to skillList
                )
            }
            dialog.show(fm, "")
            // The listener is set after show() and isn't in the arguments, so a recreated dialog
            // gets it again from its host (SkillOrderEditDialog.onViewCreated).
            dialog.selectListener = selectListener
            return dialog
        }
    }
}
