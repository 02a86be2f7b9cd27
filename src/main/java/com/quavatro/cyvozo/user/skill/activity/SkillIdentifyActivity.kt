/*
 * Screen that lists skill cards, built by merging the skill configuration with the user's own
 * cards, and lets the user pick one card to put on top. onViewModelReady builds the adapter and
 * requests the configuration. When no card list came with the intent, the first configuration
 * result triggers a fetch of the user's cards. It also subscribes to repository changes, and each
 * change fetches the cards again. Tapping the order button enters edit mode, where taps select a
 * top card instead of opening it. Tapping it again leaves edit mode and sends the chosen card id
 * to the view model.
 */
package com.quavatro.cyvozo.user.skill.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.user.skill.adapter.SkillConfigAdapter
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import com.quavatro.cyvozo.user.skill.viewmodel.SkillIdentifyViewModel
import com.galleza.common.ui.app.annotation.Immerse
import app.audio.media.VoicePlayer
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import app.login.UserSessionManager
import java.util.Observable
import java.util.Observer

/**
 * Description: 技能鉴定 & 技能库
 */
@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
class SkillIdentifyActivity : BaseViewModelActivity<SkillIdentifyViewModel>(), View.OnClickListener {

    /**
     * Built in onViewModelReady; the LiveData handlers update it null-safely.
     */
    private var adapter: SkillConfigAdapter? = null
    /**
     * Null means no list was passed in; updateConfigList then fetches the cards and subscribes to
     * repository changes.
     */
    private var skillCardList: ArrayList<UserSkillCardModel>? = null
    /**
     * Flipped only by toggleEditMode.
     */
    private var isEditMode = false

    /**
     * 监听用户技能数据变更，重新请求用户技能卡信息
     */
    private val skillObserver: Observer = object : Observer {
        // Each repository notification refetches cards for the current session uid, and the result
        // arrives through mUserSkillCardInfo.
        override fun update(o: Observable?, arg: Any?) {
            val uid = UserSessionManager.getInstance().uid
            viewModel.requestUserSkillCardInfo(uid)
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.tvOrderTop)!!.setOnClickListener(this)
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.mSkillConfig.observe(this, androidx.lifecycle.Observer { list ->
            updateConfigList(list)
        })
        viewModel.mLoadingStatus.observe(this, androidx.lifecycle.Observer { bool ->
            showLoading(bool)
        })
        viewModel.mUserSkillCardInfo.observe(this, androidx.lifecycle.Observer { skillCards ->
            updateUserSkillCards(skillCards)
        })
    }

    override fun getViewModelClass(): Class<SkillIdentifyViewModel> {
        return SkillIdentifyViewModel::class.java
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // Comes from the "USER_SKILL_CARD_LIST" extra that start() puts in the intent.
        skillCardList = intent.getSerializableExtra("USER_SKILL_CARD_LIST") as? ArrayList<UserSkillCardModel>
        adapter = SkillConfigAdapter { viewId, position, data ->
            when (viewId) {
                R.id.btnEditView -> {
                    if (isEditMode) {
                        adapter?.selectTopCard(position)
                    } else {
                        // In normal mode the edit button opens the editor for the card and its
                        // config.
                        SkillEditActivity.start(this, data!!, data.skillCardConfig)
                    }
                }
                R.id.imgThumbView -> {

                    // 进入多图片预览
                    val images = data!!.images.filterNotNull()
                    if (images.isNotEmpty()) {
                        if (isEditMode) {
                            adapter?.selectTopCard(position)
                        } else {
                            SkillAlbumPreviewActivity.launch(
                                this,
                                ArrayList(images),
                                0,
                                "type_preview"
                            )
                        }
                    }
                }
                R.id.ivOrderTop -> {
                    adapter?.selectTopCard(position)
                }
            }
        }.also {
            it.setItemClickListener(object :
                BaseNewRecyclerAdapter.ItemClickListener<UserSkillCardModel> {
                override fun onItemClick2(view: View, item: UserSkillCardModel, position: Int) {
                  if (isEditMode) {
                      adapter?.selectTopCard(position)
                  } else if (item.status != 1) {
                      SkillEditActivity.start(this@SkillIdentifyActivity, item, item.skillCardConfig)
                  } else {
                      ToastUtils.showRes(R.string.a_t)
                  }
                }

            })
        }

        findViewById<RecyclerView>(R.id.rvSKillCard)!!.apply {
            adapter = this@SkillIdentifyActivity.adapter

            (layoutManager as SafeLinearLayoutManager).recycleChildrenOnDetach = true
        }

        // Requested last, so the adapter is already attached when the configuration arrives.
        viewModel.getSkillConfig()
    }

    private fun updateConfigList(list: List<SkillCardConfigModel.Data>) {
        adapter?.mergeCards(list, skillCardList ?: emptyList())

        // Ordering is offered only when the configuration is non-empty and at least two cards have
        // status 2. For example, three cards with statuses 2, 2 and 1 show the button, while one
        // status-2 card hides it.
        val existedSkills =
            skillCardList?.filter { it.status == 2 }
                ?: emptyList()
        findViewById<TextView>(R.id.tvOrderTop)!!.visibility =
            if (list.isEmpty() || existedSkills.size <= 1) View.GONE else View.VISIBLE

        if (skillCardList == null) {
            viewModel.requestUserSkillCardInfo(UserSessionManager.getInstance().uid)
            UserSkillRepository.addSkillCardsObserver(skillObserver)
        }
    }

    private fun updateUserSkillCards(skillCards: UserSkillCardsModel?) {
        // Takes a copy of the cards, and a null model clears the list.
        skillCardList = skillCards?.list?.let { ArrayList(it) }
        adapter?.updateUserCards(skillCardList)

        val existedSkills =
            skillCardList?.filter { it.status == 2 }
                ?: emptyList()

        // Unlike updateConfigList, this check ignores whether the configuration is empty.
        findViewById<TextView>(R.id.tvOrderTop)!!.visibility =
            if (existedSkills.size <= 1) View.GONE else View.VISIBLE
    }

    private fun showLoading(isLoading: Boolean?) {
        // The dialog is created on first use and reused afterwards, and a null status hides it.
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, true)
        }
        if (isLoading == true) {
            loadingDialog?.showSafely()
        } else {
            loadingDialog?.dismissSafely()
        }
    }



    override fun getLayoutId(): Int {
        return R.layout.b5
    }

    private fun toggleEditMode(shouldCheckModify: Boolean) {
        isEditMode = !isEditMode
        adapter?.setSortMode(isEditMode)
        if (isEditMode) {
            findViewById<TextView>(R.id.tvOrderTop)!!.text = AppContext.getString(R.string.a78)
        } else {
            findViewById<TextView>(R.id.tvOrderTop)!!.text = AppContext.getString(R.string.a7g)
            // Only the button path passes true; leaving through the back key exits edit mode
            // without sending an order.
            if (shouldCheckModify && !adapter?.data.isNullOrEmpty()) {
                val selectedCard = adapter?.selectedCard
                // With no card selected, 0 is sent as the top id.
                val topId = if (adapter == null || selectedCard == null) {
                    0
                } else {
                    selectedCard.id
                }
                viewModel.orderTopSkillCard(topId)
            }
        }
    }

    override fun onBackPressed() {
        if (isEditMode) {
            toggleEditMode(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOrderTop -> {
                toggleEditMode(true)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Called even when the observer was never added, which happens when a list came with the
        // intent.
        UserSkillRepository.removeSkillCardsObserver(skillObserver)
    }

    /**
     * 离开页面时重置语音播放
     */
    override fun onPause() {
        super.onPause()
        // Voice playback stops whenever the screen leaves the foreground.
        VoicePlayer.getInstance().reset()
    }

    companion object {
        /**
         * Without a list, the screen fetches the user's cards itself.
         */
        fun start(context: Context, list: ArrayList<UserSkillCardModel>? = null) {
            val intent = Intent(context, SkillIdentifyActivity::class.java)
            intent.putExtra("USER_SKILL_CARD_LIST", list)
            context.startActivity(intent)
        }
    }
}
