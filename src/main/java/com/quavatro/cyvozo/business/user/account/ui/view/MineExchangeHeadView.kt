/*
 * Builds the exchange screen header, which shows the lucky point count, the maximum hoe count and
 * a tip text. A click on the hoe icon calls exchangeLuckyPoint on MineExchangeViewModel. That view
 * model is taken from the hosting activity, so it is shared with anything else that asks the same
 * activity for that class.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.ui.viewmodel.MineExchangeViewModel
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel

/**
 * 兑换界面头部View
 */
class MineExchangeHeadView : RelativeLayout {

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
      defStyleAttr) {
    inflate(context, R.layout.vc, this)
    (getViewById(R.id.ivCovertHoe) as ImageView).setOnClickListener {
      viewModel.exchangeLuckyPoint()
    }
  }

  private val viewModel: MineExchangeViewModel by lazy {
    // The context must be a FragmentActivity, or the cast fails on the first click.
    ViewModelProviders.of(context as FragmentActivity).get(MineExchangeViewModel::class.java)
  }

  /**
   * When data or one of its fields is null, toString() puts the text "null" on screen.
   */
  fun setLuckyData(myLuckyModel: MyLuckyPointModel) {
    (getViewById(R.id.tvLuckyCount) as TextView).text = myLuckyModel.data?.point.toString()
    (getViewById(R.id.tvMaxHoeCount) as TextView).text = myLuckyModel.data?.maxHoe.toString()
    (getViewById(R.id.tvHoeTips) as TextView).text = myLuckyModel.data?.description
  }

  private var viewIdCache: HashMap<Int, View>? = null

  /**
   * 使用缓存查找View,因为View中基本使用ID，使用ID进行缓存
   */
  fun getViewById(id: Int): View? {
    if (viewIdCache == null) {
      viewIdCache = HashMap()
    }
    val view = viewIdCache!![id]
    return view ?: findViewById<View>(id).also { viewIdCache!!.set(id, it) }
  }
}
