/*
 * Shows an invite-recall list in a centered, cancelable dialog backed by an InviteRecallViewModel
 * scoped to the hosting activity. Construction sizes the window, gets the view model, starts
 * loadInviteRecall and attaches the adapter to the RecyclerView. Data reaches the list through
 * recallObserver, which onStart registers and onStop removes, and bindRecallList switches between
 * the list and the empty placeholder.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.user.recall.adapter.InviteRecallAdapter
import com.quavatro.cyvozo.user.recall.model.InviteRecallModel
import com.quavatro.cyvozo.user.recall.viewmodel.InviteRecallViewModel

class InviteRecallDialog(context: Context) : CommonDialog(context, R.style.a0g) {

    private val adapter = InviteRecallAdapter()
    private var viewModel: InviteRecallViewModel? = null
    private var activity: FragmentActivity? = null
    private val recallObserver = Observer<InviteRecallModel?> { data ->
        bindRecallList(data)
    }


    init {
        // The constructor argument must be a FragmentActivity; any other Context throws
        // ClassCastException here, before the window is set up.
        activity = context as FragmentActivity
        setOwnerActivity(activity!!)
        setContentView(R.layout.g_)
        window?.apply {
            attributes.also { params ->
                val screenWidth = DensityUtils.getScreenWidth(this@InviteRecallDialog.context)
                // Width is the screen width less 28 dp on each side, so at density 3 on a 1080 px
                // screen it is 1080 - 84 * 2 = 912 px.
                params.width = screenWidth - DensityUtils.dpToPx(this@InviteRecallDialog.context, 28f) * 2
                params.height = DensityUtils.dpToPx(this@InviteRecallDialog.context, 430f)
                setGravity(Gravity.CENTER)
            }
            setBackgroundDrawable(ColorDrawable())
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        activity?.let {
            // The view model is keyed to the activity, so dialogs built in the same activity share
            // one instance, and each construction calls loadInviteRecall again.
            viewModel = ViewModelProviders.of(it).get(InviteRecallViewModel::class.java).also { model ->
                model.loadInviteRecall()
                // The observer is tied to the activity's lifecycle; it is removed when the dialog
                // stops and registered again when it starts.
                model.inviteRecall?.observe(it, recallObserver)
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView)!!.apply {
            layoutManager = SafeLinearLayoutManager(activity)
            adapter = this@InviteRecallDialog.adapter
        }
    }

    override fun onStart() {
        super.onStart()
        activity?.let { viewModel?.inviteRecall?.observe(it, recallObserver) }
    }

    override fun onStop() {
        super.onStop()
        viewModel?.inviteRecall?.removeObserver(recallObserver)
    }

    /**
     * A null model, a null list and an empty list all fall through to the empty state, which shows
     * emptyView and clears the adapter; only a non-empty list hides emptyView and replaces the
     * adapter's data.
     */
    private fun bindRecallList(model: InviteRecallModel?) {
        if (model != null) {
            val recallList = model.inviteRecallList
            if (recallList != null && recallList.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.emptyView)!!.visibility = View.GONE
                adapter.setData(recallList)
                return
            }
        }
        findViewById<LinearLayout>(R.id.emptyView)!!.visibility = View.VISIBLE
        adapter.clearData()
    }

}
