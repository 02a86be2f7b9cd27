/*
 * Lets the user type a name for the companion given by companyId and sends it to the server; when
 * jumpEnabled is true, it then opens the broadcast page with the announcement type. The init block
 * links the text field to a live length counter and wires the two buttons. Save starts the request
 * and dismisses at once, so a subscriber that outlives the dialog's window handles the reply. The
 * keyboard appears shortly after attaching and is hidden on detach and before leaving.
 */
package com.quavatro.cyvozo.business.imchat.ui.dialogs

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.panel.util.KeyboardUtils
import app.http.result.ApiResult
import app.navigation2.ActivityLauncher
import app.network2.RequestHelper
import app.context.delay.DelayedExecutor
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.cp.viewmodel.EditCpNameViewModel
import com.quavatro.cyvozo.business.main.home.ui.HomeBroadCastActivity
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog
import rx.Subscriber
import rx.Subscription

/**
 * Dialog for editing the CP companion name; may open the broadcast announcement page afterwards.
 */
class RoomEditCompanyNameDialog(context: Context, private var companyId: Int, private var jumpEnabled: Boolean) : CommonDialog(context) {

    private var subscription: Subscription? = null

    init {
        setContentView(com.ixvivo.starstar.R.layout.vw)
        findViewById<EditText>(R.id.etEdit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editabler: Editable?) {
                // A null Editable counts as length 0, so the counter always has a number to show.
                updateLengthHint(editabler?.length ?: 0)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.etEdit), context)
            // Cancel also follows the jump path, so with jumpEnabled the broadcast page opens even
            // when nothing was saved.
            gotoHomeBroadPage()
            dismiss()
        }
        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.etEdit), context)
            submitCompanyName()
            // The dialog closes before the server replies, so the toast and jump from the
            // subscriber happen after it is gone.
            dismiss()
        }

        // Initialize hint length
        updateLengthHint(0)
    }

    private fun submitCompanyName() {
        var companyName = findViewById<EditText>(R.id.etEdit).text.toString().trim()
        if (TextUtils.isEmpty(companyName)) {
            // A blank or whitespace-only entry trims to empty and is replaced by a default name
            // from resources, so the request always carries a name.
            companyName = context.getString(com.ixvivo.starstar.R.string.a_)
        }

        val param = EditCpNameViewModel.EditCompanyNameParam(companyId, companyName)
        RequestHelper.sendWithRetry(param,
                ApiResult<BaseModel>(BaseModel::class.java),
                null, 0).subscribe(object : Subscriber<ApiResult<BaseModel>>() {
            override fun onCompleted() {}

            override fun onNext(e: ApiResult<BaseModel>?) {
                // The server's message is shown as is; when it is empty or the reply is null, the
                // generic failure text is shown instead, even though onNext was reached.
                ToastUtils.show(if (TextUtils.isEmpty(e?.message)) "修改失败，请重试！" else e?.message)
                gotoHomeBroadPage()
            }

            override fun onError(error: Throwable) {
                IKLog.d("EditCpNameViewModel/edit error ${error.message}")
                ToastUtils.show("修改失败，请重试！")
                gotoHomeBroadPage()
            }

        })

    }

    private fun gotoHomeBroadPage(){
        IKLog.d("RoomEditCompanyNameDialog/gotoHomeBroadPage enable: $jumpEnabled")
        // With jumpEnabled false, both Cancel and the request reply end without navigating.
        if (!jumpEnabled) return

        KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.etEdit), context)
        val intent = Intent(context, HomeBroadCastActivity::class.java)
        intent.putExtra("type", "announce_type")
        ActivityLauncher.startActivitySafely(context, intent)
    }

    private fun updateLengthHint(length: Int) {
        // Fills the counter with the current length and a fixed 4 as the second value; for
        // example, typing "ab" formats 2 and 4.
        findViewById<TextView>(R.id.tvNameLenLimit).text = context.getString(com.ixvivo.starstar.R.string.a_j, length, 4)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Waiting 100 ms after attach gives the window time to be in place before the keyboard is
        // requested for the field.
        DelayedExecutor.postDelayed(Runnable {
            KeyboardUtils.showKeyboard(context, findViewById<EditText>(R.id.etEdit))
        }, 100)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.etEdit), context)
        subscription?.unsubscribe()
        subscription = null
    }

    override fun show() {
        try {
            // Exceptions thrown while showing are printed and swallowed, so callers do not crash.
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
