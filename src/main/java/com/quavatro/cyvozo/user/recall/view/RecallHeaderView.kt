/*
 * Builds the header of a friend-recall screen, made of a RecyclerView of friends fed by
 * LeftFriendAdapter, an empty state, a record-empty label and a change button. Taps on a friend's
 * TextView and on the change button go to mListener, and while it is null they are dropped.
 * bindUserList picks the empty group or the list group, decides whether the change button shows,
 * and then reports the shown ids through Trackers.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFriendRecallListShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.recall.adapter.LeftFriendAdapter
import com.quavatro.cyvozo.user.recall.model.RecallUserListModel
import com.quavatro.cyvozo.user.recall.model.RecallUserModel

class RecallHeaderView : ConstraintLayout {
    private val friendAdapter = LeftFriendAdapter()
    var mListener: OnRecallActionListener? = null
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        View.inflate(context, R.layout.vq, this)

        findCachedView(R.id.rvFriend).let {
            it as RecyclerView
            it.adapter = friendAdapter
        }

        friendAdapter.setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<RecallUserModel> {
            override fun onItemClick2(view: View, model: RecallUserModel, position: Int) {
                // Only clicks whose view is a TextView are forwarded, with the tapped model's id;
                // clicks on other parts of the item are ignored.
                if (view is TextView) {
                    mListener?.onFriendClick(model.id)
                }
            }
        })

        (findCachedView(R.id.tvChange) as TextView).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps that ClickUtils.isFastClick flags as too rapid are swallowed before
                    // they reach the listener.
                    if (ClickUtils.isFastClick(v)) {
                        return
                    }
                    mListener?.onChangeClick()
                }
            })
        }
    }

    private fun findCachedView(id: Int): View? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[id] ?: (findViewById<View>(id).also { (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[id] = it })
    }

    /**
     * 设置历史记录Emtpy显示状态
     * */
    fun setRecordEmptyVisible(boolean: Boolean) {
        (findCachedView(R.id.tvRecordEmpty) as TextView).visibility = if (boolean) View.VISIBLE else View.GONE
    }

    fun bindUserList(userList: RecallUserListModel?) {

        val userModelList = userList?.list
        // A null model, a null list and an empty list all take the empty branch, which hides the
        // list group without clearing friendAdapter.
        if (userModelList.isNullOrEmpty()) {
            (findCachedView(R.id.groupEmpty) as Group).visibility = View.VISIBLE
            (findCachedView(R.id.groupList) as Group).visibility = View.GONE
            (findCachedView(R.id.tvChange) as TextView).visibility = View.GONE
        } else {
            (findCachedView(R.id.groupEmpty) as Group).visibility = View.GONE
            (findCachedView(R.id.groupList) as Group).visibility = View.VISIBLE
            friendAdapter.setData(userModelList)

            (findCachedView(R.id.tvChange) as TextView).let {
                // The button shows only with at least five users and only if isShowChangeBtn is
                // not false; for example, 4 users hides it, and 6 users shows it unless the flag
                // is false.
                if (userModelList.size < 5 || userList?.isShowChangeBtn == false) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
            }
        }

        // Tracking runs on every bind, including empty ones, which send an event with no infos.
        trackFriendList(userModelList.orEmpty())
    }


    private fun trackFriendList(userList: List<RecallUserModel>) {
        val trackFriendRecallListShow = TrackFriendRecallListShow()
        val infoList = ArrayList<TrackFriendRecallListShow.Info>(userList.size)
        for (user in userList) {
            // Each id becomes one string entry, in list order.
            infoList.add(TrackFriendRecallListShow.Info(user.id.toString()))
        }
        trackFriendRecallListShow.infos = infoList
        Trackers.getInstance().sendTrackData(trackFriendRecallListShow)

    }

    interface OnRecallActionListener {
        fun onFriendClick(uid: Int)
        fun onChangeClick()
    }

}
