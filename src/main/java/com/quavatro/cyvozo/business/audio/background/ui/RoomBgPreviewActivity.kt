/*
 * Full-screen preview of one room background, launched for result with REQUEST_CODE_PREVIEW_BG.
 * start packs id, name, image URL and list position into the intent under the KEY_BG_PREVIEW_*
 * keys, and onCreate reads them back to show the image and name. Confirming sends a tracking event
 * and returns RESULT_OK with that same intent, so the caller reads the id and position from the
 * result data; the title bar back returns RESULT_CANCELED. The screen slides in from the right and
 * slides out to the right on finish.
 */
package com.quavatro.cyvozo.business.audio.background.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.pelvonia.amino.base.utils.ActivityCollector
import com.pelvonia.amino.util.track.Trackers
import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView
import com.quavatro.cyvozo.base.ui.suit.CyvoZoBaseActivity
import com.quavatro.cyvozo.business.audio.base.GlobalTitleBar
import com.quavatro.cyvozo.business.audio.trackers.TrackLiveBackgroundOptClick

const val KEY_BG_PREVIEW_ID = "key_bg_preview_id"
const val KEY_BG_PREVIEW_NAME = "key_bg_preview_name"
const val KEY_BG_PREVIEW_BG_URL = "key_bg_preview_bg_url"
const val KEY_BG_PREVIEW_POSITION = "key_bg_preview_position"
/**
 * The launching activity receives the result in onActivityResult tagged with this request code.
 */
const val REQUEST_CODE_PREVIEW_BG: Int = 12


class RoomBgPreviewActivity : CyvoZoBaseActivity() {

    companion object {
        /**
         * An Activity is required because the preview is started for result; null url or name are
         * stored as null extras.
         */
        fun start(context: Activity, bgId: Int, url: String?, name: String?, position : Int) {
            Intent(context, RoomBgPreviewActivity::class.java).apply {
                putExtra(KEY_BG_PREVIEW_ID, bgId)
                putExtra(KEY_BG_PREVIEW_NAME, name)
                putExtra(KEY_BG_PREVIEW_BG_URL, url)
                putExtra(KEY_BG_PREVIEW_POSITION, position)
            }.let {
                context.startActivityForResult(it, REQUEST_CODE_PREVIEW_BG)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_room_background_preview)
        ActivityCollector.addActivity(this)

        val bgUrl = intent.getStringExtra(KEY_BG_PREVIEW_BG_URL)
        val bgName = intent.getStringExtra(KEY_BG_PREVIEW_NAME)
        // A missing id defaults to 0; the id is used here only in the tracking event.
        val bgId = intent.getIntExtra(KEY_BG_PREVIEW_ID, 0)

        findViewById<GlobalTitleBar>(R.id.titlebar).let { bar ->
            bar.setTitle("房间预览")
            bar.setOnClick(object : GlobalTitleBar.ITitleBarBack {
                override fun onBack() {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            })
        }

        val ivBg: SimpleDraweeView = findViewById(R.id.room_bg_preview_back)
        ivBg.setImageURI(bgUrl)

        findViewById<TextView>(R.id.room_bg_preview_name).text = bgName

        findViewById<Button>(R.id.room_bg_preview_confirm).let { btn ->
            btn.setOnClickListener {
                TrackLiveBackgroundOptClick().let {
                    it.background_id = bgId.toString()
                    Trackers.getTracker().sendTrackData(it)
                }
                // The launching intent is returned as is, so all four extras, including the
                // position this screen never reads, reach the caller.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
    }

    override fun finish() {
        super.finish()
        // Overriding finish gives both exits, confirm and back, the slide-out animation, which
        // must be set after super.finish().
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }
}
