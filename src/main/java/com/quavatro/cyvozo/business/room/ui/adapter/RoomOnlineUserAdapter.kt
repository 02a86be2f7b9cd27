/*
 * Binds the room's online-user list. An entry whose id is -2 renders as a tips row, and every
 * other entry renders as a user row. User rows show avatar and frame, gender, name, verification
 * badges, a room identity label and a duty label, and they report taps through onUserClick. The
 * attach, detach and recycle callbacks resume, pause and release each user row's head view.
 */
package com.quavatro.cyvozo.business.room.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.room.entity.live.LiveOnlineUserModel
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import app.base.AppContext
import modules.base.common.kit.app.utils.ListUtils
import app.util2.DensityUtils
import app.util2.ProfileViewHelper

class RoomOnlineUserAdapter(context: Context) : BaseRecyclerAdapter<LiveOnlineUserModel>(context) {

    private val TYPE_NORMAL = 0 //普通数据
    private val TYPE_TIPS = 1   //提示信息

    /**
     * Set by the owner to receive taps on user rows. Tips rows never invoke it.
     */
    var onUserClick: ((LiveOnlineUserModel) -> Unit)? = null

    /**
     * Empty data or an out-of-range position falls back to the normal type, so no index past the
     * list is ever read.
     */
    override fun getItemViewType(position: Int): Int {
        if (ListUtils.isEmpty(dataList)) return TYPE_NORMAL
        if (position >= 0 && position < (dataList?.size ?: 0)) {
            return if (dataList?.get(position)?.id == -2) TYPE_TIPS else TYPE_NORMAL    //id等于-2代表提示信息，等于其他的是普通信息
        }
        return TYPE_NORMAL
    }

    /**
     * Tips rows use their own layout. Any type other than TYPE_TIPS gets the user-row layout.
     */
    override fun onCreateItemViewHolder(group: ViewGroup, viewType: Int): BaseRecycleViewHolder<*> {
        return when (viewType) {
            TYPE_TIPS -> {
                val view = inflater.inflate(com.ixvivo.starstar.R.layout.sb, group, false)
                TipsHolder(view)
            }
            else -> {
                val view = inflater.inflate(com.ixvivo.starstar.R.layout.lz, group, false)
                OnlineUserViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
        // Returns without binding when the list is empty or the position is beyond the last index.
        // A null entry is also skipped.
        if (dataList == null || dataList.isEmpty() || position > dataList.size - 1) return
        // The generic cast is not checked at runtime, so TipsHolder is also handed the model here
        // and ignores it.
        dataList[position]?.apply {
            (holder as BaseRecycleViewHolder<LiveOnlineUserModel>).bindData(this, position)
        }
    }

    /**
     * Only user rows own a head view, so tips rows pass through these three callbacks without any
     * head handling.
     */
    override fun onViewAttachedToWindow(holder: BaseRecycleViewHolder<*>) {
        super.onViewAttachedToWindow(holder)
        (holder as? OnlineUserViewHolder)?.resumeHead()
    }

    override fun onViewDetachedFromWindow(holder: BaseRecycleViewHolder<*>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? OnlineUserViewHolder)?.pauseHead()
    }

    override fun onViewRecycled(holder: BaseRecycleViewHolder<*>) {
        super.onViewRecycled(holder)
        (holder as? OnlineUserViewHolder)?.releaseHead()
    }

    inner class OnlineUserViewHolder(itemView: View) : BaseRecycleViewHolder<LiveOnlineUserModel>(itemView) {

        private var model: LiveOnlineUserModel? = null

        /**
         * The badge spacing, line limit and click listener are set once per holder. The listener
         * reads the model stored by the latest bindData call, so a recycled row reports its
         * current user.
         */
        init {
            val flowLayout = itemView.findViewById<FlowLayout>(R.id.flowLayout)
            // Sets a 5 dp gap between badges, converted to pixels with the layout's own context.
            flowLayout!!.setHorizontalSpacing(DensityUtils.dpToPx(flowLayout!!.context, 5f).toFloat())
            flowLayout!!.setLineLimit(1, null)
            itemView.setOnClickListener {
                model?.let {
                    onUserClick?.invoke(it)
                }
            }
        }

        override fun bindData(model: LiveOnlineUserModel?, position: Int) {
            // The model is stored before the null check, so binding null clears it and later taps
            // do nothing.
            this.model = model
            model?.apply {
                itemView.apply {
                    findViewById<ImageView>(R.id.ivGender).let {
                        ProfileViewHelper.setGenderBadge(it, gender)
                    }
                    findViewById<UserHeadView>(R.id.userHeadView)!!.setData(portrait, head_frame_url, head_frame_dy_url,headFramePluginUrl)
                    findViewById<TextView>(R.id.tvName).let {
                        it!!.text = nick
                    }

                    findViewById<FlowLayout>(R.id.flowLayout).let {
                        // Badges are rebuilt on every bind from the verify list, level, gender and
                        // room VIP verify URL.
                        ProfileViewHelper.refreshVerifyBadges(select_verify_list, it, level, gender, model.roomVipVerifyUrl)
                    }

                    //房间职务标识
                    findViewById<TextView>(R.id.tvIdentityTag).let {
                        // Identity values 1, 2 and 3 each pick their own label string and show the
                        // tag. Any other value hides it and leaves the old text untouched.
                        val validIdentity: Boolean = when (identity) {
                            1 -> {
                                it!!.text = AppContext.getString(com.ixvivo.starstar.R.string.a1_)
                                true
                            }
                            2 -> {
                                it!!.text = AppContext.getString(com.ixvivo.starstar.R.string.a1a)
                                true
                            }
                            3 -> {
                                it!!.text = AppContext.getString(com.ixvivo.starstar.R.string.a19)
                                true
                            }
                            else -> {
                                false
                            }
                        }
                        it!!.visibility = if (validIdentity) View.VISIBLE else View.GONE
                    }

                    //工会职务标识
                    findViewById<TextView>(R.id.tvDutyTag).let {
                        // The duty tag is visible only when managerTag is present. The next lookup
                        // then sets its text, using an empty string when the tag text is null.
                        it!!.visibility = if (managerTag != null) View.VISIBLE else View.GONE
                    }
                    findViewById<TextView>(R.id.tvDutyTag).let {
                        if (it!!.visibility == View.VISIBLE)
                            it!!.text = managerTag?.text ?: ""
                    }

                }
            }
        }

        /**
         * Called from onViewDetachedFromWindow. resumeHead is called on attach and releaseHead
         * when the row is recycled.
         */
        fun pauseHead() {
            itemView.findViewById<UserHeadView>(R.id.userHeadView)!!.pause2()
        }

        fun releaseHead() {
            itemView.findViewById<UserHeadView>(R.id.userHeadView)!!.recycle2()
        }

        fun resumeHead() {
            itemView.findViewById<UserHeadView>(R.id.userHeadView)!!.resume2()
        }
    }

    /**
     * Tips row. The model it receives is unused, and the message depends only on the adapter's
     * item count.
     */
    inner class TipsHolder(itemView: View) : BaseRecycleViewHolder<UserModel>(itemView) {

        override fun bindData(model: UserModel?, position: Int) {
            // With itemCount 120, the message is formatted with the fixed argument "100". With
            // itemCount 40, the string that takes no argument is used instead.
            val count = itemCount
            itemView.apply {
                findViewById<TextView>(R.id.tv_tips)!!.apply {
                    text = if (itemViewType == TYPE_TIPS) {
                        if (count >= 100)
                            AppContext.getString(com.ixvivo.starstar.R.string.a0d, "100")
                        else
                            AppContext.getString(com.ixvivo.starstar.R.string.a0e)
                    } else ""
                }
            }
        }
    }
}
