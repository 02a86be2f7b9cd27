package com.quavatro.cyvozo.business.audio.club.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.logger.IKLog

import app.base.AppContext
import app.audio.club.link.AudioLinkController
import app.audio.club.link.AudioSendController
import app.audio.club.link.aidl.ClubCallback
import app.audio.club.link.aidl.ClubService
import f.n.c.y.a.i.linkcallback.AudioLinkCallback

/**
 * Owns one stream controller and one send controller. They are created on bind and released on
 * unbind, so every binder call made outside a binding does nothing.
 */
class AudioLinkService : Service() {
    private var liveModel: LiveModel? = null
    private var streamManager: AudioLinkController? = null
    private var audioManager: AudioSendController? = null

    @TargetApi(Build.VERSION_CODES.O)
    private fun stopForegroundNotification() {
        // Passing true also removes the notification, not just the foreground state.
        stopForeground(true)
    }

    private fun createContentIntent(): PendingIntent {
        val intent = Intent(this, DispatcherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras instead of creating a new one each time.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun showForegroundNotification(model: LiveModel?) {
        // liveModel is null until onStartCommand receives a "data" extra, so the generic title
        // covers that case.
        val title = if (model != null) "正在:" + model.name else "99约玩服务"
        val builder = Notification.Builder(this)
            .setContentTitle(title)
            .setContentText("点击返回")
            .setContentIntent(createContentIntent())
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
        val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android 8.0以上的系统，新建消息通道 
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //用户可见的通道名称 
            val channelName = "99约玩推拉流服务"
            //通道的重要程度 
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(
                "AudioLinkService",
                channelName,
                importance
            )
            notificationChannel.setShowBadge(false) //是否在久按桌面图标时显示此渠道的通知
            // Sound, vibration and lights are off so the ongoing notification stays silent.
            notificationChannel.setSound(null, null)
            notificationChannel.enableVibration(false)
            notificationChannel.enableLights(false)
            notificationChannel.description = "99约玩推拉流服务, 请勿关闭, 以防房间服务不正常"
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(notificationChannel)
            // Must match the channel id created above, or the notification is not posted on 8.0
            // and later.
            builder.setChannelId("AudioLinkService")
        }
        // A fixed id means repeated calls replace the same notification instead of stacking new
        // ones.
        startForeground(7377812, builder.build())
    }

    private fun startAudioLink() {
        // Release any previous pair first so a rebind never leaves old controllers running.
        stopAudioLink()
        streamManager = AudioLinkController()
        audioManager = AudioSendController().apply {
            setRecordListener(binder)
            setAudioSidListener(binder)
        }
    }

    private fun stopAudioLink() {
        streamManager?.reset()
        streamManager = null
        audioManager?.release()
        audioManager = null
    }

    /**
     * The binder serves the remote interface and also receives the controllers' events, forwarding
     * them to the one registered ClubCallback.
     */
    private val binder = object : ClubService.Stub(),
        AudioLinkCallback, AudioSendController.AudioSidListener, AudioSendController.RecordTickListener {

        private var callback: ClubCallback? = null

        override fun updateDisSlot(infos: MutableList<AudioLinkInfo>?, liveId: Long) {
            IKLog.d("AudioLinkService.updateClubAudioLinkDisSlt()")
            streamManager?.updateDisSlot(infos, liveId)
        }

        override fun updateReceiverStream(infos: MutableList<AudioLinkInfo>?, model: LiveModel?) {
            IKLog.d("AudioLinkService.updateReceiverStream()")
            streamManager?.syncLinks(infos, model)
        }

        override fun switchAllUrls(playMix: Boolean) {
            IKLog.d("AudioLinkService.switchUrl()")
            streamManager?.switchAllUrls(playMix)
        }

        override fun setLinkMode(voiceMode: Boolean) {
            IKLog.d("AudioLinkService.setLinkMode()")
            streamManager?.setLinkMode(voiceMode)
        }

        override fun setAudioVolume(level: Float) {
            streamManager?.setAudioVolume(level)
        }

        override fun onRecordTick() {
            IKLog.d("AudioLinkService.onAudioSendKeepAlive()")
            callback?.onRecordTick()
        }

        override fun onAudioRecordSid(sid: Int) {
            IKLog.d("AudioLinkService.onLinkSenderSidGet()")
            callback?.onAudioRecordSid(sid)
        }

        override fun setAudioMute(value: Boolean) {
            // Forwards only a real state change. With no sender, isMuted is true, so the call does
            // nothing.
            if (isMuted() != value) {
                audioManager?.setMute(value)
            }
        }

        override fun isMuted(): Boolean {
            // A missing sender counts as muted.
            return audioManager?.isMuted ?: true
        }

        override fun startSend(clubUrl: String?, userUrl: String?, sid: Int): Boolean {
            // Returns false when no sender exists.
            return audioManager?.startSend(clubUrl, userUrl, sid) ?: false
        }

        override fun stopIfSending() {
            if (audioManager?.isSending == true) {
                audioManager?.stop()
            }
        }

        override fun playMusic(url: String?) {
            audioManager?.playMusic(url)
        }

        override fun pauseMusic() {
            audioManager?.pauseMusic()
        }

        override fun resumeMusic(url: String?) {
            audioManager?.resumeMusic(url)
        }

        override fun setMusicGain(gain: Int) {
            audioManager?.setMusicGain(gain)
        }

        override fun onStopMusic() {
            audioManager?.stopMusic2()
        }

        override fun setVoiceGain(gain: Int) {
            audioManager?.setVoiceGain(gain)
        }

        override fun setMusicTone(tone: Int) {
            audioManager?.setMusicTone(tone)
        }

        override fun setAudioEffectParams(p: String?) {
            audioManager?.setAudioEffect(p)
        }

        override fun setVoiceEnvironment(env: Int) {
            audioManager?.setVoiceEnvironment(env)
        }

        override fun onLinkInfoChanged(info: AudioLinkInfo?, switched: Int) {
            callback?.onLinkInfoChanged(info, switched)
        }

        override fun notifyCurrent() {
            showForegroundNotification(liveModel)
        }

        override fun releaseForeground() {
            stopForegroundNotification()
        }

        override fun registerCallback(cb: ClubCallback?) {
            IKLog.d("AudioLinkService.registerCallback()")
            this.callback = cb
            // Listeners stay attached only while a callback is registered; a null callback
            // detaches both.
            streamManager?.setPowerListener(if (cb != null) this else null)
            audioManager?.setPowerListener(if (cb != null) this else null)
        }
    }

    override fun onCreate() {
        IKLog.d("AudioLinkService.onCreate()")
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        IKLog.d("AudioLinkService.onStartCommand()")
        // Each start command replaces the model, which becomes null if the extra is absent.
        liveModel = intent?.getParcelableExtra("data")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        IKLog.d("AudioLinkService.onBind()")
        // The controllers exist before the binder is returned, so the client can use it as soon as
        // it connects.
        startAudioLink()
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        IKLog.d("AudioLinkService.onUnbind()")
        stopAudioLink()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        IKLog.d("AudioLinkService.onDestroy()")
        // Only called on 8.0 and later, matching its TargetApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForegroundNotification()
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun openAudioLink(connection: ServiceConnection, model: LiveModel) {
            try {
                val context = AppContext.getAppContext()
                val intent = Intent(context, AudioLinkService::class.java).apply {
                    putExtra("data", model)
                }
                // Starting and binding together keeps the service alive across unbinds until
                // closeAudioLink stops it.
                context.startService(intent)
                context.bindService(intent, connection, Context.BIND_IMPORTANT)
            } catch (e: Exception) {
                // Failures are only logged, so the caller gets no connection callback.
                IKLog.i("startAudioLinkService exception$e")
            }
        }

        @JvmStatic
        fun closeAudioLink(connection: ServiceConnection) {
            try {
                val context = AppContext.getAppContext()
                val intent = Intent(context, AudioLinkService::class.java)
                // The service is destroyed only once it is both stopped and unbound.
                context.stopService(intent)
                context.unbindService(connection)
                // unbindService does not call onServiceDisconnected, so it is called directly to
                // let the caller clear its state.
                connection.onServiceDisconnected(intent.component)
            } catch (e: Exception) {
                // Unbinding a connection that was never bound throws, and that is swallowed here.
                IKLog.i("startAudioLinkService exception$e")
            }
        }
    }
}
