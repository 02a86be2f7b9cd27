/*
 * Shows a user's CP relations in a paged list and lets the list's owner drop relations. start
 * opens the screen for a result, with the user id as an extra; onViewModelReady reads that id,
 * stores it as the view model's targetUid and asks for the first page. The view model's
 * cpListModel feeds updateCpList, which replaces or appends rows, and its removeUserId feeds
 * removeUser. Tapping a row either opens that user's home page or, on one's own list, opens a
 * dialog whose drop choice goes back to the view model.
 */
package com.quavatro.cyvozo.business.cp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvonia.amino.base.UserManager
import modules.base.common.kit.app.utils.ListUtils
import app.ui.loadmore.Refreshable
import com.galleza.common.ui.app.annotation.Immerse
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.cp.ui.adapter.UserAllCpListAdapter
import com.quavatro.cyvozo.business.cp.ui.dialog.ClickCpAvatarDialog
import com.quavatro.cyvozo.business.cp.viewmodel.UserAllCpViewModel
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.business.user.account.model.entity.UserCpListModel
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.ba.*

@Immerse(translucentStatus = true, darkStatusBar = true, fitSystemWindows = true)
class UserAllCpListActivity :
    BaseSwipeBackViewModelActivity<UserAllCpViewModel>() {

    // Assigned in initViews; the observers and click handlers below use it, so touching it before
    // then throws UninitializedPropertyAccessException.
    private lateinit var adapter: UserAllCpListAdapter

    override fun getViewModelClass() = UserAllCpViewModel::class.java

    override fun getLayoutId() = R.layout.ba

    override fun initViews() {
        super.initViews()
        recyclerView.layoutManager =
            LinearLayoutManager(this)
        adapter = UserAllCpListAdapter()
        recyclerView.adapter = adapter

        //加载更多
        adapter.setLoadMoreListener(object : Refreshable {
            // Paging requests pass true, while the first load in onViewModelReady passes false.
            override fun refresh() {
                viewModel.getAllCp(true)
            }
        })
        adapter.setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<CpUserInfo> {
            override fun onItemClick2(view: View, model: CpUserInfo, pos: Int) {
                onCpClicked(model)
            }
        })
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.cpListModel.observe(this, Observer { t ->
            updateCpList(t)
        })
        viewModel.removeUserId.observe(this, Observer {
            removeUser(it)
        })
    }

    private fun removeUser(userId: Int) {
        // Tells the launching activity, through onActivityResult, that the list changed.
        setResult(Activity.RESULT_OK)
        adapter.scrollToUser(userId)
    }

    private fun updateCpList(data: UserCpListModel?) {
        // A null or empty page is ignored, so both the rows and the load-more state stay as they
        // were.
        if (data == null || ListUtils.isEmpty(data.list)) {
            return
        }
        // The view model's page decides whether to replace or append: page 0 replaces all rows,
        // and any later page appends to them.
        if (viewModel.page == 0) {
            adapter.setData(data.list)
        } else {
            adapter.addMoreData(data.list)
        }
        // Load more stays on only when hasMore is exactly 1; 0 or any other value turns it off.
        adapter.enableLoadMore(this, data.hasMore == 1)

    }

    private fun onCpClicked(cpUserInfo: CpUserInfo) {
        //点击自己的信息时，弹出删除选择框
        if (viewModel.targetUid != UserManager.ins().uid) {
            OtherUserHomeActivity.startUserHomeById(
                this@UserAllCpListActivity,
                cpUserInfo.user.uid, false, ""
            )
            return
        }
        val dialog = ClickCpAvatarDialog(this@UserAllCpListActivity, cpUserInfo)
        dialog.dropCallback = {
            viewModel.dropCpRelation(it)
        }
        dialog.show()
    }


    override fun onViewModelReady() {
        super.onViewModelReady()
        // A missing extra gives 0, so the screen closes at once instead of loading.
        var userId = intent?.getIntExtra(KEY_USER_ID, 0) ?: 0
        if (userId <= 0) {
            IKLog.d("UserAllCpListActivity finish because uid is 0")
            finish()
            return
        }
        viewModel.targetUid = userId
        viewModel.getAllCp(false)
    }

    companion object Launcher {
        private const val KEY_USER_ID = "KEY_USER_ID"
        fun start(context: Context, userId: Int, requestCode: Int) {
            // The context must be an Activity, because startActivityForResult needs one; any other
            // context makes this cast throw ClassCastException.
            context as Activity
            val intent = Intent(context, UserAllCpListActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
