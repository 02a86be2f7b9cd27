/*
 * Binds a paged list of RoomBlackInfoModel records into rows with a shortened nick, an ID, a
 * coloured operator line and a time line. Each record's tab, below 2 or not, picks the operator
 * format string and colour. Tab and the adapter-wide blackTab together pick the time format.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackInfoModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.DefaultLoadMoreView

import app.base.AppContext
import app.ui.loadmore.LoadMoreView

/**
 * blackTab is fixed per adapter and read only for records whose tab is below 2: 0 selects
 * R.string.zt, any other value R.string.zq.
 */
class RoomBlackAdapter(val blackTab: Int) : BaseNewRecyclerAdapter<RoomBlackInfoModel>() {

    init {
        setItemLayout(R.layout.ly)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RoomBlackInfoModel> {
        return ViewHolder(view)
    }

    /**
     * Only a DefaultLoadMoreView gets these loading and end-of-list texts; other LoadMoreView
     * types are left as they are.
     */
    override fun onLoadMoreViewCreated(view: LoadMoreView) {
        (view as? DefaultLoadMoreView)?.loadingText = "正在加载更多数据"
        (view as? DefaultLoadMoreView)?.noMoreText = "没有更多数据了哦"
    }

    inner class ViewHolder(val view: View) : BaseRecyclerViewHolder<RoomBlackInfoModel>(view) {
        override fun bind(position: Int, model: RoomBlackInfoModel?) {
            super.bind(position, model)
            model?.let {
                view.findViewById<TextView>(com.quavatro.cyvozo.R.id.tvName).run {
                    // Elvis binds tighter than >, so a null nick counts as length 0 and sets null
                    // text; an 8-letter nick passes its first 6 letters into R.string.zv.
                    text = if (it.nick?.length ?: 0 > 6) {
                        AppContext.getString(R.string.zv, it.nick?.substring(0, 6))
                    } else {
                        it.nick
                    }
                }
                view.findViewById<TextView>(com.quavatro.cyvozo.R.id.tvUid).run {
                    // A non-zero goodId is shown in place of uid, e.g. goodId 0 and uid 123 show
                    // 123.
                    text = AppContext.getString(R.string.zs, if (it.goodId != 0) it.goodId else it.uid)
                }
                val opNick = if (it.opNick?.length ?: 0 > 6) {
                    AppContext.getString(R.string.zv, it.opNick?.substring(0, 6))
                } else {
                    it.opNick
                }
                val finalStrRes = if (it.tab < 2) {
                    R.string.zw
                } else {
                    R.string.zx
                }
                // A null or empty operator nick prints "-", while the span below takes opNick's
                // length, 0 here, so no characters are coloured.
                val tempStr = AppContext.getString(finalStrRes, if (opNick.isNullOrEmpty()) "-" else opNick, it.opId)
                view.findViewById<TextView>(com.quavatro.cyvozo.R.id.tvOperationDes).run {
                    val operationDesSpan = SpannableString(tempStr)
                    // colour the operator's nick, which starts at offset 5 of the formatted text
                    operationDesSpan.setSpan(
                        ForegroundColorSpan(if (it.tab < 2) Color.parseColor("#FD4D4E") else Color.parseColor("#589913")),
                        5, 5 + (opNick?.length ?: 0), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    text = operationDesSpan
                }
                val strRes = when {
                    it.tab < 2 -> {
                        if (blackTab == 0) {
                            R.string.zt
                        } else {
                            R.string.zq
                        }
                    }
                    else -> {
                        R.string.zy
                    }
                }
                view.findViewById<TextView>(com.quavatro.cyvozo.R.id.tvOperationTime).run {
                    // A null opTime is formatted as an empty string.
                    text = AppContext.getString(strRes, it.opTime ?: "")
                }
            }
        }
    }
}
