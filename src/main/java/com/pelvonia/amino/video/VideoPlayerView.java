/*
 * Shows a video cover with play, mute, full-screen and share controls, and drives playback through
 * a VideoPlayerViewModel scoped to the activity, so every player view in that activity shares one
 * view model. setViewData binds a VideoModel and, once per view, subscribes to the view model's
 * LiveData. Each observer drops updates whose current source URL is not this view's video, which
 * lets several views share one player. A play tap goes through startOrPausePlay: it releases
 * whichever other view PlayerViewManager holds as current, creates a TextureRenderView on first
 * use, and starts playback once that view reports ready.
 */
package com.pelvonia.amino.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.android.Networks;
import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.pelvonia.amino.base.view.BaseLoadingView;
import com.pelvonia.amino.star.event.ShareClickEvent;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.VideoModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.track.Model.TrackDataVideoPlay;
import com.pelvonia.amino.util.track.Model.TrackDataVideoResetPlay;
import com.pelvonia.amino.util.track.Trackers;
import com.pelvonia.amino.video.tracker.VideoTracker;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayerView extends RelativeLayout {

    private static final String TAG = "VideoPlayerView";

    /**
     * Cast to AppCompatActivity in initView and to Activity elsewhere, so the view must be
     * inflated with an activity context.
     */
    Context context;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.iv_player_loading)
    BaseLoadingView ivLoading;
    @BindView(R.id.layout_play_bottom)
    View bottomLayout;
    @BindView(R.id.iv_play_back)
    ImageView ivBack;
    @BindView(R.id.iv_play_full_or_half)
    ImageView ivFullOrHalf;
    @BindView(R.id.ll_seek_bar)
    PlayerSeekBar playerSeekBar;
    @BindView(R.id.iv_play_voice)
    ImageView ivPlayVoice;
    @BindView(R.id.iv_play_voice_default)
    ImageView ivPlayVoiceDefault;
    @BindView(R.id.tv_play_time)
    TextView tvFeedTime;
    @BindView(R.id.share_layout)
    View shareLayout;

    private TextureRenderView textureRenderView;
    private ViewGroup fullContainer;
    private ViewGroup halfContainer;
    /**
     * Index of this view inside halfContainer, saved on leaving half screen so the view goes back
     * into the same slot.
     */
    private int viewIndex;
    private ViewGroup.LayoutParams fulLayoutParams;
    private ViewGroup.LayoutParams halfLayoutParams;
    /**
     * Changed only by togglePlayerScreenMode.
     */
    private boolean isFullScreenMode;
    private boolean isControllerShowing;
    /**
     * Set and cleared by the pause and resume state callbacks. startOrPausePlay uses it, together
     * with an existing render view, to choose resume over a fresh start.
     */
    private boolean isPaused;
    private boolean isFromFeed;
    /**
     * Set once startOrPausePlay registers a render view, and cleared by release and setViewData.
     * Until it is true, taps on the view do not toggle the controller.
     */
    private boolean isReadyToPlay;
    /**
     * When true, completion does not reveal the share panel.
     */
    private boolean isSendArticle;
    //toggle between half and full screen mode
    private boolean isTogglingScreen;

    private VideoPlayerViewModel viewModel;
    private ClickListenerWrapper clickListenerWrapper;

    private VideoModel video;

    private VideoTracker videoTracker;
    /**
     * Mirrors the render listener callbacks, so a later start on an already-ready surface can call
     * onRenderViewPrepared directly instead of waiting.
     */
    private boolean isRenderViewReady;
    /**
     * Makes setupSubscribes run once per view. The observers read this.video when they fire, so
     * they follow later setViewData calls.
     */
    private boolean isSubscribed;
    //上报相关
    private String recommendToken;
    /**
     * -1 when bound through the two-argument setViewData.
     */
    private int threadId;
    private String posterUid;
    private int starId;

    /**
     * Progress changes only update the seek bar display. The player seeks once, when the thumb is
     * released, rather than on every drag step.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            playerSeekBar.onProgressChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            viewModel.seekToPosition(playerSeekBar.getCurrentPosition());
        }
    };

    public VideoPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflation and ButterKnife binding must come before resetViews, because resetViews touches
     * the bound views.
     */
    private void initView(Context context) {
        this.context = context;
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_eeeeee));
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this);

        ButterKnife.bind(this);
        // Throws ClassCastException if the context is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) context;
        viewModel = ViewModelProviders.of(activity, BaseViewModelFactory.getInstance(activity))
                .get(VideoPlayerViewModel.class);
        resetViews();
        videoTracker = new VideoTracker();
    }

    /**
     * Once a custom listener is set, the wrapper forwards every tap to it with this view as the
     * source, which bypasses the built-in play and controller handling.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (clickListenerWrapper == null) {
            clickListenerWrapper = new ClickListenerWrapper();
        }
        clickListenerWrapper.setCustomClickListener(listener);
        super.setOnClickListener(clickListenerWrapper);
    }

    /**
     * Re-installs the click wrapper and seek listener that onDetachedFromWindow removes. A view
     * moved between containers during a screen toggle therefore keeps responding.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (clickListenerWrapper == null) {
            clickListenerWrapper = new ClickListenerWrapper();
        }
        super.setOnClickListener(clickListenerWrapper);
        playerSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // playback already set up: hide the cover
        if (isReadyToPlay && ivCover.getVisibility() == View.VISIBLE) {
            ivCover.setVisibility(GONE);
        }
    }

    /**
     * Detaching also happens when togglePlayerScreenMode removes the view. isTogglingScreen marks
     * that case: it only pauses and sends no report, while a feed view that really leaves the
     * window releases the player and reports play duration.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.setOnClickListener(null);
        playerSeekBar.setOnSeekBarChangeListener(null);
        if (video != null && viewModel.isPlaying(video.getUrl()) && isFromFeed) {
            if (isTogglingScreen) {
                viewModel.pausePlay();
            } else {
                release();
            }

            if (!isTogglingScreen) {
                trackVideo();
            }
        }

        // The cover comes back on every detach. onAttachedToWindow hides it again when playback
        // was already set up.
        ivCover.setVisibility(VISIBLE);
        if (isFromFeed) {
            shareLayout.setVisibility(GONE);
            ivPlayPause.setVisibility(VISIBLE);
        }
    }
    
    /**
     * Forwards host lifecycle calls to the shared view model. The null checks cover calls made
     * before initView has run.
     */
    public void onPause() {
        if (null != viewModel) {
            viewModel.pausePlay();
        }
    }

    public void onStop() {
        if (null != viewModel) {
            viewModel.stopPlay();
        }
    }

    public void onResume() {
        if (null != viewModel) {
            viewModel.resumePlay();
        }
    }

    /**
     * True from the moment playback is set up until a pause callback arrives.
     */
    public boolean isReadyOrPlay() {
        return isReadyToPlay && !isPaused;
    }

    /**
     * The activity is the lifecycle owner, so these observers live as long as the activity, not as
     * long as this view.
     */
    private void setupSubscribes() {
        AppCompatActivity context = (AppCompatActivity) this.context;
        viewModel.videoState.observe(context, state -> {
            // A null state, or a state that belongs to another source, puts this view back on its
            // cover. This is how other views revert when one view starts playing.
            if (state == null ||
                    !TextUtils.equals(viewModel.getCurrentSource(), video.getUrl())) {
                resetViews();
                return;
            }

            // Each state code is dispatched to its handler. Codes not listed here change nothing.
            switch (state) {
                case 603:
                    onVideoPrepared();
                    break;
                case 602:
                    onFirstFrameRender();
                    break;
                case 3:
                    onNetError();
                    break;
                case -1:
                    onVideoPaused();
                    break;
                case -2:
                    onVideoResumed();
                    break;
                case 5:
                    onVideoBuffering();
                    break;
                case 18:
                    onVideoComplete();
                    break;
            }
        });

        viewModel.videoPosition.observe(context, (position) -> {
            if (position == null ||
                    !TextUtils.equals(viewModel.getCurrentSource(), video.getUrl())) {
                return;
            }
            if (isFromFeed) {
                // Feed players count down the remaining time. For example, a duration of 30000 ms
                // at position 12000 shows the text for 18000 ms.
                tvFeedTime.setText(TimeUtils.stringForTime(viewModel.getVideoDuration() - position));
            }
            playerSeekBar.setCurrentPosition(position.intValue());
        });
        viewModel.isControllerVisible.observe(context, (visible) -> {
            if (!TextUtils.equals(viewModel.getCurrentSource(), video.getUrl())) {
                return;
            }
            // Compared against Boolean.TRUE, so a null value hides the controller.
            showOrHideController(visible == Boolean.TRUE);
        });
        viewModel.isMute.observe(context, (mute) -> {
            if (!TextUtils.equals(viewModel.getCurrentSource(), video.getUrl())) {
                return;
            }
            setVoiceSwitch(mute);
        });

    }

    /**
     * Keeps the bar icon and the small default icon showing the same mute state.
     */
    private void setVoiceSwitch(boolean isMute) {
        if (isMute) {
            ivPlayVoice.setImageResource(R.drawable.ic_player_to_voice_mute);
            ivPlayVoiceDefault.setImageResource(R.drawable.ic_player_to_voice_mute);
        } else {
            ivPlayVoice.setImageResource(R.drawable.ic_player_to_voice);
            ivPlayVoiceDefault.setImageResource(R.drawable.ic_player_to_voice);
        }
    }

    /**
     * The small voice button and the time label swap places with the full control bar. The back
     * button only appears in full screen.
     */
    private void showOrHideController(boolean visible) {
        isControllerShowing = visible;
        if (visible) {
            bottomLayout.setVisibility(VISIBLE);
            ivPlayPause.setVisibility(VISIBLE);
            ivPlayVoiceDefault.setVisibility(GONE);
            tvFeedTime.setVisibility(GONE);
            if (isFullScreenMode) {
                ivBack.setVisibility(VISIBLE);
            }
        } else {
            if (isFromFeed) {
                tvFeedTime.setVisibility(VISIBLE);
                ivPlayVoiceDefault.setVisibility(VISIBLE);
            }
            bottomLayout.setVisibility(GONE);
            ivPlayPause.setVisibility(GONE);
            ivBack.setVisibility(GONE);
        }
    }

    /**
     * Runs when the render view reports ready. During a screen toggle playback resumes instead of
     * restarting from the URL. Otherwise it starts only if startOrPausePlay has set isReadyToPlay.
     */
    private void onRenderViewPrepared() {
        if (video == null) {
            return;
        }
        if (isTogglingScreen) {
            viewModel.resumePlay(true);
        } else {
            if (isReadyToPlay) {
                viewModel.startPlay(video.getUrl(), isFromFeed);

            }
        }
    }

    private void onVideoPrepared() {
        isPaused = false;
    }

    /**
     * Hides the cover and the loading view and sets up the seek bar, then reports the start delay.
     */
    private void onFirstFrameRender() {
        ivLoading.hide();
        ivCover.setVisibility(GONE);
        if (!isFromFeed) {
            tvFeedTime.setVisibility(GONE);
            ivPlayVoiceDefault.setVisibility(GONE);
        }
        ivPlayPause.setVisibility(GONE);
        ivPlayPause.setImageResource(R.drawable.video_pause);
        // If the player reports 0, or exactly the model's seconds times 1000, the seek bar takes
        // the model's seconds. For example, a 15 s model with a player value of 15000 uses
        // setVideoDuration(15), while a player value of 15320 uses setVideoDurationMs(15320) and
        // also shows that value in the time label.
        if (viewModel.getVideoDuration() == 0 || viewModel.getVideoDuration() == video.getDuration() * 1000) {
            playerSeekBar.setVideoDuration(video.getDuration());
        } else {
            playerSeekBar.setVideoDurationMs(viewModel.getVideoDuration());
            tvFeedTime.setText(TimeUtils.stringForTime(viewModel.getVideoDuration()));

        }
        videoTracker.sendTrackStarDelayVideo(video.getUrl());
    }

    private void onVideoResumed() {
        isPaused = false;
        ivPlayPause.setImageResource(R.drawable.video_pause);
        ivPlayPause.setVisibility(GONE);
    }

    private void onVideoPaused() {
        isPaused = true;
        ivPlayPause.setImageResource(R.drawable.video_play);
        ivPlayPause.setVisibility(VISIBLE);
    }

    /**
     * Shows the full duration, returns to half screen if needed, releases the player, and then may
     * show the share panel.
     */
    private void onVideoComplete() {

        // Takes the player duration first, then the model's seconds times 1000, and 0 when no
        // video is bound.
        long videoTime = viewModel.getVideoDuration() == 0 ?
                video == null ? 0 : video.getDuration() * 1000 : viewModel.getVideoDuration();
        tvFeedTime.setText(TimeUtils.stringForTime(videoTime));
        if (isFullScreenMode) {
            //已经在全屏模式下，切换回半屏
            togglePlayerScreenMode(false);
            isTogglingScreen = false;
        }
        release();
        // The play button is hidden while the share panel is shown.
        if (!isSendArticle) {
            shareLayout.setVisibility(VISIBLE);
            ivPlayPause.setVisibility(GONE);
        }

    }

    /**
     * Returns the controls to their idle cover state. The play button is restored only when the
     * share panel is hidden, so a finished video keeps its share panel.
     */
    private void resetViews() {
        ivCover.setVisibility(VISIBLE);
        tvFeedTime.setVisibility(VISIBLE);
        ivPlayVoiceDefault.setVisibility(VISIBLE);
        bottomLayout.setVisibility(GONE);
        ivPlayPause.setImageResource(R.drawable.video_play);
        if(shareLayout.getVisibility() == GONE){
            ivPlayPause.setVisibility(VISIBLE);
        }
        ivBack.setVisibility(GONE);
    }

    private void onVideoBuffering() {
        Logger.d("player/onVideoBuffering");
    }

    private void onNetError() {
    }

    private void toggleScreenOrientation(boolean isFullScreen) {
        ((Activity) getContext()).setRequestedOrientation(isFullScreen ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Binds a non-feed video with default report fields: threadId -1, starId 0, and empty poster
     * and token.
     */
    public void setViewData(VideoModel video, boolean isSendArticle) {
        this.isSendArticle = isSendArticle;
        setViewData(video, false, -1, "", 0, "");
    }

    public void setViewData(VideoModel video, boolean isFromFeed, int threadId,
                            String posterUid, int starId, String recommendToken) {
        if (video == null) {
            return;
        }
        Logger.d("player/setViewData url=%s, cover=%s!", video.getUrl(), video.getCover());
        this.isFromFeed = isFromFeed;
        // isFromFeed is updated even for the same video. The comparison is by reference, so an
        // equal but distinct VideoModel still resets the player state.
        if (this.video == video) {
            return;
        }
        this.video = video;
        this.threadId = threadId;
        this.posterUid = posterUid;
        this.starId = starId;
        this.recommendToken = recommendToken;
        setCover(video.getCover(), video.getBgColor());
        // The model duration is in seconds and is multiplied by 1000 for the formatter. For
        // example, 75 becomes 75000 ms.
        if (video.getDuration() > 0) {
            tvFeedTime.setVisibility(VISIBLE);
            tvFeedTime.setText(TimeUtils.stringForTime(video.getDuration() * 1000));
        } else {
            tvFeedTime.setVisibility(GONE);
            ivPlayVoiceDefault.setVisibility(GONE);
        }
        if (!isSubscribed) {
            isSubscribed = true;
            setupSubscribes();
        }
        // Each newly bound video needs a fresh tap before it plays.
        isTogglingScreen = false;
        isReadyToPlay = false;
        isPaused = false;
        if (null != viewModel) {
            // Hands the report fields to the view model.
            viewModel.setSendTrackData(threadId, posterUid, recommendToken);
        }
    }

    /**
     * Matches the cover's width to the render view. Does nothing before a render view exists.
     */
    public void setCoverHeight(int height) {
        if (textureRenderView != null) {
            ivCover.getLayoutParams().height = height;
            ivCover.getLayoutParams().width = textureRenderView.getWidth();
            ivCover.requestLayout();
        }
    }


    /**
     * Sizes the cover to the video's aspect ratio, or falls back to a frame taken from the video
     * URL when no cover URL is given.
     */
    private void setCover(String coverUrl, String coverBgColor) {
        if (!TextUtils.isEmpty(coverUrl)) {
            if (video != null) {
                final int screenWidth = DisplayUtil.getScreenWidth(context);
                // Height is screen width times h/w, with the ratio capped at 1 and 0.5625 used
                // when the size is unknown. Width is that height times w/h. On a 1080 px screen,
                // 1920x1080 gives 1080x607, 720x1280 gives 607x1080, and an unknown size gives
                // 607x607.
                float w = video.width, h = video.height;

                float ratio = 0.5625f;//9/16
                if (w != 0 && h != 0) ratio = h / w;
                if (ratio > 1) ratio = 1;
                final float maxHeight = screenWidth * ratio;// max height

                float finalWidth = maxHeight;
                float finalHeight = maxHeight;
                if (w != 0 && h != 0) {
                    finalWidth = maxHeight * w / h;
                }

                ImageBean bean = new ImageBean();
                bean.url = coverUrl;
                bean.width = (int) finalWidth;
                bean.height = (int) finalHeight;
                bean.bgColor = coverBgColor;
                ivCover.getLayoutParams().width = (int) finalWidth;
                ivCover.getLayoutParams().height = (int) finalHeight;
                ImageUtils.loadVideoCoverImage(ivCover, bean, (int) finalWidth,
                        (int) finalHeight, 720 * 16 / 9);
            }
        } else {
            if (video != null) {
                String imgUrl = video.getUrl();
                final long timeUs = 1000;

                // snapshot frame taken from the video itself
                String imgUrlNew = imgUrl + "?x-oss-process=video/snapshot,t_" + timeUs + ",f_jpg,m_fast";
                ImageLoader.with(context).url(imgUrlNew).into(ivCover);
            } else {
                // With neither a cover URL nor a video, the image is cleared.
                ivCover.setImageResource(0);
            }
        }
    }

    /**
     * Loads the cover from the given URL without the sizing that setCover applies.
     */
    public void setCoverFromLocal(String coverUrl) {
        ImageLoader.with(context).url(coverUrl).into(ivCover);
    }

    /**
     * Before moving, the parent and layout params for the mode being left are saved. Leaving half
     * screen stores the container, the index and the params, so coming back re-inserts the view at
     * the same position. The first entry into full screen uses the window's decor view with
     * match-parent params.
     */
    public void togglePlayerScreenMode(boolean isFullScreenMode) {
        if (this.isFullScreenMode) {
            fullContainer = (ViewGroup) getParent();
            fulLayoutParams = getLayoutParams();
        } else {
            halfContainer = (ViewGroup) getParent();
            viewIndex = halfContainer.indexOfChild(this);
            halfLayoutParams = getLayoutParams();
        }
        this.isFullScreenMode = isFullScreenMode;
        // Set before removeView, so the detach that follows pauses instead of releasing.
        isTogglingScreen = true;
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(this);
        }
        if (this.isFullScreenMode) {
            hideBottomUIMenu(false);

            TrackerUtility.leaveTrace((Activity) context, "VideoFullScreen");
            MobclickAgent.onEvent(context, "VideoFullScreen");

            if (isFromFeed) {
                if (textureRenderView != null) {
                    textureRenderView.setFullScreenMode(true);
                }
                keepScreenOn(true);
            } else {
                ivFullOrHalf.setImageResource(R.drawable.ic_player_to_half);
            }
            if (fullContainer == null) {
                fullContainer = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                fulLayoutParams = new FrameLayout.LayoutParams(-1, -1);
            }
            fullContainer.addView(this, fulLayoutParams);
        } else {
            // Only entering full screen leaves the flag set. Returning clears it here, after the
            // removal above has already been handled as a toggle.
            isTogglingScreen = false;
            hideBottomUIMenu(true);
            if (isFromFeed) {
                keepScreenOn(false);
                if (textureRenderView != null) {
                    textureRenderView.setFullScreenMode(false);
                }
            } else {
                ivFullOrHalf.setImageResource(R.drawable.ic_player_to_full);
            }
            ivBack.setVisibility(GONE);
            if (halfContainer != null) {
                halfContainer.addView(this, viewIndex, halfLayoutParams);
            } else {
                Logger.d("player/should set half container for the player!");
            }
        }

        setBackgroundColor(this.isFullScreenMode ? context.getResources().getColor(com.luck.picture.lib.R.color.black)
                : context.getResources().getColor(R.color.page_bg));
        // Orientation changes only when the render view asks for landscape full-screen play.
        if (textureRenderView != null && textureRenderView.isLandscapeFullScreenPlay()) {
            toggleScreenOrientation(this.isFullScreenMode);
        }
    }

    /**
     * Zero restores the default system UI, and any other value applies the flag set. The call only
     * happens on API 19 and above.
     */
    public void hideBottomUIMenu(boolean isShow) {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= 19) {
            int visibility = isShow ? 0 : 0x00001006;
            setSystemUiVisibility(visibility);

        }
    }

    public void togglePlayerScreenMode() {
        togglePlayerScreenMode(!isFullScreenMode);
    }

    /**
     * On 4G without allowAll, the saved preference decides. A value of 1 plays, 0 asks through a
     * dialog, and any other value, such as the 2 stored by refusing, ignores the tap.
     */
    public void startOrPausePlay(boolean allowAll) {
        if (!allowAll && is4gNetwork()) {
            if (StarPrefUtil.get4GVideoPlay() == 1) {
                startOrPausePlay();
            } else if (StarPrefUtil.get4GVideoPlay() == 0) {
                //show whether allow 4G dialog
                show4gDialog();
            }
        } else {
            startOrPausePlay();
        }
    }

    /**
     * Needs a bound video, because it dereferences video.getUrl(). Three outcomes: pause if this
     * source is playing, resume if paused with a render view, otherwise set up a new start.
     */
    public void startOrPausePlay() {
        Logger.d("player/onclick to start play!");
        // Stops the recording player before this video takes over.
        RecordPlayManager.instance().releaseVideoPlayer();

        ivPlayPause.setVisibility(GONE);
        shareLayout.setVisibility(GONE);
        if (viewModel.isPlaying(video.getUrl())) {
            //暂停
            viewModel.pausePlay();
        } else if (this.isPaused && textureRenderView != null) {
            //继续播放
            viewModel.resumePlay();
        } else {
            PlayerViewManager playerViewManager = PlayerViewManager.getInstance();
            VideoPlayerView playerView = playerViewManager.getCurrentPlayerView();
            // Only one player view is active at a time, so the previous current view is released
            // first.
            if (playerView != null && playerView != this) {
                playerView.release();
            }
            videoTracker.start(video.getUrl(), threadId);
            // First start: the render view is registered with the view model and inserted at index
            // 0, under the cover and the controls. Playback begins later, when the listener
            // reports ready.
            if (textureRenderView == null) {
                textureRenderView = new TextureRenderView(context);
                textureRenderView.setOnRenderListener(new IVideoRenderListener() {
                    @Override
                    public void onRenderViewReady() {
                        isRenderViewReady = true;
                        onRenderViewPrepared();
                    }

                    @Override
                    public void onRenderViewDestroy() {
                        isRenderViewReady = false;

                    }
                });
                LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                rlp.addRule(CENTER_IN_PARENT);
                viewModel.registerRenderView(video.getUrl(), textureRenderView);
                isReadyToPlay = true;
                addView(textureRenderView, 0, rlp);
            } else {
                viewModel.registerRenderView(video.getUrl(), textureRenderView);
                isReadyToPlay = true;
                // A reused render view whose surface is already ready starts playback right away.
                // Otherwise the listener does it later.
                if (isRenderViewReady) {
                    onRenderViewPrepared();
                }
            }

            playerViewManager.setCurrentPlayerView(VideoPlayerView.this);
            // Non-feed players keep the screen on while playing. Feed players do so only in full
            // screen.
            keepScreenOn(!isFromFeed);
        }

    }

    private void keepScreenOn(boolean isKeep) {
        if (isKeep) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public boolean isFullScreenMode() {
        return isFullScreenMode;
    }

    /**
     * Routed through the wrapper so that a custom listener, if one is set, takes the tap.
     */
    @OnClick(R.id.iv_play_pause)
    public void onClickPlayOrPause() {
        if (null != clickListenerWrapper) {
            clickListenerWrapper.onClick(ivPlayPause);
        }
    }

    /**
     * Passes ivPlayPause so the wrapper takes the play branch, and also reports a replay.
     */
    @OnClick(R.id.tv_play_pause)
    public void onClickResetPlay() {
        if (null != clickListenerWrapper) {
            clickListenerWrapper.onClick(ivPlayPause);
            trackVideoResetPlay();
        }
    }

    @OnClick(R.id.iv_play_full_or_half)
    public void onClickFullOrHalf() {
        Logger.d("player/click full or half");
        togglePlayerScreenMode(!isFullScreenMode);
    }

    @OnClick(R.id.iv_play_back)
    public void onClickBack() {
        // In full screen, back returns to half screen. Otherwise it closes the activity.
        if (isFullScreenMode) {
            togglePlayerScreenMode(false);
        } else {
            ((Activity) context).finish();
        }
    }

    @OnClick({R.id.tv_qq, R.id.tv_qq_square, R.id.tv_wechat, R.id.tv_wechat_square, R.id.tv_weibo})
    public void onClick(View view) {
        int type = -1;
        switch (view.getId()) {
            case R.id.tv_qq: {
                type = 0;
                break;
            }
            case R.id.tv_qq_square: {
                type = 1;
                break;
            }
            case R.id.tv_wechat: {
                type = 2;
                break;
            }
            case R.id.tv_wechat_square: {
                type = 3;
                break;
            }
            case R.id.tv_weibo: {
                type = 4;
                break;
            }
            default:
                break;
        }
        if (type != -1) {
            EventBus.getDefault().post(new ShareClickEvent(type, starId, threadId, 5, isFromFeed, recommendToken));
        }
    }

    @OnClick({R.id.iv_play_voice_default, R.id.iv_play_voice})
    public void onClickVoice() {
        // A null mute value counts as not muted.
        final boolean isMuted = viewModel.isMute.getValue() == null ? false : viewModel.isMute.getValue();
        viewModel.setAudioMuteSwitch(!isMuted, true);

        HashMap<String, Object> tkMap = new HashMap<>();
        // The tracking values, and the feed preference written in half screen, all use the state
        // from before this click.
        tkMap.put("mute_click", isMuted ? "1" : "0");
        String trackPage = isFromFeed ? "FeedVideoVoiceSwitchClick" : "FeedDetailVoiceSwitchClick";
        TrackerUtility.leaveTrace((Activity) context, trackPage, trackPage, tkMap);

        HashMap<String, String> map = new HashMap<>();
        map.put("muteClick", isMuted ? "1" : "0");
        MobclickAgent.onEvent(context, trackPage, map);

        if (!isFullScreenMode && isFromFeed) {
            StarPrefUtil.setFeedVoiceSwitch(isMuted);
        }
    }


    /**
     * Handles taps in this order: a custom listener first, then the play button, then nothing
     * until ready. After that it toggles the controller through the view model, and the
     * isControllerVisible observer applies the change.
     */
    class ClickListenerWrapper implements OnClickListener {
        OnClickListener customClickListener;

        public void setCustomClickListener(OnClickListener listener) {
            customClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (customClickListener != null) {
                customClickListener.onClick(VideoPlayerView.this);
                return;
            }
            if (v.getId() == R.id.iv_play_pause) {
                startOrPausePlay(true);
                return;
            }

            if (!isReadyToPlay) {
                return;
            }

            if (isControllerShowing) {
                viewModel.hideController();
            } else {
                viewModel.showController();
            }
        }
    }


    /**
     * Drops the wrapper. A later attach creates a new one without a custom listener.
     */
    public void onDestroy() {
        clickListenerWrapper = null;
        super.setOnClickListener(null);
    }

    /**
     * Resets the flags, the views and the shared player. Only feed players remove and free their
     * render view; other players keep it for reuse.
     */
    public void release() {
        isReadyToPlay = false;
        isPaused = false;
        if (textureRenderView != null && isFromFeed) {
            removeView(textureRenderView);
            textureRenderView.releaseView();
            textureRenderView = null;
        }
        resetViews();
        if (null != viewModel) {
            viewModel.release();
        }
    }

    private boolean is4gNetwork() {
        return Networks.NetworkType.$4G == Networks.getNetworkType();
    }

    /**
     * Allowing stores 1 and starts playback. Refusing stores 2, so later taps on 4G without
     * allowAll do nothing.
     */
    private void show4gDialog() {
        DialogUtil.showIOSTwoAlertDialog(context, context.getString(R.string.video_4g_play),
                context.getString(R.string.my_person_set), false, "允许", "不允许", new AminoDialogTwoButton.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                        StarPrefUtil.set4GVideoPlay(1);
                        startOrPausePlay();
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                        StarPrefUtil.set4GVideoPlay(2);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Reports play duration on a tab change, unless there is no state yet or the state is 18.
     */
    public void tabChangeTrack() {
        if (null == viewModel) {
            return;
        }
        if (null == viewModel.videoState.getValue()) {
            return;
        }
        // 18: playback completed
        if (viewModel.videoState.getValue() == 18) {
            return;
        }
        trackVideo();
    }

    /**
     * The tab key is the activity's simple class name. The play duration is the last observed
     * position, and String.valueOf gives "null" when nothing has been posted yet. Sending runs on
     * the thread pool.
     */
    private void trackVideo() {
        String tabKey = "";
        Context context = getContext();
        if (context instanceof Activity) {
            tabKey = ((Activity) context).getClass().getSimpleName();
        }
        TrackDataVideoPlay data = new TrackDataVideoPlay();
        data.setTab_key(tabKey);
        data.thread_id = String.valueOf(threadId);
        data.thread_uid = posterUid;
        data.token = recommendToken;
        data.video_dura_ms = video == null ? "0" : String.valueOf(video.getDuration() * 1000);
        data.play_dura_ms = viewModel == null || null == viewModel.videoPosition ?
                "0" : String.valueOf(viewModel.videoPosition.getValue());
        ThreadPoolManager.submit(() -> {
            Logger.d("上报场景", Jsons.toJson(data));
            Trackers.sendTrackData(data);
        });

    }

    /**
     * Builds the same fields as trackVideo but sends on the calling thread.
     */
    private void trackVideoResetPlay() {
        String tabKey = "";
        Context context = getContext();
        if (context instanceof Activity) {
            tabKey = ((Activity) context).getClass().getSimpleName();
        }
        TrackDataVideoResetPlay data = new TrackDataVideoResetPlay();
        data.setTab_key(tabKey);
        data.thread_id = String.valueOf(threadId);
        data.thread_uid = posterUid;
        data.token = recommendToken;
        data.video_dura_ms = video == null ? "0" : String.valueOf(video.getDuration() * 1000);
        data.play_dura_ms = viewModel == null || null == viewModel.videoPosition ?
                "0" : String.valueOf(viewModel.videoPosition.getValue());
        Trackers.sendTrackData(data);
    }
}
