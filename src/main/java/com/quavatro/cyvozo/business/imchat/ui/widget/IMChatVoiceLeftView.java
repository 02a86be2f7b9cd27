/*
 * Renders an incoming voice message bubble on top of TouchToHearView. setMessageInfo binds a
 * MessageInfo, matches the wave animation to whether AudioPlayerManager is already playing that
 * message's URL, and fills in the duration label, the unread dot and the local cache path. When
 * the cached file is missing, downloadAudio asks ChatAudioDownloadManager for it and writes the
 * result into the bound message's sendFlag. initView must run before setMessageInfo or onClick,
 * because it looks up the views they touch. A tap toggles playback, marks the message read and
 * forwards the tap to the inner click area.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.entity.body.AudioFileDownloadModel;
import com.quavatro.cyvozo.business.imchat.entity.body.AudioMessageBody;
import com.quavatro.cyvozo.common.widget.TouchToHearView;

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
 * 左侧语音渲染 View
 */
public class IMChatVoiceLeftView extends TouchToHearView {
    public TextView durationText;
    public View clickArea;
    /**
     * Holds the full remote URL of the bound voice. It starts empty and only setMessageInfo sets
     * it, so downloadAudio does nothing until a message with content has been bound.
     */
    public String voiceUrl = "";
    public View unreadIndicator;
    /**
     * Loaded lazily by getIconDrawable, and iconPadding stays 0 until that first call.
     */
    public Drawable iconDrawable;
    public int iconPadding;

    public IMChatVoiceLeftView(Context context) {
        super(context);
    }

    public IMChatVoiceLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.io;
    }

    @Override
    public void initView() {
        super.initView();
        // setMessageInfo shows this marker only while the body's read flag is 0, and onClick hides
        // it.
        unreadIndicator = findViewById(R.id.tv_second);
        durationText = (TextView) this.findViewById(R.id.tv_time);
        clickArea = this.findViewById(R.id.imchat_left_click);
        // The whole bubble is clickable, and taps arrive in this class's onClick.
        this.setOnClickListener(this);
    }

    /**
     * Static helper; it only forwards to setPlayState.
     */
    public static void updateState(final IMChatVoiceLeftView view, final int state) {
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
        if (messageInfo == null || TextUtils.isEmpty(voiceUrl)) {
            return;
        }
        // This is the same per-user directory that setMessageInfo builds audioUrl from, and it is
        // created here before any download is queued.
        File dirFile = new File(AppDirs.getAudioDir() + ProfileViewHelper.getUserCacheDir());

        //如果文件夹不存在则创建
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        RspDownloadInfo downloadResult = DownloadWorker.getDownloadInfo(voiceUrl);
        // When DownloadWorker already reports state 4 for this URL, no second download is
        // requested.
        if (downloadResult != null && downloadResult.getState() == 4) {
            return;
        }
        // The message is captured now because setMessageInfo may rebind this view before a
        // callback fires, so the result goes to the message that asked for it.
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

    public final Drawable getIconDrawable() {
        if (iconDrawable != null) {
            return iconDrawable;
        }

        iconDrawable = getResources().getDrawable(R.drawable.a6n);
        // setCompoundDrawables draws only drawables whose bounds are set, so the bounds are fixed
        // to the intrinsic size once here.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        iconPadding = getResources().getDimensionPixelSize(R.dimen.k6);
        return iconDrawable;
    }

    @Override
    public void onClick(View v) {
        // A message with retryCount 2 shows the failure label and ignores taps entirely.
        if (messageInfo != null && messageInfo.retryCount == 2) {
            return;
        }
        togglePlayback();
        //隐藏未读标记并置为已读
        unreadIndicator.setVisibility(View.GONE);
        ((AudioMessageBody) messageInfo.messageBody).read = 1;
        // The tap is passed on to the inner click area, so any listener set there also runs after
        // playback toggles.
        clickArea.callOnClick();
    }

    @Override
    public void onDetachedFromWindow() {
        // Every left bubble that detaches calls clear on the shared manager singleton, before the
        // superclass does its own detach work.
        ChatAudioDownloadManager.getInstance().clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void setLength(int length) {
        super.setLength(length);
        // This runs after the superclass handling, so the start-edge alignment is applied on top
        // of it.
        voiceImage.setScaleType(ImageView.ScaleType.FIT_START);
    }

    @Override
    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
        if (messageInfo == null) {
            return;
        }

        // playing is true only when the body, its content and a matching active player URL all
        // exist. A running animation is not restarted on rebind, and a stopped one is reset to its
        // first frame.
        playing = messageInfo.messageBody != null && ((AudioMessageBody) messageInfo.messageBody).content != null
                && AudioPlayerManager.getInstance().isPlaying(((AudioMessageBody) messageInfo.messageBody).content.url);
        if (playing) {
            if (!voiceAnimation.isRunning()) {
                voiceAnimation.start();
            }
        } else {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
        }

        //状态为 2 时显示失败提示
        if (messageInfo.retryCount == 2) {
            durationText.setTextColor(getResources().getColor(R.color.qh));
            durationText.setCompoundDrawables(getIconDrawable(), null, null, null);
            durationText.setCompoundDrawablePadding(iconPadding);
            durationText.setTextSize(12);
            durationText.setText(R.string.rk);
            unreadIndicator.setVisibility(View.GONE);
            // Returning here skips the path building and the download, so no fetch is tried for
            // such a message.
            return;
        }

        if (messageInfo.messageBody != null) {
            AudioMessageBody messageBody = (AudioMessageBody) messageInfo.messageBody;
            if (messageBody.content != null) {
                setLength(messageBody.content.count);
                int duration = messageBody.content.count;
                durationText.setTextColor(getResources().getColor(R.color.ha));
                durationText.setCompoundDrawables(null, null, null, null);
                durationText.setCompoundDrawablePadding(0);
                durationText.setTextSize(16);
                // The label is the count followed by a double quote; for example, a count of 7
                // shows as 7".
                durationText.setText(new StringBuffer(duration + "\""));

                if (messageBody.read == 0) {
                    unreadIndicator.setVisibility(View.VISIBLE);
                } else {
                    unreadIndicator.setVisibility(View.GONE);
                }
                // The cache name is the hash of the full remote URL plus .voc, not of the raw
                // content path, so relative and absolute forms of one voice resolve the same way.
                voiceUrl = IMChatVoiceRightView.buildVoiceUrl(messageBody.content.url);
                String fileName = CodecUtils.hash(voiceUrl) + ".voc";
                audioUrl = AppDirs.getAudioDir() + ProfileViewHelper.getUserCacheDir()
                        + fileName;
                //判断文件是否存在
                File f = new File(audioUrl);
                // An existing file needs no download, and sendFlag gets the same 0 that a
                // successful download would write.
                if (f.exists()) {
                    setPlayState(0);
                } else {
                    downloadAudio();
                }
            }
        }
    }
}
