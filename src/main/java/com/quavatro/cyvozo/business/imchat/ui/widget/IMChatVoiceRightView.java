/*
 * Renders an outgoing voice message bubble on top of TouchToHearView, with the same bind,
 * cache-path and download flow as the incoming bubble but without an unread marker or read
 * handling. When setMessageInfo sees a content URL that already lies inside the app's audio
 * directory, it uses it directly as the local path. For any other URL it builds a remote URL and a
 * hashed cache path. buildVoiceUrl is also the helper the incoming bubble uses to turn a relative
 * content path into a download URL.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.entity.body.AudioFileDownloadModel;
import com.quavatro.cyvozo.business.imchat.entity.body.AudioMessageBody;
import com.quavatro.cyvozo.common.widget.TouchToHearView;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

import app.storage.AppDirs;
import app.util2.CodecUtils;
import app.util2.AudioPlayerManager;
import app.util2.ProfileViewHelper;
import chat.manager.AudioDownloadListener;
import chat.manager.ChatAudioDownloadManager;
import com.quavatro.cyvozo.business.imchat.entity.MessageInfo;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;

import java.io.File;

/**
 * 右侧语音渲染 View
 */
public class IMChatVoiceRightView extends TouchToHearView {
    public TextView durationText;
    public Drawable iconDrawable;
    public int iconPadding;

    /**
     * This is reset to empty on each bind that has content, and it is set only when the content
     * URL is not a local audio path. So downloadAudio returns at once for locally recorded voices.
     */
    public String voiceUrl = "";

    public IMChatVoiceRightView(Context context) {
        super(context);
    }

    public IMChatVoiceRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.in;
    }

    @Override
    public void initView() {
        super.initView();
        durationText = (TextView) this.findViewById(R.id.tv_time);

        this.setOnClickListener(this);
        // The voice animation drawable is tinted once at setup, so every later play and reset
        // draws with that color.
        DrawableCompat.setTint(voiceAnimation, this.getResources().getColor(R.color.pj));
    }

    /**
     * A static helper that only forwards to setPlayState.
     */
    public static void updateState(final IMChatVoiceRightView view, final int state) {
        view.setPlayState(state);
    }

    /**
     * Records the state on the bound message's sendFlag and does nothing while no message is
     * bound.
     */
    public final void setPlayState(int state) {
        if (messageInfo != null) {
            messageInfo.sendFlag = state;
        }
    }

    /**
     * 下载语音文件
     */
    public final void downloadAudio() {
        // An empty voiceUrl marks a local recording, and in that case no download is ever
        // attempted.
        if (messageInfo == null || TextUtils.isEmpty(voiceUrl)) {
            return;
        }
        File dirFile = new File(AppDirs.getAudioDir() + ProfileViewHelper.getUserCacheDir());

        //如果文件夹不存在则创建
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        RspDownloadInfo downloadResult = DownloadWorker.getDownloadInfo(voiceUrl);
        // A DownloadWorker record in state 4 for this URL stops a duplicate request.
        if (downloadResult != null && downloadResult.getState() == 4) {
            return;
        }
        // Taking a final copy keeps the callbacks tied to this message even if the view is rebound
        // meanwhile.
        final MessageInfo target = messageInfo;
        ChatAudioDownloadManager.getInstance().downloadAudioFile2(new AudioFileDownloadModel(messageInfo.messageId, voiceUrl),
                new AudioDownloadListener() {
                    @Override
                    public void onSuccess(AudioFileDownloadModel audioFileDownloadModel) {
                        target.sendFlag = 0;
                    }

                    @Override
                    public void onFailure(AudioFileDownloadModel audioFileDownloadModel) {
                        target.sendFlag = 1;
                    }
                });
    }

    /**
     * Loads the failure icon and its padding once. Later calls return the same Drawable, whose
     * bounds are already set for setCompoundDrawables.
     */
    public final Drawable getIconDrawable() {
        if (iconDrawable != null) {
            return iconDrawable;
        }

        iconDrawable = getResources().getDrawable(R.drawable.a6n);
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        iconPadding = getResources().getDimensionPixelSize(R.dimen.k6);
        return iconDrawable;
    }

    @Override
    public void onClick(View v) {
        // Unlike the incoming bubble, a tap is not blocked for retryCount 2 and marks nothing
        // read.
        togglePlayback();
    }

    @Override
    public void onDetachedFromWindow() {
        // Each detach calls clear on the shared download manager.
        ChatAudioDownloadManager.getInstance().clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void setLength(int length) {
        super.setLength(length);
        // Outgoing bubbles align the wave image to the end edge, after the superclass's handling.
        voiceImage.setScaleType(ImageView.ScaleType.FIT_END);
    }

    @Override
    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
        if (messageInfo == null) {
            return;
        }

        AudioMessageBody boundBody = (AudioMessageBody) messageInfo.messageBody;
        playing = boundBody != null && boundBody.content != null
                && AudioPlayerManager.getInstance().isPlaying(boundBody.content.url);
        if (playing) {
            playing = true;
            // The animation is started on every bind while playing, without the isRunning check
            // that the incoming bubble makes.
            voiceAnimation.start();
        } else {
            voiceAnimation.stop();
            playing = false;
            voiceAnimation.selectDrawable(0);
        }

        //状态为 2 时显示失败提示
        if (messageInfo.retryCount == 2) {
            durationText.setTextColor(getResources().getColor(R.color.qh));
            durationText.setCompoundDrawables(getIconDrawable(), null, null, null);
            durationText.setCompoundDrawablePadding(iconPadding);
            durationText.setTextSize(12);
            durationText.setText(R.string.rk);
            // The failure state stops here, so neither a path nor a download is set up.
            return;
        }

        if (messageInfo.messageBody != null) {
            AudioMessageBody messageBody = (AudioMessageBody) messageInfo.messageBody;
            if (messageBody.content != null) {
                audioUrl = messageBody.content.url;
                voiceUrl = "";
                // For example, a content URL that already lies inside AppDirs.getAudioDir() is
                // used as is, with voiceUrl left empty. A relative path such as a/b.amr becomes
                // the voice download base URL followed by a/b.amr, and audioUrl becomes the audio
                // dir plus the user cache dir plus its hash and .voc.
                if (audioUrl == null || !audioUrl.contains(AppDirs.getAudioDir())) {
                    voiceUrl = IMChatVoiceRightView.buildVoiceUrl(messageBody.content.url);
                    String fileName = CodecUtils.hash(voiceUrl) + ".voc";
                    audioUrl = AppDirs.getAudioDir() + ProfileViewHelper.getUserCacheDir()
                            + fileName;
                }
                setLength(messageBody.content.count);
                int duration = messageBody.content.count;
                durationText.setTextColor(getResources().getColor(R.color.ha));
                durationText.setCompoundDrawables(null, null, null, null);
                durationText.setCompoundDrawablePadding(0);
                durationText.setTextSize(16);
                durationText.setText(new StringBuffer(duration + "\""));
                //判断文件是否存在
                File f = new File(audioUrl);
                // If the file is missing and voiceUrl is empty, downloadAudio returns without
                // doing anything.
                if (f.exists()) {
                    setPlayState(0);
                } else {
                    downloadAudio();
                }
            }
        }
    }

    /**
     * Null or empty input comes back unchanged, and http or https URLs pass through. Anything else
     * is appended directly to the VOICE_DOWNLOAD base; for example, x.amr becomes the base
     * followed by x.amr, with no separator added.
     */
    public static String buildVoiceUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return uri;
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri;
        }
        return ConfigUrl.VOICE_DOWNLOAD.getUrl() + uri;
    }
}
