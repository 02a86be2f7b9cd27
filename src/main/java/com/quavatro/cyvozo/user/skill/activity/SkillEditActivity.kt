/*
 * Lets the user edit a skill card's tags, description, photos and voice clip, then submit it. The
 * card and an optional config arrive in the launching intent. When the config is missing, it is
 * requested from the view model and delivered through the mSkillConfig observer. Once bound, the
 * label menu, album and audio views report changes through callbacks that write into
 * applySkillParam and rerun validateSubmit, which marks the submit button as selected or not.
 * Tracking events are sent on page show, label title show, the first description edit, submit and
 * exit.
 */
package com.quavatro.cyvozo.user.skill.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditDestAction
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditExitClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditSubmitClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditTitleShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import com.quavatro.cyvozo.user.skill.view.AlbumView
import com.quavatro.cyvozo.user.skill.view.AudioRecordView
import com.quavatro.cyvozo.user.skill.view.LabelMenuView
import com.quavatro.cyvozo.user.skill.viewmodel.SkillEditViewModel
import com.galleza.common.ui.app.annotation.Immerse
import app.panel.util.KeyboardUtils
import app.permission2.AlertDialogUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import app.util2.DensityUtils

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
class SkillEditActivity : BaseViewModelActivity<SkillEditViewModel>(), View.OnClickListener, TextWatcher,
    InkePermission.PermissionCallbacks {

    /**
     * Read from the intent in onViewModelReady. When it is null, that method returns early, so no
     * config is bound and applySkillParam.id stays unset.
     */
    private var skillCardModel: UserSkillCardModel? = null
    /**
     * Set either from the intent or from the view model's config result, and overwritten by every
     * bindSkillConfig call.
     */
    private var skillCardConfig: SkillCardConfigModel.Data? = null
    /**标记
     * 当用户输入说明时，且本次进入页面有数据时，发编辑页文字描述点击埋点 。！！！有配置时才发。
     */
    private var pendingDestTrack = false

    /**
     * The submit payload. id is set on load, and tag_ids, images, voice, voice_time and explain
     * are filled in by the view callbacks and the text watcher.
     */
    private var applySkillParam = UserSkillRepository.ApplySkillParam()

    override fun getViewModelClass(): Class<SkillEditViewModel> {
        return SkillEditViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.b4
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        skillCardModel = intent.getSerializableExtra(USER_SKILL_CARD_MODEL) as? UserSkillCardModel
        skillCardConfig = intent.getSerializableExtra(SER_SKILL_CARD_CONFIG) as? SkillCardConfigModel.Data
        // The card model must exist before anything is bound, because its id is needed both for
        // the payload and for fetching the config.
        val cardModel = skillCardModel
        if (cardModel == null) {
            ToastUtils.showMessage("获取技能卡属性出错，请退出该页面重试")
            return
        }
        applySkillParam.id = cardModel.id
        findViewById<TextView>(R.id.tvTitle)!!.text = AppContext.getFormattedString(
            R.string.a70,cardModel.name ?: ""
        )
        val cardConfig = skillCardConfig
        // With no config in the intent, the fetch result arrives later through the mSkillConfig
        // observer registered in initViewModel, which calls bindSkillConfig.
        if (cardConfig == null) {
            viewModel.getSkillConfig(cardModel.id)
        } else {
            bindSkillConfig(cardConfig)
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvSkillSelectTip)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvPhotoExample)!!.setOnClickListener(this)
        findViewById<EditText>(R.id.etDesc)!!.addTextChangedListener(this)
        findViewById<EditText>(R.id.etDesc)!!.apply {
            // The description is capped at 30 characters, and newline-only inserts are dropped;
            // validateSubmit separately requires at least 10 characters.
            filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(30), NewlineInputFilter
            )
        }
        findViewById<LabelMenuView>(R.id.labelMenuView)!!.apply {
            // Opening the menu sends the title exposure event, only when a config exists, and
            // switches the arrow icon; dismissing restores it. Placeholder cards report card_id
            // "0" instead of the config id.
            showListener = {
                skillCardConfig?.run {
                    // 标签选择框标题出现曝光埋点
                    Trackers.getInstance().sendTrackData(TrackSkillCardEditTitleShow().apply {
                        type = name
                        card_id = (if (skillCardModel?.isPlaceHolder == true) "0" else this@run.id.toString())
                    })
                }
                findViewById<ImageView>(R.id.ivSkillSelectArrow)!!.setImageResource(R.drawable.ah4)
            }
            dismissListener = { findViewById<ImageView>(R.id.ivSkillSelectArrow)!!.setImageResource(R.drawable.ah3) }
        }
        // 添加语音录制布局生命周期控制
        lifecycle.addObserver(findViewById<AudioRecordView>(R.id.audioRecordView)!!)
    }

    override fun initViewModel() {
        super.initViewModel()
        // Any emitted value means the submit succeeded: a toast is shown and the page closes.
        viewModel.mApplySkill.observe(this) {
            ToastUtils.show(R.string.a_q)
            finish()
        }
        viewModel.mLoadingStatus.observe(this) {
            showLoading(it)
        }
        viewModel.mSkillConfig.observe(this) {
            bindSkillConfig(it)
        }
    }

    /**
     * A null config shows a toast and binds nothing. Otherwise the config is stored on both the
     * activity and the card model before the child views are bound.
     */
    private fun bindSkillConfig(it: SkillCardConfigModel.Data?) {
        if (it == null) {
            ToastUtils.showMessage("获取技能卡配置出错，请退出该页面重试")
            return
        }
        skillCardConfig = it
        skillCardModel?.skillCardConfig = it

        // Only a card with a non-empty explain is prefilled. A placeholder shows it as a hint; a
        // real card gets it as text with the cursor at the end and the config's example as hint.
        // setText fires afterTextChanged before pendingDestTrack is set to true here, so on the
        // first bind the prefill itself does not send the description event.
        skillCardModel?.takeIf { model -> model.explain.isNotEmpty() }?.run {
            if (isPlaceHolder) {
                findViewById<EditText>(R.id.etDesc)!!.hint = explain
            } else {
                findViewById<EditText>(R.id.etDesc)!!.apply {
                    setText(this@run.explain)
                    setSelection(this@run.explain.length)
                }
                findViewById<EditText>(R.id.etDesc)!!.hint = it.egExplain
            }
            pendingDestTrack = true
        }

        findViewById<TextView>(R.id.tvUploadImageTip)!!.text = it.point

        // The callback receives the selected labels and joins their contents with "/". For
        // example, "A" and "B" build "A/B/", and the trailing slash is removed to give "A/B".
        // Their ids become tag_ids.
        findViewById<LabelMenuView>(R.id.labelMenuView)!!.bindAttributes(
            skillCardModel?.isPlaceHolder == true, skillCardModel?.attributes?.toList() ?: emptyList(), it.attributes?.toList() ?: emptyList()
        ) {
            val contentBuilder = StringBuilder()
            it.forEach { model ->
                model?.run {
                    contentBuilder.append(content).append("/")
                }
            }
            contentBuilder.run { if (isNotEmpty() && this[lastIndex] == '/') deleteCharAt(lastIndex) }
            findViewById<TextView>(R.id.tvSkillSelectTip)!!.text = contentBuilder
            applySkillParam.tag_ids = it.map { model -> model.id }.toTypedArray()
            validateSubmit()
        }
        findViewById<AlbumView>(R.id.albumView)!!.bind(skillCardModel) {
            // Only non-empty URLs count. For example, three adapter items, one with an empty url,
            // give two images and a count of 2.
            val images = findViewById<AlbumView>(R.id.albumView)!!.mAdapter?.items?.mapNotNull { item ->
                item.url?.takeIf { url -> url.isNotEmpty() }
            }?.toTypedArray() ?: emptyArray()

            applySkillParam.images = images
            findViewById<TextView>(R.id.tvAlbumNum)!!.text =
                AppContext.getFormattedString(R.string.a79, applySkillParam.images.size)
            validateSubmit()
        }
        // The callback stores the recording's url and duration, which validateSubmit checks when
        // the config requires voice.
        findViewById<AudioRecordView>(R.id.audioRecordView)!!.bindSkillAudioData(skillCardModel) { url, time ->
            applySkillParam.voice = url
            applySkillParam.voice_time = time
            validateSubmit()
        }
        //技能卡编辑页面的事件曝光埋点。  在收到技能卡配置信息时发送。
        Trackers.getInstance().sendTrackData(TrackSkillCardEditShow().apply {
            type = it.name
            card_id = (if (skillCardModel?.isPlaceHolder == true) "0" else it.id.toString())
        })
    }

    /**
     * The dialog is created lazily on first use. A value of null or false dismisses it.
     */
    private fun showLoading(show: Boolean?) {
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, true)
        }
        if (show == true) {
            loadingDialog?.showSafely()
        } else {
            loadingDialog?.dismissSafely()
        }
    }

    /**
     * Rules are checked in order, and the first failure decides; a toast is shown only when
     * showToast is true. A first tag id of -1 counts as no selection. The description must be 10
     * to 30 characters, so 9 characters fails with a72. Voice is required only when the config's
     * isVoice is true, and then it needs a non-empty url and a duration above 0.
     */
    fun validateSubmit(showToast: Boolean = false): Boolean {
        val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
        val submitEnable = when {
            applySkillParam.tag_ids.isEmpty() || applySkillParam.tag_ids[0] == -1 -> {
                if (showToast) ToastUtils.show(R.string.a75)
                false
            }
            findViewById<EditText>(R.id.etDesc)!!.length() < 10 -> {
                if (showToast) ToastUtils.show(R.string.a72)
                false
            }
            findViewById<EditText>(R.id.etDesc)!!.length() > 30 -> {
                if (showToast) ToastUtils.show(R.string.a73)
                false
            }
            applySkillParam.images.isEmpty() -> {
                if (showToast) ToastUtils.show(R.string.a74)
                false
            }
            // 当配置项语音标志为true时，校验语音是否存在
            skillCardConfig?.isVoice == true && (applySkillParam.voice.isEmpty() || applySkillParam.voice_time <= 0) -> {
                if (showToast) ToastUtils.show(R.string.a71)
                false
            }
            else -> true
        }
        // The result is kept as the button's selected state, which only changes its look; the
        // button stays clickable, and submit calls this again with toasts.
        tvSubmit!!.isSelected = submitEnable
        return findViewById<TextView>(R.id.tvSubmit)!!.isSelected
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // The description event fires once, on the first non-empty text after a bind that had an
        // explain.
        if (pendingDestTrack && s != null && s.length > 0){
            // 仅发送一次
            pendingDestTrack = false
            skillCardConfig?.run {
                //编辑页文字描述点击
                Trackers.getInstance().sendTrackData(TrackSkillCardEditDestAction().apply {
                    type = name
                    card_id = (if (skillCardModel?.isPlaceHolder == true) "0" else this@run.id.toString())
                })
            }
        }
        findViewById<TextView>(R.id.tvDesNumTip)!!.apply {
            // The counter shows the current length against the 30-character cap.
            text = resources.getString(R.string.ji, s.toString().length, 30)
        }
        applySkillParam.explain = s?.toString() ?: ""
        validateSubmit()
    }


    override fun onBackPressed() {
        // Back first closes an open label menu. Only when the menu is not visible does it send the
        // exit event and leave the page.
        if (findViewById<LabelMenuView>(R.id.labelMenuView)?.visibility == View.VISIBLE) {
            findViewById<LabelMenuView>(R.id.labelMenuView)?.dismiss()
        } else {
            /**
             * 退出技能卡编辑页埋点
             */
            skillCardModel?.run {
                Trackers.getInstance().sendTrackData(TrackSkillCardEditExitClick().apply {
                    type = name
                    card_id = (if (isPlaceHolder) "0" else id.toString())
                })
            }
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSkillSelectTip -> {
                if (findViewById<LabelMenuView>(R.id.labelMenuView)!!.visibility == View.VISIBLE) {
                    findViewById<LabelMenuView>(R.id.labelMenuView)!!.dismiss()
                } else {
                    val locationOnScreen = IntArray(2)
                    findViewById<View>(R.id.divide2)!!.getLocationOnScreen(locationOnScreen)
                    // The menu height is the scroll view height minus divide2's bottom, plus the
                    // submit button height and 20dp. For example, 1000 − 400 + 120 + 60 (20dp at
                    // density 3) gives 780 px. The keyboard is hidden afterwards.
                    findViewById<LabelMenuView>(R.id.labelMenuView)!!.show(
                        findViewById<NestedScrollView>(R.id.nestedScrollView)!!.height -
                                findViewById<View>(R.id.divide2)!!.bottom +
                                findViewById<TextView>(R.id.tvSubmit)!!.height + DensityUtils.dpToPxInt(20)
                    )
                    KeyboardUtils.hideSoftInput(findViewById(R.id.etDesc))
                }
            }

            R.id.tvSubmit -> {
                skillCardModel?.run {
                    // 保存按钮点击埋点
                    Trackers.getInstance().sendTrackData(TrackSkillCardEditSubmitClick().apply {
                        type = name
                        card_id = (if (isPlaceHolder) "0" else id.toString())
                    })
                }
                if (validateSubmit(true)){
                    // A non-empty voice that does not start with "http" is treated as a local
                    // recording and goes through applySkillCardAndVoice. An empty voice or an http
                    // URL goes through applySkillCard.
                    if (applySkillParam.voice.isNotEmpty() && !applySkillParam.voice.startsWith("http")){
                        viewModel.applySkillCardAndVoice(applySkillParam)
                    }else {
                        viewModel.applySkillCard(applySkillParam)
                    }
                }
            }

            R.id.tvPhotoExample -> {
                // Opens the preview only when the config has an example image, as a one-item list
                // starting at index 0.
                if (!skillCardConfig?.egImage.isNullOrEmpty()){
                    SkillAlbumPreviewActivity.launch(this, arrayListOf(skillCardConfig?.egImage
                        ?: ""), 0, "type_preview")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The watcher is removed when the activity is destroyed.
        findViewById<EditText>(R.id.etDesc)?.removeTextChangedListener(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results are forwarded to InkePermission, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denied request shows a dialog with the bm message and a "取消" button.
        AlertDialogUtils.showDialog(
            this,
            AppContext.getString(
                R.string.bm
            ), "取消", true
        )
    }

    /**
     * Input is dropped only when the inserted text is exactly "\n". Returning null keeps any other
     * input unchanged, including pasted text that contains a newline among other characters.
     */
    object NewlineInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // 过滤换行符
            return if (source == "\n") "" else null
        }
    }

    companion object {
        private const val USER_SKILL_CARD_MODEL = "USER_SKILL_CARD_MODEL"
        private const val SER_SKILL_CARD_CONFIG = "SER_SKILL_CARD_CONFIG"
        /**
         * A null context does nothing. The config may be null, in which case the page fetches it
         * by the card id.
         */
        fun start(
            context: Context?,
            userSkillCardModel: UserSkillCardModel,
            skillCardConfig: SkillCardConfigModel.Data?
        ) {
            context?.run {
                val intent = Intent(context, SkillEditActivity::class.java)
                intent.putExtra(USER_SKILL_CARD_MODEL, userSkillCardModel)
                intent.putExtra(SER_SKILL_CARD_CONFIG, skillCardConfig)
                startActivity(intent)
            }
        }
    }
}
