/*
 * Lists TrackItems in a RecyclerView with per-row add, added and delete controls whose visibility
 * depends on the adapter's mode and each track's source. In mode 0, each row shows add or added
 * depending on whether PlaybackState already holds its track id, and tapping toggles it through
 * insertTrack or deleteById. In the other modes only server tracks (source 1) show a delete
 * control, which calls removeTrack. Insert and delete results return on the main thread, refresh
 * the row and post message 3097 with the item, for which the playlist dialog registers its
 * handler. Their subscriptions are collected so unsubscribeAll can cancel pending ones.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.logger.IKLog;

import app.track.music.MusicTracker;
import app.music.playlist.PlaybackState;
import app.music.playlist.TrackItem;
import app.room.model.MessageDispatcher;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LocalMusicAdapter extends BaseRecyclerAdapter<TrackItem> {
    /**
     * 0 is the add mode; any other value switches rows to the delete layout, and setMode rebinds
     * every row.
     */
    public int mode = 0;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public LocalMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.pi, viewGroup, false);
        return new LocalMusicListItemViewHolder(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * After this call CompositeSubscription unsubscribes any subscription added later immediately.
     */
    public void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Keeps the bound item and position so the click handlers act on the row's current data.
     */
    public class LocalMusicListItemViewHolder extends BaseRecycleViewHolder<TrackItem> implements View.OnClickListener {

        public TrackItem currentItem;
        public int position;

        public TextView songNameView;
        public TextView authorView;
        public ImageView sourceIcon;

        public ImageView addIcon;
        public ImageView addedIcon;
        public ImageView deleteIcon;

        public LocalMusicListItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            songNameView = (TextView) itemView.findViewById(R.id.song_name);
            authorView = (TextView) itemView.findViewById(R.id.song_author);

            sourceIcon = (ImageView) itemView.findViewById(R.id.song_source);
            addIcon = (ImageView) itemView.findViewById(R.id.song_add);
            addIcon.setOnClickListener(this);
            addedIcon = (ImageView) itemView.findViewById(R.id.song_added);
            addedIcon.setOnClickListener(this);
            deleteIcon = (ImageView) itemView.findViewById(R.id.song_delete);
            deleteIcon.setOnClickListener(this);
        }

        @Override
        public void bindData(TrackItem data, int position) {
            // currentItem is assigned before the null check, so a null bind leaves clicks working
            // on null.
            currentItem = data;
            if (currentItem == null) {
                return;
            }

            // The source icon is shown only for source 0.
            if (data.source == 0) {
                sourceIcon.setVisibility(View.VISIBLE);
            } else {
                sourceIcon.setVisibility(View.GONE);
            }

            if (mode == 0) {
                // A track with an empty id always shows the add control, since it cannot be looked
                // up.
                if (!TextUtils.isEmpty(currentItem.trackId) && PlaybackState.getInstance().exists(currentItem.trackId)) {
                    addIcon.setVisibility(View.GONE);
                    addedIcon.setVisibility(View.VISIBLE);
                } else {
                    addIcon.setVisibility(View.VISIBLE);
                    addedIcon.setVisibility(View.GONE);
                }
                deleteIcon.setVisibility(View.GONE);

            } else {
                if (data.source == 1) {
                    addIcon.setVisibility(View.GONE);
                    addedIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    addIcon.setVisibility(View.GONE);
                    addedIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.GONE);
                }
            }

            // Stored for notifyItemChanged after an insert or delete completes.
            this.position = position;

            songNameView.setText(currentItem.title);
            authorView.setText(currentItem.artist);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.song_add:
                    Subscription subscription = PlaybackState.getInstance().insertTrack(currentItem)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Integer>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    IKLog.e("onError:" + throwable.toString());
                                }

                                @Override
                                public void onNext(Integer result) {
                                    // -1 is treated as failure; any other result refreshes the row
                                    // so bindData re-checks exists and swaps add for added.
                                    if (result.intValue() != -1) {
                                        notifyItemChanged(position);
                                        MessageDispatcher.getInstance().post(3097, 0, 0, currentItem);
                                        MusicTracker.trackPlus(currentItem, RoomManager.ins().roomId, "radio");
                                    }
                                }
                            });

                    subscriptions.add(subscription);
                    break;
                case R.id.song_added:
                    subscription = PlaybackState.getInstance().deleteById(currentItem.trackId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Integer>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    IKLog.e("onError:" + throwable.toString());
                                }

                                @Override
                                public void onNext(Integer result) {
                                    // Same -1 rule as the insert; on success the row rebinds and
                                    // shows add again.
                                    if (result.intValue() != -1) {
                                        notifyItemChanged(position);
                                        MessageDispatcher.getInstance().post(3097, 0, 0, currentItem);
                                    }
                                }
                            });
                    subscriptions.add(subscription);
                    break;
                case R.id.song_delete:
                    // Removes without a result callback, so this row is not refreshed here.
                    PlaybackState.getInstance().removeTrack(currentItem.trackId);
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder baseHolder, int i) {
        List<TrackItem> items = getDataList();
        // Skips binding for an empty list or an index past the end, leaving the holder's old
        // content.
        if (items == null || items.size() == 0 || i > items.size() - 1) {
            return;
        }

        TrackItem item = items.get(i);
        if (item == null) {
            return;
        }
        baseHolder.bindData(item, i);
    }
}
