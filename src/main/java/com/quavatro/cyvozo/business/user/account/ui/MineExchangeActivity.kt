/*
 * Shows a two-column grid of exchangeable decorate items under a header of lucky point data, both
 * fed by the LiveData of MineExchangeViewModel. onCreate builds the views first and only then
 * subscribes, because the observers write into the lateinit adapter and headView and would throw
 * if they fired earlier. It then asks the ViewModel for both data sets. A third LiveData drives a
 * loading dialog that is created once and reused.
 */
package com.quavatro.cyvozo.business.user.account.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.user.account.ui.adapter.MineExchangeRecyclerAdapter
import com.quavatro.cyvozo.business.user.account.ui.view.MineExchangeHeadView
import com.quavatro.cyvozo.business.user.account.ui.viewmodel.MineExchangeViewModel
import com.quavatro.cyvozo.business.user.entity.ExchangeResourceModel
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog

import com.galleza.common.ui.app.annotation.Immerse

import kotlinx.android.synthetic.main.ah.*

@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
class MineExchangeActivity : OnePageSwipebackActivity() {

    private lateinit var adapter: MineExchangeRecyclerAdapter
    private lateinit var headView: MineExchangeHeadView

    private var loadingDialog: InkeLoadingDialog? = null
    private lateinit var activityViewModel: MineExchangeViewModel

    // A null model or a model with null data is ignored, so the header keeps whatever it last
    // showed.
    private fun updateHeadView(model : MyLuckyPointModel?) {
        if (model?.data == null) return
        headView.setLuckyData(model)
    }

    // A null model or null list leaves the adapter untouched, while an empty list is passed on and
    // clears the grid.
    private fun updateDecorateList(model : ExchangeResourceModel?) {
        val list = model?.decorateInfoList ?: return
        adapter.setData(list)
    }

    private fun observeViewModel() {
        // Scoped to this activity, so when a DecorateListViewHolder's view context is this
        // activity it reaches the same ViewModel instance.
        activityViewModel = ViewModelProviders.of(this).get(MineExchangeViewModel::class.java)
        activityViewModel.getResourceData().observe(this, androidx.lifecycle.Observer(this::updateDecorateList))
        activityViewModel.getLuckyPointData().observe(this, androidx.lifecycle.Observer(this::updateHeadView))
        activityViewModel.getLoadingData().observe(this, androidx.lifecycle.Observer(this::showLoading))
    }
    // The dialog is built on the first call, whichever value arrives, and null is treated the same
    // as false, so it hides.
    private fun showLoading(show: Boolean?) {
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, false)
        }
        if (show == true) {
            loadingDialog?.showSafely()
        } else {
            loadingDialog?.dismissSafely()
        }
    }

    private fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Two columns; the header added below goes through the base adapter's header support.
        recyclerView.layoutManager = SafeGridLayoutManager(this, 2)
        adapter = MineExchangeRecyclerAdapter()
        recyclerView.adapter = adapter
        headView = MineExchangeHeadView(this)
        adapter.addHeaderView(headView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ah)
        initView()
        // Must stay after initView, since observers may deliver straight away and touch adapter
        // and headView.
        observeViewModel()
        activityViewModel.requestExchangeResources()
        activityViewModel.requestMyLuckyPoint()
    }

    override fun configSwipeBack() {

    }

    companion object {
        fun start(context: Context) {
            // Starts the screen with a bare intent; no extras are read by this activity.
            context.startActivity(Intent(context, MineExchangeActivity::class.java))
        }
    }

}
