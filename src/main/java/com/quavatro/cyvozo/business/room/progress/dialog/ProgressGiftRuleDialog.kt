/*
 * Shows a rule text, passed as a string through the companion show, in a bottom dialog with a back
 * button that dismisses it. The text travels in the fragment arguments under "PROGRESS_GIFT_RULE",
 * so it is kept when the fragment is recreated. initView reads the text and puts it into the rule
 * TextView.
 */
package com.quavatro.cyvozo.business.room.progress.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.progress.viewmodel.ProgressGiftRuleViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog

class ProgressGiftRuleDialog : BottomBaseDialog() {

    private val viewModel: ProgressGiftRuleViewModel by lazy {
        ViewModelProvider(this).get(ProgressGiftRuleViewModel::class.java)
    }

    companion object {
        fun show(fm: FragmentManager, rule: String) {
            ProgressGiftRuleDialog().apply {
                arguments = bundleOf(
                    "PROGRESS_GIFT_RULE" to rule
                )
            }.show(fm, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.fh, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initView() {
        // If the argument is missing or null, the text falls back to an empty string, so the view
        // still gets a non-null value.
        val rule = arguments?.getString("PROGRESS_GIFT_RULE", "") ?: ""
        requireView().findViewById<TextView>(R.id.tvRule).text = rule
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            dismiss()
        }
    }

    fun initData() {
    }
}
