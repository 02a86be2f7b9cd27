/*
 * Bottom sheet that lists welcome texts, lets the user edit, add and delete them, and sends a
 * chosen one. The constructor's mode picks the text source: RoomWelcomeEnterNetManager for
 * MANAGE_MODE, NewcomerManager otherwise. The source's callbacks are attached only while the
 * window is attached, and they update the adapter; row actions come back from the adapter through
 * one listener keyed by an operation code. Callers open the sheet with showForMessage or
 * showForNewcomer, which set the title and adapter style and record the target. Picking a text
 * then either sends an @-mention public message to that target or replies to the newcomer.
 */
package com.quavatro.cyvozo.business.room.welcome.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import f.n.c.analytics.Analytics
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import app.room.chat.PublicMessageDispatcher
import app.room.welcome.WelcomeTextSource
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import app.util2.DensityUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager
import com.quavatro.cyvozo.business.imchat.model.Newcomer
import com.quavatro.cyvozo.business.room.entity.PublicMessage
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.welcome.RoomWelcomeEnterNetManager
import com.quavatro.cyvozo.business.room.welcome.adapter.RoomWelcomeEnterAdapter
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.logger.IKLog

class RoomWelcomeEnterDialog(context: Context, val mode: Int, private val type: Int) : IkBottomSheetDialog(context), View.OnClickListener {

    companion object {
        /**
         * Mode for replying to a public message's sender; it also selects
         * RoomWelcomeEnterNetManager as the text source.
         */
        const val MANAGE_MODE = 1111
        /**
         * Mode for greeting a newcomer; any mode other than MANAGE_MODE uses NewcomerManager as
         * the source.
         */
        const val DIALOG_MODE = 2222

    }

    /**
     * Assigned once in init from mode, and all loads and edits go through it.
     */
    private lateinit var netManager: WelcomeTextSource

    private var adapter: RoomWelcomeEnterAdapter? = null

    private var newcomer: Newcomer? = null

    private var publicMessage: PublicMessage? = null

    /**
     * Handles adapter actions: operationType 1 edits, 2 adds, 3 deletes and 4 picks, and any other
     * code is ignored. The passed dialog is dismissed in each handled case, except that case 1
     * leaves it open for an out-of-range position.
     */
    private val itemListener: (DialogInterface?, Int?, Int?, WelcomEnterRoomTextModel?) -> Unit = object : (DialogInterface?, Int?, Int?, WelcomEnterRoomTextModel?) -> Unit {
        override fun invoke(dialog: DialogInterface?, operationType: Int?, position: Int?, item: WelcomEnterRoomTextModel?) {
            when (operationType) {
                // edit an existing text
                1 -> {
                    // Elvis binds tighter than <, so a null adapter or list gives a bound of 0 and
                    // rejects every position.
                    if (position != null && position >= 0 && position < adapter?.getDataList()?.size ?: 0) {
                        if (!(item?.content.isNullOrEmpty())) {
                            // Empty content is not saved, and the row changes only once the source
                            // reports it through onItemUpdated.
                            netManager.updateText(position, item!!).subscribe()
                        }
                        dialog?.dismiss()
                    }
                }
                // add a new text
                2 -> {
                    if (item != null && !(item.content.isNullOrEmpty())) {
                        // The new row appears only through onItemAdded, which inserts it at the
                        // top.
                        netManager.addText(item).subscribe()
                    }
                    dialog?.dismiss()
                }
                // delete a text
                3 -> {
                    dialog?.dismiss()
                    if (position != null && position >= 0 && position < adapter?.getDataList()?.size ?: 0) {
                        // The row is removed locally at once, before the server call is made.
                        adapter?.getDataList()?.removeAt(position.toInt())
                        adapter?.notifyDataSetChanged()
                        // Items still carrying the model's default id of 0 are dropped only
                        // locally.
                        if (item != null && item.id > 0) {
                            netManager.deleteText(item.id).subscribe()
                        }
                    }
                }
                // pick a text to send
                4 -> {
                    dialog?.dismiss()
                    if (position != null && position >= 0 && position < adapter?.getDataList()?.size ?: 0) {
                        // The pick is skipped when ClickUtils reports a fast double click.
                        if (!ClickUtils.isFastDoubleClick(this)) {
                            // Modes other than the two constants do nothing here.
                            if (mode == MANAGE_MODE) {
                                sendAtMessage(item?.content)
                            } else if (mode == DIALOG_MODE) {
                                replyToNewcomer(item)
                            }
                        }
                    }
                }
            }
        }
    }

    private val netListener = object : WelcomeTextSource.WelcomeTextListener {
        override fun onListLoaded(list: List<WelcomEnterRoomTextModel>) {
            // Results that arrive after the dialog has closed are dropped.
            if (this@RoomWelcomeEnterDialog.isShowing) {
                adapter?.setDataList(list)
                adapter?.notifyDataSetChanged()
            }
        }

        override fun onItemAdded(text: WelcomEnterRoomTextModel) {
            if (this@RoomWelcomeEnterDialog.isShowing) {
                adapter?.getDataList()?.add(0, text)
                adapter?.notifyDataSetChanged()
            }
        }

        override fun onItemUpdated(index: Int, text: WelcomEnterRoomTextModel) {
            // Replaces and redraws only the row at index; unlike the other callbacks, it runs even
            // when the dialog is not showing.
            adapter?.getDataList()?.set(index, text)
            adapter?.notifyItemChanged(index)
        }

    }

    init {
        setContentView(R.layout.vy)

        val layoutManager = LinearLayoutManager(this.context).apply {
            orientation = RecyclerView.VERTICAL
        }
        adapter = RoomWelcomeEnterAdapter(this.context).apply {
            setItemClickListener(this@RoomWelcomeEnterDialog.itemListener)
        }

        findViewById<TextView>(R.id.tvManager)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivArrow)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAdd)!!.setOnClickListener(this)

        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            setLayoutManager(layoutManager)
            adapter = this@RoomWelcomeEnterDialog.adapter
        }

        // The source is chosen once here, and a later change of adapter style does not switch it.
        netManager = if (mode == MANAGE_MODE) RoomWelcomeEnterNetManager() else NewcomerManager

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is set before the texts are requested, so the loaded list reaches the
        // adapter.
        netManager.listener = netListener
        netManager.getTexts().subscribe()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the listener stops callbacks into a detached dialog.
        netManager.listener = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvManager -> {
                // Edit mode swaps the manager button for the back arrow and add icon and shows a
                // mode-specific title.
                adapter?.editMode = true
                adapter?.notifyDataSetChanged()

                findViewById<ImageView>(R.id.ivArrow)!!.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivAdd)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvManager)!!.visibility = View.GONE

                val title = if (mode == MANAGE_MODE) context.getString(R.string.ae7) else context.getString(R.string.tj)
                findViewById<TextView>(R.id.tvTitle)!!.setText(title)

            }
            R.id.ivArrow -> {
                // Leaving edit mode restores the greeting title with the target's nick, taken from
                // publicMessage or newcomer depending on mode.
                adapter?.editMode = false
                adapter?.notifyDataSetChanged()

                findViewById<ImageView>(R.id.ivArrow)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.ivAdd)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tvManager)!!.visibility = View.VISIBLE

                val title = if (mode == MANAGE_MODE) {
                    AppContext.formatString(R.string.ae6, publicMessage?.fromUser?.nick)
                } else {
                    AppContext.formatString(R.string.ti, newcomer?.nick)
                }
                findViewById<TextView>(R.id.tvTitle)!!.setText(title)

            }
            R.id.ivAdd -> {
                adapter?.showEditDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // The height is a fixed 325.5 dp converted to pixels, and the background is dimmed to
            // 30%.
            attributes?.height = DensityUtils.dip2px(this@RoomWelcomeEnterDialog.context, 325.5f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.3f)
        }
    }

    fun showForNewcomer(newcomer: Newcomer) {
        this.newcomer = newcomer

        val title = findViewById<TextView>(R.id.tvTitle)
        title!!.setText(AppContext.formatString(R.string.ti, newcomer.nick))

        // The adapter style is set by the show method, separately from the constructor's mode,
        // which chose the text source.
        adapter?.setDialogStyle(DIALOG_MODE)

        // Exceptions thrown by show are printed rather than propagated.
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun showForMessage(msg: PublicMessage) {
        this.publicMessage = msg

        val title = findViewById<TextView>(R.id.tvTitle)
        title!!.setText(AppContext.formatString(R.string.ae6, publicMessage?.fromUser?.nick))

        adapter?.setDialogStyle(MANAGE_MODE)

        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun replyToNewcomer(item: WelcomEnterRoomTextModel?) {
        if (item == null) return
        // The reply is sent only when a newcomer is set and the source is NewcomerManager, but the
        // dialog closes either way.
        if (newcomer != null) {
            (netManager as? NewcomerManager)?.pickText(newcomer!!.id, item.id, type)?.subscribe()
        }
        this.dismiss()
    }

    private fun sendAtMessage(msg: String?) {
        // Null or empty text returns without closing the dialog.
        if (msg.isNullOrEmpty()) return

        // Chat-ban check: forbidChatByType 1 or 2 picks a specific toast, and any other value
        // picks the default one.
        if (RoomManager.ins().isForbidChat) {
            IKLog.d("RoomWelcomeEnterDialog.doSendPublishMsg---forbidChat", RoomManager.ins().forbidChatByType);
            var toastResId = R.string.a0v;
            when (RoomManager.ins().forbidChatByType) {
                1 -> toastResId = R.string.a0t;
                2 -> toastResId = R.string.a0u;
            }
            ToastUtils.show(AppContext.getString(toastResId))
            return
        }

        if (RoomManager.ins().isPlayerRoomChat) {
            val last = RoomManager.ins().lastChatTime
            if (-1L != last) {
                // Rate limit: with a chatFreq of 3, a send within 3000 ms of the last one is
                // refused; -1 means there was no earlier send.
                if (System.currentTimeMillis() - last <= RoomManager.ins().chatFreq * 1000) {
                    // 聊天太快
                    ToastUtils.show(AppContext.getString(R.string.a0p))
                    return
                }
            }
            // The timestamp is recorded before sending, and only in player room chat.
            RoomManager.ins().lastChatTime = System.currentTimeMillis()
        }

        // The mention is the sender's nick, two spaces, then the text, for example "@nick  hello".
        val at = "@${publicMessage?.fromUser?.nick}  $msg"
        sendPublicMessage(at)

        this.dismiss()
    }

    private fun sendPublicMessage(content: String) {
        var message = PublicMessage(RoomManager.ins().roomId);
        // Sent as type 1 and flagged as local, and toUserId falls back to 0 when there is no
        // sender.
        message.type = 1;
        message.isLocalMessage = true;
        message.toUserId = publicMessage?.fromUser?.id ?: 0
        message.content = content;

        PublicMessageDispatcher.getInstance().sendMessage(context, message);

        val clubManager = ClubManagerInstance.getInstance()
        // After dispatch, the chat is reported to Analytics with the club manager's current show
        // id.
        Analytics.reportRoomChat(clubManager.currentShowId)
    }
}
