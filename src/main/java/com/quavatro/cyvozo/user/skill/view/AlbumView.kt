/*
 * Custom FrameLayout that shows a skill card's album as a four-column grid and reports the current
 * image URLs to a callback after every change. Adding a photo runs from the add tile, through a
 * tracking event and the photo chooser dialog, to an upload in the activity-scoped view model; the
 * view model's urlData LiveData then feeds the URL back into addImage. Replacing and deleting
 * arrive as EventBus main-thread events that carry an index, received only while the view is
 * attached. The adapter is created in onFinishInflate, which runs only when this view is itself
 * inflated from XML; until then, binding and adding do nothing. Both the chooser and addImage cap
 * the album at 7 images.
 */
package com.quavatro.cyvozo.user.skill.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditAlbumAddClick
import com.quavatro.cyvozo.photoselector.album.PhotoInfo
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity
import com.quavatro.cyvozo.user.skill.adapter.UploadImageAdapter
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.viewmodel.SkillUploadImageViewModel
import de.greenrobot.event.EventBus
import app.common.pair.IntHolder
import app.common.pair.KeyLabelPair
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.util2.DensityUtils

class AlbumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Converted from 4dp to pixels once and applied on all four sides of every cell, so
     * neighbouring tiles end up 8dp apart.
     */
    private val itemSpacing = DensityUtils.dpToPxInt(4)
    private var userSkillCard: UserSkillCardModel? = null
    var imageChangeListener: ((List<String>) -> Unit)? = null

    /**
     * Scoped to the activity, so every AlbumView in the same activity shares it. It stays null
     * when the context is not a FragmentActivity, and then uploads never start.
     */
    private var viewModel: SkillUploadImageViewModel? = null
    var mAdapter: UploadImageAdapter? = null


    init {
        LayoutInflater.from(context).inflate(com.ixvivo.starstar.R.layout.w2, this)

        (context as? FragmentActivity)?.let { activity ->
            viewModel =
                ViewModelProviders.of(activity).get(SkillUploadImageViewModel::class.java)
        }
        (context as? FragmentActivity)?.let {
            // The activity is the lifecycle owner here, so updates arrive only while the activity
            // is started. onDetachedFromWindow removes this observer.
            viewModel?.urlData?.observe(it, Observer { url ->
                addImage(url)
            })
        }

        findViewById<RecyclerView>(R.id.rvImage)!!.apply {
            // Lets the grid scroll with its parent instead of handling nested scrolling itself.
            isNestedScrollingEnabled = false
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing)
                }
            })
        }
    }

    fun bind(
        userSkillCard: UserSkillCardModel?,
        imageChangeListener: (List<String>) -> Unit
    ) {
        this.userSkillCard = userSkillCard
        // Placeholder cards show an empty album even if they carry images.
        val images = if (userSkillCard?.isPlaceHolder == true) {
            emptyList()
        } else {
            userSkillCard?.images?.toList() ?: emptyList()
        }
        mAdapter?.setImages(images)

        // Called at once with the bound list, so the caller starts from the current state. Later
        // changes go through the stored field.
        imageChangeListener(mAdapter?.data?.mapNotNull { it.url } ?: emptyList())
        this.imageChangeListener = imageChangeListener
    }


    private fun showPhotoChooser() {
        val imgNum = mAdapter?.data?.size ?: 0
        // With 7 or more images the user gets a toast and the chooser never opens.
        if (imgNum >= 7) {
            ToastUtils.show("图片添加已达上限")
            return
        }

        val photoChooser = PhotoActionChooseDialog(context as Activity)
        photoChooser.setSelectOptions(true, true, 4)
        photoChooser.setOnActionListener(object : PhotoActionChooseDialog.PhotoSelectListener {

            override fun onPhotosSelected(photos: MutableList<PhotoInfo>?) {
                IKLog.i("裁剪后图片 ${photos!![0].path}")
                // Only the first selected photo is uploaded. Its URL comes back later through
                // urlData into addImage.
                viewModel?.uploadImage(photos!![0].path)
            }
        })
        photoChooser.show()
    }

    private fun addImage(url: String?) {
        // Empty or null URLs from the view model are dropped.
        if (url.isNullOrEmpty()) {
            return
        }
        val imgNum = mAdapter?.data?.size ?: 0
        // The limit is checked again because an upload can finish after other images have been
        // added.
        if (imgNum >= 7) return
        mAdapter?.let { adapter ->
            adapter.insertImage(url)
            imageChangeListener?.invoke(adapter.data.mapNotNull { it.url })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The guard stops a second registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * removeObservers(activity) removes every urlData observer bound to that activity, including
     * those of other AlbumViews that share the view model.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? FragmentActivity)?.let { activity ->
            viewModel?.urlData?.removeObservers(activity)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 更换图片
     * @param pair 前面key表示需要替换的图片index, value表示替换图片的url
     */
    fun onEventMainThread(pair: KeyLabelPair?) {
        // The label is the new URL and the key is the target index. For example, key 2 replaces
        // the third image.
        pair ?: return
        if (pair.label.isNullOrEmpty()) return
        pair.key ?: return
        val index = pair.key?.toInt() ?: -1
        // The elvis operator binds tighter than the comparison, so this reads index >= (size ?:
        // 0). Without an adapter the size counts as 0 and every index is rejected.
        if (index < 0 || index >= mAdapter?.data?.size ?: 0) return
        mAdapter?.replaceImage(pair.label!!, index)
        imageChangeListener?.invoke(mAdapter?.data?.mapNotNull { it.url } ?: emptyList())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<RecyclerView>(R.id.rvImage)!!.apply {
            layoutManager = SafeGridLayoutManager(context, 4)

            // Tiles with empty URLs are left out of the preview list, and the preview opens only
            // when at least one URL remains.
            this@AlbumView.mAdapter = UploadImageAdapter(onAlbumClick = { position ->
                val images = this@AlbumView.mAdapter?.data?.mapNotNull { if (it.url.isNullOrEmpty()) null else it.url }
                if(!images.isNullOrEmpty()) {
                    SkillAlbumPreviewActivity.launch(
                        context,
                        ArrayList(images),
                        position,
                        "type_edit"
                    )
                }
            }, onAddClick = {
                userSkillCard?.let { skillCard ->
                    Trackers.getInstance().sendTrackData(TrackSkillCardEditAlbumAddClick().apply {
                        type = skillCard.name
                        // Placeholder cards are tracked with card id "0", since they have no real
                        // id.
                        card_id = if (skillCard.isPlaceHolder) "0" else skillCard.id.toString()
                    })
                }

                showPhotoChooser()
            })
            adapter = this@AlbumView.mAdapter
        }
    }

    /**
     * 删除图片
     */
    fun onEventMainThread(intHolder: IntHolder?) {
        // Removes the image at the given index, using the same bounds check as the replace
        // handler, then reports the remaining URLs.
        intHolder ?: return
        val index = intHolder.value?.toInt() ?: -1
        if (index < 0 || index >= mAdapter?.data?.size ?: 0) return
        mAdapter?.removeImage(index)
        imageChangeListener?.invoke(mAdapter?.data?.mapNotNull { it.url } ?: emptyList())
    }
}
