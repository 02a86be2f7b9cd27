/*
 * Recycler adapter for the room playlist. Each row shows a track's title and artist. The current
 * track is marked by a playing icon, which is animated while PlaybackState is active, and the
 * other tracks get a delete button. Row clicks go to the ItemActionListener and then make the
 * clicked track current. Delete clicks ask PlaybackState to delete by track id on an Rx stream
 * observed on the main thread, and a successful result removes the row and notifies the listener.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

import app.load.more.ItemClickListener;
import app.music.playlist.PlaybackState;
import app.music.playlist.TrackItem;
import app.base.AppContext;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;

public class AudioRoomPlaylistAdapter extends BaseRecyclerAdapter<TrackItem> {
    /**
     * Row clicks check this for null, but a successful delete calls it directly, so deletions need
     * it set.
     */
    public ItemActionListener listener;
    /**
     * Holds every delete-request subscription made by any row; it is created once in the
     * constructor.
     */
    public CompositeSubscription subscriptions;

    public interface ItemActionListener{
        void onItemClick(TrackItem item, int position);
        void onItemDeleted(TrackItem track);
    }

    public AudioRoomPlaylistAdapter(Context context, ItemActionListener l){
        super(context);
        listener = l;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rl, parent, false);
        return new AudioRoomPlaylistItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        List<TrackItem> data = getDataList();
        // A null or empty list, or a position past the end, binds nothing and leaves the holder's
        // previous contents. For example, with 3 items, position 3 fails 3 > 2 and returns.
        if(data == null || data.size() == 0 || position > data.size() -1) {
            return;
        }
        TrackItem item = data.get(position);
        if(item == null) {
            return;
        }
        holder.bindData(item,position);
    }

    public class AudioRoomPlaylistItemViewHolder extends BaseRecycleViewHolder<TrackItem>
            implements View.OnClickListener, ItemClickListener {
        public ImageView playingIcon, deleteView;
        public TextView nameView, authorView;
        public TrackItem item;
        public AnimationDrawable playingAnimation;
        public int position;

        public AudioRoomPlaylistItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            playingIcon = (ImageView) itemView.findViewById(R.id.song_playing_icon);
            nameView = (TextView) itemView.findViewById(R.id.song_name);
            authorView = (TextView) itemView.findViewById(R.id.song_author);
            deleteView = (ImageView) itemView.findViewById(R.id.song_delete);
            deleteView.setOnClickListener(this);
            // Registers this holder with the adapter's item-click hook. onItemClick reads the item
            // from the holder it receives, not from this one.
            AudioRoomPlaylistAdapter.this.setOnItemClick(this);
        }

        @Override
        public void onItemClick(View itemView, BaseRecycleViewHolder holder, int position) {
            TrackItem item = ((AudioRoomPlaylistItemViewHolder) holder).item;
            if(listener != null) {
                listener.onItemClick(item,position);
            }

            // only the clicked track stays marked as current
            for(TrackItem i : AudioRoomPlaylistAdapter.this.getDataList()) {
                // Items with a null or empty trackId keep their flag, and items sharing the
                // clicked id are also left as they were. For example, with ids a, b, a, clicking
                // the first a clears only b.
                if(i != null && !TextUtils.isEmpty(i.trackId) && !i.trackId.equals(item.trackId))
                    i.current = false;
            }
            item.current = true;
            // A full refresh redraws every row, so the previous current row loses its playing
            // icon.
            notifyDataSetChanged();
        }

        @Override
        public void bindData(TrackItem item, int position) {
            // Item and position are stored before the null check, so the delete handler always
            // sees the latest bind.
            this.item = item;
            this.position = position;
            if(item == null) {
                return;
            }
            if(item.current) {
                playingIcon.setVisibility(View.VISIBLE);
                // The animation is the drawable set as the background. It is started only when it
                // is not already running, so rebinding during playback does not restart it.
                if (PlaybackState.getInstance().isActive()) {
                    playingIcon.setBackgroundResource(R.drawable.at);
                    playingAnimation = (AnimationDrawable) playingIcon.getBackground();
                    if (!playingAnimation.isRunning()) {
                        playingAnimation.setOneShot(false);
                        playingAnimation.start();
                    }
                } else {
                    // When playback is inactive, any animation this holder started is stopped and
                    // dropped before the static icon replaces the background.
                    if(playingAnimation != null) {
                        playingAnimation.stop();
                        playingAnimation = null;
                    }
                    playingIcon.setBackgroundResource(R.drawable.v8);
                }
                nameView.setTextColor(AppContext.getContext().getResources().getColor(R.color.h_));
                // The current track offers no delete button.
                deleteView.setVisibility(View.GONE);
            } else {
                playingIcon.setVisibility(View.GONE);
                nameView.setTextColor(AppContext.getContext().getResources().getColor(R.color.ha));
                deleteView.setVisibility(View.VISIBLE);
            }
            nameView.setText(item.title);
            authorView.setText(item.artist);
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.song_delete:
                    // The deletion runs through PlaybackState, and its result is delivered on the
                    // main thread because onNext changes the adapter and calls the listener.
                    Subscription sub = PlaybackState.getInstance().deleteById(item.trackId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            IKLog.d("onError:" + e.toString());
                        }

                        @Override
                        public void onNext(Integer result) {
                            IKLog.d("onNext:" + result);
                            // A result of -1 means the deletion failed; any other value removes
                            // the row and notifies the listener.
                            if(result != -1) {
                                // The row at the holder's live position, not the one recorded
                                // at the last bind, leaves the list.
                                int pos = getAdapterPosition();
                                if(pos >= 0) removeData(pos);
                                listener.onItemDeleted(item);
                            }
                        }
                    });
                    // Subscriptions from all rows accumulate in the adapter-wide composite.
                    subscriptions.add(sub);
                    break;
            }
        }
    }
}
