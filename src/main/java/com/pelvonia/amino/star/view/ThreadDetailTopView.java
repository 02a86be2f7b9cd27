/*
 * Shows a thread's video player above a RecyclerView and lets a vertical drag resize the player
 * between 194 dp and the height chosen for the video. setData stores the model. For a video thread
 * it calls setVideoData, which sizes the player, sets its height bounds and the isMoveVideoView
 * flag, and then autoPlayVideo starts playback once the main thread is idle. Resizing runs only
 * when isMoveZoomVideoView holds. onInterceptTouchEvent records the down point and starting height
 * and claims moves that stay within the bounds, and onTouchEvent then clamps each move and applies
 * it through onScroll.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.article.detail.ArticleDetailListAdapter;
import com.pelvonia.amino.star.model.VideoModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.video.PlayerViewManager;
import com.pelvonia.amino.video.VideoPlayerView;
import com.ixvivo.starstar.R;

public class ThreadDetailTopView extends LinearLayout {

    @BindView(R.id.player_thread_list_item_video)
    VideoPlayerView mVideoPlayerView;
    @BindView(com.luck.picture.lib.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_thread_list_item_video_title)
    TextView tvVideoTitle;

    /**
     * Touch Y and player height captured at ACTION_DOWN. Every move is measured from these, not
     * from the previous move, and both are reset to 0 on up or cancel in onInterceptTouchEvent.
     */
    private float mLastY = 0;
    private int mTempHeight;
    /**
     * The max is the height setVideoData computed for the video, and the min is 194 dp converted
     * to pixels.
     */
    private int maxPlayViewHeight;
    private int minPlayViewHeight;
    /**
     * Set by setVideoData: true for portrait videos, and for other videos only when the player is
     * at least half the screen tall.
     */
    private boolean isMoveVideoView;
    private StarThreadsDetailModel mThreadDetailBean;

    public ThreadDetailTopView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds the views, and setData and the touch
     * handlers use those fields.
     */
    public ThreadDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_thread_detail_top, this);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isMoveZoomVideoView()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mTempHeight = mVideoPlayerView.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                float dy = currentY - mLastY;
                float distance = mTempHeight + dy;
                // Example with start height 1080, min 582 and max 1080: a 50 px downward drag
                // while the list can still scroll gives distance 1130, so the list keeps the
                // gesture. A 200 px upward drag gives 880, which is within bounds, so this view
                // intercepts.
                if ((dy > 0 && recyclerView.canScrollVertically(-1) && distance >= minPlayViewHeight)) {        //向下滑动且列表未到顶部时，交给列表处理
                    return super.onInterceptTouchEvent(ev);
                } else if ((distance > minPlayViewHeight && distance <= maxPlayViewHeight)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mLastY = 0;
                mTempHeight = 0;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isMoveZoomVideoView()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float chanslateY = event.getY() - mLastY;
                float distance = mTempHeight + chanslateY;
                // An upward drag shrinks the player. With start 1080 and min 582, a 600 px drag
                // gives 480, so the delta is clamped to -498 and the height lands on 582.
                if (chanslateY < 0) {
                    if (distance < minPlayViewHeight) {
                        chanslateY = minPlayViewHeight - mTempHeight;
                    }
                    onScroll(chanslateY);
                    return true;
                } else if (chanslateY > 0) {
                    if (distance > maxPlayViewHeight) {
                        chanslateY = maxPlayViewHeight - mTempHeight;
                    }
                    onScroll(chanslateY);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A null model leaves the view unchanged. Only a video thread (type 1) with a non-null video
     * shows and starts the player.
     */
    public void setData(StarThreadsDetailModel detailBean, ArticleDetailListAdapter adapter) {
        if (detailBean == null) {
            return;
        }
        mThreadDetailBean = detailBean;
        if (this.mThreadDetailBean.type == 1 && this.mThreadDetailBean.video != null) {
            mVideoPlayerView.setVisibility(VISIBLE);
            setVideoData(detailBean, adapter);
            autoPlayVideo();
        }
    }

    /**
     * Resizing needs a loaded type 1 thread whose video setVideoData marked as movable. Otherwise
     * both touch handlers defer to LinearLayout.
     */
    private boolean isMoveZoomVideoView() {
        return mThreadDetailBean != null && mThreadDetailBean.type == 1 && isMoveVideoView;
    }

    private void setVideoData(StarThreadsDetailModel info, ArticleDetailListAdapter adapter) {
        if (info == null || info.video == null) {
            return;
        }
        VideoModel videoData = info.video;
        int width = DisplayUtil.getScreenWidth(getContext());
        int screenHeight = DisplayUtil.getScreenHeight(getContext());
        // A portrait video gets a square player as tall as the screen is wide and is always
        // movable.
        if (videoData.width < videoData.height) {
            mVideoPlayerView.getLayoutParams().height = width;
            isMoveVideoView = true;
        } else {
            if (videoData.width > 0 && videoData.height > 0) {
                // The height follows the video's aspect ratio across the screen width. For
                // example, 1920x1080 on a 1080x2340 screen gives 607, which is below half the
                // screen height (1170), so the player cannot be dragged.
                int playViewHeight = (int) ((width * 1.0 * videoData.height) / videoData.width);
                mVideoPlayerView.getLayoutParams().height = playViewHeight;
                isMoveVideoView = playViewHeight >= screenHeight / 2;
            } else {
                // Unknown dimensions fall back to a fixed 16:9 box, which is never movable.
                int height = DisplayUtil.getScreenWidth(getContext()) * 9 / 16;
                mVideoPlayerView.getLayoutParams().height = height;
                isMoveVideoView = false;
            }
        }
        // Thread id, uid and star id come from the adapter's detail bean, while the recommend
        // token comes from the passed model.
        mVideoPlayerView.setViewData(videoData, false, adapter.getDetailBean().threadId, String.valueOf(adapter.getDetailBean().uid),
                adapter.getDetailBean().starId, info.recommendToken);

        // The bounds are set after the height is chosen, so the max equals the starting height.
        maxPlayViewHeight = mVideoPlayerView.getLayoutParams().height;
        minPlayViewHeight = DisplayUtil.dip2px(getContext(), 194);

        // The title row is shown only for an external-link video with a non-empty title.
        if (info.video.isExternalLink() && !TextUtils.isEmpty(info.video.getTitle())) {
            tvVideoTitle.setVisibility(VISIBLE);
            tvVideoTitle.setText(info.video.getTitle());
        } else {
            tvVideoTitle.setVisibility(GONE);
        }
    }

    private void autoPlayVideo() {
        // Runs once when the main queue goes idle, because returning false removes the idle
        // handler afterwards.
        Looper.myQueue().addIdleHandler(() -> {
            RecordPlayManager.instance().releaseVideoPlayer();//释放其他播放中的视频
            VideoPlayerView currentPlayer = PlayerViewManager.getInstance().getCurrentPlayerView();//暂停当前播放中的播放器
            if (currentPlayer!=null && currentPlayer.isReadyOrPlay()) {
                currentPlayer.onPause();
            }
            if (mVideoPlayerView != null) {
                mVideoPlayerView.startOrPausePlay(false);
            }
            return false;
        });
    }

    private void onScroll(float chanslateY) {
        // The height is the start height plus the clamped delta, and the same value is passed to
        // setCoverHeight.
        mVideoPlayerView.getLayoutParams().height = (int) (mTempHeight + chanslateY);
        mVideoPlayerView.requestLayout();
        mVideoPlayerView.setCoverHeight((int) (mTempHeight + chanslateY));
    }
}
