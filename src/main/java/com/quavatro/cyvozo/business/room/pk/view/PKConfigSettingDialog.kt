/*
 * A bottom sheet for choosing a battle duration and a failure punishment. On creation it titles
 * the two menus, wires the submit and help buttons, and registers on EventBus. It then observes
 * pkSetConfig on the activity-scoped AudioPkViewModel and requests the config, and that observer
 * fills both menus. If PkRoomState already holds a value, the menu is preselected to it and
 * locked. When a PK is running, submit instead asks for confirmation to end the round. Otherwise
 * it reports the chosen pair. Ready or Over events close the dialog, and detaching removes the
 * observer and the EventBus registration.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixvivo.starstar.R
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.business.room.pk.model.PkSetConfigModel
import com.quavatro.cyvozo.business.room.pk.viewmodel.AudioPkViewModel
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import app.room.pk.PkRoomState
import app.room.pk.PkTracker
import app.audio.club.link.ClubRoomManager
import app.live.report.LiveReporter
import app.ui.dialog.DialogHelper
import app.base.AppContext
import de.greenrobot.event.EventBus

class PKConfigSettingDialog(context: FragmentActivity, val mode: Int) : IkBottomSheetDialog(context) {

  val activity = context
  /**
   * Durations in seconds. They are shown as whole minutes, and the selected raw value is what gets
   * reported.
   */
  private var durations: List<Int>? = null
  private var punishments: List<String>? = null
  /**
   * Help text from the config, opened by the question icon.
   */
  private var description: String? = null
  private var viewModel: AudioPkViewModel? = null

  init {
    setContentView(R.layout.fa)
    initViews()
    initViewModel()
  }

  /**
   * Undoes the observer and EventBus registration made during construction.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    viewModel?.pkSetConfig?.removeObservers(activity)
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  /**
   * EventBus delivers PkModeModel posts here on the main thread, because of the method name.
   */
  fun onEventMainThread(model: PkModeModel?) {
    if (model?.pkStep == RoomPkStep.Ready || model?.pkStep == RoomPkStep.Over) {
      dismiss()
    }
  }

  private fun initViews() {
    findViewById<PKConfigMenuView>(R.id.pkConfigTimeMenu)!!.setMenuTitle("团战时长")
    findViewById<PKConfigMenuView>(R.id.pkConfigPunishMenu)!!.setMenuTitle("失败惩罚")

    // A step that is set and is not Over switches the button to the xt text. The click handler
    // tests for that text to choose the end-round path.
    if (PkRoomState.pkStep != null) {
      if (PkRoomState.pkStep != RoomPkStep.Over) {
        findViewById<TextView>(R.id.tvSubmit)!!.text = AppContext.getString(R.string.xt)
      }
    }

    val clubRoomManager = ClubRoomManager.getInstance()
    // This local shadows the constructor's mode: tracking uses the club manager's mode, while
    // reportRound uses the constructor value.
    val mode = clubRoomManager.mode
    findViewById<TextView>(R.id.tvSubmit)!!.setOnClickListener {
      if (AppContext.getString(R.string.xt)
          ?.contentEquals(findViewById<TextView>(R.id.tvSubmit)!!.text) == true
      ) {
        DialogHelper.createTwoButtonDialog(
            this@PKConfigSettingDialog.context, this@PKConfigSettingDialog.context.resources.getString(R.string.xu), ContextCompat.getColor(activity, R.color.d4), object : InkeDialogTwoButton.TwoButtonListener {
          override fun onCancel(dialog: InkeDialogTwoButton) {
            PkTracker.trackPositiveClosingPageClick(ClubManagerInstance.getInstance().currentRoomId, "0")
            dialog.dismiss()
          }

          override fun onConfirm(dialog: InkeDialogTwoButton) {
            dialog.dismiss()
            this@PKConfigSettingDialog.dismiss()
            LiveReporter.reportRound(ClubManagerInstance.getInstance().currentRoomId, this@PKConfigSettingDialog.mode)
            PkTracker.trackPositiveClosingPageClick(ClubManagerInstance.getInstance().currentRoomId, "1")
          }
        }
        )
        PkTracker.trackPositiveClosingPageShow(ClubManagerInstance.getInstance().currentRoomId)
      } else {
        // Until the config arrives, both lists are null and count as size 0, so a submit does
        // nothing.
        if ((findViewById<PKConfigMenuView>(R.id.pkConfigPunishMenu)!!.currentSelectedIndex < (punishments?.size
                ?: 0))) {
          if ((findViewById<PKConfigMenuView>(R.id.pkConfigTimeMenu)!!.currentSelectedIndex < (durations?.size
                  ?: 0))) {
            // A missing duration is reported as 0.
            LiveReporter.reportPunishment(ClubManagerInstance.getInstance().currentRoomId, durations?.get(findViewById<PKConfigMenuView>(R.id.pkConfigTimeMenu)!!.currentSelectedIndex)
                ?: 0, punishments?.get(findViewById<PKConfigMenuView>(R.id.pkConfigPunishMenu)!!.currentSelectedIndex))
            // Modes 2 and 3 are reported as they are, any other mode as "1"
            PkTracker.trackGroupBattleDefineClick(
                ClubManagerInstance.getInstance().currentRoomId, when (mode) {
              2 -> {
                mode.toString()
              }
              3 -> {
                mode.toString()
              }
              else -> {
                "1"
              }
            }, "${durations?.get(findViewById<PKConfigMenuView>(R.id.pkConfigTimeMenu)!!.currentSelectedIndex)}", "${punishments?.get(findViewById<PKConfigMenuView>(R.id.pkConfigPunishMenu)!!.currentSelectedIndex)}"
            )
            // The dialog closes only after a pair has been reported.
            this@PKConfigSettingDialog.dismiss()
          }
        }
      }
    }
    findViewById<ImageView>(R.id.ivQuestion)!!.setOnClickListener {
      description?.takeIf { it.isNotEmpty() }?.let {
        PkExplainDialog(activity, it, true).show()
      }
    }

    // Modes 2 and 3 are reported as they are, and any other mode as "1".
    PkTracker.trackGroupBattlePageShow(ClubManagerInstance.getInstance().currentRoomId, when (mode) {
      2 -> {
        mode.toString()
      }
      3 -> {
        mode.toString()
      }
      else -> {
        "1"
      }
    })
    // The guard avoids a double registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  private fun initViewModel() {
    // Scoped to the activity, so this dialog shares the ViewModel and its data with others in the
    // same activity.
    viewModel = ViewModelProviders.of(activity).get(AudioPkViewModel::class.java)
    viewModel?.pkSetConfig?.observe(activity, object : Observer<PkSetConfigModel> {

      override fun onChanged(model: PkSetConfigModel) {
        description = model.description

        durations = model.duration
        durations?.let { durations ->
          val itemData = durations.map { sec -> "${sec / 60} min" }
          val duration = PkRoomState.duration
          // For example, a room duration of 600 preselects "10 min" and locks the menu. A duration
          // of 0 gives "", which selects the first item and leaves the menu selectable.
          val selectedItem = if (duration > 0) "${duration / 60} min" else ""
          findViewById<PKConfigMenuView>(R.id.pkConfigTimeMenu)!!.setItems(itemData, selectedItem, selectedItem.isEmpty())
        }

        // If the config has no punishments, the field becomes null and the menu is left as it was.
        punishments = model.punishment?.let { punishments ->
          val itemData = punishments.toList()
          val punishment = PkRoomState.punishment
          val selectedItem = punishment ?: ""
          findViewById<PKConfigMenuView>(R.id.pkConfigPunishMenu)!!.setItems(itemData, selectedItem, selectedItem.isEmpty())
          itemData
        }
      }
    })
    // Requested after observe is attached, so the response reaches the observer above.
    viewModel?.requestSetConfig()
  }

}
