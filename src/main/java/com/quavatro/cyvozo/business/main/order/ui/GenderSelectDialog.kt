/*
 * Bottom dialog that lets the user pick an order gender filter and passes the choice to a
 * callback. show builds the dialog, stores the callback and displays it. Once the view exists, the
 * option rows are wired, and any option tap reports a gender and then dismisses.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.OrderSelectGender
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog

class GenderSelectDialog : BottomBaseDialog(), View.OnClickListener {
    private var genderSelectListener: ((OrderSelectGender) -> Unit)? = null

    companion object {
        /**
         * The dialog is shown with an empty tag, so it cannot be found later by tag.
         */
        fun show(fm: FragmentManager, onGenderSelectListener: (OrderSelectGender)->Unit) {
            val dialog = GenderSelectDialog()
            dialog.setOnGenderSelectListener(onGenderSelectListener)
            dialog.show(fm, "")
        }
    }

    fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tvMale)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvFemale)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvNoLimit)!!.setOnClickListener(this)
        // Cancel dismisses without calling the listener.
        requireView().findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            dismiss()
        }
    }

    fun setOnGenderSelectListener(listener: ((OrderSelectGender) -> Unit)?) {
        genderSelectListener = listener
    }

    override fun onClick(v: View?) {
        // Any other id maps to EMPTY, so the listener still fires for an unexpected view.
        val selectGender = when (v?.id) {
            R.id.tvMale -> OrderSelectGender.MALE
            R.id.tvFemale -> OrderSelectGender.FEMALE
            R.id.tvNoLimit -> OrderSelectGender.NO_LIMIT
            else -> OrderSelectGender.EMPTY
        }
        // With no listener set, a tap only dismisses.
        genderSelectListener?.let {
            it.invoke(selectGender)
        }
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.eq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because bindClickListeners uses requireView, which throws before the view has
        // been created.
        bindClickListeners()
        setupExtras()
    }

    fun setupExtras() {
    }
}
