/*
 * Medal section of the user profile, built on BaseUserIconGridView with UserMedalBean items.
 * initData sets the title, the empty-state image and NewUserMedalAdapter, and setIconList extends
 * the base handling of a new list.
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
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean
import com.quavatro.cyvozo.business.user.account.ui.adapter.NewUserMedalAdapter

/**
 *  @名称： 个人中心勋章展示GridView
 */
class UserMedalGridView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseUserIconGridView<UserMedalBean>(context, attrs, defStyle) {

    override fun initData() {
        findViewById<TextView>(CyvozoR.id.tvTitle)!!.text = AppContext.getString(R.string.mw)
        findViewById<ImageView>(CyvozoR.id.ivEmpty)!!.setImageResource(R.drawable.ai5)
        // Unlike the gift grid, the empty text is hidden here from the start, whatever list
        // arrives later.
        findViewById<TextView>(CyvozoR.id.tvEmpty)!!.visibility = View.GONE
        mAdapter = NewUserMedalAdapter()
    }

    override fun setIconList(iconList: List<UserMedalBean>?) {
        super.setIconList(iconList)
        // A null or empty list gets only the base handling.
        if (iconList?.isNotEmpty() == true) {
            openOrCloseRecyclerView(false)
        }
    }
}
