/*
 * Shows a fixed-size dialog. Its text comes from a string resource, three keyword phrases in it
 * are coloured, and an inline image is appended at its end. A confirm button dismisses the dialog.
 * The init block runs initView before applyHighlights because applyHighlights looks up tvContent,
 * which exists only once setContentView has inflated the layout.
 */
package com.quavatro.cyvozo.newcontributor.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util2.DensityUtils
import ui.display.CenteredImageSpan
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog

class RankTipsDialog(context: Context) : CommonDialog(context) {

    /**
     * Kept as a builder so spans can be set in place and the image text appended afterwards;
     * getText keeps any styling already in the resource.
     */
    private val tipsText = SpannableStringBuilder(context.getText(R.string.l8))

    init {
        initView()
        applyHighlights()
    }

    private fun applyHighlights() {
        // 高亮目标关键词
        val keywords = listOf(
            context.getString(R.string.r3),
            context.getString(R.string.gn),
            context.getString(R.string.j3)
        )
        val color = ContextCompat.getColor(context, R.color.aq)
        val loveKey = "[爱心]"
        val loveKeySpan = SpannableString(loveKey).apply {
            setSpan(
                CenteredImageSpan(
                    context, R.drawable.ac1, 2
                ), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        for (keyword in keywords) {
            // indexOf finds only the first occurrence, so a keyword repeated later in the text
            // keeps its plain colour.
            val start = tipsText.indexOf(keyword)
            tipsText.setSpan(
                ForegroundColorSpan(color),
                start,
                start + keyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Appended after the colouring loop, so the keyword offsets already used stay valid; the
        // "[爱心]" characters are drawn as the image span.
        tipsText.append(loveKeySpan)
        // 设置文本到 TextView
        val contentTextView = findViewById<TextView>(com.quavatro.cyvozo.R.id.tvContent)
        contentTextView!!.text = tipsText
    }

    override fun initDialogAttrs(context: Context?) {
        super.initDialogAttrs(context)
        // Size is given in dp and converted to pixels: 280 by 368 dp.
        window!!.attributes.width = DensityUtils.dpToPxInt(280)
        window!!.attributes.height = DensityUtils.dpToPxInt(368)
    }

    private fun initView() {
        setContentView(R.layout.fi)
        // 确认按钮点击事件
        findViewById<TextView>(com.quavatro.cyvozo.R.id.tvConfirm)!!.setOnClickListener { dismiss() }
    }
}
