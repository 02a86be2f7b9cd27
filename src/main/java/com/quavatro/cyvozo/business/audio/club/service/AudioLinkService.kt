/*
 * Android service that owns a room's audio receive and send controllers and exposes them to bound
 * clients through the AudioLinkDelegate binder. Binding creates a fresh controller pair and
 * unbinding releases it, so binder calls reach a controller only between onBind and onUnbind;
 * outside that window the null-safe calls do nothing or return defaults. Stream calls go to the
 * receiver controller, and send, mute, music and effect calls go to the sender controller.
 * Controller events flow back out through the one registered AudioLinkCallback. Callers use the
 * companion helpers, which start and bind the service, and later stop and unbind it.
 */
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
import com.ixvivo.starstar.audio.AudioLinkCallback
import com.ixvivo.starstar.audio.AudioLinkDelegate
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.business.audio.club.AudioLinkReceiverController
import com.quavatro.cyvozo.business.audio.club.AudioLinkSenderController
import com.quavatro.cyvozo.business.audio.club.callback.AudioLinkUserCallBack
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue
import com.quavatro.cyvozo.logger.IKLog

import app.base.AppContext

class AudioLinkService : Service() {
    /**
     * Taken from the start intent's "data" extra and used only for the foreground notification
     * title.
     */
    private var liveModel: LiveModel? = null
    /**
     * Exists only between onBind and onUnbind; while it is null, receiver-side binder calls are
     * dropped.
     */
    private var streamManager: AudioLinkReceiverController? = null
    /**
     * Has the same lifetime as streamManager, and its keep-alive and sid callbacks point back at
     * the binder.
     */
    private var audioManager: AudioLinkSenderController? = null

    @TargetApi(Build.VERSION_CODES.O)
    private fun stopForegroundNotification() {
        // Passing true also removes the notification, not just the foreground state.
        stopForeground(true)
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means repeated calls share one PendingIntent, and
     * each call refreshes it.
     */
    private fun createContentIntent(): PendingIntent {
        val intent = Intent(this, DispatcherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun showForegroundNotification(model: LiveModel?) {
        // With no model, a fixed service name is shown instead of the room name.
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
            // This channel id must equal the one passed to setChannelId below, or the notification
            // has no valid channel on Android 8.0 and later.
            val notificationChannel = NotificationChannel(
                "AudioLinkService",
                channelName,
                importance
            )
            notificationChannel.setShowBadge(false) //是否在久按桌面图标时显示此渠道的通知
            // Sound, vibration and lights are all turned off, so the ongoing notification stays
            // silent.
            notificationChannel.setSound(null, null)
            notificationChannel.enableVibration(false)
            notificationChannel.enableLights(false)
            notificationChannel.description = "99约玩推拉流服务, 请勿关闭, 以防房间服务不正常"
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(notificationChannel)
            builder.setChannelId("AudioLinkService")
        }
        // The id is fixed, so each call replaces the same notification instead of adding another.
        startForeground(7377812, builder.build())
    }

    /**
     * Any earlier controller pair is released first, so binding again replaces the controllers
     * instead of stacking them.
     */
    private fun startAudioLink() {
        stopAudioLink()
        streamManager = AudioLinkReceiverController()
        audioManager = AudioLinkSenderController().apply {
            // The binder property is set when the service is constructed, which is before onBind
            // can reach this line, so it is already non-null here.
            setKeepAliveCallBack(binder)
            setOnLinkSenderSidGetCallback(binder)
        }
    }

    /**
     * Each controller is released before its reference is cleared. When both are already null,
     * this does nothing.
     */
    private fun stopAudioLink() {
        streamManager?.release()
        streamManager = null
        audioManager?.release()
        audioManager = null
    }

    /**
     * The binder serves the delegate interface and also receives the controllers' events, forwarding
     * them to the one registered AudioLinkCallback.
     */
    private val binder = object : AudioLinkDelegate.Stub(), AudioLinkUserCallBack,
        AudioLinkSenderController.OnLinkSenderSidGetCallback, AudioLinkSenderController.OnAudioSendKeepAliveCallBack {

        // Only one callback is held. Registering another one replaces it, and registering null
        // clears it.
        private var callback: AudioLinkCallback? = null

        // Receiver-side calls like this one are ignored while no receiver controller exists.
        override fun updateClubAudioLinkDisSlt(infos: MutableList<AudioLinkInfo>?, voiceSlt: Long) {
            IKLog.d("AudioLinkService.updateClubAudioLinkDisSlt()")
            streamManager?.updateClubAudioLinkDisSlt(infos, voiceSlt)
        }

        override fun updateReceiverStream(infos: MutableList<AudioLinkInfo>?, live: LiveModel?) {
            IKLog.d("AudioLinkService.updateReceiverStream()")
            streamManager?.updateReceiverStream(infos, live)
        }

        override fun switchUrl(switchUrl: Boolean) {
            IKLog.d("AudioLinkService.switchUrl()")
            streamManager?.switchUrl(switchUrl)
        }

        override fun setLinkMode(linkmode: Boolean) {
            IKLog.d("AudioLinkService.setLinkMode()")
            streamManager?.setLinkMode(linkmode)
        }

        override fun setAudioVolume(volume: Float) {
            streamManager?.setAudioVolume(volume)
        }

        // Controller events like this one are dropped while no callback is registered.
        override fun onAudioSendKeepAlive() {
            IKLog.d("AudioLinkService.onAudioSendKeepAlive()")
            callback?.onAudioSendKeepAlive()
        }

        override fun onLinkSenderSidGet(sid: Int) {
            IKLog.d("AudioLinkService.onLinkSenderSidGet()")
            callback?.onLinkSenderSidGet(sid)
        }

        override fun setAudioMute(audioMute: Boolean) {
            // Forwards only a real state change. With no sender, isAudioMute is true, so the call
            // does nothing.
            if (isAudioMute() != audioMute) {
                audioManager?.setAudioMute(audioMute)
            }
        }

        override fun isAudioMute(): Boolean {
            return audioManager?.isAudioMute ?: true
        }

        // Returns false when there is no sender; otherwise it returns the controller's own result.
        override fun startSend(liveId: String?, sendUrl: String?, slot: Int): Boolean {
            return audioManager?.startSend(liveId, sendUrl, slot) ?: false
        }

        // Only an active send is ended, so this call does nothing when idle or unbound.
        override fun endSend() {
            if (audioManager?.isSending == true) {
                audioManager?.endSend()
            }
        }

        // Music and effect calls go straight to the sender and are ignored when there is none.
        override fun playMusic(musicPath: String?) {
            audioManager?.playMusic(musicPath)
        }

        override fun pauseMusic() {
            audioManager?.pauseMusic()
        }

        override fun resumeMusic(musicPath: String?) {
            audioManager?.resumeMusic(musicPath)
        }

        override fun setMusicGain(gain: Int) {
            audioManager?.setMusicGain(gain)
        }

        override fun stopMusic() {
            audioManager?.stopMusic()
        }

        override fun setVoiceGain(gain: Int) {
            audioManager?.setVoiceGain(gain)
        }

        override fun setMusicTone(tone: Int) {
            audioManager?.setMusicTone(tone)
        }

        override fun setAudioEffectParams(params: String?) {
            audioManager?.setAudioEffectParams(params)
        }

        override fun setVoiceEnvironment(code: Int) {
            audioManager?.setVoiceEnvironment(code)
        }

        // Voice levels reach here only after registerCallback has attached this binder to the
        // controllers.
        override fun onVoiceChanged(info: AudioLinkInfo?, level: Int) {
            callback?.onVoiceChanged(info, level)
        }

        // Seat and love-value changes are received here, but they are not passed on to the
        // callback.
        override fun onLinkDataChanged(linKusers: MutableList<AudioLinkInfo>?, disSltInfos: MutableList<LinkSeatModel>?) {
        }

        override fun onLoveValueChanged(loveValues: MutableList<MakeFriendAudiosLoveValue>?) {
        }

        // Uses the model from the latest start command; if that is null, the generic title is
        // shown.
        override fun startForeground() {
            showForegroundNotification(liveModel)
        }

        override fun stopForeground() {
            stopForegroundNotification()
        }

        override fun registerCallback(callback: AudioLinkCallback?) {
            IKLog.d("AudioLinkService.registerCallback()")
            this.callback = callback
            // Voice levels are forwarded only while a callback is registered; a null callback
            // detaches both controllers.
            streamManager?.setAudioLinkUserCallBack(if (callback != null) this else null)
            audioManager?.setAudioLinkUserCallBack(if (callback != null) this else null)
        }
    }

    override fun onCreate() {
        IKLog.d("AudioLinkService.onCreate()")
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        IKLog.d("AudioLinkService.onStartCommand()")
        // Each start command overwrites the model, and it becomes null when the intent or its
        // extra is missing.
        liveModel = intent?.getParcelableExtra("data")
        // The default return makes the service sticky; a restart after the process is killed
        // delivers a null intent, which clears liveModel.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        IKLog.d("AudioLinkService.onBind()")
        // The system calls onBind once per distinct intent and reuses the returned binder for
        // later clients, so those clients share one controller pair.
        startAudioLink()
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        IKLog.d("AudioLinkService.onUnbind()")
        // Only the controllers are released; the service started by startService keeps running.
        // The default false return means the next client gets onBind again, not onRebind.
        stopAudioLink()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        IKLog.d("AudioLinkService.onDestroy()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, the notification is removed before the service goes away.
            stopForegroundNotification()
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun startAudioLinkService(connection: ServiceConnection, model: LiveModel?) {
            try {
                val context = AppContext.getAppContext()
                val intent = Intent(context, AudioLinkService::class.java).apply {
                    putExtra("data", model)
                }
                // Starting and binding together keeps the service alive across unbinds until
                // stopAudioLinkService stops it.
                context.startService(intent)
                // BIND_IMPORTANT asks the system to treat the service as being as important as the
                // bound client.
                context.bindService(intent, connection, Context.BIND_IMPORTANT)
            } catch (e: Exception) {
                IKLog.i("startAudioLinkService exception$e")
            }
        }

        @JvmStatic
        fun stopAudioLinkService(connection: ServiceConnection) {
            try {
                val context = AppContext.getAppContext()
                val intent = Intent(context, AudioLinkService::class.java)
                // The service is destroyed only when both the start and the last binding have been
                // removed.
                context.stopService(intent)
                context.unbindService(connection)
                // Android does not call onServiceDisconnected after an explicit unbind, so it is
                // called by hand here. If unbindService throws, this call is skipped.
                connection.onServiceDisconnected(intent.component)
            } catch (e: Exception) {
                IKLog.i("startAudioLinkService exception$e")
            }
        }
    }
}
