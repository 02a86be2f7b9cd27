/*
 * Shows a user's cp partners as a horizontal row of four fixed slots, each either a head image,
 * level icon and name or a placeholder for an empty slot. updateCpList copies the model into the
 * four-slot cpUserList, shows or hides the add and more buttons, then rebinds the adapter. The
 * view holders read cpUserList and the empty flag at bind time. targetUid must be set before
 * updateCpList and before any click. It decides whether the add button shows, whether a head click
 * opens the drop dialog or the other user's home, and what the more link launches.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import modules.base.common.kit.app.utils.ListUtils
import app.fresco.util.ImageUrlUtils
import app.login.UserSessionManager
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.cp.ui.dialog.ClickCpAvatarDialog
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.business.user.account.model.entity.UserCpListModel
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

class UserCpItemView : ConstraintLayout {
    private val adapter = ListAdapter()
    /**
     * Uid of the profile being shown, compared with the session uid to tell the viewer's own
     * profile from someone else's; while it stays at 0 the more link does nothing.
     */
    var targetUid: Int = 0
    /**
     * True when the last model had no entries; bind then leaves empty slots without any name text
     * instead of showing the placeholder label.
     */
    private var empty: Boolean = true
    var userDetailViewModel: UserDetailViewModel? = null
    /**
     * Holds four entries in the shown code, with null marking an empty slot, so the row keeps four
     * cells whatever the model contains.
     */
    private var cpUserList: MutableList<CpUserInfo?>? = mutableListOf(null, null, null, null)

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    init {
        inflate(context, R.layout.w4, this)
        // Horizontal and not reversed, so slot 0 is the leftmost cell.
        findViewById<RecyclerView>(R.id.recyclerView)!!.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@UserCpItemView.adapter
        }
        findViewById<ImageView>(R.id.ivAddCp)!!.run {
            setOnClickListener(AddCpClickListener(this@UserCpItemView))
        }
        findViewById<TextView>(R.id.tvMore)!!.setOnClickListener(
            ViewAllCpClickListener(this@UserCpItemView)
        )
    }

    fun updateCpList(model: UserCpListModel?) {
        findViewById<ImageView>(R.id.ivAddCp)!!.run {
            // The add button appears only when the viewer is looking at their own profile.
            visibility = if (targetUid == UserSessionManager.getInstance().uid) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tvMore)!!.run {
            visibility = if (ListUtils.isEmpty(model?.list)) View.GONE else View.VISIBLE
        }
        // A null model or a null list counts as zero entries.
        val size = model?.list?.size ?: 0
        if (size == 0) {
            empty = true
            // A fresh list of four nulls, so every slot shows the placeholder with no name under
            // it.
            cpUserList = mutableListOf(null, null, null, null)
        } else {
            empty = false
            val listHeight = 142f
            with(findViewById<RecyclerView>(R.id.recyclerView)) {
                // 142dp converted to pixels; each item root copies this height in bind.
                layoutParams.height = DensityUtils.dp2px(context, listHeight)
            }
            cpUserList?.let {
                // Fills the existing four slots in place: two entries [a, b] give [a, b, null,
                // null], and with six entries only the first four are kept.
                for (i in it.indices) {
                    it[i] = if (i < size) model?.list?.get(i) else null
                }
            }
        }
        // Rebinds every slot, since both the slot contents and the empty flag may have changed.
        adapter.notifyDataSetChanged()
    }

    /**
     * Restyles the two buttons for a theme: isGreen picks one of two add-button images, and
     * mainColor colours both the more text and its trailing icon.
     */
    fun updateButtonStyle(isGreen: Boolean, mainColor: Int) {
        findViewById<ImageView>(R.id.ivAddCp)!!.setImageResource(if (isGreen) R.drawable.a5f else R.drawable.a4v)
        (findViewById<TextView>(R.id.tvMore))!!.run {
            setTextColor(mainColor)
            // mutate gives this view its own drawable state, so the colour filter does not tint
            // other uses of the same resource.
            val drawable = resources.getDrawable(R.drawable.ad9).mutate()
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            drawable.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP)
            // Only the end (right) position gets the icon; the other three are cleared.
            setCompoundDrawables(null, null, drawable, null)
        }
    }

    /**
     * Being inner, the adapter reads the current cpUserList on every call, so updateCpList only
     * has to notify after changing it.
     */
    inner class ListAdapter : RecyclerView.Adapter<CpItemViewHolder>() {

        override fun onBindViewHolder(holder: CpItemViewHolder, position: Int) {
            holder.bind(cpUserList?.get(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CpItemViewHolder {
            return CpItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.mc, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return cpUserList?.size ?: 0
        }
    }

    inner class CpItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Last bound slot, read by the head click so the click acts on what the cell currently
         * shows.
         */
        private var cpUserInfo: CpUserInfo? = null
        /**
         * Splits the screen width minus 32dp into four equal cells; for example, a 1080px screen
         * at density 3 gives (1080 - 96) / 4 = 246px. It is computed once per holder.
         */
        private val itemWidth =
            (DensityUtils.getScreenWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 32f)) / 4

        init {
            itemView.findViewById<UserHeadView>(R.id.userHeadView)!!.setOnClickListener {
                this.handleHeadClick()
            }
        }

        private fun handleHeadClick() {
            onUserClick()
        }

        fun bind(cpUserInfo: CpUserInfo?) {
            itemView.findViewById<View>(R.id.rootLayout)!!.run {
                layoutParams.width = itemWidth
            }
            itemView.findViewById<View>(R.id.rootLayout)!!.run {
                // Copies the row's height so each cell fills it, which is 142dp once a non-empty
                // list has been shown.
                layoutParams.height =
                    this@UserCpItemView.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutParams.height
            }
            this.cpUserInfo = cpUserInfo
            if (cpUserInfo == null) {
                itemView.findViewById<ImageView>(R.id.userPlaceholder)!!.run {
                    visibility = View.VISIBLE
                }
                itemView.findViewById<UserHeadView>(R.id.userHeadView)!!.run {
                    visibility = View.GONE
                }
                itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpLevel)!!.run {
                    visibility = View.GONE
                }
                // Within a non-empty list, trailing empty slots show a placeholder label; when the
                // whole list is empty, nothing appears under the image.
                if (empty) {
                    itemView.findViewById<TextView>(R.id.tvName)!!.run {
                        visibility = View.GONE
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tvName)!!.run {
                        visibility = View.VISIBLE
                        text = context.getString(R.string.ip)
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.ft
                            )
                        )
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.userPlaceholder)!!.run {
                    visibility = View.GONE
                }
                itemView.findViewById<UserHeadView>(R.id.userHeadView)!!.run {
                    visibility = View.VISIBLE
                }
                itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpLevel)!!.run {
                    visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.tvName)!!.run {
                    visibility = View.VISIBLE
                }
                // The portrait goes through ImageUrlUtils.toAbsoluteUrl; the three frame URLs are
                // passed as given.
                itemView.findViewById<UserHeadView>(R.id.userHeadView)!!.setData(
                    ImageUrlUtils.toAbsoluteUrl(cpUserInfo.user.portrait), cpUserInfo.user.headFrameUrl,
                    cpUserInfo.user.dyHeadFrameUrl, cpUserInfo.user.headFramePluginUrl
                )
                itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpLevel)!!.setImageURI(cpUserInfo.icon)
                itemView.findViewById<TextView>(R.id.tvName)!!.run {
                    text = cpUserInfo.companyName
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.aq
                        )
                    )
                }
            }

        }

        fun onUserClick() {
            // Returns early for an empty slot or a slot without a user.
            val userInfo = cpUserInfo ?: return
            if (userInfo.user == null) {
                return
            }
            // On the viewer's own profile the avatar opens ClickCpAvatarDialog, whose drop
            // callback forwards to dropCpRelation and does nothing while userDetailViewModel is
            // null. On another profile the click opens that cp user's home page.
            if (targetUid == UserSessionManager.getInstance().uid) {
                ClickCpAvatarDialog(context, userInfo).apply {
                    dropCallback = {
                        userDetailViewModel?.dropCpRelation(it)
                    }
                }.show()
            } else {
                OtherUserHomeActivity.startUserHomeById(context, userInfo.user.uid, false, "")
            }
        }
    }
}
