/*
 * A bottom panel for editing a live room's name, announcement and background. It also opens the
 * admin, VIP, blacklist, data and mode screens. setLiveModel clears the three change flags and
 * loads the current announcement; AnnouncementLoader fills the two fields on the main thread and
 * clears the flags again, because the text watchers raise them on every edit, including setText.
 * handleResult takes a new background from the selector activity. submit packs the flags into a
 * bitmask, sends them with sendNotice and, on success, posts EventBus events and hides. show and
 * hide slide and fade the panel, and the end of hide reports to the SvgaCallback.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id as ViewId
import com.quavatro.cyvozo.business.audio.audience.ui.RoomBlackListActivity
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundSelectorActivity
import com.quavatro.cyvozo.business.room.ui.dialog.AdminListDialog
import com.quavatro.cyvozo.business.room.ui.dialog.RoomVipListDialog
import com.quavatro.cyvozo.business.user.account.ui.view.ListTitleView
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveAnnouncementSubmit
import com.quavatro.cyvozo.mechanism.track.codegen.TrackTemplateTypeClick
import com.quavatro.cyvozo.tracker.Trackers
import app.room.model.RoomBgHolder
import app.room.model.TextHolder
import app.core.common.photo.result.ActivityResults
import app.http.result.ApiResult
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import app.live.svga.SvgaCallback
import app.live.svga.LinkSeatView
import app.audio.club.link.DialogUtils
import app.room.announce.AnnouncementRepository
import de.greenrobot.event.EventBus
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * 修改直播间名称
 */
class RoomSettingView @JvmOverloads constructor(private val context: Context,
                                                attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), LinkSeatView, ActivityResults.ResultCallback {

    /**
     * Both animators are built on first use and reused, so they keep the measuredHeight read at
     * that moment as their slide distance.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null
    private var callBack: SvgaCallback? = null

    /**
     * These three flags decide whether submit calls the server at all and which bits of its option
     * mask are set.
     */
    private var nameChanged = false//直播间名称是否有修改
    private var noticeChanged = false//公告是否有修改
    private var backgroundChanged = false// 房间背景是否有修改
    /**
     * Set by setLiveModel; the click handlers and submit do nothing useful while it is null.
     */
    private var liveModel: LiveModel? = null
    /**
     * Comes from the loaded announcement or from handleResult, and its id is sent on submit, with
     * 0 when it is null.
     */
    private var bgInfo: RoomBgInfo? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun initView(context: Context) {
        // Measuring with UNSPECIFIED right after inflating gives a nonzero measuredHeight before
        // any layout pass, which the animators use as the slide offset.
        inflate(context, R.layout.fq, this)
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        orientation = VERTICAL
        setBackgroundResource(R.drawable.r5)
        //房间名称0/15  房间公告0/300
        applyLimitText(findViewById(ViewId.txtRoomNameLimit), 0, NAME_MAX_LENGTH)
        applyLimitText(findViewById(ViewId.txtRoomNoticeLimit), 0, NOTICE_MAX_LENGTH)
        findViewById<TextView>(ViewId.commit_btn)?.setOnClickListener { v ->
            if (ClickUtils.isFastDoubleClick(v)) {
                return@setOnClickListener
            }
            submit()
        }
        //直播间管理员
        findViewById<ListTitleView>(ViewId.btnRoomManagerEnter)?.setOnClickListener {
            DialogUtils.show(AdminListDialog(context))
        }
        //VIP名单
        findViewById<ListTitleView>(ViewId.btnRoomVipEnter)?.setOnClickListener {
            // Needs both a FragmentActivity context and a loaded model; otherwise the tap is
            // ignored.
            if (context is FragmentActivity && liveModel != null) {
                DialogUtils.show(RoomVipListDialog(context, liveModel!!.id))
            }

        }
        //房间背景
        findViewById<ListTitleView>(ViewId.btnRoomBackgroundEnter)?.setOnClickListener {
            // Enabled only once a background has arrived from the loader or handleResult; this
            // view is passed as the result callback, so the choice comes back through
            // handleResult.
            if (bgInfo != null && liveModel != null) {
                RoomBackgroundSelectorActivity.start(context, liveModel!!.id,
                    bgInfo!!.id, this)
            }

        }
        //直播间数据
        findViewById<ListTitleView>(ViewId.btnRoomDataEnter)?.setOnClickListener {
            val model = liveModel
            if (model != null) {
                DMGT.openRoomEnterUnion(context, model.id)
            }
        }
        //直播模式
        findViewById<ListTitleView>(ViewId.btnRoomModeEnter)?.setOnClickListener {
            val model = liveModel
            if (model != null) {
                DMGT.openRoomTemplatePreview(context, model.id, model.mode)
                Trackers.getInstance().sendTrackData(TrackTemplateTypeClick().apply {
                    live_id = model.id
                    show_id = model.show_id
                })
            }
        }
        //黑名单
        findViewById<ListTitleView>(ViewId.btnRoomBlackEnter)?.setOnClickListener {
            RoomBlackListActivity.start(context)
        }

        //输入框字数显示
        findViewById<EditText>(ViewId.editRoomName)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Reads the field itself rather than s. The counter turns to the warning color when 7
            // or fewer characters remain; for example, 8 characters give 15 - 8 = 7, which is a
            // warning. Any change marks the name as edited.
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val text = findViewById<EditText>(ViewId.editRoomName)?.text
                val textLen = text?.length ?: 0
                applyLimitText(findViewById(ViewId.txtRoomNameLimit), textLen, NAME_MAX_LENGTH,
                    NAME_MAX_LENGTH - textLen <= WARNING_THRESHOLD)
                nameChanged = true
            }
        })

        findViewById<EditText>(ViewId.editRoomNotice)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Same as the name watcher, with the 300-character limit; at 293 characters the
            // warning color starts.
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val text = findViewById<EditText>(ViewId.editRoomNotice)?.text
                val textLen = text?.length ?: 0
                applyLimitText(findViewById(ViewId.txtRoomNoticeLimit), textLen, NOTICE_MAX_LENGTH,
                    NOTICE_MAX_LENGTH - textLen <= WARNING_THRESHOLD)
                noticeChanged = true
            }
        })

        //让公告的输入框可以滚动
        findViewById<EditText>(ViewId.editRoomNotice)?.setOnTouchListener { v, event ->
            if (v is EditText && v.canScroll()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }

            }
            false
        }
    }

    /**内容超出输入框高度时可滚动**/
    private fun EditText.canScroll(): Boolean {
        // contentHeight is how far the text layout exceeds the visible area. With a layout 400
        // high and a view 200 high it is 200, and scrollY 0 gives 0 < 199, so true. With a layout
        // 100 high it is -100, and scrollY 0 gives false.
        val viewHeight: Int = height - compoundPaddingTop - compoundPaddingBottom
        val contentHeight = layout.height - viewHeight
        val mCompatSmooth = scrollY

        if (contentHeight == 0) return false
        return scrollY > 0 || mCompatSmooth < contentHeight - 1

    }

    override fun handleResult(resultCode: Int, data: Intent?) {
        // resultCode is not checked. Any result that carries an "extra_bg" parcel replaces the
        // background and marks it as changed.
        val bgInfo = data?.getParcelableExtra<RoomBgInfo>("extra_bg")
        if (bgInfo != null) {
            this.bgInfo = bgInfo
            findViewById<ListTitleView>(ViewId.btnRoomBackgroundEnter)?.setRightImageUrl(bgInfo.prePic)
            backgroundChanged = true
        }
    }

    /**设置显示当前字数和字数限制的TextView**/
    private fun applyLimitText(txt: TextView?, leftCount: Int, rightCount: Int,
                               isMax: Boolean = false) {
        // Only the text before the first "/" is colored, which is the current count. It uses hy
        // when isMax is set and oy otherwise.
        val str = AppContext.getString(R.string.a25, leftCount, rightCount)
        val index = str.indexOf("/")
        txt?.let {
            it.text = SpannableStringBuilder(str).apply {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(AppContext.getContext(),
                    if (isMax) R.color.hy else R.color.oy)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * 直接请求焦点并显示软键盘
     *
     * @param v 焦点View
     * @return 方法的请求结果
     */
    fun requestFocusShowKeyboard(v: EditText): Boolean {
        // Makes the field focusable, focuses it and asks the input method with SHOW_FORCED.
        // Returns the result of showSoftInput, or false when there is no InputMethodManager or
        // anything throws.
        try {
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
            return imm?.showSoftInput(v, InputMethodManager.SHOW_FORCED) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * LinkSeatView show and hide go straight to the animated versions.
     */
    override fun show() {
        show2()
    }

    override fun hide() {
        hide2()
    }

    private fun show2() {
        if (showAnimator == null) {
            showAnimator = AnimatorSet()
            // Rises from its full height to 0 while fading in, both together over 500 ms.
            val anim1 = ObjectAnimator.ofFloat(this, "translationY", measuredHeight.toFloat(), 0f)
            val anim2 = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)

            showAnimator?.play(anim2)?.with(anim1)
            showAnimator?.duration = 500
        }
        showAnimator?.start()

        //显示出来后延时显示键盘
        findViewById<EditText>(ViewId.editRoomName)?.let {
            // The 600 ms delay starts the keyboard after the 500 ms entry animation has finished.
            it.postDelayed(FocusKeyboardTask(it, this), 600)
        }
    }


    private class FocusKeyboardTask(val text: EditText, val view: RoomSettingView) : Runnable {
        override fun run() {
            view.requestFocusShowKeyboard(text)
        }
    }

    private fun hide2() {
        if (hideAnimator == null) {
            hideAnimator = AnimatorSet()
            // The mirror of show2. The listener is added only once, since the animator is reused.
            // Its start hides the keyboard through the name field's window token, and its end
            // tells callBack the panel is gone. A cancel does not notify.
            val anim1 = ObjectAnimator.ofFloat(this, "translationY", 0f, measuredHeight.toFloat())
            val anim2 = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)

            hideAnimator?.play(anim2)?.with(anim1)
            hideAnimator?.duration = 500
            hideAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    callBack?.onComplete()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    //隐藏弹层时先隐藏键盘
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    if (imm != null) {
                        val token = findViewById<EditText>(ViewId.editRoomName)?.windowToken
                        imm.hideSoftInputFromWindow(token, 0)
                    }
                }
            })
        }

        hideAnimator?.start()
    }

    override fun setCallBack(callBack: SvgaCallback?) {
        this.callBack = callBack
    }

    /**
     * Clearing the flags first stops a reused panel from submitting edits that were made for a
     * previous room.
     */
    override fun setLiveModel(m: LiveModel?) {
        this.liveModel = m
        nameChanged = false
        noticeChanged = false
        backgroundChanged = false
        //显示房间公告和房间名称
        loadAnnouncement()

    }

    private class AnnouncementLoader(private val liveModel: LiveModel,
                                     private val view: RoomSettingView) : Subscriber<ApiResult<LiveAnnouncementModel>>() {
        override fun onError(e: Throwable) {
            IKLog.e("RoomSettingView GetLiveAnnouncement Error")
        }

        override fun onCompleted() {

        }

        override fun onNext(t: ApiResult<LiveAnnouncementModel>?) {
            // A failed result is ignored. A null result also ends up doing nothing, since t?.data
            // is null.
            if (t != null && !t.success) {
                return
            }
            t?.data?.let { data ->
                val s = if (data.title.isNullOrEmpty()) {
                    "${liveModel.creator.nick}的直播间"
                } else {
                    data.title
                }
                val n = data.announcement ?: ""
                view.findViewById<EditText>(ViewId.editRoomName)?.setText(s)
                view.findViewById<EditText>(ViewId.editRoomName)
                    ?.setSelection(s?.length ?: 0)
                view.findViewById<EditText>(ViewId.editRoomNotice)?.setText(n)
                // setText above fired the watchers and set these flags, so they are cleared again:
                // loaded text does not count as an edit.
                view.nameChanged = false
                view.noticeChanged = false
                //房间背景
                view.findViewById<ListTitleView>(ViewId.btnRoomBackgroundEnter)?.setRightImageUrl(data.bg?.prePic)
                // Replaced even when the response has no background, which makes the background
                // entry inactive again.
                view.bgInfo = data.bg
            }
        }
    }

    private fun loadAnnouncement() {
        liveModel?.let {
            // The result is observed on the main thread because the loader writes to views.
            AnnouncementRepository.getInstance()
                .fetchAnnouncement(it.id, it.live_type, it.sub_live_type, it.creator.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AnnouncementLoader(it, this))
            //显示当前的直播模式
            findViewById<ListTitleView>(ViewId.btnRoomModeEnter)?.setRightHintText(when (it.mode) {
                // Mode 2 and mode 3 each get their own label; every other mode shows a_9.
                2 -> AppContext.getString(R.string.a_a)
                3 -> AppContext.getString(R.string.a_7)
                else -> AppContext.getString(R.string.a_9)
            })
        }
    }

    /**提交直播埋点**/
    private fun trackSubmit() {
        liveModel?.let {
            Trackers.getInstance().sendTrackData(TrackLiveAnnouncementSubmit().apply {
                // Multi-live rooms report "mlive", audiopal rooms report "mradio", and any other
                // room reports an empty string.
                live_type = when {
                    it.isMultiLive -> "mlive"
                    it.sub_live_type == "audiopal" -> "mradio"
                    else -> ""
                }
            })
        }
    }

    private fun submit() {
        // With nothing changed, a tap on submit only closes the panel.
        if (nameChanged || noticeChanged || backgroundChanged) {
            val m = liveModel ?: return
            val name = findViewById<EditText>(ViewId.editRoomName)?.text?.toString()
            val notice = findViewById<EditText>(ViewId.editRoomNotice)?.text?.toString() ?: ""
            // An empty name blocks the request and keeps the panel open; an empty notice is
            // allowed.
            if (name.isNullOrEmpty()) {
                ToastUtils.show(AppContext.getString(R.string.a22))
                return
            }

            trackSubmit()
            // Bits: name 1, notice 2, background 4. For example, name and background changed give
            // 1 + 0 + 4 = 5.
            val optionArray = byteArrayOf(
                (if (nameChanged) 1 else 0).toByte(),
                (if (noticeChanged) 1 else 0).toByte(),
                (if (backgroundChanged) 1 else 0).toByte()
            )
            val option = 1 * (optionArray[0] + optionArray[1] * 2 + optionArray[2] * 4)
            // The name and notice are sent in full, whatever the mask says; the mask only tells
            // which of them changed.
            AnnouncementRepository.getInstance()
                .sendNotice(m.id, option, m.live_type, name,
                    notice, m.sub_live_type, bgInfo?.id ?: 0)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<ApiResult<BaseModel>>() {
                    override fun onError(e: Throwable) {
                        ToastUtils.show(AppContext.getApplication().getString(R.string.q0))
                        IKLog.e("RoomSettingView UpdateLiveAnnouncement Error")
                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(t: ApiResult<BaseModel>?) {
                        // A non-success result, missing data or a null result shows the server
                        // message or a generic failure toast, and the panel stays open.
                        if (t != null && !t.success || t?.data == null) {
                            ToastUtils.show(t?.msg ?: "提交失败")
                            return
                        } else {
                            ToastUtils.show("提交成功")
                        }

                        // Only changed values are broadcast. The name is the one read when submit
                        // was tapped.
                        if (nameChanged) {
                            EventBus.getDefault().post(TextHolder(name))
                        }
                        if (backgroundChanged) {
                            EventBus.getDefault().post(RoomBgHolder(bgInfo))
                        }

                        hide2()
                    }
                })

        } else {
            hide2()
        }
    }

    /**
     * Declared after every property, so all fields are initialized before initView registers its
     * listeners.
     */
    init {
        initView(context)
    }

    companion object {
        /**
         * Limits shown in the counters: 15 characters for the name and 300 for the notice. A
         * counter turns to the warning color when 7 or fewer remain.
         */
        private const val NAME_MAX_LENGTH = 15
        private const val NOTICE_MAX_LENGTH = 300
        private const val WARNING_THRESHOLD = 7
    }
}
