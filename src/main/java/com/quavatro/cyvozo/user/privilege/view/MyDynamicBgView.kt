/*
 * Shows a grid of dynamic background resources with a preview image and a looping SVGA animation,
 * all driven by an activity-scoped view model. Construction sizes the previews from the screen
 * width, wires the adapter and save button to the view model, and subscribes to its LiveData.
 * Picking an item hides the current animation and calls selectId. The view model then pushes back
 * the list, animation entity, loading flag and change flag. setVisible controls both list fetching
 * and whether the loading dialog may show.
 */
package com.quavatro.cyvozo.user.privilege.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import ui.display.ScreenUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.user.privilege.adapter.MyDynamicBgAdapter
import com.quavatro.cyvozo.user.privilege.model.MyDynamicBgModel
import com.quavatro.cyvozo.user.privilege.viewmodel.MyDynamicBgViewModel
import com.quavatro.cyvozo.user.privilege.widget.GridSpacingItemDecoration
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlin.math.roundToInt

class MyDynamicBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CyvoZoBaseView(context, attrs, defStyleAttr) {

    /**
     * Scoped to the activity, so other views in the same activity share it; null for any other
     * context, which turns every mViewModel call into a no-op.
     */
    private val mViewModel by lazy {
        if (context is FragmentActivity) {
            ViewModelProviders.of(context).get(MyDynamicBgViewModel::class.java)
        } else {
            null
        }
    }

    private val loadingDialog by lazy { InkeLoadingDialog.create(context, false) }

    private var svgaWidth = 0

    private var visible = false

    /**
     * The running animation is hidden before selectId, and any replacement entity arrives later
     * through svgaVideoLive.
     */
    private val mAdapter = MyDynamicBgAdapter {
        hideSvga()
        mViewModel?.selectId(it)
    }

    init {
        setContentView(com.ixvivo.starstar.R.layout.ve)
        // Sizes are scaled from a 320-wide layout
        val width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPxInt(55)
        // Example: a width of 1000 px gives 1000 * 162 / 320 = 506.25, rounded to 506.
        svgaWidth = (width * 162f / 320f).roundToInt()
        findViewById<ImageView>(R.id.bgDynamicReview)?.layoutParams?.apply {
            this.width = width
            // With the same width of 1000, the height is 937.5, truncated to 937.
            height = (width * 300f / 320).toInt()
        }
        findViewById<SVGAImageView>(R.id.svgaBg)?.layoutParams?.apply {
            this.width = svgaWidth
        }
        findViewById<RecyclerView>(R.id.rvDynamicBg)?.apply {
            layoutManager = SafeGridLayoutManager(context, 3)
            adapter = mAdapter
        }
        findViewById<Button>(R.id.btnSave)?.setOnClickListener {
            mViewModel?.saveMyDynamicBg()
        }

        // Observers are bound to the activity lifecycle, not to this view's attachment, so calling
        // this again adds duplicate observers.
        observeViewModel()

        findViewById<RecyclerView>(R.id.rvDynamicBg)?.addItemDecoration(
            GridSpacingItemDecoration(
                DensityUtils.dpToPxInt(3),
                DensityUtils.dpToPxInt(7)
            )
        )
    }

    fun showResources(resources: List<MyDynamicBgModel.Resource>?) {
        // On null or empty input only the empty state changes, and the adapter keeps its previous
        // list.
        if (resources.isNullOrEmpty()) {
            findViewById<Group>(R.id.groupEmpty)?.visibility = VISIBLE
            findViewById<RecyclerView>(R.id.rvDynamicBg)?.visibility = GONE
        } else {
            findViewById<Group>(R.id.groupEmpty)?.visibility = GONE
            findViewById<RecyclerView>(R.id.rvDynamicBg)?.visibility = VISIBLE
            mAdapter.setResourceList(resources.toMutableList())
        }
    }

    /**
     * The animation is hidden on every change, but the list is fetched only when becoming visible.
     */
    fun setVisible(visible: Boolean) {
        this.visible = visible

        hideSvga()
        if (visible) {
            mViewModel?.fetchMyDynamicBgList()
        }
    }

    fun observeViewModel() {
        (context as? FragmentActivity)?.let {
            mViewModel?.resourceList?.observe(it, Observer { resource ->
                showResources(resource)
            })

            mViewModel?.svgaVideoLive?.observe(it, Observer { entity ->
                showSvga(entity)
            })

            mViewModel?.loadingLive?.observe(it, Observer {
                updateLoading(it)
            })

            mViewModel?.hasChangedLive?.observe(it, Observer {
                findViewById<Button>(R.id.btnSave)?.visibility =
                    if (it == true) VISIBLE else GONE
            })

            mViewModel?.getUserAvatar()

            mViewModel?.getRelationCount()
        }

    }

    private fun updateLoading(loading: Boolean?) {
        // While hidden, the dialog is dismissed whatever the loading value, and it reappears only
        // on a later loadingLive emission.
        if (!visible) {
            loadingDialog.dismissSafely()
            return
        }
        if (loading == true) {
            loadingDialog.showSafely()
        } else {
            loadingDialog.dismissSafely()
        }
    }


    fun showSvga(entity: SVGAVideoEntity?) {
        val imageView = findViewById<SVGAImageView>(R.id.svgaBg)
        if (entity == null) {
            // A null entity stops the animation but leaves its visibility unchanged.
            imageView?.stopAnimation()
        } else {
            imageView?.apply {
                visibility = VISIBLE
                // Keep the animation's aspect ratio at the fixed width
                val ratio = 1f * entity.videoSize.height / entity.videoSize.width
                layoutParams?.apply {
                    val i1 = (svgaWidth * ratio).toInt()
                    height = i1
                }

            }
            // The new height is applied before the video item is set and playback starts.
            imageView?.requestLayout()
            imageView?.setVideoItem(entity)
            imageView?.loops = -1
            imageView?.startAnimation()
        }

    }

    fun hideSvga() {
        findViewById<SVGAImageView>(R.id.svgaBg)?.apply {
            // INVISIBLE keeps the view's layout space, so the surrounding layout does not shift.
            visibility = View.INVISIBLE
            if (this.isAnimating) {
                this.stopAnimation()
            }
        }
    }
}
