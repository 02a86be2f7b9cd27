/*
 * Lets the user choose a VIP level and duration in two menus and submits them for the room with
 * the given type. The data comes from an activity-scoped RoomVipViewModel. vipConfigEvent fills
 * both menus and preselects the entries that match the constructor's level and duration. Submit
 * maps the selected menu indices back to the config arrays. A true setUserResultEvent closes the
 * sheet. The question icon opens RoomVipDeclareDialog with the loaded rule list. The observers are
 * removed when the view detaches.
 */
package com.quavatro.cyvozo.business.room.ui.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.audio.club.link.ClubRoomManager
import app.audio.club.link.DialogUtils
import app.base.AppContext
import com.ixvivo.starstar.R
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.pk.view.PKConfigMenuView
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel

/**
 * type is sent with setVipUser. level and duration are used only to preselect menu entries.
 */
class RoomVipConfigDialog(context: FragmentActivity, val type: Int, val level: Int, val duration: Int) : IkBottomSheetDialog(context) {
    val activity: FragmentActivity = context

    /**
     * Assigned in observeViewModel. The click handlers read it at click time, so they work even
     * though initMenus runs first.
     */
    private var viewModel: RoomVipViewModel? = null

    init {
        setContentView(R.layout.fu)
        initMenus()
        observeViewModel()
    }

    private fun initMenus() {
        findViewById<PKConfigMenuView>(id.vipConfigLevelMenu)!!.setMenuTitle(AppContext.getString(R.string.a2k))
        findViewById<PKConfigMenuView>(id.vipConfigDurationMenu)!!.setMenuTitle(AppContext.getString(R.string.a2j))
        findViewById<TextView>(id.tvSubmit)!!.setOnClickListener {
            // Until the config has loaded, submit does nothing.
            val vipConfigModel = viewModel?.vipConfigEvent?.value
            if (vipConfigModel != null) {
                val levelIndex = findViewById<PKConfigMenuView>(id.vipConfigLevelMenu)!!.currentSelectedIndex
                val durationIndex = findViewById<PKConfigMenuView>(id.vipConfigDurationMenu)!!.currentSelectedIndex
                // Each index must be below the size of its array, and a null array counts as size
                // 0. With three levels, index 3 is skipped and no request is sent.
                if (levelIndex < (vipConfigModel.vipLevelArray?.size ?: 0) && durationIndex < (vipConfigModel.vipDurationArray?.size ?: 0)) {
                    // The level or time can still be null if the array entry at that index is
                    // null.
                    viewModel?.setVipUser(
                        RoomManager.ins().roomId,
                        type,
                        vipConfigModel.vipLevelArray?.get(levelIndex)?.level,
                        vipConfigModel.vipDurationArray?.get(durationIndex)?.time
                    )
                }
            }
        }
        findViewById<ImageView>(id.ivQuestion)!!.setOnClickListener {
            // If the rule list has not loaded yet, tapping the icon does nothing.
            val ruleArray = viewModel?.ruleListData?.value
            if (ruleArray != null) {
                RoomVipDeclareDialog(activity, ruleArray).show()
            }
        }
    }

    private fun observeViewModel() {
        // Scoped to the activity, so this dialog shares the same instance and LiveData with
        // anything else in that activity.
        viewModel = ViewModelProviders.of(activity).get(RoomVipViewModel::class.java)
        // The activity, not the dialog, is the lifecycle owner here. Without the removal in
        // onDetachedFromWindow, the observers would outlive the sheet.
        viewModel?.vipConfigEvent?.observe(activity, Observer {
            if (it != null) {
                val vipLevelArray = it.vipLevelArray
                if (vipLevelArray != null) {
                    // Null entries are shown as empty strings, so menu indices stay equal to array
                    // positions, which submit relies on. If no entry matches level, null is passed
                    // as the selection.
                    findViewById<PKConfigMenuView>(id.vipConfigLevelMenu)!!.setItems(
                        vipLevelArray.map { level -> level?.content ?: "" },
                        vipLevelArray.firstOrNull { obj -> obj?.level == level }?.content
                    )
                }
                val vipDurationArray = it.vipDurationArray
                if (vipDurationArray != null) {
                    findViewById<PKConfigMenuView>(id.vipConfigDurationMenu)!!.setItems(
                        vipDurationArray.map { duration -> duration?.content ?: "" },
                        vipDurationArray.firstOrNull { obj -> obj?.time == duration }?.content
                    )
                }
            }
        })
        // Only a true result closes the sheet. False leaves it open so the user can retry.
        viewModel?.setUserResultEvent?.observe(activity, Observer {
            if (it) {
                DialogUtils.dismissSafely(this)
            }
        })
        // Both requests are fired each time the dialog is built. Their results arrive through the
        // observers above.
        viewModel?.fetchVipRule()
        viewModel?.fetchVipConfig(ClubRoomManager.getInstance().roomId)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // removeObservers with the activity drops every observer that this activity owns on these
        // LiveData, not just the ones this dialog added.
        viewModel?.vipConfigEvent?.removeObservers(activity)
        viewModel?.setUserResultEvent?.removeObservers(activity)
    }
}
