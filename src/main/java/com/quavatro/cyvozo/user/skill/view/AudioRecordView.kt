/*
 * Lets a user record a short voice clip for a skill card, then play it back or delete it, all
 * within one inflated layout. The view switches between a record mode and a playback mode, and the
 * isRecording and isPlaying flags decide what each click does. It shares a SkillAudioEditViewModel
 * scoped to the host FragmentActivity. That view model holds the target file path, duration, timer
 * and playback controller, and its LiveData drives the counter, the playback state and the
 * duration text. bindSkillAudioData should run before recording so the view model holds this
 * card's file path; finished or cleared audio is reported through the stored (path, duration)
 * callback.
 */
package com.quavatro.cyvozo.user.skill.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardEditRecordClick
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.viewmodel.SkillAudioEditViewModel
import app.audio.club.link.ClubRoomManager
import app.audio.media.AudioRecorder
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.fresco.util.FrescoLoader
import app.login.UserSessionManager
import app.permission2.AlertDialogUtils
import app.permission2.PermissionHelper
import app.chat.message.NullCheckUtil
import app.storage.AppDirs
import app.util2.CodecUtils

class AudioRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Set only by updateRecordState, so it turns true after the recorder has started and false
     * when stopRecord runs.
     */
    private var isRecording: Boolean = false
    /**
     * Set only by updateAudioState for the -6 and -7 codes; the duration-text click reads it to
     * choose between play and stop.
     */
    private var isPlaying: Boolean = false
    /**
     * True shows the record controls and false the playback controls; it starts true and changes
     * only through setRecordMode.
     */
    private var recordMode: Boolean = true
    private var recorder: AudioRecorder? = null
    private var viewModel: SkillAudioEditViewModel? = null
    /**
     * Stored by bindSkillAudioData; it receives the voice path or URL with its duration, or an
     * empty string and 0 after reset.
     */
    private var audioUrlChangeListener: ((String, Int) -> Unit)? = null
    private var skillCard: UserSkillCardModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.vz, this)

        // In record mode one button both starts and stops recording; outside record mode the click
        // does nothing.
        findViewById<ImageView>(R.id.ivAudioRecord)!!
            .setOnClickListener {
            when {
                recordMode && !isRecording -> {
                    startRecord()

                    // 录音埋点
                    skillCard?.let {
                        val trackSkillCardEditRecordClick = TrackSkillCardEditRecordClick()
                        trackSkillCardEditRecordClick.type = it.name
                        // Placeholder cards are tracked with card id "0"; click_type "0" marks a
                        // record tap, while the delete handler sends "1".
                        trackSkillCardEditRecordClick.card_id = if (it.isPlaceHolder) "0" else "${it.id}"
                        trackSkillCardEditRecordClick.click_type = "0"
                        Trackers.getInstance().sendTrackData(trackSkillCardEditRecordClick)
                    }
                }
                recordMode && isRecording -> stopRecord()
            }
        }

        // The duration text doubles as the play/stop toggle and responds only in playback mode.
        findViewById<TextView>(R.id.tvAudioTime)!!
            .setOnClickListener {
            when {
                !recordMode && !isPlaying -> {
                    playAudio()
                }
                !recordMode && isPlaying -> stopAudioPlay()
            }
        }

        findViewById<ImageView>(R.id.ivAudioDelete)!!.setOnClickListener {
            // Switches to record mode first; reset then stops playback, deletes the file and
            // reports ("", 0) to the listener.
            setRecordMode(true)
            reset()

            // 删除音频埋点
            skillCard?.let {
                val trackSkillCardEditRecordClick = TrackSkillCardEditRecordClick()
                trackSkillCardEditRecordClick.type = it.name
                trackSkillCardEditRecordClick.card_id = if (it.isPlaceHolder) "0" else "${it.id}"
                trackSkillCardEditRecordClick.click_type = "1"
                Trackers.getInstance().sendTrackData(trackSkillCardEditRecordClick)
            }

        }

        // Runs during construction. When the context is not a FragmentActivity, viewModel stays
        // null and every viewModel call in this class does nothing.
        observeViewModel()

    }

    /**
     * Runs on pause only if this view has been added as a lifecycle observer. It resets the
     * controller only when the controller reports playing, then restores the idle playback views
     * through state -7.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun stopAudioPlay() {

        if (viewModel?.audioController?.isPlaying() == true) {
            viewModel?.audioController?.reset()
            updateAudioState(-7)
        }
    }


    private fun setRecordMode(mode: Boolean) {
        recordMode = mode
        updateRecordViews(recordMode)
    }


    fun bindSkillAudioData(
        mdl: UserSkillCardModel?,
        onAudioUrlChangeListener: (String, Int) -> Unit
    ) {

        // A null model only logs an error; any previously bound card and listener stay in place.
        if (mdl == null) {

            IKLog.e("AudioRecordView.bindSkillAudioData", "UserSkillCardModel is null!")

            return
        }
        skillCard = mdl

        TextView::class.java.cast(
            findViewById<View>(R.id.tvSkillAudioIcon)
        ).visibility = if (mdl.skillCardConfig?.isVoice == true) View.VISIBLE else View.GONE

        viewModel?.skillConfig = mdl.skillCardConfig

        // Each user and card get their own file: for uid 42 and card id 7, the name is the hash of
        // "42" followed by "_7.voc", placed under audioCacheDir.
        val path = audioCacheDir + "/" + CodecUtils.hashString(UserSessionManager.getInstance().uid.toString()) + "_" + mdl.id + ".voc"
        viewModel?.filePath = path
        viewModel?.skillCard = mdl
        viewModel?.duration = mdl.voiceTime.toLong()
        // A card with no voice opens in record mode; a card with a voice opens in playback mode.
        setRecordMode(mdl.voice.isEmpty())
        // The listener receives the card's current voice once right away, and is then stored for
        // later changes.
        onAudioUrlChangeListener(mdl.voice, mdl.voiceTime)
        audioUrlChangeListener = onAudioUrlChangeListener

        TextView::class.java
            .cast(findViewById<View>(R.id.tvTip))
            .text = viewModel?.skillConfig?.voicePoint ?: ""

    }

    fun reset() {
        stopAudioPlay()
        viewModel?.deleteVoiceFile()
        viewModel?.duration = 0
        audioUrlChangeListener?.invoke("", 0)
    }

    fun observeViewModel() {
        // Because the view model is scoped to the activity, other views in the same activity share
        // its file path, duration and timer.
        val activity = context as? FragmentActivity ?: return
        viewModel = ViewModelProviders.of(activity).get(SkillAudioEditViewModel::class.java)
        viewModel?.recordTimeData?.observe(activity, Observer {
            findViewById<TextView>(R.id.tvAudioTimeCount)!!.text = AppContext.formatString(R.string.cv, it)

            // Stop automatically once the recording counter reaches its limit
            if (it >= 60) {
                ToastUtils.show(R.string.a6x)
                stopRecord()
            }
        })
        // updateAudioState ignores any value other than -6 and -7.
        viewModel?.errorStatus?.observe(activity, Observer {
            updateAudioState(it)
        })

        viewModel?.durationData?.observe(activity, Observer {
            findViewById<TextView>(R.id.tvAudioTime)!!.text = AppContext.formatString(R.string.d0, it)
        })
    }

    fun playAudio() {

        // Playback is refused with a toast while the club link is open.
        if (ClubRoomManager.getInstance().isLinkOpen) {
            ToastUtils.show(R.string.a_x)
            return
        }
        viewModel?.toggleRecording()
    }

    fun startRecord() {

        if (ClubRoomManager.getInstance().isLinkOpen) {
            ToastUtils.show(R.string.a_y)
            return
        }

        val permissions = AlertDialogUtils.AUDIO_PERMISSIONS
        // When permissions are missing, the app shows a dialog and then requests them with code 99
        // instead of recording, so the user must tap again after granting. If getDeniedPermissions
        // returns an empty array, nothing happens.
        if (!InkePermission.hasPermissions(*permissions)) {
            val deniedPermissions = AlertDialogUtils.getDeniedPermissions(context, permissions)
            if (!NullCheckUtil.isEmptyArray(deniedPermissions)) {
                (context as? FragmentActivity)?.let { activity ->
                    PermissionHelper.showPermissionDialog(activity, PermissionHelper.getRecordAudioTip()) {
                        val msg = AppContext.getString(R.string.bl)
                        InkePermission.requestPermissions(activity, msg, 99, *permissions)
                    }
                }
            }
        } else {
            var clubRoomManager = ClubRoomManager.getInstance()
            // applyZoom(0f) is called before the recorder starts; stopRecord later calls setZoom
            // with the value returned by getZoom.
            clubRoomManager.applyZoom(0f)

            // Falls back to the shared per-user path when no view model is present.
            var filePath: String = viewModel?.filePath ?: AudioRecordView.audioFilePath
            recorder = AudioRecorder(filePath)
            recorder?.start()
            viewModel?.startTimer()
            updateRecordState(true)
        }
    }

    fun stopRecord() {

        var clubRoomManager = ClubRoomManager.getInstance()
        // This zoom call runs even when no recorder is active, because it comes before the guard
        // below.
        clubRoomManager.setZoom(clubRoomManager.getZoom())

        // Returns without changes when no recorder exists or the recorder reports that it is
        // released.
        if (recorder == null || recorder?.isReleased() == true) return

        recorder?.stop()
        viewModel?.stopTimer()
        updateRecordState(false)

        // Clips shorter than 5 by getDuration are discarded. For example, a duration of 3 shows a
        // toast, deletes the file and leaves the view in record mode with the idle record icon.
        if ((recorder?.getDuration() ?: 0L) < 5) {
            ToastUtils.show(R.string.a6y)
            recorder?.deleteFile()
            return
        }

        // After 500 ms, the new duration is stored and the card's voice is cleared. The view then
        // moves to playback mode before the listener receives the file path and duration.
        postDelayed({
            viewModel?.duration = recorder?.getDuration()
            viewModel?.skillCard?.voice = ""
            setRecordMode(false)

            audioUrlChangeListener?.invoke(viewModel?.filePath ?: "", viewModel?.duration?.toInt() ?: 0)

        }, 500)
    }

    // -6: playback started, -7: playback stopped
    fun updateAudioState(state: Int?) {

        // Null, and any code other than -6 or -7, falls through without changes.
        when (state) {
            -6 -> {

                // Code -6 hides the delete button while playing, swaps the player icon and shows
                // the drawee with its loaded resource.
                ImageView::class.java.cast(
                    findViewById<View>(R.id.ivAudioDelete)
                ).visibility = View.GONE

                with(ImageView::class.java.cast(findViewById<View>(R.id.ivAudioPlayer))) {
                    setImageResource(R.drawable.a5p)
                }

                findViewById<SafetySimpleDraweeView>(R.id.sdvAudioPlayer)!!.run {
                    FrescoLoader.loadResourceId(this, R.drawable.ah2, true)
                    visibility = VISIBLE
                }

                isPlaying = true
            }
            -7 -> {

                ImageView::class.java.cast(
                    findViewById<View>(R.id.ivAudioDelete)
                ).visibility = View.VISIBLE

                findViewById<SafetySimpleDraweeView>(R.id.sdvAudioPlayer)!!.run {
                    // Any running animation is stopped before the drawee is hidden.
                    val animatable = controller?.animatable
                    if (animatable != null && animatable.isRunning) {
                        animatable.stop()
                    }
                    visibility = View.GONE
                }

                ImageView::class.java.cast(
                    findViewById<View>(R.id.ivAudioPlayer)
                )?.setImageResource(R.drawable.a98)

                isPlaying = false

                // The text is reset to the stored duration, or 0 when the view model is missing.
                TextView::class.java.cast(
                    findViewById<View>(R.id.tvAudioTime)
                ).text = AppContext.formatString(R.string.d0, viewModel?.duration ?: 0L)
            }
        }
    }

    fun updateRecordViews(isRecord: Boolean) {
        // Record mode hides the counter with INVISIBLE so it keeps its layout space; playback mode
        // removes it with GONE.
        if (isRecord) {
            TextView::class.java.cast(
                findViewById<View>(R.id.tvAudioTimeCount)
            ).apply {
                visibility = View.INVISIBLE
            }
            CircleTimingView::class.java.cast(findViewById<View>(R.id.circleTimingView)).visibility = View.VISIBLE
            ImageView::class.java.cast(findViewById<View>(R.id.ivAudioRecord)).visibility = View.VISIBLE
            TextView::class.java.cast(findViewById<View>(R.id.tvTip)).visibility = View.VISIBLE
            TextView::class.java.cast(findViewById<View>(R.id.tvAudioTime)).visibility = View.GONE
            ImageView::class.java.cast(findViewById<View>(R.id.ivAudioPlayer)).visibility = View.GONE
            ImageView::class.java.cast(findViewById<View>(R.id.ivAudioDelete)).visibility = View.GONE

        } else {

            TextView::class.java.cast(
                findViewById<View>(R.id.tvAudioTimeCount)
            ).apply {
                visibility = View.GONE
            }


            CircleTimingView::class.java.cast(findViewById<View>(R.id.circleTimingView)).visibility = View.GONE
            ImageView::class.java.cast(findViewById<View>(R.id.ivAudioRecord)).visibility = View.GONE
            TextView::class.java.cast(findViewById<View>(R.id.tvTip)).visibility = View.GONE

            // The duration text is refreshed each time playback mode is shown.
            TextView::class.java.cast(findViewById<View>(R.id.tvAudioTime)).run {
                TextView::class.java.cast(findViewById<View>(R.id.tvAudioTime)).text = AppContext.formatString(R.string.d0, viewModel?.duration ?: 0L)

                visibility = View.VISIBLE
            }

            ImageView::class.java.cast(findViewById<View>(R.id.ivAudioPlayer)).visibility = View.VISIBLE
            ImageView::class.java.cast(findViewById<View>(R.id.ivAudioDelete)).visibility = View.VISIBLE
        }
    }

    /**
     * Handles both start and stop. The tip switches between a recording message and the skill's
     * voicePoint, the circle timer starts or stops, and the counter resets to 0 on start.
     */
    fun updateRecordState(recording: Boolean) {
        val resId = if (recording) R.drawable.a9_ else R.drawable.a99

        TextView::class.java.cast(findViewById<View>(R.id.tvTip)).text = if (recording) {
            AppContext.getString(R.string.cu) } else
            viewModel?.skillConfig?.voicePoint ?: ""

        CircleTimingView::class.java.cast(findViewById<View>(R.id.circleTimingView)).run {
            visibility = if (recording) View.VISIBLE else View.INVISIBLE
            if (recording) {
                startTiming() } else {
                stopTiming() }
        }

        TextView::class.java.cast(findViewById<View>(R.id.tvAudioTimeCount)).apply {
            visibility = if (recording) View.VISIBLE else View.INVISIBLE
            if (recording) text = AppContext.formatString(R.string.cv, 0)
        }

        ImageView::class.java.cast(findViewById<View>(R.id.ivAudioRecord)).run {
            setImageResource(resId)
        }

        isRecording = recording
    }



    companion object {
        /**
         * Computed once, on first use of the class, from the uid signed in at that moment; it
         * changes only if reassigned.
         */
        var audioCacheDir = AppDirs.getAudioDir() + UserSessionManager.getInstance().uid
        /**
         * startRecord uses this fallback file when no view model exists; unlike the path built in
         * bindSkillAudioData, it contains no card id.
         */
        val audioFilePath = "$audioCacheDir/" + CodecUtils.hashString(UserSessionManager.getInstance().uid.toString()) + ".voc"
    }

}
