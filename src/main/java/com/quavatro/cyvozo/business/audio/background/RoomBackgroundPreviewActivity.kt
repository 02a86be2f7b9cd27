/*
 * Shows a full-screen preview of one room background, either as an SVGA animation or as a static
 * image, and sends the user's confirm or cancel back to the screen that opened it.
 * PreviewLauncher.start puts the url, name, type and id into an Intent and starts this activity
 * for result with request code 12. initViews reads those extras, shows one of the two background
 * views and starts loading into it. For animated backgrounds it tries a direct load first and also
 * registers svgaCallback, so a load that completes later still starts playback. Confirm sends a
 * tracking event and returns RESULT_OK with the launching intent, while back returns
 * RESULT_CANCELED; onDestroy releases the loader and unregisters the callback.
 */
package com.quavatro.cyvozo.business.audio.background

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixvivo.starstar.R
import com.galleza.common.ui.widget.IkTitleBar
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.business.audio.trackers.TrackLiveBackgroundOptClick
import com.quavatro.cyvozo.tracker.Trackers
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.galleza.common.ui.app.annotation.Immerse
import app.player.svga.SVGAParser2 as SvgaLoader
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils

@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
class RoomBackgroundPreviewActivity :
    BaseSwipeBackViewModelActivity<BaseViewModel>() {
    /**
     * Set once in initViews from the extras; svgaCallback compares every reported url against it,
     * so loads for any other url are ignored.
     */
    private var bgUrl: String = ""

    /**
     * Starts playback when the loader reports a finished load for bgUrl; the entity is then taken
     * from the loader's cache rather than from the callback.
     */
    private val svgaCallback: SvgaLoader.SvgaLoadCallback = object : SvgaLoader.SvgaLoadCallback {
        override fun onLoaded(url: String) {
            if (url != bgUrl) {
                return
            }
            val videoItem: SVGAVideoEntity? = SvgaLoader.getCachedEntity(bgUrl)
            if (videoItem != null) {
                findViewById<SVGAImageView>(id.dynamic_background)?.run {
                    this.setVideoItem(videoItem)
                    this.startAnimation()
                }
            }
        }

        // Only logs the failure, so the dynamic view stays without content.
        override fun onFailed(url: String) {
            IKLog.e("加载动态房间背景失败, url = $bgUrl")
        }
    }

    override fun initViews() {
        super.initViews()
        // The nav button sets RESULT_CANCELED before going back, so the caller's result check for
        // RESULT_OK fails; isFastClick drops rapid repeated taps.
        findViewById<IkTitleBar>(id.title_bar)!!.run {
            setNavListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!ClickUtils.isFastClick(v)) {
                        setResult(Activity.RESULT_CANCELED)
                        onBackPressed()
                    }
                }
            })
        }
        // orEmpty turns a missing url into "", which makes the animated branch skip loading.
        bgUrl = intent?.extras?.getString(PreviewLauncher.EXTRA_BG_URL, "").orEmpty()
        // "N/A" is used only when the intent has no extras at all; if extras exist but lack the
        // key, the name is "".
        val name = intent?.extras?.getString(PreviewLauncher.EXTRA_BG_NAME, "") ?: "N/A"
        // A missing type falls back to 1, the static image branch; any value other than 1 or 2
        // changes neither view's visibility.
        val type = intent?.extras?.getInt(PreviewLauncher.EXTRA_BG_TYPE, 1) ?: 1
        val backgroundId = intent?.extras?.getInt(PreviewLauncher.EXTRA_BG_ID, 0) ?: 0
        if (type == 2) {
            findViewById<SVGAImageView>(id.dynamic_background)!!.run {
                visibility = View.VISIBLE
            }
            findViewById<SafetySimpleDraweeView>(id.static_background)!!.run {
                visibility = View.GONE
            }
            if (bgUrl.isNotEmpty()) {
                // If loadEntity returns null here, playback depends on svgaCallback's onLoaded for
                // this url.
                val videoItem = SvgaLoader.loadEntity(AppContext.getAppContext(), bgUrl)
                if (videoItem != null) {
                    findViewById<SVGAImageView>(id.dynamic_background)!!.apply {
                        this.setVideoItem(videoItem)
                        this.startAnimation()
                    }
                }
            }

        } else if (type == 1) {
            findViewById<SVGAImageView>(id.dynamic_background)!!.run {
                visibility = View.GONE
            }
            findViewById<SafetySimpleDraweeView>(id.static_background)!!.run {
                visibility = View.VISIBLE
                // The static branch passes the url straight to the drawee view, even when it is
                // "".
                setImageURI(bgUrl)
            }
        }

        findViewById<TextView>(id.preview_name)!!.run {
            text = name
        }
        findViewById<Button>(id.confirm_button)!!.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!ClickUtils.isFastClick(v)) {
                        // The tracking event carries the background id as a string and is sent
                        // before the result is set.
                        TrackLiveBackgroundOptClick().apply {
                            background_id = backgroundId.toString()
                            Trackers.getInstance().sendTrackData(this)
                        }

                        // Returns the launching intent itself, which still holds EXTRA_BG_ID; the
                        // selector reads that id in its onActivityResult.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            })
        }
        // Registered after the direct load attempt and paired with removeCallback in onDestroy.
        SvgaLoader.addCallback(svgaCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        SvgaLoader.release()
        SvgaLoader.removeCallback(svgaCallback)
    }

    /**
     * These extra keys are shared by start, initViews and the selector's onActivityResult, so
     * renaming one breaks the round trip.
     */
    companion object PreviewLauncher {
        const val EXTRA_BG_URL = "extra_bg_url"
        const val EXTRA_BG_NAME = "extra_bg_name"
        const val EXTRA_BG_TYPE = "extra_bg_type"
        const val EXTRA_BG_ID = "extra_bg_id"

        fun start(context: Activity, bgId: Int, bgUrl: String?, name: String?, type: Int) {
            val intent = Intent(context, RoomBackgroundPreviewActivity::class.java).apply {
                putExtra(EXTRA_BG_URL, bgUrl)
                putExtra(EXTRA_BG_NAME, name)
                putExtra(EXTRA_BG_TYPE, type)
                putExtra(EXTRA_BG_ID, bgId)
            }
            // The selector only accepts results whose request code is 12, so the two values must
            // stay equal.
            context.startActivityForResult(intent, 12)
        }
    }

    override fun getLayoutId(): Int = R.layout.aw
    /**
     * Returning null means the screen has no view model state of its own.
     */
    override fun getViewModelClass(): Class<BaseViewModel>? = null

}
