/*
 * Plays a video gift from the event's file path, but only when nothing is already playing and the
 * event's spineIndex matches the current creator id; otherwise it stops the view. Both completion
 * callbacks also just stop.
 */
package com.cyvozo.gift.spine.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.logger.IKLog;

import app.ui.common.service.ServiceLocator;
import app.ui.common.service.creator.CreatorIdProvider;
import spine.gift.SpineGiftEvent;

public class VideoGiftView extends GiftVideoView {
  public VideoGiftView(Context context) {
    super(context);
  }

  public VideoGiftView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void playVideo(SpineGiftEvent event) {
    IKLog.i("VideoGiftView playVideo: Play video gift animation");
    // A call made while a video is playing is dropped, not queued.
    if (isPlaying() || event == null) {
      IKLog.i("event is null or video is playing");
      return;
    }

    // A start_play event without a file stops playback instead of starting it.
    if ((event.what.equals("start_play")) && (event.filePath == null)) {
      IKLog.i("VideoGiftView playVideo : String what = event.what endVideoPlay");
      stop();
      return;
    }

    CreatorIdProvider provider = ServiceLocator.get(CreatorIdProvider.class);
    int creatorId = provider.getCurrentCreatorId();
    // Events aimed at another creator stop any current video rather than being ignored.
    if (event.spineIndex != creatorId) {
      IKLog.i("VideoGiftView playVideo receiverId:%s  creatorId:%s", event.receiverId, creatorId);
      stop();
      return;
    }

    setVideoPath(event.filePath);
    start();
  }

  public void onVideoFinished() {
    stop();
  }

  public void onVideoStopped() {
    stop();
  }
}
