/*
 * Shows the result of receiving a welfare rain reward in a dialog fragment. showDialog stores the
 * model and shows the fragment, and onViewCreated then fills the reward image and hint from that
 * stored model. Any dismissal, including a tap on the receive button, is passed on to the optional
 * listener. The model is read only in onViewCreated, so it must be set before the view is created.
 */
package com.quavatro.cyvozo.business.audio.welfare

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.LeakDialogFragment

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

import app.track.music.trackRedPacketResultShow
import app.welfare.rain.OnDismissListener
import app.fresco.util.PicLoadUtils

class WelfareRainReceiveDialog(private val listener: OnDismissListener?) : LeakDialogFragment() {

    private var receiveModel: WelfareReceiveModel? = null

    fun showDialog(activity: FragmentActivity?, model: WelfareReceiveModel?) {
        receiveModel = model
        // With a null activity nothing is shown and no show event is tracked, but the model is
        // still stored.
        if (activity != null) {
            val fragmentManager = activity.supportFragmentManager

            show(fragmentManager, null)
            trackRedPacketResultShow()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.gb, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.setCancelable(true)

        // With no model the image and hint stay as inflated, while the receive button still
        // dismisses.
        if (receiveModel != null) {
            PicLoadUtils.loadPic(
                receiveModel?.image,
                requireView().findViewById<SafetySimpleDraweeView>(R.id.ivReward)
            )

            val tvHint = requireView().findViewById<TextView>(R.id.txtHint)
            tvHint!!.text = receiveModel?.text
        }

        requireView().findViewById<TextView>(R.id.btnReceive)!!.setOnClickListener {
            dismiss()
        }
    }
}
