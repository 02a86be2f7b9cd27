/*
 * Runs the ID-card certification screen: it shows the current review status, lets the user upload
 * a front and a back card image, and submits both uploaded URLs for review. Tapping a side's
 * container records that side in selectedImageIndex and opens ChooseImageDialog. The album or
 * camera choice sets photoSource, passes through the permission checks, and hands the picked local
 * path to uploadImage. uploadImage starts an upload whose ImageUploadResponseHandler keeps the
 * side index, stores the returned URL in imageUrls and sets facadeUploaded or obverseUploaded.
 * refreshCommitButtonBg enables the commit button only when both flags are set, and
 * CertificationPresenter calls back into showCertificationDetail and showSubmitResult.
 */
package com.quavatro.cyvozo.business.commercial.gain.ui

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.SparseArray
import android.view.View
import android.widget.Toast

import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDataDetailModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.photoselector.album.PhotoInfo

import app.network2.ImageUploadHelper
import app.network2.FileUploader
import app.fresco.util.PicLoadUtils
import app.fresco.util.FrescoLoader
import app.fresco.util.ImageUrlUtils
import app.permission2.PermissionHelper
import app.permission2.AlertDialogUtils
import app.base.core.photo.select.PhotoSelectUtils
import app.util2.ProfileViewHelper
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.util2.DensityUtils
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import modules.base.common.kit.app.utils.ListUtils
import app.commercial.certification.presenter.CertificationPresenter
import app.commercial.certification.view.ICertificationView
import pay.tagging.PageTag
import app.http.result.ApiResult
import de.greenrobot.event.EventBus
import com.galleza.common.ui.app.annotation.Immerse

import java.io.File

import kotlinx.android.synthetic.main.b9.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Implementing ICertificationView lets CertificationPresenter deliver the detail and submit
 * results here. Implementing InkePermission.PermissionCallbacks lets the results forwarded from
 * onRequestPermissionsResult arrive at onPermissionsGranted and onPermissionsDenied.
 */
@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
class UploadAuthActivity : CyvoZoBaseActivity(), ICertificationView, InkePermission.PermissionCallbacks {
    /**
     * 身份认证类
     */
    private var presenter: CertificationPresenter? = null

    /**
     * 拍照相册选择dialog
     */
    private var chooseImageDialog: ChooseImageDialog? = null

    /**
     * 身份证正面上传成功
     */
    private var facadeUploaded = false

    /**
     * 身份证反面上传成功
     */
    private var obverseUploaded = false

    /**
     * 图片来源（1：相册，2：拍照）
     */
    private var photoSource = 0

    /**
     * 上传身份证返回的图片url
     */
    private val imageUrls = SparseArray<String>()

    /**
     * 当前选择身份证的正反面— 0表示正面    1表示反面
     */
    private var selectedImageIndex: Int = 0

    /**
     * The 1.0f factor makes the division floating point, giving 15 / 24 = 0.625; integer division
     * would give 0. Both the camera and the album calls receive this same value.
     */
    companion object {
        /**
         * 身份证的宽高比 高/宽
         */
        private const val ASPECT_RATIO = 1.0f * 15 / 24
    }

    /**
     * 调用相机拍照
     */
    private fun openCamera() {
        // The selected photo arrives asynchronously through the listener, which hands it to
        // uploadImage.
        PhotoSelectUtils.takePhoto(this, ProfileViewHelper.getTakePhotoPath(),
                true, ASPECT_RATIO, object : PhotoSelectUtils.OnPhotoSelectedListener {
            override fun onPhotoSelected(result: MutableList<PhotoInfo>?) {
                // Only the first result is used; an empty or null list, or an empty path, is
                // ignored without feedback.
                if (!ListUtils.isEmpty(result) && !TextUtils.isEmpty(result!![0]?.path)) {
                    uploadImage(result[0].path)
                }
            }
        })
    }

    /**
     * 从相册选择图片
     */
    private fun pickPhotoFromAlbum() {
        // The album path ends in the same listener logic as the camera, so both sources reach
        // uploadImage the same way.
        PhotoSelectUtils.pickFromAlbum(this, true, ASPECT_RATIO, 4,
                object : PhotoSelectUtils.OnPhotoSelectedListener {
                    override fun onPhotoSelected(result: MutableList<PhotoInfo>?) {
                        if (!ListUtils.isEmpty(result) && !TextUtils.isEmpty(result!![0]?.path)) {
                            uploadImage(result[0].path)
                        }
                    }
                })
    }

    /**
     * 刷新提交按钮状态
     */
    private fun refreshCommitButtonBg() {
        IKLog.i("UploadAuthActivity", "refreshCommitButtonBg: ")
        // This runs at creation, when an upload starts, and after each upload succeeds or fails,
        // so the button tracks the two flags. Example: after the front succeeds and the back
        // fails, only facadeUploaded is true, so the button stays grey and unclickable.
        if (facadeUploaded && obverseUploaded) {
            mCommitBtn.background = resources.getDrawable(R.drawable.pg)
            mCommitBtn.setTextColor(resources.getColor(android.R.color.white))
            mCommitBtn.isClickable = true
        } else {
            mCommitBtn.background = resources.getDrawable(R.drawable.my)
            mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
            mCommitBtn.isClickable = false
        }
    }

    /**
     * 重新显示身份证默认图片
     */
    private fun resetImageView(imageIndex: Int) {
        // Only the flag and the visibility are reset; the side's entry in imageUrls stays until
        // the new upload's handler replaces or removes it. Any index other than 0 or 1 changes
        // nothing.
        if (imageIndex == 0) {
            facadeUploaded = false
            mDefaultFacadeImageView.visibility = View.VISIBLE
            mFacadeImageView.visibility = View.GONE
        } else if (imageIndex == 1) {
            obverseUploaded = false
            mDefaultObverseImageView.visibility = View.VISIBLE
            mObverseImageView.visibility = View.GONE
        }
    }

    /**
     * 初始化提示说明
     */
    private fun showTipsDescriptions() {
        //第一行
        val sDesc1 = SpannableString(resources.getString(R.string.a9_))
        // The first line has no indent and each wrapped line starts 20dp in; the span covers the
        // whole string.
        val span1 = LeadingMarginSpan.Standard(0, DensityUtils.dp2px(baseContext, 20f))
        sDesc1.setSpan(span1, 0, sDesc1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mTipsDescTextView1.text = sDesc1

        //第二行
        val sDesc2 = SpannableString(resources.getString(R.string.a9a))
        // Same layout rule as the first line: wrapped lines start 20dp in.
        val span2 = LeadingMarginSpan.Standard(0, DensityUtils.dp2px(baseContext, 20f))
        sDesc2.setSpan(span2, 0, sDesc2.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mTipsDescTextView2.text = sDesc2

        //第三行
        val sDesc3 = SpannableString(resources.getString(R.string.a9b))
        val span3 = LeadingMarginSpan.Standard(0, DensityUtils.dp2px(baseContext, 20f))
        sDesc3.setSpan(span3, 0, sDesc3.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mTipsDescTextView3.text = sDesc3

        //第四行
        val sDesc4 = SpannableString(resources.getString(R.string.a9c))
        val span4 = LeadingMarginSpan.Standard(0, DensityUtils.dp2px(baseContext, 20f))
        sDesc4.setSpan(span4, 0, sDesc4.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mTipsDescTextView4.text = sDesc4
    }

    /**
     * 显示身份证图片
     */
    private fun showCertificationImages(facadeImageUrl: String?, obverseImageUrl: String?) {
        //身份证正面
        mDefaultFacadeImageView.visibility = View.GONE
        mFacadeDescTextView.visibility = View.GONE
        mFacadeImageView.visibility = View.VISIBLE
        // This loads the server-side URLs from the detail model, not local uploads. It does not
        // set facadeUploaded or obverseUploaded, so the commit button stays disabled until new
        // uploads succeed.
        FrescoLoader.loadWithoutResize(mFacadeImageView, facadeImageUrl, ImageRequest.CacheChoice.DEFAULT)

        //身份证反面
        mDefaultObverseImageView.visibility = View.GONE
        mObverseDescTextView.visibility = View.GONE
        mObverseImageView.visibility = View.VISIBLE
        FrescoLoader.loadWithoutResize(mObverseImageView, obverseImageUrl, ImageRequest.CacheChoice.DEFAULT)
    }

    /**
     * 显示默认身份证图片
     */
    private fun showDefaultPlaceholders() {
        //正面
        mDefaultFacadeImageView.visibility = View.VISIBLE

        //反面
        mDefaultObverseImageView.visibility = View.VISIBLE
    }

    /**
     * 根据不同的审核状态、显示不同标题、
     */
    private fun updateCommitButton(status: Int) {
        // Only statuses 3 and 2 are handled; any other value leaves the button unchanged. The
        // commit click also calls this with 3 to lock the button before the presenter replies.
        when (status) {
            3 -> {
                //申请中
                mCommitBtn.text = resources.getString(R.string.a98)
                mCommitBtn.background = resources.getDrawable(R.drawable.my)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
            }
            2 -> {
                //审核失败
                mCommitBtn.text = resources.getString(R.string.a97)
                mCommitBtn.background = resources.getDrawable(R.drawable.my)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
            }
        }
    }

    /**
     * 显示认证身份证
     */
    override fun showCertificationDetail(model: CertificationDataDetailModel) {
        chooseImageDialog?.updateVisibility(model)

        // The when block below repeats the button settings for statuses 3 and 2 and adds the
        // status 0 and 1 cases.
        updateCommitButton(model.status)

        //加载认证样例图片
        loadExampleImage(model.example_card_img)

        // For status 3 the submitted images are shown and both containers are locked. For 1 the
        // scroll view is replaced by the success container. For 2 the reason is shown and the
        // containers stay tappable for re-upload. For 0 only the button text changes.
        when (model.status) {
            3 -> {
                //申请中
                mCommitBtn.text = resources.getString(R.string.a98)
                mCommitBtn.background = resources.getDrawable(R.drawable.my)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false

                //刷新图片状态
                showCertificationImages(model.card_img_url_f, model.card_img_url_b)
                mFacadeContainer.isClickable = false
                mObverseContainer.isClickable = false
                mFacadeContainer_no_pass.visibility = View.GONE
                mObverseContainer_no_pass.visibility = View.GONE
            }
            1 -> {
                //通过
                with(mScrollView) {
                    visibility = View.GONE
                }
                mAuthSuccessContainer.visibility = View.VISIBLE
            }
            2 -> {
                //失败
                mErrorTextView.text = resources.getString(R.string.a88) + model.reason
                mErrorTextView.visibility = View.VISIBLE
                mCommitBtn.text = resources.getString(R.string.a97)
                mCommitBtn.background = resources.getDrawable(R.drawable.my)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false

                //刷新图片状态
                showCertificationImages(model.card_img_url_f, model.card_img_url_b)
                // Under a failed review the containers stay clickable and the no-pass overlays
                // show. A successful re-upload of a side hides that side's overlay in
                // ImageUploadResponseHandler.
                mFacadeContainer.isClickable = true
                mObverseContainer.isClickable = true
                mFacadeContainer_no_pass.visibility = View.VISIBLE
                mObverseContainer_no_pass.visibility = View.VISIBLE
            }
            0 -> {
                //未申请
                mCommitBtn.text = resources.getString(R.string.a96)
                mCommitBtn.background = resources.getDrawable(R.drawable.my)
                mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
                mCommitBtn.isClickable = false
            }
        }
    }

    /**
     * 加载认证样例图片
     */
    private fun loadExampleImage(imageUrl: String?) {
        // The width is half the screen and the height is the width divided by 1.647. Example: a
        // 1080px screen gives a width of 540, a height of about 327.87, and 327 after toInt.
        val lp = DensityUtils.getScreenWidth(this) / 2
        val h = lp * 1.0f / 1.647f
        PicLoadUtils.loadImage(imageUrl, mAuthExampleImageView, R.drawable.a14, lp, h.toInt())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view property such as mTitleBar is touched,
        // because those properties look up views in this content.
        setContentView(R.layout.b9)
        mTitleBar.title.text = resources.getString(R.string.a9d)
        mTitleBar.setOnClick(object : GlobalTitleBar.OnBackClickListener {
            override fun onBackClick() {
                finish()
            }
        })

        // The presenter must exist before loadCertificationDetail and submitCard, because both are
        // called through the nullable reference.
        presenter = CertificationPresenter(this)

        chooseImageDialog = ChooseImageDialog(this)
        chooseImageDialog?.setOnPhotoAlbumClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseImageDialog?.dismiss()

                // photoSource holds only the latest choice, and that value is sent with
                // submitCard. If the two sides came from different sources, only the last one is
                // reported.
                photoSource = 1
                requestAlbumPermission()
            }

        })
        chooseImageDialog?.setOnTakePhotoClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseImageDialog?.dismiss()

                photoSource = 2
                requestCameraPermission()
            }
        })

        //点击正面上传控件
        mFacadeContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rapid repeat taps are ignored, so the dialog is not reopened while it is already
                // showing.
                if (ClickUtils.isFastDoubleClick(v)) return

                // uploadImage reads selectedImageIndex when an upload starts, so this value
                // decides which side the picked photo replaces.
                selectedImageIndex = 0
                showChooseImageDialog()
            }
        })

        //点击反面上传控件
        mObverseContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickUtils.isFastDoubleClick(v)) return

                selectedImageIndex = 1
                showChooseImageDialog()
            }
        })

        //提交身份证图片
        mCommitBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IKLog.i("UploadAuthActivity", "mCommitBtn setOnClickListener size: " + imageUrls.size())

                // Both keys 0 and 1 must be present in imageUrls; any failed upload removes its
                // key and blocks submission here.
                if (imageUrls.size() == 2) {
                    // submitCard is followed by locking the button with status 3 text, and the
                    // reply arrives in showSubmitResult.
                    presenter?.submitCard(imageUrls[0], imageUrls[1], photoSource)

                    //设置“申请审核”按钮状态：点击之后不能再次点击
                    updateCommitButton(3)
                }
            }
        })

        //加载认证信息
        presenter?.loadCertificationDetail()

        //设置按钮状态
        refreshCommitButtonBg()

        //显示默认图片
        showDefaultPlaceholders()

        //显示提示文字
        showTipsDescriptions()
    }

    /**
     * Only the superclass behaviour runs here; there is no extra cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * InkePermission receives this activity as the callback and routes the outcome to
     * onPermissionsGranted or onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
        IKLog.i("UploadAuthActivity", "onPermissionsGranted: ")
        if (perms != null) {
            // This acts only when WRITE_EXTERNAL_STORAGE is among the granted permissions. If a
            // grant contains only CAMERA, no picker opens.
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code 100 comes from requestCameraPermission, and it also requires every
                // TAKE_PHOTO_PERMISSIONS entry before opening the camera.
                if (requestCode == 100 &&
                        InkePermission.hasPermissions(*AlertDialogUtils.TAKE_PHOTO_PERMISSIONS)) {
                    openCamera()
                }

                // Request code 200 comes from requestAlbumPermission.
                if (requestCode == 200) {
                    pickPhotoFromAlbum()
                }
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
        IKLog.i("UploadAuthActivity", "onPermissionsDenied: ")
        perms?.let {
            // CAMERA is checked first, so when both permissions are denied only the camera tip is
            // shown.
            if (it.contains(Manifest.permission.CAMERA)) {
                AlertDialogUtils.showPermissionDialog(this,
                        AlertDialogUtils.getCameraTip(this), "取消", false)
            } else if (it.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialogUtils.showPermissionDialog(this,
                        AppContext.getString(R.string.un),
                        "取消", false)
            }
        }
    }

    /**
     * 请求拍摄照片权限
     */
    private fun requestCameraPermission() {
        // When some permission is missing, the tip dialog is shown first, and its callback
        // requests CAMERA and WRITE_EXTERNAL_STORAGE with request code 100. If
        // getDeniedPermissions returns an empty list, nothing happens.
        if (InkePermission.hasPermissions(*AlertDialogUtils.CAMERA_PERMISSIONS)) {
            openCamera()
        } else {
            val perms = AlertDialogUtils.getDeniedPermissions(this, AlertDialogUtils.CAMERA_PERMISSIONS)
            if (perms.isNotEmpty()) {
                PermissionHelper.showPermissionTip(this,
                        PermissionHelper.cameraTip()) {
                    InkePermission.requestPermissions(this,
                            AppContext.getString(R.string.bl),
                            100,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }
    }

    /**
     * 请求相册读写权限
     */
    private fun requestAlbumPermission() {
        // Without storage permission, a tip dialog is shown first, and its callback requests
        // access with code 200, which onPermissionsGranted matches.
        if (InkePermission.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhotoFromAlbum()
        } else {
            PermissionHelper.showPermissionTip(this,
                    PermissionHelper.storageTip()) {
                InkePermission.requestPermissions(this,
                        AppContext.getString(R.string.bl),
                        200,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * 上传身份证图片
     */
    private fun uploadImage(localPath: String) {
        val imageFile = File(localPath)
        // A missing file shows a toast and returns before any reset, so the side keeps its
        // previous image and flag.
        if (!imageFile.exists()) {
            ToastUtils.show(AppContext.getString(R.string.acp))
            return
        }

        //重新显示身份证默认图片
        resetImageView(selectedImageIndex)
        // The side is reset before uploading, which disables the commit button while the upload is
        // in flight. The handler is built with the current selectedImageIndex, so a later tap on
        // the other side does not redirect this result.
        refreshCommitButtonBg()

        //上传图片
        ImageUploadHelper.upload(localPath, ImageUploadResponseHandler(selectedImageIndex))
    }

    /**
     * 上传身份证图片响应回调
     */
    inner class ImageUploadResponseHandler internal constructor(internal val imageIndex: Int) : FileUploader.UploadCallback {

        /**
         * A JSONException leaves jsonObject null, and a null object is handled as a failed upload.
         */
        override fun onSuccess(statusCode: Int, response: String) {
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(response)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // optInt returns 0 when the key is absent, so a JSON object without dm_error is also
            // handled as a success.
            if (jsonObject != null && jsonObject.optInt("dm_error") == 0) {
                val imageUrl = jsonObject.optString("url")
                imageUrls.put(imageIndex, imageUrl)
                val thumbnailImageUrl = ImageUrlUtils.getThumbnailUrl(imageUrl)
                if (imageIndex == 0) {
                    facadeUploaded = true
                    // The thumbnail is loaded only while the placeholder is visible.
                    // resetImageView makes the placeholder visible when the upload starts, so a
                    // normal upload passes this check.
                    if (mDefaultFacadeImageView.visibility == View.VISIBLE) {
                        FrescoLoader.loadWithoutResize(mFacadeImageView, thumbnailImageUrl, ImageRequest.CacheChoice.DEFAULT)
                    }
                    mFacadeImageView.visibility = View.VISIBLE
                    mFacadeDescTextView.visibility = View.GONE
                    mDefaultFacadeImageView.visibility = View.GONE
                    mFacadeContainer_no_pass.visibility = View.GONE
                } else if (imageIndex == 1) {
                    obverseUploaded = true
                    if (mDefaultObverseImageView.visibility == View.VISIBLE) {
                        FrescoLoader.loadWithoutResize(mObverseImageView, thumbnailImageUrl, ImageRequest.CacheChoice.DEFAULT)
                    }
                    mObverseImageView.visibility = View.VISIBLE
                    mObverseDescTextView.visibility = View.GONE
                    mDefaultObverseImageView.visibility = View.GONE
                    mObverseContainer_no_pass.visibility = View.GONE
                }
            } else {
                // Removing the key keeps imageUrls.size() below 2, so the commit click does not
                // submit a stale URL.
                imageUrls.remove(imageIndex)
                ToastUtils.show(AppContext.getString(R.string.eu))
            }

            refreshCommitButtonBg()
        }

        /**
         * A transport error is handled like a rejected response: the side's URL is dropped, a
         * toast is shown and the button state is refreshed.
         */
        override fun onError(statusCode: Int, response: String, e: Throwable) {
            imageUrls.remove(imageIndex)
            ToastUtils.show(AppContext.getString(R.string.eu))
            refreshCommitButtonBg()
        }
    }

    /**
     * 显示选择图片Dialog框
     */
    private fun showChooseImageDialog() {
        chooseImageDialog?.show()
    }

    /**
     * 申请认证执行完毕
     */
    override fun showSubmitResult(apiResult: ApiResult<BaseModel>) {
        // The PageTag event is posted whether or not the submission succeeded.
        EventBus.getDefault().post(PageTag(apiResult.page, apiResult.tag))

        // On success the screen closes. On failure the button is locked with the a94 text, and
        // apiResult.tag is shown as a long toast.
        if (apiResult.isSuccess) {
            finish()
        } else {
            //设置“申请审核”按钮状态：点击之后不能再次点击
            mCommitBtn.text = resources.getString(R.string.a94)
            mCommitBtn.background = resources.getDrawable(R.drawable.my)
            mCommitBtn.setTextColor(Color.parseColor("#BBBBBB"))
            mCommitBtn.isClickable = false

            ToastUtils.showWithDuration(this, apiResult.tag, Toast.LENGTH_LONG)
        }
    }

    /**
     * Only the default back handling runs here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
