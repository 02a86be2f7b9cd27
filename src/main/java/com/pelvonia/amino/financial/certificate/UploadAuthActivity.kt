/*
 * Runs the identity-card upload screen: the user picks a picture for each of two sides, each file
 * is uploaded at once, and the returned URLs are committed together. Picker results arrive through
 * PictureSelectViewModel's LiveData into selectPhoto, which starts the upload and reacts in its
 * callbacks. mImgPos, the two side flags and mImageNetUrl are shared between the click handlers,
 * the callbacks and refreshCommitButtonBg. CertificationPresenter loads the review state at start
 * and reports the commit result back through the ICertificationView overrides. Those overrides
 * redraw the cards and the commit button from status codes 0 to 3.
 */
package com.pelvonia.amino.financial.certificate

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.SparseArray
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pelvonia.amino.base.arch.BaseViewModelFactory
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.pelvonia.amino.financial.event.UploadAuthResultEvent
import com.pelvonia.amino.star.model.ImageBean
import com.pelvonia.amino.star.utils.PostMapUtil
import com.pelvonia.amino.star.utils.SubmitPostUploadManager
import com.pelvonia.amino.util.viewmodel.PictureSelectViewModel
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.base.ui.dialog.LoadingDialog
import com.quavatro.cyvozo.base.ui.suit.CyvoZoBaseActivity
import com.pelvonia.amino.base.utils.DisplayUtil
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.image.ImageCache
import com.quavatro.cyvozo.mechanism.image.LoadPicUtils
import com.quavatro.cyvozo.mechanism.image.PreprocessImageURL
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault

import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_upload_auth.*

import org.greenrobot.eventbus.EventBus

class UploadAuthActivity : CyvoZoBaseActivity(), ICertificationView {

    companion object {
        private const val TAG = "UploadAuthActivity"
    }

    //0 正面 1 反面
    private var mImgPos: Int = 0

    private var pictureSelectViewModel: PictureSelectViewModel? = null

    /**
     * Passed unchanged as the last argument of the commit call.
     */
    private var img_from :Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_auth)

        mTitleBar.getTitle().text = resources.getString(R.string.str_upload_auth_title)

        mTitleBar.setOnClick { finish() }

        // The presenter is created before the click listeners and the detail request below, so
        // they can use it.
        mCertificationPresenter = CertificationPresenter(this)

        mFacadeContainer.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            mImgPos = 0
            startChooseImage()
        }

        mObverseContainer.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            mImgPos = 1
            startChooseImage()
        }

        mCommitBtn.setOnClickListener {
            IKLog.i(TAG, "mCommitBtn setOnClickListener size: ${mImageNetUrl.size()}")
            // Submits only when keys 0 and 1 both hold an uploaded URL. A side whose upload
            // failed, or whose new pick is still uploading, has been removed from the map.
            if (mImageNetUrl.size() == 2) {
                mCertificationPresenter?.commitCertificationIdCardInfo(mImageNetUrl.get(0), mImageNetUrl.get(1),img_from)
                // Greys the button at once with the under-review look, so a second tap cannot send
                // a duplicate request while the first is pending.
                setCommitBtnStatus(3)
            }
        }

        mCertificationPresenter?.requestCertificationDetailInfo()

        // Starts with both side flags false, so the button begins grey and not clickable until
        // both uploads succeed.
        refreshCommitButtonBg()

        setPhotoStatus()

        setTextDesc()

        pictureSelectViewModel =
            ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this))[PictureSelectViewModel::class.java]

        // Every picker result for either side comes through this observer, and mImgPos decides
        // which side it fills.
        pictureSelectViewModel!!.picturesLiveData.observe(this, Observer {
            selectPhoto(it)
        })
    }

    private fun startChooseImage() {
        pictureSelectViewModel?.setCertification(true)
        pictureSelectViewModel?.selectPicture(this, 1, 1, false, true, 8, 5)
    }

    /**
     * Takes a path from the picked-image map, checks that the file exists, and clears that side's
     * old state before uploading it. The URL that comes back is stored in mImageNetUrl and the
     * side's flag is set. A missing map or an empty map does nothing, and a path with no file
     * behind it only shows a toast.
     */
    private fun selectPhoto(linkedHashMap: LinkedHashMap<String, ImageBean>?) {
        linkedHashMap?.let {
            if (it.isNotEmpty()) {
                val url = PostMapUtil.getKeyOrNull(it)
                val imageFile = File(url)
                if (imageFile.exists()) {
                    // Clearing the side, its stored URL and the button state first means that a
                    // failed upload leaves that side empty and the commit disabled, not showing
                    // the previous picture.
                    resetImage(mImgPos)
                    mImageNetUrl.remove(mImgPos)
                    refreshCommitButtonBg()
                    // Copies the side into a local val, because mImgPos can change before the
                    // asynchronous callbacks run.
                    val imgPos = mImgPos
                    SubmitPostUploadManager.uploadFile(object : SubmitPostUploadManager.FileUploadListener {
                        override fun fileUploadSuccess(urlMap: HashMap<String, String>?) {
                            // The server's result map is keyed by the local path that was sent, so
                            // the same url string is used to look up the returned address.
                            val imageUrl = urlMap?.get(url)
                            if (imageUrl != null) {
                                // The callback uses the side taken when the picture was chosen,
                                // so the URL is stored under that side even if the other side was
                                // tapped meanwhile.
                                mImageNetUrl.put(imgPos, imageUrl)
                                // The stored value stays the raw server string, and only the
                                // displayed copy is completed into a full URL.
                                val urlFromServer = PreprocessImageURL.completeURL(imageUrl)
                                if (imgPos == 0) {
                                    mFacadeFlag = true
                                    // resetImage made the placeholder visible before the upload,
                                    // so in the usual flow the network image is loaded here before
                                    // the placeholder is hidden below.
                                    if (mDefaultFacadeImageView.isVisible) {
                                        ImageCache.updateImageFromNetwork(
                                            mFacadeImageView,
                                            urlFromServer,
                                            ImageRequest.CacheChoice.DEFAULT
                                        )

                                    }
                                    mFacadeImageView.visibility = View.VISIBLE
                                    mFacadeDescTextView.visibility = View.GONE
                                    mDefaultFacadeImageView.visibility = View.GONE
                                    mFacadeContainer_no_pass.visibility =View.GONE
                                } else if (imgPos == 1) {
                                    mObverseFlag = true
                                    if (mDefaultObverseImageView.isVisible) {
                                        ImageCache.updateImageFromNetwork(
                                            mObverseImageView,
                                            urlFromServer,
                                            ImageRequest.CacheChoice.DEFAULT
                                        )

                                    }
                                    mObverseImageView.visibility = View.VISIBLE
                                    mObverseDescTextView.visibility = View.GONE
                                    mDefaultObverseImageView.visibility = View.GONE
                                    mObverseContainer_no_pass.visibility =View.GONE
                                }
                            } else {
                                // A success callback without a URL for this path is handled like a
                                // failure. The side flag stays false from resetImage, so the
                                // refresh below keeps the button grey.
                                mImageNetUrl.remove(imgPos)
                                HqToastUtils.showToast(GlobalContext.getString(R.string.business_ft_uploadodcard_fail))
                            }
                            refreshCommitButtonBg()
                        }

                        override fun fileUploadOnProgress(percentage: Float?) {
                        }

                        override fun fileUploadFailure(erroMessage: String?, throwable: Throwable?) {
                            // The button does not need a refresh here, because it was already
                            // greyed after resetImage.
                            mImageNetUrl.remove(imgPos)
                            HqToastUtils.showToast(GlobalContext.getString(R.string.business_ft_uploadodcard_fail))
                        }
                    }, url)
                } else {
                    HqToastUtils.showToast(GlobalContext.getString(R.string.userhome_pic_noexsists))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands results back to the view model so the picker flow it started in startChooseImage
        // can finish and publish to picturesLiveData.
        pictureSelectViewModel?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * True only after the front side's upload returned a URL. Together with mObverseFlag it
     * decides whether commit is enabled.
     */
    private var mFacadeFlag = false

    private var mObverseFlag = false

    private var loadingDialog: LoadingDialog? = null

    // 是否已上传到服务器标志
    private val mImageNetUrl = SparseArray<String>()

    private var mCertificationPresenter: CertificationPresenter? = null

    /**
     * 初始状态
     */
    private fun setPhotoStatus() {
        mDefaultFacadeImageView.visibility = View.VISIBLE
        mDefaultObverseImageView.visibility = View.VISIBLE
    }

    /**
     * The result event is posted on both outcomes, carrying the error code and message. Success
     * closes the screen. Failure greys the button with the fail text until a new successful upload
     * runs refreshCommitButtonBg again.
     */
    override fun commitCertificationIdCardInfo(baseModel: RspInkeDefault<BaseModel>) {
        baseModel.let {
            EventBus.getDefault().post(UploadAuthResultEvent(it.errorCode, it.errorMessage))
            if (it.isSuccess) {
                finish()
            } else {
                mCommitBtn.text = resources.getString(R.string.str_upload_auth_commit_fail)
                mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
                HqToastUtils.showCustomToast(this, it.errorMessage, 1)
            }
        }
    }

    override fun setCertificationDetailData(certificationDataDetailModel: CertificationDataDetailModel) {
        certificationDataDetailModel.let {
            // Sets the button for statuses 2 and 3 first. The when below sets the same look again
            // for those statuses and also covers 0 and 1. Any other status only loads the example
            // image.
            setCommitBtnStatus(it.status)
            setExampleImage(it.example_card_img)

            when (it.status) {
                0 -> {
                    //待提交
                    mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_commit)
                    mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                    mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                    mCommitBtn.isClickable = false
                }

                1 -> {
                    //审核通过
                    mScrollView.visibility = View.GONE
                    mAuthSuccessContainer.visibility = View.VISIBLE
                }

                2 -> {
                    //审核不通过
                    mErrorTextView.text = resources.getString(R.string.str_auth_commit_fail) + it.reason
                    mErrorTextView.visibility = View.VISIBLE
                    mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_fail)
                    mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                    mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                    mCommitBtn.isClickable = false

                    // The rejected pictures are only shown. mImageNetUrl and both side flags stay
                    // empty, so both sides must be uploaded again before commit lights up.
                    setUploadServerImage(it.card_img_url_f, it.card_img_url_b)
                    mFacadeContainer.isClickable =true
                    mObverseContainer.isClickable =true
                    mFacadeContainer_no_pass.visibility =View.VISIBLE
                    mObverseContainer_no_pass.visibility =View.VISIBLE

                }

                3 -> {
                    //审核中
                    mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_review)
                    mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                    mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                    mCommitBtn.isClickable = false

                    setUploadServerImage(it.card_img_url_f, it.card_img_url_b)
                    // While under review the cards ignore taps, so the submitted pictures cannot
                    // be replaced.
                    mFacadeContainer.isClickable =false
                    mObverseContainer.isClickable =false

                    mFacadeContainer_no_pass.visibility =View.GONE
                    mObverseContainer_no_pass.visibility =View.GONE

                }
            }
        }
    }

    /**
     * Handles only statuses 2 and 3, both disabled with different text. Other values leave the
     * button unchanged.
     */
    private fun setCommitBtnStatus(status: Int) {
        when (status) {
            2 -> {
                //审核不通过
                mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_fail)
                mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
            }

            3 -> {
                //审核中
                mCommitBtn.text = resources.getString(R.string.str_upload_auth_status_review)
                mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
            }
        }
    }

    /**
     * 设置示例照片
     */
    private fun setExampleImage(exampleImageUrl: String?) {
        // Half the screen width, with the height derived from a 1.647 width-to-height ratio. For
        // example, a 1080 px screen gives a width of 540 and a height of 540 / 1.647 = 327.87,
        // truncated to 327.
        val screenWidth = DisplayUtil.getScreenWidth(this) / 2
        LoadPicUtils.loadPic(
            exampleImageUrl, mAuthExampleImageView, R.drawable.default_head2,
            screenWidth, (screenWidth * 1.0f / 1.647f).toInt()
        )
    }

    /**
     * 审核不通过和审核中时，直接显示服务器上已上传的证件照片
     */
    private fun setUploadServerImage(facadeImageUrl: String?, obverseImageUrl: String?) {
        // Each side's placeholder and hint are hidden and its image view is shown before the
        // server URL is loaded into it.
        mDefaultFacadeImageView.visibility = View.GONE
        mFacadeDescTextView.visibility = View.GONE
        mFacadeImageView.visibility = View.VISIBLE
        ImageCache.updateImageFromNetwork(
            mFacadeImageView,
            facadeImageUrl,
            ImageRequest.CacheChoice.DEFAULT
        )

        mDefaultObverseImageView.visibility = View.GONE
        mObverseDescTextView.visibility = View.GONE
        mObverseImageView.visibility = View.VISIBLE
        ImageCache.updateImageFromNetwork(
            mObverseImageView,
            obverseImageUrl,
            ImageRequest.CacheChoice.DEFAULT
        )

    }

    /**
     * 检查提交按钮是该亮还是该灰
     */
    private fun refreshCommitButtonBg() {
        IKLog.i(TAG, "refreshCommitButtonBg: ")
        if (mFacadeFlag && mObverseFlag) {
            mCommitBtn.background = resources.getDrawable(R.drawable.shape_meet_third_gradient_btn)
            mCommitBtn.setTextColor(resources.getColor(android.R.color.white))
            mCommitBtn.isClickable = true
        } else {
            mCommitBtn.background = resources.getDrawable(R.drawable.shape_bg_buttom_normal)
            mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
            mCommitBtn.isClickable = false
        }
    }

    /**
     * Only indexes 0 and 1 are handled. Any other value changes nothing.
     */
    private fun resetImage(pos: Int) {
        if (pos == 0) {
            mFacadeFlag = false
            mDefaultFacadeImageView.visibility = View.VISIBLE
            mFacadeImageView.visibility = View.GONE
        } else if (pos == 1) {
            mObverseFlag = false
            mDefaultObverseImageView.visibility = View.VISIBLE
            mObverseImageView.visibility = View.GONE
        }
    }

    // 设置提示文字
    private fun setTextDesc() {
        // Each tip gets a LeadingMarginSpan with 0 on the first line and 20dp on the rest, so
        // wrapped lines hang indented under the first. The span covers the whole string and is
        // inclusive at both ends.
        var spannableString = SpannableString(this.resources.getString(R.string.str_upload_auth_tips1))
        spannableString.setSpan(
            LeadingMarginSpan.Standard(0, DisplayUtil.dip2px(this.baseContext, 20f)),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mTipsDescTextView1.text = spannableString

        spannableString = SpannableString(this.resources.getString(R.string.str_upload_auth_tips2))
        spannableString.setSpan(
            LeadingMarginSpan.Standard(0, DisplayUtil.dip2px(this.baseContext, 20f)),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mTipsDescTextView2.text = spannableString

        spannableString = SpannableString(this.resources.getString(R.string.str_upload_auth_tips3))
        spannableString.setSpan(
            LeadingMarginSpan.Standard(0, DisplayUtil.dip2px(this.baseContext, 20f)),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mTipsDescTextView3.text = spannableString

        spannableString = SpannableString(this.resources.getString(R.string.str_upload_auth_tips4))
        spannableString.setSpan(
            LeadingMarginSpan.Standard(0, DisplayUtil.dip2px(this.baseContext, 20f)),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mTipsDescTextView4.text = spannableString
    }

    override fun showLoading(loadingContent: String) {
        // A new dialog is built on each call and replaces the reference. hideLoading can only
        // dismiss the one held last.
        loadingDialog = LoadingDialog(this)
        loadingDialog?.setContent(
            if (TextUtils.isEmpty(loadingContent)) {
                // An empty text falls back to a generic updating message.
                GlobalContext.getString(R.string.userhome_updating_userinfo)
            } else {
                loadingContent
            }
        )
        loadingDialog?.show()
    }

    override fun hideLoading() {
        // Dismisses only when the dialog exists and is showing, so repeated calls, or a call
        // before any showLoading, do nothing.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        hideLoading()
    }

    override fun onPause() {
        super.onPause()
        // Closes the loading dialog whenever the screen leaves the foreground, so it does not
        // outlive the visible screen.
        hideLoading()
    }
}
