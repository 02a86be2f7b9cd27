/*
 * Shows a bottom sheet for buying extra PK time. bindPkMode fills the texts from a PkModeModel and
 * installs the click listeners, so it must run before any click; showWithPkMode does both in
 * order. The minus and plus buttons keep drugCount between 1 and limit minus used, and buy asks
 * the activity-scoped AudioPkViewModel to addDuration for the current room. Any emission on the
 * view model's state closes the dialog. show and dismiss toggle RoomDialogManager's isDialogShow
 * while in a room.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixvivo.starstar.R
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.business.room.pk.viewmodel.AudioPkViewModel
import com.quavatro.cyvozo.base.utils.GlobalContext
import app.ui.common.service.ServiceLocator
import app.ui.common.service.sharesender.ShareSender
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import app.room.pk.PkRoomState
import app.room.pk.PkTracker
import com.quavatro.cyvozo.business.audio.room.dialog.RoomDialogManager
import com.pelvonia.amino.base.ui.toast.ToastUtils

class OvertimeDrugDialog(mContext: FragmentActivity):IkBottomSheetDialog(mContext),View.OnClickListener{
    val activity = mContext
    private var pkModeModel: PkModeModel? = null
    /**
     * Starts at 1. bindPkMode does not reset it, so binding again keeps the earlier count.
     */
    private var drugCount = 1

    private var viewModel: AudioPkViewModel? = null

    /**
     * Every state emission dismisses the dialog. The value 6602 additionally sends a share-text
     * event with the activity before closing.
     */
    private val stateObserver = Observer<Int> {
        if (it == 6602){
            ServiceLocator.get(ShareSender::class.java).sendText(activity, "live", "click_charge")
        }
        dismiss()
    }

    init {
        setContentView(R.layout.ec)

        viewModel = ViewModelProviders.of(mContext).get(AudioPkViewModel::class.java)

        viewModel?.state?.observe(mContext, stateObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel?.state?.observe(activity, stateObserver)
    }

    /**
     * The shared dialog flag is cleared only while RoomManager reports being in a room, mirroring
     * show.
     */
    override fun dismiss() {
        super.dismiss()
        if (RoomManager.ins().isInRoom){
            val dialogManager = RoomDialogManager.ins()
            dialogManager.isDialogShow = false
        }
    }

    fun bindPkMode(pkModeModel: PkModeModel){
        this.pkModeModel = pkModeModel
        findViewById<TextView>(R.id.tvExplainSecond)!!.apply {
            // Fills the explanation text with the model's packageDuration.
            text =  GlobalContext.formatString(R.string.y1,pkModeModel.packageDuration)
        }

        findViewById<TextView>(R.id.tvOverageNum)!!.apply {
            // Remaining purchases are limit minus used; for example, limit 5 and used 2 shows 3.
            text = GlobalContext.formatString(R.string.y0, pkModeModel.limit - pkModeModel.used)
        }

        //绑定购买按钮text
        findViewById<TextView>(R.id.tvBuy)!!.apply {
            text = GlobalContext.formatString(R.string.xx,drugCount)
        }
        //绑定价格
        findViewById<TextView>(R.id.tvValue)!!.apply {
            // Total price is count times unit price; for example, a count of 2 at price 100 shows
            // "200".
            text = (drugCount*pkModeModel.price).toString()
        }
        //绑定道具提示文本
        findViewById<TextView>(R.id.tvDrugTip)!!.apply {
            text = GlobalContext.formatString(R.string.xy,pkModeModel.limit)
        }

        // Listeners are set here and not in init, so the buttons do nothing until a model is
        // bound.
        findViewById<ImageView>(R.id.tvDownCount)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.tvUpCount)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvBuy)!!.setOnClickListener(this)
    }

    fun showWithPkMode(pkModeModel: PkModeModel){
        bindPkMode(pkModeModel)

        this.show()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvDownCount -> {
                //购买数不能小于1
                if (drugCount>1){
                    drugCount--
                    findViewById<TextView>(R.id.tvBuy)!!.apply {
                        text = GlobalContext.formatString(R.string.xx,drugCount)
                    }
                    findViewById<TextView>(R.id.tvValue)!!.apply {
                        text = (drugCount*(pkModeModel?.price?:0)).toString()
                    }
                }
            }

            R.id.tvUpCount  ->{
                //购买数量不可超过总可购买次数
                if (drugCount<((pkModeModel?.limit?:0) - (pkModeModel?.used?:0))){
                    //购买数量增加
                    drugCount++
                    findViewById<TextView>(R.id.tvBuy)!!.apply {
                        text = GlobalContext.formatString(R.string.xx,drugCount)
                    }
                    //价格更新
                    findViewById<TextView>(R.id.tvValue)!!.apply {
                        text = (drugCount*(pkModeModel?.price?:0)).toString()
                    }
                }
            }

            R.id.tvBuy ->{
                // Shows a toast when the PK step is End, Punishment or Over.
                if (PkRoomState.pkStep == RoomPkStep.End || PkRoomState.pkStep == RoomPkStep.Punishment || PkRoomState.pkStep == RoomPkStep.Over){
                    ToastUtils.show(R.string.xn)
                }

                // Sends the selected count for the club manager's current room. The dialog is
                // closed by stateObserver when the view model's state emits.
                viewModel?.addDuration(ClubManagerInstance.getInstance().currentRoomId,drugCount)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the state observer stops later emissions from dismissing a detached dialog.
        viewModel?.state?.removeObserver(stateObserver)
        viewModel?.onCleared()
    }

    override fun show() {
        super.show()
        // Records a page-show event for the current room each time the dialog is shown.
        PkTracker.trackExtraTimePageShow(ClubManagerInstance.getInstance().currentRoomId)
        if (RoomManager.ins().isInRoom){
            RoomDialogManager.ins().isDialogShow = true
        }
    }
}
