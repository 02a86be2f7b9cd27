/*
 * Lets the user pick a gift to send with a couple invitation to another user, then acts on the
 * result. onCreate builds a two-column gift grid with a header, subscribes to the view model's
 * LiveData and asks it to load the gift list. The target uid and nickname come from the extras
 * written by createIntent and are stored on the view model in configSwipeBack. Gift data,
 * selection changes, the send outcome and the loading flag all come back through observers, while
 * the invite button only calls sendGift.
 */
package com.quavatro.cyvozo.business.cp

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.service.ServiceLocator
import app.ui.common.service.sharesender.ShareSender
import com.pelvonia.amino.base.UserManager
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import modules.base.common.kit.app.utils.ListUtils
import app.util2.DensityUtils
import com.galleza.common.ui.app.annotation.Immerse
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.cp.entity.CpGiftEntity
import com.quavatro.cyvozo.business.cp.ui.adapter.CpGiftListAdapter
import com.quavatro.cyvozo.business.cp.viewmodel.SelectCpGiftViewModel
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.b0.*

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
class SelectCpGiftActivity : OnePageSwipebackActivity() {


    companion object Launcher {
        /**
         * The Intent has no component, so the caller must set the target class before starting it;
         * the two extra keys must match the ones read in configSwipeBack.
         */
        fun createIntent(uid: Int, companyName: String): Intent {
            return Intent().also {
                it.putExtra("KEY_USER_ID", uid)
                it.putExtra("cp_name", companyName)
            }
        }
    }


    private var userId: Int = 0

    private var headerTitleView: TextView? = null

    private val viewModel: SelectCpGiftViewModel by lazy {
        ViewModelProviders.of(this).get(
            SelectCpGiftViewModel::class.java
        )
    }

    private lateinit var adapter: CpGiftListAdapter

    private var loadingDialog: InkeLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b0)
        initView()
        observeViewModel()
        viewModel.loadGiftList()

    }

    // A missing uid extra falls back to 0, and any uid of zero or less is treated as invalid and
    // finishes the activity.
    override fun configSwipeBack() {
        intent?.let {
            userId = it.getIntExtra("KEY_USER_ID", 0)
        }
        if (userId <= 0) {
            IKLog.d("uid is not available!")
            finish()
        }
        viewModel.targetUid = userId
        viewModel.targetNick = intent.getStringExtra("cp_name")
    }

    // An empty gift list only reveals the empty view and returns, leaving the header title, bottom
    // tips and adapter contents as they were.
    private fun showGifts(entity: CpGiftEntity) {
        if (ListUtils.isEmpty(entity.gifts)) {
            emptyView.visibility = View.VISIBLE
            return
        }
        emptyView.visibility = View.GONE
        headerTitleView?.text = entity.title
        tipsBottom.text = entity.desc
        adapter.setData(entity.gifts!!)
    }

    private fun refreshAdapter(position: Int) {
        adapter.notifyDataSetChanged()
    }

    // The dialog is created on the first call and reused afterwards; a null flag counts as false
    // and hides it.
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

    // On success opens the home page for the uid held by UserManager with FLAG_ACTIVITY_CLEAR_TOP,
    // so activities above an existing instance in the task are closed; on failure the
    // cp_gift/no_money text goes to the ShareSender service.
    private fun onInviteResultChanged(success: Boolean) {
        if (success) {
            //发送成功，跳转个人主页
            var uid = UserManager.ins().uid.toInt()
            OtherUserHomeActivity.startUserHomeWithFlags(
                this,
                uid,
                false,
                "invite_cp_cuccess",
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        } else {
            ServiceLocator.get(ShareSender::class.java).sendText(this, "cp_gift", "no_money")
        }
    }

    // Must run after initView, because showGifts and refreshAdapter use the lateinit adapter.
    private fun observeViewModel() {
        viewModel.getGiftList().observe(this, { showGifts(it) })
        viewModel.getSelectedGiftId().observe(this, { refreshAdapter(it) })
        viewModel.getSendSuccess().observe(this, { onInviteResultChanged(it) })
        viewModel.getLoading().observe(this, { toggleLoading(it) })
    }

    private fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }

        recyclerView
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val screenW = DensityUtils.getScreenWidth(this@SelectCpGiftActivity)

                private val spacing = DensityUtils.dp2px(this@SelectCpGiftActivity, 13.5f)

                // Left inset that centres two 155dp columns separated by spacing; e.g. on a 720px
                // screen at density 2, spacing is 27px and the columns take 620px, so marginH is
                // (720 - 27 - 620) / 2 = 36px.
                private val marginH =
                    (screenW - spacing - DensityUtils.dp2px(this@SelectCpGiftActivity, 155f * 2)) / 2

                private val marginV = DensityUtils.dp2px(this@SelectCpGiftActivity, 14f)


                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Layout position 0 is the header added in initView, so subtracting one makes
                    // gift indices start at 0 and leaves the header without offsets.
                    val pos = parent.getChildLayoutPosition(view) - 1 //skip header item
                    if (pos < 0) {
                        return
                    }
                    // Indices 0 and 1 form the first row and sit flush under the header; later
                    // rows get marginV above them.
                    if (pos >= 2) {
                        outRect.top = marginV
                    } else {
                        outRect.top = 0
                    }
                    // In the two-column grid even indices fall in the left column and get marginH;
                    // odd ones get spacing, the gap between the columns.
                    if (pos % 2 == 0) {
                        //left
                        outRect.left = marginH
                    } else {
                        outRect.left = spacing
                    }
                }
            })


        //礼物列表
        recyclerView.layoutManager = SafeGridLayoutManager(this, 2)
        adapter = CpGiftListAdapter()
        recyclerView.adapter = adapter


        // The header is inflated without a parent and becomes the adapter's first item; its title
        // view is kept so showGifts can fill it later.
        val header = layoutInflater.inflate(R.layout.hk, null)
        headerTitleView = header.findViewById(R.id.tipsTopTitle)
        adapter.addHeaderView(header)

        //邀请按钮
        tvSendInvite.setOnClickListener {
            // Rapid repeat taps are filtered by isFastClick before sendGift is called.
            if (!ClickUtils.isFastClick(it)) {
                viewModel.sendGift()
            }
        }
    }
}
