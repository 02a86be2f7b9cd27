/*
 * Lists users who can be recalled. Each row shows an avatar with frames, the nick, an id, the
 * reward diamonds and a button that passes clicks to the adapter's click listener. The adapter
 * forwards RecyclerView attach, detach and recycle events to the holder. The holder then resumes,
 * pauses or recycles the row's UserHeadView, so avatar work follows the row's visibility.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import com.quavatro.cyvozo.user.recall.model.RecallUserModel

class LeftFriendAdapter : BaseNewRecyclerAdapter<RecallUserModel>() {

    init {
        setItemLayout(R.layout.l8)
    }

    /**
     * The base holder type is generic, so each hook checks for UserViewHolder before calling its
     * method; createViewHolder only produces that type.
     */
    override fun onViewRecycled(holder: BaseRecyclerViewHolder<RecallUserModel>) {
        super.onViewRecycled(holder)
        if (holder is UserViewHolder) {
            holder.onRecycled()
        }
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder<RecallUserModel>) {
        super.onViewAttachedToWindow(holder)
        if (holder is UserViewHolder) {
            holder.onAttached()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder<RecallUserModel>) {
        super.onViewDetachedFromWindow(holder)
        if (holder is UserViewHolder) {
            holder.onDetached()
        }
    }

    override fun createViewHolder(layout: View, viewType: Int): BaseRecyclerViewHolder<RecallUserModel> {
        return UserViewHolder(layout)
    }

    class UserViewHolder(itemView: View) : BaseRecyclerViewHolder<RecallUserModel>(itemView) {

        private val rootView: View = itemView

        override fun bind(position: Int, model: RecallUserModel?) {
            super.bind(position, model)
            if (model == null) {
                return
            }

            // Passes four values in a fixed order: portrait, head frame URL, dynamic head frame
            // URL and plugin URL.
            rootView.findViewById<UserHeadView>(id.headView)!!.setData(model.portrait, model.head_frame_url, model.head_frame_dy_url, model.headFramePluginUrl)

            rootView.findViewById<TextView>(id.tvName)!!.run {
                text = model.nick
            }

            rootView.findViewById<TextView>(id.tvUid)!!.run {
                // Prefers good_id and falls back to the numeric id when good_id is null or empty:
                // good_id "" and id 1234 show "1234".
                text = rootView.context.getString(R.string.o3, if (TextUtils.isEmpty(model.good_id)) model.id.toString() else model.good_id)
            }

            rootView.findViewById<TextView>(id.tvDiamondNum)!!.run {
                text = model.rewardDiamond.toString()
            }

            rootView.findViewById<TextView>(id.tvBtn)!!.run {
                // The listener is looked up at click time, so one set after binding still receives
                // clicks. The model and position are those captured at the last bind.
                setOnClickListener {
                    // If no click listener is set, the tap is ignored.
                    getClickListener()?.onItemClick2(it, model, position)
                }
            }
        }

        /**
         * These three hooks use ?. so a layout without headView makes them do nothing.
         */
        fun onDetached() {
            itemView.findViewById<UserHeadView>(id.headView)?.pause2()
        }

        fun onRecycled() {
            itemView.findViewById<UserHeadView>(id.headView)?.recycle2()
        }

        fun onAttached() {
            itemView.findViewById<UserHeadView>(id.headView)?.resume2()
        }
    }
}
