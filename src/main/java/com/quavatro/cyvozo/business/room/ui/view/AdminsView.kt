/*
 * Shows one role's admin list in a RecyclerView, with an empty-state placeholder. Construction
 * inflates um, sets up the list, registers a callback under its role with AdminManagerImpl, and
 * starts a request for the current live room: showAdminError for role 0, loadSuperAdmins for role
 * 1. The rows change only when that callback's onComplete runs loadAdmins, which reads the
 * manager's current list. Detaching removes the callback.
 */
package com.quavatro.cyvozo.business.room.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.ui.adapter.AdminAdapter
import app.ui.common.AdminHolder
import app.room.chat.RoomAdminView
import kotlinx.android.synthetic.main.um.view.*

class AdminsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, private val role: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    // Assigned in setupRecyclerView, which init calls before registering the listener, so
    // loadAdmins always finds it set.
    private lateinit var adapter: AdminAdapter

    private val adminListener = object : RoomAdminView.AdminCallback {
        override fun onComplete() {
            loadAdmins()
        }
    }


    init {
        inflate(context, R.layout.um, this)
        setupRecyclerView()
        // Registering before the request starts means a completion reported during that call still
        // reaches loadAdmins.
        AdminManagerImpl.getInstance().addListener(role, adminListener)
        // A role other than 0 or 1 registers its callback but starts no request, so its list stays
        // empty until another load completes for that key.
        if (role == 0) {
            AdminManagerImpl.getInstance().showAdminError(RoomManager.ins().currentLive.id)
        } else if (role == 1) {
            AdminManagerImpl.getInstance().loadSuperAdmins(RoomManager.ins().currentLive.id)
        }

    }

    private fun setupRecyclerView() {
        val layoutManager = SafeLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvAdmin.layoutManager = layoutManager
        adapter = AdminAdapter(context!!, role)
        rvAdmin.adapter = adapter
    }

    private fun loadAdmins() {
        // Role 0 shows the blocked list and every other role the admin list.
        val adminList = if (role == 0) AdminHolder.getAdminManager().getBlockedList()
        else AdminHolder.getAdminManager().getAdminList()
        adapter.setData(adminList)
        // An empty list shows both placeholder views; any entry hides them.
        if (adminList.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            ivEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
            ivEmpty.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AdminManagerImpl.getInstance().removeListener(role, adminListener)
    }

}
