/*
 * Gift section of the user profile, built on BaseUserIconGridView with UserGiftBean items.
 * initData sets the title, the empty-state image and NewUserGiftAdapter, and setIconList adds gift
 * handling after the base class has taken the list.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.AppContext
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.user.account.ui.adapter.NewUserGiftAdapter
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean

/**
 *  @名称：个人中心礼物展示
 */
class UserGiftGridView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseUserIconGridView<UserGiftBean>(context, attrs, defStyleAttr) {

    init {
        // Set in init, which runs after the base-class constructor has finished; the medal grid
        // does not set it.
        closeStatusSize = 10
    }

    override fun initData() {
        findViewById<TextView>(CyvozoR.id.tvTitle)!!.text = AppContext.getString(R.string.mv)
        findViewById<ImageView>(CyvozoR.id.ivEmpty)!!.setImageResource(R.drawable.aht)
        mAdapter = NewUserGiftAdapter()
    }

    override fun setIconList(iconList: List<UserGiftBean>?) {
        super.setIconList(iconList)
        // Only a non-empty list hides the empty text and calls openOrCloseRecyclerView(false); a
        // null or empty list gets only the base handling.
        if (iconList?.isNotEmpty() == true) {
            findViewById<TextView>(CyvozoR.id.tvEmpty)!!.visibility = View.GONE
            openOrCloseRecyclerView(false)
        }
    }
}
