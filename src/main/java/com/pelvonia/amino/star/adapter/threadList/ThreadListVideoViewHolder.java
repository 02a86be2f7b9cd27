/*
 * Binds a video thread card. It sizes the player to the screen width, with a height taken from the
 * video's aspect ratio, and passes the video and thread identifiers to the player. A title is
 * shown only for external-link videos that have one. The title view is registered for clicks
 * through the base holder, and rebinding the same VideoModel object is skipped.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.VideoModel;
import com.pelvonia.amino.video.VideoPlayerView;
import com.ixvivo.starstar.R;

public class ThreadListVideoViewHolder extends ThreadListArticleBaseViewHolder {

    private VideoPlayerView playerView;
    private TextView tvVideoTitle;
    private VideoModel videoModel;

    public ThreadListVideoViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        ViewStub viewStub = getView(R.id.view_stub_thread_list_item_video);
        viewStub.inflate();

        playerView = getView(R.id.player_thread_list_item_video);
        tvVideoTitle = getView(R.id.tv_thread_list_item_video_title);
        addOnClickListener(R.id.tv_thread_list_item_video_title);
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        // Work is skipped only when this exact model object is already bound; while nothing is
        // stored, the item always binds.
        if (videoModel != null && videoModel == threadListItem.video) {
            return;
        }
        this.videoModel = threadListItem.video;

        int screenWidth = DisplayUtil.getScreenWidth(context);
        ViewGroup.LayoutParams videoParam = playerView.getLayoutParams();
        videoParam.width = screenWidth;
        // Portrait and square videos get a square player; this branch also catches a size of zero
        // by zero.
        if (videoModel.width <= videoModel.height) { //竖向视频
            playerView.getLayoutParams().height = screenWidth;
        } else if (videoModel.width > 0 && videoModel.height > 0) {
            // Keeps the video's aspect ratio; for example, a 1080 px screen and a 1920x1080 video
            // give a height of 607.
            playerView.getLayoutParams().height = (int) (1.0 * screenWidth * videoModel.height / videoModel.width);
        } else {
            // Reached only when the width exceeds the height but one side is not positive, so a
            // 16:9 height is used instead.
            playerView.getLayoutParams().height = screenWidth * 9 / 16;
        }

        playerView.setViewData(videoModel, true, threadListItem.threadId, String.valueOf(threadListItem.uid),
                threadListItem.starId, threadListItem.recommendToken);
        // An external link without a title also hides the title view, so a recycled holder never
        // shows a stale title.
        if (videoModel.isExternalLink() && !TextUtils.isEmpty(videoModel.getTitle())) {
            tvVideoTitle.setVisibility(View.VISIBLE);
            tvVideoTitle.setText(videoModel.getTitle());
        } else {
            tvVideoTitle.setVisibility(View.GONE);
        }
    }


}
