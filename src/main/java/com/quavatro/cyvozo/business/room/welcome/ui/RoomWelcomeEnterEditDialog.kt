/*
 * Shows a dialog for entering or editing a room welcome text. The caller passes an optional
 * existing model to bindAndShow, which picks a mode, sets the title and edit box, and shows the
 * dialog. Save stays disabled while the edit box is empty. Both buttons hide the keyboard and then
 * report back through the stored callback. The keyboard is raised shortly after the window
 * attaches and hidden again on detach.
 */
package com.quavatro.cyvozo.business.room.welcome.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.context.delay.DelayedExecutor
import app.panel.util.KeyboardUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel

class RoomWelcomeEnterEditDialog(context: Context, val type: Int) : CommonDialog(context) {

    /**
     * Receives (mode, text) on Save and (0, null) on Cancel; it is null until bindAndShow sets it,
     * so earlier taps report nothing.
     */
    var callback: ((mode: Int?, content: String?) -> Unit)? = null
    /**
     * Null until bindAndShow runs; Save passes it through unchanged, so it is 1 or 2 after
     * binding.
     */
    var mode: Int? = null

    init {
        setContentView(R.layout.vx)

        findViewById<WelcomeEnterEditText>(id.etEdit).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including the setText in bindAndShow, so it overrides the
                // initial enabled state set there.
                findViewById<TextView>(id.btnSave).isEnabled = !s?.toString().isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<TextView>(id.btnCancel).setOnClickListener {
            KeyboardUtils.hideKeyboard(findViewById<WelcomeEnterEditText>(id.etEdit), context)
            // Cancel reports mode 0 and no content, unlike the 1 or 2 that Save sends.
            callback?.invoke(0, null)
        }

        findViewById<TextView>(id.btnSave).setOnClickListener {
            KeyboardUtils.hideKeyboard(findViewById<WelcomeEnterEditText>(id.etEdit), context)
            callback?.invoke(mode, findViewById<EditText>(id.etEdit).text?.toString())
        }
    }

    fun bindAndShow(model: WelcomEnterRoomTextModel?, onResult: ((mode: Int?, content: String?) -> Unit)) {
        this.callback = onResult
        // 2 when there is no existing text yet, 1 when editing existing text
        mode = if (model?.content.isNullOrEmpty()) { 2 } else { 1 }

        // Mode and whether type equals 1111 together select one of four title strings.
        findViewById<TextView>(id.tvTitle).text = when(mode) {
            2 -> {
                if (type == 1111) {
                    context.getString(R.string.ae8)
                } else {
                    context.getString(R.string.th)
                }
            }
            else -> {
                if (type == 1111) {
                    context.getString(R.string.ae9)
                } else {
                    context.getString(R.string.tk)
                }
            }
        }
        // Save starts enabled only when editing existing text; the text watcher then keeps it in
        // step with the text.
        findViewById<TextView>(id.btnSave).isEnabled = (mode == 1)
        // With a null model the edit box keeps whatever text it already holds.
        model?.let {
            findViewById<EditText>(id.etEdit).apply {
                setText(model.content)
                val length = text?.length ?: 0
                // Puts the cursor at the end, e.g. at position 12 for a 12-character text.
                setSelection(length)
            }
        }
        super.show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The keyboard request is posted to run 100 ms after attachment rather than at once.
        DelayedExecutor.post(Runnable { KeyboardUtils.showKeyboard(context, findViewById<WelcomeEnterEditText>(id.etEdit)) }, 100)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideKeyboard(findViewById<WelcomeEnterEditText>(id.etEdit), context)
    }
}
