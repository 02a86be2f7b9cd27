/*
 * Shows a consent dialog that cannot be cancelled and whose body text carries two clickable links.
 * Its two buttons report agreement or refusal. The init block loads the text, finds the two
 * bracketed titles, attaches a click span to each and wires up the buttons. Every click goes to
 * onDialogChildViewClickListener, which callers set after construction. If that listener stays
 * null, link taps do nothing and button taps only dismiss.
 */
package com.quavatro.cyvozo.business.login.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.audio.club.link.DialogUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog

class PrivacyDialog(context: Context) : CommonDialog(context), View.OnClickListener {

    /**
     * 提示文字Span
     */
    class PolicySpan(private val dialog: PrivacyDialog, start: Int, end: Int, keywordStart: Int, keywordEnd: Int) : ClickableSpan() {
        /**
         * Taps on the privacy-policy title end here; the span holds the dialog so it reaches
         * whatever listener is set at tap time.
         */
        override fun onClick(widget: View) {
            dialog.onDialogChildViewClickListener?.onPrivacyPolicyClick()
        }

        /**
         * The link color is set before calling super because ClickableSpan's draw update reads
         * linkColor. The underline is cleared after super because super turns it on.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = ContextCompat.getColor(dialog.context, R.color.h_)
            super.updateDrawState(ds)
            //去除连接下划线
            ds.isUnderlineText = false
        }
    }

    /**
     * Null by default and read on every click, so it can be assigned at any point before the user
     * taps.
     */
    var onDialogChildViewClickListener: OnDialogChildViewClickListener? = null


    interface OnDialogChildViewClickListener {

        /**
         * 服务协议
         */
        fun onServiceAgreementClick()

        /**
         * 隐私政策
         */
        fun onPrivacyPolicyClick()

        /**
         * 不同意并去设置
         */
        fun onCancelClick()

        /**
         * 同意并继续
         */
        fun onConfirmClick()
    }

    /**
     * Built once from the string resource; both spans below attach to this object, which then
     * becomes the content view's text.
     */
    val agreementText: SpannableString = SpannableString(context.getText(R.string.yd))

    init {
        setContentView(R.layout.rq)
        if (context is Activity) {
            setOwnerActivity(context)
        }

        // Both offsets come from indexOf on the literal bracketed titles, so the string resource
        // must contain these exact titles for the spans to land on them. Example: if the service
        // title starts at 5, its span covers 5 to 15, its ten characters including brackets.
        val serviceStart = agreementText.indexOf("《99约玩服务协议》")
        val privacyStart = agreementText.indexOf("《隐私政策》")
        // Only the last two offsets given to setSpan decide where the span lies;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        agreementText.setSpan(PolicySpan(this, serviceStart, serviceStart+"《99约玩服务协议》".length, privacyStart, privacyStart+"《隐私政策》".length), privacyStart, privacyStart+"《隐私政策》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The service-agreement link is an anonymous span styled like PolicySpan but calling
        // onServiceAgreementClick instead.
        agreementText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onDialogChildViewClickListener?.onServiceAgreementClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.linkColor = ContextCompat.getColor(this@PrivacyDialog.context, R.color.h_)
                super.updateDrawState(ds)
                //去除连接下划线
                ds.isUnderlineText = false
            }
        }, serviceStart, serviceStart+"《99约玩服务协议》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
        // links would draw but not respond.
        findViewById<TextView>(id.txt_content)!!.apply {
            text = agreementText
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(id.btn_confirm)!!.setOnClickListener(this)
        findViewById<TextView>(id.btn_cancel)!!.setOnClickListener(this)
        // With outside touches and cancel disabled, in this code the dialog closes only through
        // the two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setOnKeyListener(BackKeyListener)
    }

    /**
     * Consuming the back key's down event stops it from reaching the dialog's own handling; other
     * keys return false and pass on.
     */
    object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
            return event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
        }

    }


    /**
     * The listener is told before the dialog is dismissed, so its callback runs while the dialog
     * is still showing; ids other than the two buttons are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_confirm -> {
                onDialogChildViewClickListener?.onConfirmClick()
                DialogUtils.dismiss(this)
            }
            R.id.btn_cancel -> {
                onDialogChildViewClickListener?.onCancelClick()
                DialogUtils.dismiss(this)
            }
        }
    }


}
