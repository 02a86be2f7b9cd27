/*
 * Shows a bottom dialog where the user picks category attributes from the skill configuration that
 * SkillIdentifyViewModel loads. The caller passes the current selection and a listener through
 * show; the selection travels in the arguments bundle and is handed to OrderCategoryAdapter
 * together with each loaded configuration. Pressing submit gives the adapter's data to the
 * listener and closes the dialog, while the back icon closes it without calling the listener.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import com.quavatro.cyvozo.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.main.order.adapter.OrderCategoryAdapter
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFactory
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.user.skill.model.AttributeModel
import com.quavatro.cyvozo.user.skill.viewmodel.SkillIdentifyViewModel

class OrderCategorySelectDialog : BottomBaseDialog(), View.OnClickListener {
    private val adapter by lazy { OrderCategoryAdapter() }
    private val viewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory.forFragment(this)).get(SkillIdentifyViewModel::class.java)
    }
    private var selectListener: ((List<AttributeModel>) -> Unit)? = null

    companion object {
        /**
         * Shows the dialog, then stores the current selection under CURRENT_SELECT_LIST for
         * observeData to read and registers the listener.
         */
        fun show(
            fm: FragmentManager,
            list: List<AttributeModel>?,
            tagsListener: (List<AttributeModel>) -> Unit
        ) {
            OrderCategorySelectDialog().apply {
                show(fm, "")
                arguments = bundleOf("CURRENT_SELECT_LIST" to list)
                setSelectListener(tagsListener)
            }
        }
    }

    fun setSelectListener(listener: ((List<AttributeModel>) -> Unit)?) {
        selectListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.f6, container, false)
    }

    /**
     * Sets the dialog window to 460 dp tall, converted to pixels; with no dialog or window nothing
     * changes.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes = window.attributes?.apply { height = DensityUtils.dpToPxInt(460) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeData()
    }

    fun initViews() {
        requireView().findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSubmit)!!.setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rvCategoryMenu)!!.layoutManager = SafeLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvCategoryMenu)!!.adapter = adapter
        // Submit starts unselected; observeData marks it selected once a non-empty configuration
        // arrives.
        requireView().findViewById<TextView>(R.id.tvSubmit)!!.isSelected = false
    }

    fun observeData() {
        // The as? cast yields null when the argument is absent or not a List; the element type is
        // not checked.
        val oldAttributes = arguments?.get("CURRENT_SELECT_LIST") as? List<AttributeModel>

        // Each configuration update reloads the adapter with the loaded attributes and the earlier
        // selection, and marks submit selected only when the update holds at least one item.
        viewModel.mSkillConfig.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvSubmit)!!.isSelected = !it.isNullOrEmpty()
            adapter.loadAttributes(it, oldAttributes)
        }
        // Requests the configuration; the result comes back through the observer registered above.
        viewModel.getSkillConfig()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixvivo.starstar.R.id.ivBack -> {
                dismiss()
            }
            com.ixvivo.starstar.R.id.tvSubmit -> {
                // Passes the adapter's data as it is at the moment of the click; with no listener
                // set only the dismiss happens.
                selectListener?.invoke(adapter.data)
                dismiss()
            }
        }
    }
}
