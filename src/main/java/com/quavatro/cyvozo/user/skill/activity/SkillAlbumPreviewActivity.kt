/*
 * Full-screen preview of a skill card's image album, adding save-to-gallery and a replace/delete
 * menu on top of the base preview. Saving runs on a thread pool and reports back through a
 * main-thread handler. Replacing or deleting changes the shown list and posts an EventBus event
 * (KeyLabelPair for a replacement, IntHolder for a deletion) carrying the affected position.
 * Outside private mode a replacement is uploaded through the view model, and the result comes back
 * through the urlData observer set up in initActionBar.
 */
package com.quavatro.cyvozo.user.skill.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog
import com.quavatro.cyvozo.business.user.album.BaseAlbumPreviewActivity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.photoselector.album.PhotoInfo
import com.quavatro.cyvozo.user.skill.viewmodel.SkillUploadImageViewModel
import de.greenrobot.event.EventBus
import app.common.pair.IntHolder
import app.common.pair.KeyLabelPair
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import com.pelvonia.amino.base.utils.concurrent.ThreadPools
import app.image2.BitmapUtils
import app.fresco.util.FrescoLoader
import app.fresco.util.MediaFiles
import app.navigation2.ActivityLauncher
import java.io.File

/**
 * Description: 技能卡片图集预览activity
 */
class SkillAlbumPreviewActivity : BaseAlbumPreviewActivity() {

    /**
     * Created in initActionBar, so uploads from the menu only happen once that has run; it stays
     * null until then.
     */
    private var viewModel: SkillUploadImageViewModel? = null

    /**
     * Bound to the main looper so the save callback can touch the button and show toasts from the
     * worker thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     *保存圖片到系統相冊
     */
    override fun downloadImage() {
        // Disabled before the background save so repeated taps don't start parallel saves; it is
        // re-enabled in the main-thread callback once the save attempt has finished.
        downloadButton.isClickable = false

        // The path and the image at currentPosition are read when the task runs, not when the
        // button was tapped.
        ThreadPools.executor.get().execute {
            val cameraDir = MediaFiles.getCameraDirectory()
            // The millisecond timestamp keeps names distinct, e.g. INKE_1700000000000.jpg.
            val fileName = "INKE_${System.currentTimeMillis()}.jpg"
            val destPath = "$cameraDir${File.separator}$fileName"

            FrescoLoader.loadBitmap(
                0,
                imageUrls[currentPosition],
                0, 0,
                object : FrescoLoader.LoadCallback {
                    override fun onBitmapLoaded(actorId: Int, bitmap: Bitmap?) {
                        // The bitmap is compressed to JPEG only if it passes the validity check,
                        // so a failed load shows the failure toast.
                        val success = BitmapUtils.isBitmapValid(bitmap) &&
                            MediaFiles.saveBitmapToPath(bitmap, destPath, Bitmap.CompressFormat.JPEG, true)
                        handler.post {
                            downloadButton.isClickable = true
                            if (success) {
                                // The file is added to the media store only after a successful
                                // write, so the gallery never lists a missing file.
                                MediaFiles.addToMediaStore(this@SkillAlbumPreviewActivity, destPath)
                                ToastUtils.show("已保存到系统相册")
                            } else {
                                ToastUtils.show("保存失败")
                            }
                        }
                    }
                })
        }
    }
    override fun showMoreMenu() {

        val menu = PhotoActionChooseDialog(this)
        // Private mode limits the picker to one photo with different option flags; the chosen
        // photo replaces the item locally and is not uploaded.
        if (fromPrivate == true) {
            menu.maxCount = 1
            menu.setSelectOptions(false, false, 4)
        } else {
            menu.setSelectOptions(true, true, 4)
        }
        menu.setOnActionListener(object : PhotoActionChooseDialog.PhotoSelectListener {
            override fun onPhotosSelected(photoList: List<PhotoInfo?>?) {
                if (!photoList.isNullOrEmpty()) {
                    IKLog.i("裁剪后图片 ${photoList[0]!!.path}")
                    val uri = photoList[0]!!.path
                    // A path that no longer exists on disk ends the handler with a toast, and the
                    // list is left unchanged.
                    if (!File(uri!!).exists()) {
                        ToastUtils.show(AppContext.getString(R.string.acp))
                        return
                    }
                    if (fromPrivate == true) {
                        val item = "file://${photoList[0]!!.path}"
                        replaceItem(currentPosition, item)
                        EventBus.getDefault().post(KeyLabelPair(currentPosition, item))
                    } else {
                        viewModel?.uploadImage(photoList[0]!!.path)
                    }

                }
            }
        })
        menu.setOnDeleteListener(object : PhotoActionChooseDialog.OnDeleteListener {
            override fun onDelete() {
                // Read before removeItem so the event carries the index of the item that was
                // removed.
                val position = currentPosition
                removeItem(position)
                EventBus.getDefault().post(IntHolder(position))
            }
        })
        menu.show()
    }

    override fun initActionBar(view: View?) {
        super.initActionBar(view)
        viewModel = ViewModelProviders.of(this).get(SkillUploadImageViewModel::class.java)
        // An uploaded URL replaces whatever item is current when the result arrives, then the new
        // URL is broadcast.
        viewModel?.urlData?.observe(this, Observer<String?> { url ->
                replaceItem(currentPosition, url)
                EventBus.getDefault().post(KeyLabelPair(currentPosition, url))
        })
        
    }
    companion object {
        /**
         * Lets Java callers omit isFromPrivate, which then defaults to false.
         */
        @JvmOverloads
        fun launch(
            context: Context?,
            imgUrls: ArrayList<String>?,
            position: Int,
            type: String?,
            isFromPrivate: Boolean = false
        ) {
            // A null context starts nothing.
            if (context == null) return
            val intent = Intent(context, SkillAlbumPreviewActivity::class.java)
            intent.putExtra("imgUrls", imgUrls)
            intent.putExtra("position", position)
            intent.putExtra("type", type)
            intent.putExtra("is_from_private", isFromPrivate)
            ActivityLauncher.startActivitySafely(context, intent)
        }
    }
}
