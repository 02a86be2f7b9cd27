/*
 * Shows a bottom-sheet reward dialog with a pageable photo list, a text block and save, copy and
 * delete actions. showDialog stores the WishRewardModel before showing, and onViewCreated reads it
 * to pick between a photo layout and a text-only layout. The page callback keeps currentPage in
 * sync, and the save action uses it to choose which photo to write as a JPEG on a background
 * executor. Results come back to the main thread through handler, which onDestroy clears. Storage
 * permission is checked before any save, and denial results return through the permission
 * callbacks.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.pelvonia.amino.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import app.image2.BitmapUtils
import app.fresco.util.FrescoLoader
import app.fresco.util.MediaFiles
import app.permission2.PermissionHelper
import app.permission2.AlertDialogUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import app.common.init.AppInitializer
import app.track.music.trackWishWelfareCopyClick
import app.track.music.trackWishWelfareSaveClick
import app.track.music.trackWishWelfareShow
import app.util2.ProfileViewHelper
import app.ui.dialog.DialogHelper
import java.io.File

class RoomWishRewardDialog : BottomBaseDialog(), InkePermission.PermissionCallbacks {

    /**
     * Main-thread handler. Background save results are posted here so button and toast work runs
     * on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Index of the visible page in the filtered photo list. Save uses it to pick the photo and
     * reports it 1-based to tracking.
     */
    private var currentPage = 0

    /**
     * Keeps currentPage and the indicator in step with swipes. The view lookup is null-safe, so it
     * does nothing once the view is gone.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position

            view?.findViewById<SlidingIndicator>(CyvozoR.id.indicatorView)?.also {
                it.setSelectedPosition(currentPage)
            }
        }
    }

    /**
     * Set only by showDialog before showing. If it is null when the view is created, none of the
     * reward content is bound.
     */
    private var rewardModel: WishRewardModel? = null

    /**
     * Pages the reward photos as image URLs. An inner class, so it holds a reference to the
     * dialog.
     */
    inner class RewardPhotoAdapter : RecyclerView.Adapter<RewardPhotoAdapter.PhotoHolder>() {

        inner class PhotoHolder(view: View) : RecyclerView.ViewHolder(view)

        private var photos: List<String>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            return LayoutInflater.from(parent.context).inflate(
                R.layout.lw,
                parent,
                false
            ).let {
                PhotoHolder(it)
            }
        }

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val photoView = holder.itemView.findViewById<SafetySimpleDraweeView>(CyvozoR.id.photoView)
            FrescoLoader.load(
                photoView,
                photos?.get(position),
                ImageRequest.CacheChoice.DEFAULT
            )
        }

        /**
         * Returns 0 until setPhotos has been called.
         */
        override fun getItemCount() = photos?.size ?: 0

        /**
         * Replaces the whole list and rebinds every item. There is no item-level diffing.
         */
        fun setPhotos(photos: List<String>) {
            this.photos = photos
            notifyDataSetChanged()
        }
    }

    /**
     * Works as a toggle: calling it while the dialog is attached dismisses it, and the new model
     * is ignored. With a null activity the model is stored but nothing is shown.
     */
    fun showDialog(activity: FragmentActivity?, wishRewardModel: WishRewardModel) {
        if (this.isAdded) {
            this.dismiss()
        } else {
            this.rewardModel = wishRewardModel
            activity?.also {
                this.show(it.supportFragmentManager, "RoomWishReward")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fx, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Back press and outside taps cannot close the dialog. Only the confirmed delete dialog
        // dismisses it.
        dialog?.setCancelable(false)

        // Runs on every onStart, so the show event is tracked again each time the fragment
        // restarts.
        trackWishWelfareShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = RewardPhotoAdapter()
        view.findViewById<ViewPager2>(CyvozoR.id.photoViewPager)?.also {
            it.adapter = adapter
            it.registerOnPageChangeCallback(pageChangeCallback)
        }

        view.findViewById<ImageView>(CyvozoR.id.btnDelete).also {
            it.setOnClickListener {
                showDeleteConfirmDialog()
            }
        }

        view.findViewById<TextView>(CyvozoR.id.btnSave).also {
            it.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }

                // Saving needs storage permission. Without it, an explanation dialog is shown
                // first, and its action requests the permission with request code 100. Granting it
                // does not resume the save, because onPermissionsGranted is empty, so the user
                // must tap again.
                val permission = InkePermission.hasPermissions(*AlertDialogUtils.storagePermissions)

                if (!permission) {
                    this.activity?.also {
                        PermissionHelper.showPermissionDialog(it, PermissionHelper.getStorageTip(), {
                            InkePermission.requestPermissions(this.activity, AppContext.getString(R.string.bl), 100, *AlertDialogUtils.storagePermissions)
                        })
                    }
                    return@setOnClickListener
                }

                // With no photos the save button is relabelled for copying, so it copies the text
                // instead.
                if (this.rewardModel?.rewardPhotos.isNullOrEmpty()) {
                    copyRewardContent()
                } else {
                    // Disabled while the save runs so repeated taps cannot start overlapping
                    // saves. It is re-enabled on the main thread once the save attempt ends.
                    requireView().findViewById<TextView>(CyvozoR.id.btnSave).also {
                        it.isClickable = false
                    }

                    val rewardMode = rewardModel
                    // Filters out null and empty URLs the same way as the adapter's list, so
                    // currentPage indexes the photo actually shown. For example, with ["a", "",
                    // "b"] on page 1, the filtered list is ["a", "b"] and the result is "b".
                    // getOrNull returns null for an out-of-range page.
                    val photoUrl = rewardMode?.rewardPhotos?.let {
                        it.filter { url -> !url.isNullOrEmpty() }.getOrNull(currentPage)
                    }
                    if (!photoUrl.isNullOrEmpty()) {
                        // Loads the current photo off the main thread and stores it as a JPEG file
                        AppInitializer.executorSupplier.get().execute(Runnable {
                            // Uses a millisecond timestamp for a unique file name in the camera
                            // directory.
                            val fileName = "NOVA_${System.currentTimeMillis()}.jpg"
                            val path = "${MediaFiles.getCameraDirectory()}${File.separator}$fileName"

                            FrescoLoader.loadBitmap(
                                0, photoUrl, 0, 0
                            ) { code, bitmap ->
                                if (!BitmapUtils.isBitmapValid(bitmap)) {
                                    handler.post {
                                        this@RoomWishRewardDialog.view?.findViewById<TextView>(CyvozoR.id.btnSave)?.isClickable = true
                                    }
                                    return@loadBitmap
                                }

                                val saveSuccess =
                                    MediaFiles.saveBitmapToPath(
                                        bitmap,
                                        path,
                                        Bitmap.CompressFormat.JPEG,
                                        true
                                    )

                                // The lookup is null-safe, so if the view has been destroyed the
                                // button is skipped. The media store and toast steps still run.
                                handler.post {
                                    this@RoomWishRewardDialog.view?.findViewById<TextView>(CyvozoR.id.btnSave)?.also {
                                        it.isClickable = true
                                    }
                                    if (saveSuccess) {
                                        // Registers the new file so the system gallery can see it.
                                        MediaFiles.addToMediaStore(
                                            this.activity,
                                            path
                                        )
                                        ToastUtils.show("已保存到系统相册")
                                    } else {
                                        ToastUtils.show("保存图片失败")
                                    }
                                }
                            }
                        })
                    } else {
                        // No usable URL for the current page, so the button is re-enabled at once.
                        // Here it is the save button passed to the listener.
                        it.isClickable = true
                    }

                    // Tracked for each save tap that gets past the permission check, including
                    // taps that find no URL.
                    trackWishWelfareSaveClick(currentPage + 1)
                }
            }
        }


        view.findViewById<ImageView?>(CyvozoR.id.btnCopyContent)?.also {
            it.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                copyRewardContent()
            }
        }

        // Binds the model. Empty or null rewardPhotos hides the copy icon, pager and indicator,
        // and the save button gets the copy label. Otherwise they are shown and the photos are
        // loaded.
        rewardModel?.also { reward ->
            view.findViewById<TextView>(CyvozoR.id.btnSave).also { saveButton ->
                val isPicEmpty = reward.rewardPhotos.isNullOrEmpty()
                saveButton.text = if (isPicEmpty) {
                    view.findViewById<ImageView>(CyvozoR.id.btnCopyContent).also {
                        it.visibility = View.GONE
                    }
                    view.findViewById<ViewPager2>(CyvozoR.id.photoViewPager).also {
                        it.visibility = View.GONE
                    }
                    view.findViewById<SlidingIndicator>(CyvozoR.id.indicatorView)?.also {
                        it.visibility = View.GONE
                    }
                    AppContext.getString(R.string.a2u)
                } else {
                    view.findViewById<ImageView>(CyvozoR.id.btnCopyContent).also {
                        it.visibility = View.VISIBLE
                    }
                    view.findViewById<ViewPager2>(CyvozoR.id.photoViewPager).also {
                        it.visibility = View.VISIBLE
                    }
                    view.findViewById<SlidingIndicator>(CyvozoR.id.indicatorView)?.also {
                        // Visibility counts every entry, including empty URLs. The indicator's
                        // page count below counts only non-empty ones.
                        it.visibility = if ((reward.rewardPhotos?.count() ?: 0) >= 2)
                            View.VISIBLE else View.GONE
                    }

                    // The !! holds because this branch runs only when rewardPhotos is neither null
                    // nor empty.
                    adapter.setPhotos(
                        reward.rewardPhotos!!.filter { !it.isNullOrEmpty() }
                    )
                    view.findViewById<SlidingIndicator>(CyvozoR.id.indicatorView)?.also {
                        it.setCount(reward.rewardPhotos?.count { url -> !url.isNullOrEmpty() } ?: 0)
                    }
                    // currentPage is 0 on first creation, so the first dot is selected.
                    view.findViewById<SlidingIndicator>(CyvozoR.id.indicatorView)?.also {
                        it.setSelectedPosition(currentPage)
                    }

                    AppContext.getString(R.string.a2t)
                }
            }

            view.findViewById<TextView>(CyvozoR.id.txtWarningHint)?.also {
                it.text = reward.warnHint
            }
            view.findViewById<TextView>(CyvozoR.id.txtContentView)?.also {
                it.text = reward.rewardContent
            }
        }
    }

    /**
     * Tracks the click before copying. Any exception from the clipboard copy is caught and logged,
     * so a failed copy never crashes the dialog.
     */
    private fun copyRewardContent() {
        trackWishWelfareCopyClick()

        runCatching {
            val rewardContent = rewardModel?.rewardContent
            ProfileViewHelper.copyToClipboard(this.context, rewardContent)
        }.onFailure {
            IKLog.e(it, "拷贝失败")
        }
    }

    /**
     * Forwards results to InkePermission along with the activity. Does nothing when the dialog is
     * detached.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        this.activity?.also {
            InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, it)
        }
    }

    /**
     * Left empty, so a grant does not start a save.
     */
    override fun onPermissionsGranted(requestCode: Int, list: MutableList<String>?) {

    }

    /**
     * A null list also returns here, because list?.get(0) is then null and differs from the
     * storage permission. The settings dialog is shown only when the first denied entry is the
     * first storage permission.
     */
    override fun onPermissionsDenied(requestCode: Int, list: MutableList<String>?) {
        // Only reacts when the first denied permission is the one needed for saving photos
        if (list?.size == 0 || list?.get(0) != AlertDialogUtils.storagePermissions[0]) {
            return
        }
        this.activity?.also {
            AlertDialogUtils.showSettingDialog(it, AlertDialogUtils.storageRationale(it), "取消", false)
        }
    }

    /**
     * Confirming closes both the confirm dialog and this dialog. Cancelling closes only the
     * confirm dialog.
     */
    private fun showDeleteConfirmDialog() {
        DialogHelper.createTwoButtonDialog(
            context, AppContext.getString(R.string.a2w),
            ContextCompat.getColor(AppContext.getAppContext(), R.color.d4),
            object : InkeDialogTwoButton.TwoButtonListener {
                override fun onCancel(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                    this@RoomWishRewardDialog.dismiss()
                }
            }
        )
    }

    override fun onDestroy() {
        // Drops pending save-result posts, so no button or toast work runs after destruction.
        handler.removeCallbacksAndMessages(null)

        view?.findViewById<ViewPager2?>(CyvozoR.id.photoViewPager)?.also {
            it.unregisterOnPageChangeCallback(pageChangeCallback)
        }

        super.onDestroy()
    }
}
