/*
 * Article row with an audio player. The constructor inflates the audio stub and keeps the player
 * view. On each bind, the player receives the audio model, thread id, user id and recommend token,
 * but only when the audio object differs from the last one shown.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.View;
import android.view.ViewStub;

import com.pelvonia.amino.star.model.AudioModel;
import com.pelvonia.amino.star.view.RecordPlayView;
import com.ixvivo.starstar.R;

/**
 * 星球文章列表音频 列表viewHolder
 */

public class ThreadListAudioViewHolder extends ThreadListArticleBaseViewHolder {
    /**
     * Last audio pushed into the player, used to skip re-setting the same object.
     */
    private AudioModel audioModel;
    private RecordPlayView playerView;

    public ThreadListAudioViewHolder(View itemView, int page) {
        super(itemView, page);
        ((ViewStub) getView(R.id.view_stub_thread_list_item_audio)).inflate();
        // The player only exists after the stub above is inflated, so this lookup must follow it.
        playerView = (RecordPlayView) getView(R.id.record_play_view);
    }


    @Override
    protected void setContentView() {
        super.setContentView();
        // The comparison is by reference. The same object rebinding returns early, while a null
        // audio never matches and is passed to the player each time.
        if (audioModel != null && audioModel == threadListItem.audio) {
            return;
        }
        audioModel = threadListItem.audio;
        playerView.setViewData(audioModel,threadListItem.threadId,String.valueOf(threadListItem.uid),threadListItem.recommendToken);
    }
}
