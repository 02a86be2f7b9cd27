/*
 * Provides an edit box that strips tabs and line feeds from pasted text. On a paste it rewrites
 * the clipboard's first item as plain text without those characters, then lets the normal paste
 * run on the cleaned clip.
 */
package com.quavatro.cyvozo.business.room.welcome.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import java.util.regex.Pattern

class WelcomeEnterEditText : EditText {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val clipboard: ClipboardManager? = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = clipboard?.primaryClip
            if (clip?.itemCount ?: 0 > 0) {
                val text = clip?.getItemAt(0)?.coerceToText(context)
                if (!text.isNullOrEmpty()) {
                    val newClip = ClipData.newPlainText(null, stripLineBreaks(text))
                    // This replaces the system clipboard content itself, so the cleaned text stays
                    // there after the paste, and any further clip items are dropped.
                    clipboard?.setPrimaryClip(newClip)
                }
            }
        }
        return super.onTextContextMenuItem(id)
    }


    fun stripLineBreaks(text: CharSequence?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }

        // Only tab and newline are removed and carriage returns remain, so "a\tb\r\nc" becomes
        // "ab\rc".
        val regex = Pattern.compile("[\t\n]")
        val matcher = regex.matcher(text)
        return matcher.replaceAll("")
    }
}
