/*
 * A horizontal strip that stays hidden until greet-icon data arrives, then shows one square image
 * per URL in list order. setupSubscribes has to come first: it stores the view model that taps
 * send through and starts observing. Each new value rebuilds the whole strip.
 */
package com.quavatro.cyvozo.business.imchat.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.pelvonia.amino.base.utils.DisplayUtil
import com.pelvonia.amino.star.utils.ImageUtils
import com.quavatro.cyvozo.business.imchat.IMChatConstant
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent
import com.quavatro.cyvozo.business.imchat.entity.IMGreetIconModel
import com.quavatro.cyvozo.business.imchat.viewmodel.ChatViewModel

/**
 * 打招呼表情栏：显示ChatViewModel拉取的打招呼图标，点击一个图标即把它作为图片消息发出
 */
class ChatGreetIconsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setupSubscribes runs; until then a tap sends nothing.
     */
    private var chatViewModel: ChatViewModel? = null

    init {
        orientation = HORIZONTAL
        // Hidden from the start, so the strip takes no space before a non-empty list arrives.
        visibility = View.GONE
    }

    fun setupSubscribes(chatViewModel: ChatViewModel, lifecycleOwner: LifecycleOwner) {
        this.chatViewModel = chatViewModel
        // The observer is tied to lifecycleOwner, so updates arrive only while the owner is
        // active, and the observer is dropped once the owner is destroyed.
        chatViewModel.greetIconsModel.observe(lifecycleOwner, Observer {
            onGetGreetIcons(it)
        })
    }

    private fun onGetGreetIcons(model: IMGreetIconModel?) {
        // Old icons are removed first, so each update replaces the strip instead of adding to it.
        // A null model or an empty list leaves the strip empty and hidden.
        removeAllViews()
        val icons = model?.list
        if (icons.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        // A single pixel size, converted from 48dp, serves as both the image load size and the
        // layout width and height.
        val size = DisplayUtil.dip2px(context, 48f)
        for (url in icons) {
            val iconView = ImageView(context)
            ImageUtils.loadChatMessageImage(iconView, url, size, size)
            iconView.setOnClickListener { sendGreetIcon(url) }
            addView(iconView, LayoutParams(size, size))
        }
        visibility = View.VISIBLE
    }

    private fun sendGreetIcon(url: String) {
        val imChatContent = IMChatContent()
        val imgContent = IMChatMessageImageContent()
        imgContent.url = url
        // Only the URL is set on the image content, and it is sent with type IMG_MSG.
        imChatContent.image_content = imgContent
        chatViewModel?.sendMessage(imChatContent, IMChatConstant.IMG_MSG)
    }
}
