/*
 * Lets the user turn two order-notification switches on and off, backed by OrderSettingViewModel.
 * observeViewModel subscribes to both switch states and the loading flag, then starts loading the
 * current setting. Each switch first shows the view model's value and only then gets its change
 * listener, which posts the new state back. While loading is true, both switches are disabled.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.viewmodel.OrderSettingViewModel
import com.quavatro.cyvozo.common.widget.base.SwipeBackActivity
import com.galleza.common.ui.app.annotation.Immerse
import app.base.AppContext
import kotlinx.android.synthetic.main.activity_order_setting.*

/**
 * @Description 订单设置页面
 */
@Immerse(translucentStatus = true, darkStatusBar = true, fitSystemWindows = true)
class OrderSettingActivity : SwipeBackActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderSettingActivity::class.java))
        }
    }

    // Scoped to this activity by ViewModelProvider and created lazily on first use in
    // observeViewModel.
    private val viewModel by lazy { ViewModelProvider(this).get(OrderSettingViewModel::class.java) }
    // Kept as a field so the same instance is attached on every emission; each toggle posts the
    // new checked state.
    private val orderSwitchListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        viewModel.postOrderNotificationSwitch(isChecked)
    }
    private val receiveOrderSwitchListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        viewModel.postReceiveOrderNotificationSwitch(isChecked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_setting)
        initView()
        observeViewModel()
    }

    fun observeViewModel() {
        viewModel.orderSwitch.observe(this, Observer {
            // A null value is skipped, which leaves the switch and its tip as laid out.
            it?.apply {
                // Set before the listener is attached, so on the first emission the loaded value
                // is shown without being posted back.
                btnOrderSwitch.isChecked = it
                tvTip.text = AppContext.getString(if (it) R.string.order_switch_on_tip else R.string.order_switch_off_tip)
                btnOrderSwitch.setOnCheckedChangeListener(orderSwitchListener)
            }
        })
        viewModel.skillOrderSwitch.observe(this, Observer {
            it?.apply {
                btnReceiveOrderSwitch.isChecked = it
                tvReceiveOrderTip.text = AppContext.getString(if (it) R.string.skill_order_switch_on_tip else R.string.skill_order_switch_off_tip)
                btnReceiveOrderSwitch.setOnCheckedChangeListener(receiveOrderSwitchListener)
            }
        })
        // Null counts as not loading; disabling both switches during a request stops the user from
        // toggling while a load or post is pending.
        viewModel.loading.observe(this, Observer {
            pbLoading.visibility = if (it == true) View.VISIBLE else View.GONE
            btnReceiveOrderSwitch.isEnabled = it != true
            btnOrderSwitch.isEnabled = it != true
        })
        // Called after the observers are attached, so the loaded values reach them.
        viewModel.loadOrderNotificationSwitch()
    }

    fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
    }
}
