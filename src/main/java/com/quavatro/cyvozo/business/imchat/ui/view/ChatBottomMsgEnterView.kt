/*
 * A chat input bar that turns typed text, picked or camera photos, recorded voice clips and gifts
 * into IMChatContent messages and hands each one to ChatViewModel.sendMessage. The host must call
 * setupSubscribes to supply the view models and initKeyBoard to attach keyboard tracking, and must
 * forward onActivityResult and onBackPressed to this view. Until setupSubscribes has run, every
 * send is silently dropped because chatViewModel is null. toggleIcon is the single place that
 * switches between the keyboard, the emoji panel and the gift panel, using the shared flags
 * isKeyBoredShowing, savedKeyboardEmojiState and emojiButtonRes. The camera path is started by
 * onClickCamera, then continues through startOpenCamera, onActivityResult, startCropImage and
 * onCropImageSuccess.
 */
package com.quavatro.cyvozo.business.imchat.ui.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.quavatro.cyvozo.mechanism.network.H5Url
import com.pelvonia.amino.base.HttpHost
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.pelvonia.amino.base.utils.GlobalContext
import com.pelvonia.amino.base.utils.io.FileBaseUtils
import com.pelvonia.amino.financial.ChargeRouter
import com.pelvonia.amino.star.model.ImageBean
import com.pelvonia.amino.util.track.Trackers
import com.pelvonia.amino.util.viewmodel.PictureSelectViewModel
import com.pelvonia.amino.webkit.WebActivity
import com.pelvonia.amino.webkit.WebKitParam
import com.ixvivo.starstar.R
import com.cyvozo.gift.prinolia.delegate.IPrinoLiaCallBack
import com.cyvozo.gift.prinolia.delegate.model.GiftModel
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam
import com.cyvozo.gift.prinolia.delegate.model.req.ReqPrinoLiaSendParams
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.quavatro.cyvozo.common.widget.emoji.model.Emojicon
import com.pelvonia.amino.base.utils.DisplayUtil
import com.quavatro.cyvozo.base.ui.view.TipPopup
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import com.quavatro.cyvozo.business.audio.util.UMengTrackUtil
import com.quavatro.cyvozo.business.imchat.IMChatConstant
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAudioContent
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftContent
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageTextContent
import com.quavatro.cyvozo.business.imchat.ui.messages.MessageInputView
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceButton
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceListener
import com.quavatro.cyvozo.business.imchat.viewmodel.ChatViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessTool
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop

import app.panel.util.KeyboardUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.view_chat_bottom_msg_enter.view.*

import java.io.File
import java.util.LinkedHashMap

/**
 * 底部输入区域，包括礼物、表情、图片、麦克风等功能栏
 */
class ChatBottomMsgEnterView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr),
        View.OnClickListener,
        IPrinoLiaCallBack,
        MessageVoiceListener {

    /**
     * Drawable currently shown on the emoji button: the keyboard icon while the emoji panel is
     * open, otherwise the emoji icon. toggleIcon and the keyboard listener read this value to
     * decide which icon to restore.
     */
    private var emojiButtonRes: Int = 0
    /**
     * Whether the keyboard was up at the moment the gift panel opened. Pressing emoji while the
     * gift panel is showing reopens the keyboard if this is true, and opens the emoji panel
     * instead if it is false.
     */
    private var savedKeyboardEmojiState: Boolean = false
    /**
     * Kept current only by the listener in initKeyBoard, so it stays false if initKeyBoard is
     * never called.
     */
    private var isKeyBoredShowing: Boolean = false
    private var chatViewModel: ChatViewModel? = null
    private var pictureSelectViewModel: PictureSelectViewModel? = null
    /**
     * Absolute path of the file the camera writes to. startOpenCamera sets it and startCropImage
     * reads it after the camera returns.
     */
    private var cameraPath: String? = null
    /**
     * Holds the worker task from onCancelRecord so it can be disposed when the view detaches.
     */
    private var workerDisposable: Disposable? = null

    /**
     * The layout must be inflated before initViews runs, because initViews reaches the child views
     * through synthetic properties.
     */
    init {
        View.inflate(context, R.layout.view_chat_bottom_msg_enter, this)
        orientation = LinearLayout.VERTICAL
        initViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        //设置输入回调
        inputView.setInputListener(object : MessageInputView.InputListener {
            // Returns true only when there is text to send; the send itself is posted so it runs
            // on a later pass of the UI loop rather than inside the submit callback.
            override fun onSubmit(input: CharSequence?): Boolean {
                if (!TextUtils.isEmpty(input)) {
                    IKLog.d("私信发送txt，post！！！")
                    post { sendTextMessage(input!!) }
                    return true
                }
                return false
            }
        })
        inputView.setMoreClickListener(this)
        inputView.setMessageVoiceListener(this)
        giftView.setPrinoLiaCallBack(this)

        // Backspace and emoji taps are routed into the same EditText that onSubmit reads from.
        emojiView.setOnEmojiconBackspaceClickedListener(object : EmojiconView.OnEmojiconBackspaceClickedListener {
            override fun onBackspaceClicked() {
                EmojiconView.sendBackspace(inputView.inputEditText)
            }
        })
        emojiView.setOnEmojiconClickedListener(object : EmojiconView.OnEmojiconClickedListener {
            override fun onEmojiconClicked(emojicon: Emojicon?) {
                EmojiconView.inputEmojicon(inputView.inputEditText, emojicon)
            }
        })
    }

    /**
     * context must be an Activity, or the cast fails. The recommended panel height is ignored, so
     * panelRoot keeps its own height.
     */
    fun initKeyBoard(rootView: ViewGroup) {
        panelRoot.setIgnoreRecommendHeight(true)
        KeyboardUtils.attach(context as Activity, rootView, panelRoot, object : KeyboardUtils.OnKeyboardShowingListener {
            override fun onKeyboardShowing(isShowing: Boolean) {
                IKLog.d("chat/onKeyboardShowing $isShowing")
                isKeyBoredShowing = isShowing
                // Each keyboard change writes to scrollToBottom, the same signal toggleIcon sends
                // after opening a panel.
                chatViewModel?.scrollToBottom?.value = null
                //@策略：键盘打开时如果表情的图标为键盘，切换为表情的图标
                if (isShowing && emojiButtonRes == R.drawable.msg_keybored_sector) {
                    emojiButtonRes = R.drawable.emoji_btn_selector
                    inputView.emojiBtn.setImageResource(emojiButtonRes)
                }
                if (isShowing && panelRoot.visibility == View.VISIBLE) {
                    panelRoot.visibility = View.GONE
                }
            }
        })
    }

    fun setHint(text: String) {
        inputView.inputEditText.hint = text
    }

    /**
     * 设置sendMessage监听、图片选择完毕监听
     */
    fun setupSubscribes(chatViewModel: ChatViewModel, pictureViewModel: PictureSelectViewModel, lifecycleOwner: LifecycleOwner) {
        // Both view models are stored here. Every later send, and the picture picker used by
        // onClickAlbum, depends on this call having been made.
        this.pictureSelectViewModel = pictureViewModel
        this.chatViewModel = chatViewModel
        greetIconsLayout.setupSubscribes(chatViewModel, lifecycleOwner)
        //图片选择结果
        pictureViewModel.picturesLiveData.observe(lifecycleOwner, Observer { pictureMap ->
            onGetPictures(pictureMap)
        })
    }

    /**
     * The picture view model sees every result, including cancelled ones. The crop and camera
     * branches run only on RESULT_OK. 909 is the same request code that startOpenCamera passes to
     * startActivityForResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pictureSelectViewModel?.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            UCrop.REQUEST_CROP -> {//剪裁完毕
                onCropImageSuccess(data)
            }
            909 -> {//相机拍照完毕
                startCropImage()
            }
            else -> {
            }
        }
    }

    fun hideKeyBoard() {
        KeyboardUtils.hideKeyboard(inputView.inputEditText, context)
    }

    fun hideGreetView() {
        greetIconsLayout.visibility = View.GONE
    }

    private fun onGetPictures(picturesMap: LinkedHashMap<String, ImageBean>?) {
        // A null or empty map sends nothing. LinkedHashMap iteration keeps insertion order, so one
        // image message goes out per entry in the order the pictures were added. The key is used
        // as the local path, and a missing ImageBean gives 0×0 dimensions.
        if (picturesMap != null && picturesMap.size > 0) {
            for (s in picturesMap.keys) {
                val imageBean = picturesMap[s]
                val imChatContent = IMChatContent()
                val imgContent = IMChatMessageImageContent()
                imgContent.width = imageBean?.width ?: 0
                imgContent.height = imageBean?.height ?: 0
                imgContent.localUrl = s
                imChatContent.image_content = imgContent
                chatViewModel?.sendMessage(imChatContent, IMChatConstant.IMG_MSG)
            }
        }
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils judges to be a fast repeat on the same view are dropped before any
        // branch runs.
        if (v == null || ClickUtils.isFastDoubleClick(v)) return
        when (v.id) {
            R.id.albumButton -> onClickAlbum()//相册
            R.id.photoButton -> onClickCamera()//相机
            R.id.emojiButton -> onClickEmoji()//表情
            R.id.giftButton -> onClickGift()//礼物
        }
    }

    /**
     * 相册
     */
    private fun onClickAlbum() {
        // Each tool button reports a different tool value to Trackers before acting.
        pictureSelectViewModel?.selectPicture(context as Activity, 2, 9, false, false, 1, 1)
        val trackMess = TrackMessTool()
        trackMess.tool = "1"
        Trackers.sendTrackData(trackMess)
    }

    /**
     * 相机
     */
    private fun onClickCamera() {
        val trackMess = TrackMessTool()
        trackMess.tool = "2"
        Trackers.sendTrackData(trackMess)
        // The Activity cast assumes the view is hosted in a FragmentActivity. If camera permission
        // is denied, the user sees a toast and the camera does not open.
        val rxPermissions = RxPermissions(context as FragmentActivity)
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe {
                    if (it) {// 已授权，打开相机
                        startOpenCamera()
                    } else {
                        HqToastUtils.showToast(R.string.picture_camera)
                    }
                }
    }

    /**
     * 礼物
     */
    private fun onClickGift() {
        val trackMess = TrackMessTool()
        trackMess.tool = "3"
        Trackers.sendTrackData(trackMess)

        // forceOpen is false, so a second tap while the gift panel is visible closes it again.
        toggleIcon(R.id.giftButton, false)
    }

    /**
     * 表情
     */
    private fun onClickEmoji() {
        val trackMess = TrackMessTool()
        trackMess.tool = "4"
        Trackers.sendTrackData(trackMess)
        toggleIcon(R.id.emojiButton, false)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any voice tip that is still pending, so showVoiceTips does not run after the
        // view has left the window.
        workerDisposable?.dispose()
    }

    /**
     * Back is consumed in priority order: first the keyboard, then the gift panel (closed through
     * toggleIcon, so the input bar returns), then the emoji panel. A false return lets the host
     * handle back normally.
     */
    fun onBackPressed(): Boolean {
        if (isKeyBoredShowing) {//键盘打开时点返回键，只收起键盘,不收起底部面板
            KeyboardUtils.hideKeyboard(inputView.inputEditText, context)
            return true
        }
        if (panelRoot.visibility == View.VISIBLE) {
            if (giftView.visibility == View.VISIBLE) {
                toggleIcon(inputView.giftButton.id, false)
                return true
            }
            if (emojiView.visibility == View.VISIBLE) {
                panelRoot.visibility = View.GONE
                inputView.emojiBtn.setImageResource(R.drawable.emoji_btn_selector)
                return true
            }
        }
        return false
    }

    /**
     * 私信发送txt
     */
    @SuppressLint("CheckResult")
    internal fun sendTextMessage(input: CharSequence) {
        val imChatContent = IMChatContent()
        val txtContent = IMChatMessageTextContent()
        txtContent.content = input.toString()
        imChatContent.text_content = txtContent
        chatViewModel?.sendMessage(imChatContent, IMChatConstant.TXT_MSG)
        // The tracking upload happens only when a target user is known, and it sends the user's id
        // as a string.
        if (chatViewModel?.targetUserModel != null) {
            UMengTrackUtil.uploadPrivateChat(chatViewModel?.targetUserModel?.id.toString())
        }
    }

    /**
     * 切换底部面板的状态
     * @param resId 被点击按钮的id
     * @param forceOpen true表示强制显示礼物面板
     */
    fun toggleIcon(resId: Int, forceOpen: Boolean) {
        //显示礼物区域
        var showGiftPanel = false
        //显示表情区域
        var showEmojiPanelOnly = false
        //隐藏全部区域(同时切换键盘)
        var hideAllExceptInput = false
        // Worked example for emoji taps. With the gift panel open and savedKeyboardEmojiState
        // true, the tap reopens the keyboard. With savedKeyboardEmojiState false, it shows the
        // emoji panel instead. With the emoji panel already open, the tap hides it and brings up
        // the keyboard. Any other resId leaves all three flags false, which simply hides the
        // panels and restores the input bar.
        when (resId) {
            R.id.giftButton -> {
                showGiftPanel = if (forceOpen) {
                    true
                } else !(giftView.visibility == View.VISIBLE && panelRoot.visibility == View.VISIBLE)
            }
            R.id.emojiButton -> {
                if (giftView.visibility == View.VISIBLE && panelRoot.visibility == View.VISIBLE) {//从礼物切换到表情
                    showEmojiPanelOnly = !savedKeyboardEmojiState
                    hideAllExceptInput = savedKeyboardEmojiState
                } else if (emojiView.visibility != View.VISIBLE) {//隐藏礼物状态下切换表情
                    showEmojiPanelOnly = true
                } else if (panelRoot.visibility != View.VISIBLE) {//只显示输入框时切换表情
                    showEmojiPanelOnly = true
                } else {//选中表情时：隐藏表情和礼物，同时选中键盘
                    hideAllExceptInput = true
                }
            }
        }
        //实际执行切换动作
        if (showGiftPanel) {//显示礼物
            // The keyboard state is captured before the keyboard is hidden, which lets a later
            // emoji tap restore it.
            savedKeyboardEmojiState = isKeyBoredShowing
            panelRoot.visibility = View.VISIBLE
            emojiView.visibility = View.GONE//隐藏表情
            giftView.visibility = View.VISIBLE//显示礼物
            giftView.showPrinoLiaView()
            inputView.giftButton.isSelected = true//礼物图标点亮
            // The text input row is hidden while gifts are shown; every non-gift branch below
            // makes it visible again.
            inputView.inputPanel.visibility = View.GONE//输入框隐藏
            KeyboardUtils.hideKeyboard(inputView.inputEditText, context)
            //根据之前的键盘状态切换表情按钮图标
            emojiButtonRes = if (savedKeyboardEmojiState) R.drawable.msg_keybored_sector else R.drawable.emoji_btn_selector
            inputView.emojiBtn.setImageResource(emojiButtonRes)
        } else {
            // Both panels are reset first. The emoji branch then reopens panelRoot, so only one
            // panel configuration is active once this block finishes.
            giftView.visibility = View.GONE//隐藏礼物
            panelRoot.visibility = View.GONE//隐藏底部面板
            inputView.giftButton.isSelected = false//礼物图标灭掉
            inputView.inputPanel.visibility = View.VISIBLE//显示输入框
            if (showEmojiPanelOnly) {
                KeyboardUtils.hideKeyboard(inputView.inputEditText, context)
                panelRoot.visibility = View.VISIBLE
                emojiView.visibility = View.VISIBLE
                giftView.visibility = View.GONE
                emojiButtonRes = R.drawable.msg_keybored_sector
            } else if (hideAllExceptInput) {//打开键盘
                inputView.inputEditText.requestFocus()
                KeyboardUtils.showKeyboard(inputView.inputEditText, context)
                emojiButtonRes = R.drawable.emoji_btn_selector
            }
            inputView.emojiBtn.setImageResource(emojiButtonRes)
        }
        //滚动到底部
        if (showGiftPanel || showEmojiPanelOnly) {
            // Scrolls the chat only when a panel has just opened and shrunk the list area, not
            // when switching to the keyboard.
            chatViewModel?.scrollToBottom?.value = null
        }
    }

    private fun startOpenCamera() {
        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle image capture, nothing happens and no message is shown.
        if (openCameraIntent.resolveActivity(GlobalContext.getPackageManager()) != null) {
            val sizeType = 1
            val cameraFile = PictureFileUtils.createCameraFile(context, sizeType, "", "")
            cameraPath = cameraFile.absolutePath
            val imageUri: Uri
            val authority = GlobalContext.getPackageName() + ".provider"
            // Above API 23 a FileProvider content Uri is used, built from the package name plus
            // ".provider"; on older versions a plain file Uri is used.
            imageUri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                FileProvider.getUriForFile(context, authority, cameraFile)
            } else {
                Uri.fromFile(cameraFile)
            }

            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            (context as FragmentActivity).startActivityForResult(openCameraIntent, 909)
        }
    }

    /**
     * uCrop 剪裁图片
     */
    private fun startCropImage() {
        // An empty path means no capture has been started, so cropping is skipped.
        if (TextUtils.isEmpty(cameraPath)) {
            IKLog.d("chat/startCropImage path is empty")
            return
        }
        // The source Uri is parsed directly for http paths and otherwise wrapped as a file Uri.
        // The output file name is the current millisecond count followed by the source image's
        // suffix.
        val authority = cameraPath?.let { PictureMimeType.isHttp(it) } ?: false
        val lastImgSuffix = cameraPath?.let { PictureMimeType.getLastImgType(it) }
        val destinationUri: Uri
        destinationUri = if (authority) Uri.parse(cameraPath) else Uri.fromFile(File(cameraPath))
        //裁切后图片的存放文件
        val desFile = File(FileBaseUtils.getDefaultDirPath("StarStar", 0), System.currentTimeMillis().toString() + lastImgSuffix)
        // The crop is fixed to a 1:1 aspect ratio with at most 480×480 pixels, and its result
        // comes back through onActivityResult with UCrop.REQUEST_CROP.
        val mUCrop = UCrop.of(destinationUri, Uri.fromFile(desFile))
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(480, 480)
        mUCrop.start(context as Activity)
    }

    /**
     * 图片剪裁完成返回，发送图片消息
     */
    private fun onCropImageSuccess(data: Intent?) {
        if (data == null) {
            IKLog.d("chat/onCropImageSuccess data is null")
            return
        }
        // The local path of the cropped output becomes the image message. Unlike onGetPictures, no
        // width or height is set here.
        val resultUri = UCrop.getOutput(data)
        val url = resultUri?.path
        if (TextUtils.isEmpty(url)) {
            IKLog.d("chat/onCropImageSuccess url is null")
            return
        }
        val imChatContent = IMChatContent()
        val imgContent = IMChatMessageImageContent()
        imgContent.localUrl = url
        imChatContent.image_content = imgContent
        chatViewModel?.sendMessage(imChatContent, IMChatConstant.IMG_MSG)
    }

    /**
     * IPrinoLiaCallBack 落地页发送礼物成功回调（包括连发）
     */
    override fun sendGift(reqPrinoLiaSendParams: ReqPrinoLiaSendParams?) {
        // Copies the sent gift's fields into a gift message; seq is mapped to num. The message
        // type is passed as the literal 6, not as an IMChatConstant.
        if (reqPrinoLiaSendParams == null) return
        val imChatContent = IMChatContent()
        val giftContent = IMChatMessageGiftContent()
        giftContent.gift_id = reqPrinoLiaSendParams.giftId
        giftContent.gift_name = reqPrinoLiaSendParams.giftName
        giftContent.repeat = reqPrinoLiaSendParams.repeat
        giftContent.sub_res.bundle = reqPrinoLiaSendParams.bundle
        giftContent.num = reqPrinoLiaSendParams.seq
        imChatContent.gift_content = giftContent
        chatViewModel?.sendMessage(imChatContent, 6)
    }

    /**
     * IPrinoLiaCallBack
     * 落地页进入核晶充值
     */
    override fun chargeClick() {
        // Opens the charge screen with fixed source and click labels.
        ChargeRouter.INSTANCE.gotoChargeCard(context, "mess", "click_charge")
    }

    /**
     * IPrinoLiaCallBack
     * 落地页进入核晶兑换金额
     */
    override fun clickExchange() {
        val param = WebKitParam()
        // Both web entry points open a WebActivity with isNeedAtom set; they differ only in the
        // URL.
        param.url = H5Url.DIAMOND_EXCHANGE.getUrl()
        param.isNeedAtom = true
        WebActivity.openLink(context, param, false, false)
    }

    override fun continueGiftEnd(reqContinueGiftEndParam: ReqContinueGiftEndParam?) {
    }

    /**
     * IPrinoLiaCallBack
     * 落地页进入金币兑换
     */
    override fun clickCoinCharge() {
        val param = WebKitParam()
        param.url = HttpHost.H5_COIN_MALL
        param.isNeedAtom = true
        WebActivity.openLink(context, param, false, false)
    }

    override fun handleBigGiftContinueSend(visibility: Int, giftModel: GiftModel?) {
    }

    override fun onPrinoLiaShow() {
    }

    override fun onPrinoLiaDismiss(isShowAnimation: Boolean) {
    }

    /**
     * 开始录制语音
     */
    override fun onStartRecord() {
        IKLog.d("chat/onStartRecord")
    }

    /**
     * 录音完成，延迟发送语音消息
     */
    override fun onFinishRecord(filePath: String?, duration: Int) {
        // Waits 500 ms before sending. The empty-path check runs inside the delayed block, so an
        // empty recording is dropped silently after the delay.
        postDelayed({
            if (TextUtils.isEmpty(filePath)) {
                IKLog.d("chat/onFinishRecord path is null")
                return@postDelayed
            }
            IKLog.d("chat/onFinishRecord path is $filePath")
            val imChatContent = IMChatContent()
            val audioContent = IMChatMessageAudioContent()
            imChatContent.audio_content = audioContent
            audioContent.localurl = filePath
            audioContent.duration = duration
            chatViewModel?.sendMessage(imChatContent, IMChatConstant.AUDIO_MSG)
        }, 500L)
    }

    /**
     * 取消录音，提示长按发送语音
     */
    override fun onCancelRecord(startBtn: MessageVoiceButton?) {
        IKLog.d("chat/onCancelRecord")
        // The tip is scheduled on a main-thread worker, not shown immediately, and its handle is
        // kept so onDetachedFromWindow can cancel it.
        workerDisposable = AndroidSchedulers.mainThread().createWorker().schedule { showVoiceTips() }
    }

    /**
     * 显示长按语音提示
     */
    private fun showVoiceTips() {
        context?.run {
            // A destroyed Activity cannot show a popup, so the method returns early.
            if ((context as Activity).isDestroyed) return

            val rect = Rect()
            inputView.voiceButton.getGlobalVisibleRect(rect)
            // Worked example: the popup is centred over the voice button and lifted above it. Its
            // y is rect.top − 50dp − status bar height − 85dp, and its x is centerX − pw/2. With
            // text 100px wide and 20dp equal to 40px, pw is 140, so x = centerX − 70.
            val centerX = rect.centerX()
            val centerY = rect.top - DisplayUtil.dip2px(context, 50f) - DisplayUtil.getStatusBarHeight(com.quavatro.cyvozo.base.utils.GlobalContext.getAppContext())
            val txt = com.quavatro.cyvozo.base.utils.GlobalContext.getString(R.string.long_click_send_voice_tip)
            val paint = Paint()
            paint.textSize = resources.getDimension(R.dimen.dimens_sp_14)
            val pw = paint.measureText(txt).toInt() + DisplayUtil.dip2px(context, 20f)
            val tipPopup = TipPopup.newInstance(context as Activity, 1200, R.layout.layout_follow_tip_down, false, 0)
            // Any exception from showing the popup is printed rather than thrown, so a failed tip
            // does not crash the chat.
            try {
                tipPopup.showDownX(inputView, txt, centerX - pw / 2, centerY - DisplayUtil.dip2px(context, 85f))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
