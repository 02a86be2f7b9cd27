/*
 * Shows a pageable list of friends to invite and routes the result of a room-opening request.
 * onCreate sets up the list and its load-more hook, subscribes to the view model and requests the
 * first page. Later pages go through the same loadFriends call, and the view model's isLoadMore
 * flag tells showFriends whether a delivered list replaces or extends the adapter's data. A
 * LiveModel from the view model either opens the room with the invite_friend source or is turned
 * into a dialog or toast according to its dm_error code.
 */
package com.quavatro.cyvozo.business.cp

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.ui.common.service.ServiceLocator
import app.ui.common.service.login.LoginCallback
import app.base.AppContext
import modules.base.common.kit.app.utils.ListUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.ui.dialog.DialogHelper
import app.ui.loadmore.Refreshable
import com.galleza.common.ui.app.annotation.Immerse
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.cp.entity.CpFriendResponse
import com.quavatro.cyvozo.business.cp.ui.adapter.SelectFriendForCpAdapter
import com.quavatro.cyvozo.business.cp.viewmodel.SelectFriendForCpViewModel
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.mechanism.route.DMGT
import kotlinx.android.synthetic.main.b1.*

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
class SelectFriendForCpActivity : OnePageSwipebackActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, SelectFriendForCpActivity::class.java)
            context.startActivity(intent)
        }
    }


    private val viewModel: SelectFriendForCpViewModel by lazy {
        ViewModelProviders.of(this).get(SelectFriendForCpViewModel::class.java)
    }

    private lateinit var adapter: SelectFriendForCpAdapter

    private var loadingDialog: InkeLoadingDialog? = null

    // A stateless singleton confirm listener that only dismisses its dialog, so every error dialog
    // can share it without holding this activity.
    private object SingleButtonDismissListener : InkeDialogOneButton.ConfirmListener {
        override fun onConfirm(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b1)
        initView()
        observeViewModel()
        viewModel.loadFriends()
    }

    // This screen reads no launch extras, so there is nothing to configure here.
    override fun configSwipeBack() {

    }

    // An empty page during load-more keeps the current rows and hides the empty view, while an
    // empty first page shows it; in both cases load-more is switched off. A non-empty first page
    // turns load-more back on and replaces the data, so paging resumes whenever a new first page
    // arrives; non-empty later pages are appended.
    private fun showFriends(friends: List<CpFriendResponse.CpFriend>) {
        if (ListUtils.isEmpty(friends)) {
            emptyView.visibility = if (viewModel.isLoadMore) View.GONE else View.VISIBLE
            adapter.enableLoadMore(this, false)
        } else {
            if (viewModel.isLoadMore) {
                adapter.addMoreData(friends);
            } else {
                adapter.enableLoadMore(this, true)
                emptyView.visibility = View.GONE
                adapter.setData(friends)
            }
        }
    }

    // Zero means success and opens the room. 1100 and 1101 open the phone-binding and real-name
    // prompts, and 10001 shows the server message in a one-button dialog. Any other code becomes a
    // toast of error_msg, or of the fallback string R.string.pp when that message is empty.
    private fun handleResult(result: LiveModel) {
        if (result.dm_error != 0) {
            when (result.dm_error) {
                1100 -> {
                    showBindPhoneDialog()
                }
                1101 -> {
                    showRealNameDialog()
                }
                10001 -> {
                    val msg =result.error_msg
                    showErrorDialog(msg)
                }
                else -> {
                    if (TextUtils.isEmpty(result.error_msg)) {
                        ToastUtils.showToast(R.string.pp)
                    } else {
                        ToastUtils.showToast(result.error_msg)
                    }
                }
            }
        } else {
            DMGT.gotoRoom2(this, result, FromEntityConfig.invite_friend)
        }
    }

    private fun showBindPhoneDialog() {
        DialogHelper.showColoredAlert(
            this,
            "提示",
            "绑定手机后才能开房间哦",
            "取消",
            "绑定",
            -1,
            resources.getColor(R.color.h_),
            object : InkeAlertDialog.OnAlertButtonClickListener {
                override fun onLeftClick(alertDialog: InkeAlertDialog) {
                    alertDialog.dismiss()
                }

                // Dismisses first, then asks the LoginCallback service to start account binding
                // with the CREATE_ROOM_PHONE_BIND tag.
                override fun onRightClick(alertDialog: InkeAlertDialog) {
                    //去绑定手机
                    alertDialog.dismiss()
                    ServiceLocator.get(LoginCallback::class.java).onAccountBound(
                        this@SelectFriendForCpActivity!!, "CREATE_ROOM_PHONE_BIND"
                    )
                }
            }
        )
    }

    // The title and button label come from string resources through AppContext; the body is the
    // server message passed in.
    private fun showErrorDialog(errorMsg: String) {
        DialogHelper.createOneButtonDialog(
            this,
            AppContext.getString(R.string.a_p),
            errorMsg,
            AppContext.getString(R.string.pd),
            SingleButtonDismissListener
        )
    }

    private fun showRealNameDialog() {
        DialogHelper.showColoredAlert(
            this,
            "提示",
            "实名认证后才能开房间哦",
            "取消",
            "立即认证",
            -1,
            resources.getColor(R.color.h_),
            object : InkeAlertDialog.OnAlertButtonClickListener {
                override fun onLeftClick(alertDialog: InkeAlertDialog) {
                    alertDialog.dismiss()
                }

                // After closing the prompt, the right button leads to real-name certification
                // through DMGT.
                override fun onRightClick(alertDialog: InkeAlertDialog) {
                    alertDialog.dismiss()
                    DMGT.openRealNameCertificate(this@SelectFriendForCpActivity)
                }
            })
    }

    // Created lazily on the first call and reused afterwards; null is handled like false and hides
    // the dialog.
    private fun toggleLoading(isLoading: Boolean?) {
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, false)
        }
        if (isLoading == true) {
            loadingDialog?.showSafely()
        } else {
            loadingDialog?.dismissSafely()
        }
    }

    // Must run after initView, since showFriends uses the lateinit adapter.
    private fun observeViewModel() {
        viewModel.getFriendList().observe(this, { showFriends(it) })
        viewModel.getLiveModel().observe(this, { handleResult(it) })
        viewModel.getLoading().observe(this, { toggleLoading(it) })
    }

    private fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        recyclerView.layoutManager = SafeLinearLayoutManager(this)
        adapter = SelectFriendForCpAdapter()
        recyclerView.adapter = adapter

        // Load-more calls the same loadFriends as the first request in onCreate; no page argument
        // is passed, so the view model decides which page comes next.
        adapter.setLoadMoreListener(object : Refreshable {
            override fun refresh() {
                viewModel.loadFriends()
            }

        })
    }


}
