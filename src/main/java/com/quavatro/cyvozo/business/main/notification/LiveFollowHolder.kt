/*
 * Binds one NotifyUser row by showing the user's portrait, nick and ID text, plus a toggle that is
 * on only when the item's switch equals 1. When the toggle changes, the listener is told the bound
 * position and item. The listener can be given at construction or replaced later through
 * mOnItemClickListener.
 */
package com.quavatro.cyvozo.business.main.notification

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.ToggleButton

import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.main.notification.model.NotifyUser

import app.notify.NotifyUserListener

class LiveFollowHolder constructor(itemView: View, listener: NotifyUserListener?) : BaseRecycleViewHolder<NotifyUser>(itemView) {


    var headImage: SimpleDraweeView? = findView(R.id.notify_fans_item_head)

    var nameText: TextView? = findView(R.id.notify_fans_item_name)
    var idText: TextView? = findView(R.id.notify_fans_item_id)
    var switchButton :ToggleButton? = findView(R.id.notify_fans_item_switch)

    private var listener:NotifyUserListener? = listener

    /**
     * The callback reads this property on each toggle event, so a listener set after binding is
     * still the one called.
     */
    var mOnItemClickListener: NotifyUserListener?
        get() = listener
        set(value) {
            listener = value
        }

    override fun bindData(item: NotifyUser?, position: Int) {
        headImage?.setImageURI(item?.user?.portrait)
        nameText?.text = item?.user?.nick
        idText?.text = "ID:${item?.user?.id}"

        // The old callback is detached first, so setting isChecked on a reused holder does not
        // fire the previous row's callback with its stale position and item.
        switchButton?.setOnCheckedChangeListener(null)
        switchButton?.isChecked = item != null && item.switch == 1

        switchButton?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                mOnItemClickListener?.onUserUpdated(position,item,isChecked)
            }
        })
    }
}
