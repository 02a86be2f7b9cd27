/*
 * A panel that inflates its own layout, feeds label data to a LabelMenuAdapter, and shows or hides
 * itself with callbacks. bindAttributes hands data to the adapter, show sizes and reveals the
 * panel, and a tap on the gray backdrop calls dismiss.
 */
package com.quavatro.cyvozo.user.skill.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.user.skill.adapter.LabelMenuAdapter
import com.quavatro.cyvozo.user.skill.model.AttributeModel

class LabelMenuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val adapter = LabelMenuAdapter()
    var showListener: (() -> Unit)? = null
    var dismissListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.w0, this)
        findViewById<RecyclerView>(R.id.rvLabel)!!.adapter = adapter
        findViewById<View>(R.id.vGray)!!.setOnClickListener { dismiss() }
    }

    fun bindAttributes(
            sortMode: Boolean,
            userSkillAttrs: List<AttributeModel>,
            configAttrs: List<AttributeModel>,
            tagsChangeListener: ((List<AttributeModel.Tag>) -> Unit)
    ) {
        adapter.applyAttributes(sortMode, userSkillAttrs, configAttrs, tagsChangeListener)
    }

    fun show(height: Int) {
        // This needs existing layout params, so the view must already be in a parent; assigning
        // them back requests a new layout at the given height.
        layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = height
            layoutParams = this
        }
        // Sort mode is reset only when coming back from GONE, so a repeated show keeps the
        // adapter's current mode; showListener still fires on every call.
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            if (adapter.sortMode) {
                adapter.sortMode = false
                adapter.notifyTagsChanged()
            }
        }
        showListener?.invoke()
    }

    fun dismiss() {
        if (visibility == VISIBLE) {
            visibility = View.GONE
        }
        // This is called even when the panel is already gone, so each tap on the backdrop notifies
        // the listener.
        dismissListener?.invoke()
    }
}
