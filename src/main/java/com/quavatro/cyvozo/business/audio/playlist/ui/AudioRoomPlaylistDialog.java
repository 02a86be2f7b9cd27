/*
 * Shows the room's playlist as a bottom sheet and turns the user's taps into playback through
 * ClubRoomManager. Most playback state is mirrored into the shared PlaybackState singleton, and
 * the dialog reads it back on show and after loading: current track and index, play mode, paused
 * and active flags, start time and volume session. The presenter fills the list through onLoaded
 * or onEmpty, and MessageDispatcher messages and EventBus PlayEvents drive it from outside. Each
 * track change reports the previous track's listened seconds to MusicTracker, and the seek bar
 * sets music gain live and persists it under a preference key.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.business.audio.room.acco.entity.TrackAudioModel;
import com.quavatro.cyvozo.business.audio.room.acco.entity.TrackSingerModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import modules.base.common.kit.app.utils.ListUtils;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import app.acco.download.TrackFileUtils;
import app.accompany.cache.remote.data.AccoAudioSettings;
import app.accompany.cache.remote.data.AccoTaskManager;
import app.track.music.MusicTracker;
import app.audio.club.link.ClubRoomManager;
import app.music.control.MusicController;
import app.event.PlayEvent;
import app.music.playlist.PlaybackState;
import app.music.playlist.RefreshEvent;
import app.music.playlist.TrackItem;
import app.share.loader.LoggingShareListPresenter;
import app.share.loader.ShareListCallback;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.live.core.transfer.FileDownloader;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class AudioRoomPlaylistDialog extends CustomBottomSheetDialog implements ShareListCallback,View.OnClickListener, AudioRoomPlaylistAdapter.ItemActionListener, SeekBar.OnSeekBarChangeListener {
    public AudioRoomPlaylistAdapter adapter;
    public LinearLayout operContainer;
    public SeekBar volumeSeekBar;
    public Context context;

    public RecyclerView playlistRecyclerView;
    /**
     * Set in onLoaded from PlaybackState.getTracks(); the navigation methods index into it and
     * expect it to be non-null and non-empty.
     */
    public ArrayList<TrackItem> playlistItems;
    public int volumeProgress;

    public ImageView addButton;
    public ImageView preButton;
    public ImageView playButton;
    public ImageView nextButton;
    public ImageView playModeButton;
    public TextView addButtonText;
    public TextView addTipView;

    /**
     * Position of the playing track in playlistItems; the navigation methods, onItemClick and
     * initCurrentItem update it and copy it into PlaybackState.
     */
    public int currentIndex;
    /**
     * 0, 1 or 2, cycled by setPlayMode and restored from PlaybackState in show; it picks the
     * branch in playModeHandler and the next/previous buttons.
     */
    public int playMode = 0;
    /**
     * Last track handed to playItem; playItem reads it before overwriting it, so it still holds
     * the previous track while the play duration is reported.
     */
    public TrackItem currentItem;

    public LoggingShareListPresenter presenter;

    /**
     * Shared with PlaybackState as its session, so the gain survives the dialog being recreated.
     */
    public AccoAudioSettings volumeController;

    public MessageListener addSongHandler = new MessageListener() {
        @Override
        public void handleMessage(final int messageId, int arg1, int arg2, Object object) {
            // Registered for three ids, but only this one builds and inserts a track; every id
            // falls through to releasePresenter below.
            if (messageId == 3009) {//add track
                AccoModel item = (AccoModel) object;
                final TrackItem track = new TrackItem();
                track.trackId = String.valueOf(item.track.id);
                track.title = item.track.name;
                TrackSingerModel artist = item.track.singer;
                // Missing singer or audio data gives an empty artist and a zero duration instead
                // of failing.
                track.artist = artist != null?artist.name:"";
                track.path = TrackFileUtils.getLocalFilePath(item);
                TrackAudioModel audioModel = item.track.audio;
                track.duration = audioModel != null?audioModel.length:0L;
                // Source 1 makes playItem route this track through resolveAndPlay rather than
                // playing track.path directly.
                track.source = 1;
                track.addedTime = item.createTime;

                // The toast, presenter cancel and tracking run only when insertTrack emits a
                // value.
                PlaybackState.getInstance().insertTrack(track).doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer i)
                    {
                        ToastUtils.show("已添加至歌单");
                        releasePresenter();
                        MusicTracker.trackPlus(track, RoomManager.ins().roomId, "radio");
                    }
                }).subscribe(new DefaultSubscriber<>("PlaylistDataManager.getInstance().insertRecord()"));
            }
            releasePresenter();
        }
    };

    /**
     * Ignores the message arguments and picks the next track from playMode: 0 advances, 1 replays
     * currentItem, 2 picks at random.
     */
    public MessageListener playModeHandler = new MessageListener() {
        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {
            switch (AudioRoomPlaylistDialog.this.playMode) {
                case 0://顺序播放
                    playNext();
                    break;
                case 1://单曲循环
                    playItem(currentItem);
                    break;
                case 2://随机播放
                    playRandom();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds every control and makes this dialog their click and seek listener; initVolume depends
     * on volumeSeekBar being bound here first.
     */
    public void initViews() {
        playlistRecyclerView = (RecyclerView) findViewById(R.id.playlist);
        playlistRecyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        playlistRecyclerView.setLayoutManager(layoutManager);

        volumeSeekBar = (SeekBar) findViewById(R.id.playlist_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        operContainer = (LinearLayout) findViewById(R.id.playlist_oper_container);
        addButton = (ImageView) findViewById(R.id.playlist_add);
        addButton.setOnClickListener(this);
        preButton = (ImageView) findViewById(R.id.playlist_pre);
        preButton.setOnClickListener(this);
        playButton = (ImageView) findViewById(R.id.playlist_play);
        playButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.playlist_next);
        nextButton.setOnClickListener(this);
        playModeButton = (ImageView) findViewById(R.id.playlist_play_mode);
        playModeButton.setOnClickListener(this);
        addButtonText = (TextView) findViewById(R.id.playlist_add_btn);
        addButtonText.setOnClickListener(this);
        addTipView = (TextView) findViewById(R.id.playlist_add_tip);
    }

    public AudioRoomPlaylistDialog(Context context) {
        super(context, R.style.ig);

        setContentView(R.layout.c0);
        getWindow().setDimAmount(0.0f);

       // initViews must precede initVolume because initVolume writes to the seek bar; context and
       // presenter are set only afterwards.
       initViews();
        initVolume();

        this.context = context;

        presenter = new LoggingShareListPresenter(this);
    }

    /**
     * Requires a non-empty playlist, since Random.nextInt throws for a bound of 0.
     */
    public final int randomIndex() {
        int size = playlistItems.size();
        Random random = new Random();
        return random.nextInt(size);
    }

    /**
     * Avoids repeating the current track by stepping one past a clashing pick and wrapping: size
     * 3, currentIndex 2, pick 2 gives 3, which wraps to 0. With one track, the pick 0 becomes 1
     * and wraps back to 0, so that track replays.
     */
    public final void playRandom() {
        int index = randomIndex();
        if (index == currentIndex) {
            index = index + 1;
        }
        if (index >= playlistItems.size()) {
            index = 0;
        }

        final TrackItem item = playlistItems.get(index);
        playItem(item);
        highlightItem(item);

        currentIndex = index;
        PlaybackState.getInstance().setCurrentIndex(currentIndex);

        playlistRecyclerView.scrollToPosition(index);
    }

    /**
     * Wraps past the end: size 5, currentIndex 4 gives 5, which becomes 0.
     */
    public final void playNext() {
        int index = currentIndex + 1;
        if (index >= playlistItems.size()) {
            index = 0;
        }
        final TrackItem item = playlistItems.get(index);
        playItem(item);
        highlightItem(item);

        currentIndex = index;
        PlaybackState.getInstance().setCurrentIndex(currentIndex);
    }

    public final void playPrevious() {
        int index = currentIndex - 1;
        // Wraps from the start to the last track, and also resets an index left beyond the list
        // after it shrank: currentIndex 0 gives -1, which becomes size - 1.
        if (index < 0 || index >= playlistItems.size()) {
            index = playlistItems.size() - 1;
        }
        final TrackItem item = playlistItems.get(index);
        playItem(item);
        highlightItem(item);

        currentIndex = index;
        PlaybackState.getInstance().setCurrentIndex(currentIndex);
    }

    /**
     * Sets current on the matching items and clears it on all others, rebinds the adapter and
     * scrolls to the match. It returns the last equal position, or 0 when nothing matches, so
     * adapter must already exist.
     */
    public final int highlightItem(TrackItem item) {
        int index = 0;
        int size = playlistItems.size();
        TrackItem playlistItem = null;

        for (int i = 0; i < size; i++) {
            playlistItem = playlistItems.get(i);
            // Matching uses TrackItem.equals, not identity, so a track restored from PlaybackState
            // still finds its row.
            if (item.equals(playlistItem)) {
                index = i;
                playlistItem.current = true;
            } else {
                playlistItem.current = false;
            }
        }
        adapter.setDataList(playlistItems);
        adapter.notifyDataSetChanged();
        playlistRecyclerView.scrollToPosition(index);
        return index;
    }

    /**
     * Finds the downloaded accompaniment for a server track and plays its local copy, downloading
     * it first if needed, or else plays its file path directly. Every failed check returns
     * silently, except an uncached file, which shows a toast.
     */
    public final void resolveAndPlay(TrackItem item) {
        AccoModel result = null;
        // the last downloaded entry with a matching track id wins
        for (AccoModel acco : AccoTaskManager.getInstance().getDownloaded()) {
            if (acco == null || acco.track == null) {
                continue;
            }

            String trackId = String.valueOf(acco.track.id);
            // item.trackId must be non-null here.
            if (item.trackId.equals(trackId)) {
                result = acco;
            }
        }

        if (result == null) {
            return;
        }

        if (!TrackFileUtils.isValid(result)) {
            return;
        }

        if (!TrackFileUtils.isCached(result)) {
            ToastUtils.show("音乐文件不存在");
            return;
        }

        String url = TrackFileUtils.getFilePath(result);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // With a new URL the track plays from localPath, fetched from url when absent; otherwise
        // url itself is played.
        if (TrackFileUtils.hasNewUrl(result)) {
            final String localPath = TrackFileUtils.getLocalFilePath(result);
            if (TextUtils.isEmpty(localPath)) {
                return;
            }

            File localFile = new File(localPath);
            if (localFile.exists()) {// 1.本地文件存在

                // currentItem is still the previously playing track here, because playItem assigns
                // it only after this call. It may be null.
                playAudio(localPath, item.equals(currentItem));

            } else { // 2.本地文件不存在, 下载音乐文件，并播放

                // Playback starts only when download returns true; on false nothing plays and no
                // message is shown.
                if (FileDownloader.getInstance().download(url, localPath)) {
                    try {
                        playAudio(localPath, item.equals(currentItem));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (AssertionError e) {
                        e.printStackTrace();
                    }
                }
            }

        } else { // 3.直接播放
            try {
                playAudio(url, item.equals(currentItem));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (AssertionError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A repeat of the same track while paused goes to setFrameUrl; any other case restarts the
     * room player and passes the path to setRoomNotice.
     */
    public final void playAudio(String path, boolean sameTrack) {
        if (sameTrack) {
            if (!PlaybackState.getInstance().isPaused()) {
                ClubRoomManager.getInstance().start();
                ClubRoomManager.getInstance().setRoomNotice(path);
            } else {
                ClubRoomManager.getInstance().setFrameUrl(path);
            }
        } else {
            ClubRoomManager.getInstance().start();
            ClubRoomManager.getInstance().setRoomNotice(path);
        }

        // Applies the saved gain once, then clears the enabled flag so later calls skip it.
        if (PlaybackState.getInstance().isEnabled()) {
            ClubRoomManager.getInstance().setMicGain(volumeController.getMusicGain());
            PlaybackState.getInstance().setEnabled(false);
        }

        // Leaves PlaybackState active and unpaused, which updatePlayButton and onItemClick read.
        PlaybackState.getInstance().setActive(true);
        PlaybackState.getInstance().setPaused(false);
    }

    /**
     * Callers update currentIndex themselves; this only plays, reports and records the track.
     */
    public final void playItem(TrackItem item) {
        // If something was already playing, its listened seconds are reported against the old
        // currentItem: start 10000 ms and now 75500 ms give 65 seconds.
        if (PlaybackState.getInstance().isActive()) {
            long startTime = PlaybackState.getInstance().getStartTime();
            int playDuration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            MusicTracker.trackPlay(currentItem, RoomManager.ins().roomId, "radio", playDuration);
        }

        // The start time is reset before playback so the next report measures from this track.
        PlaybackState.getInstance().setStartTime(System.currentTimeMillis());
        playButton.setImageResource(R.drawable.adw);

        if (item.source == 1) {// 服务器音乐
            resolveAndPlay(item);

        } else {

            playAudio(item.path, item.equals(currentItem));
        }

        // Assigned only after playback starts, so resolveAndPlay and playAudio could compare the
        // new item with the previous one.
        currentItem = item;
        PlaybackState.getInstance().setCurrentTrack(currentItem);

        // true marks playback as started; pausePlayback posts false.
        EventBus.getDefault().post(new RefreshEvent(true));
    }

    /**
     * Unlike pausePlayback it clears the paused flag, so a later playAudio of the same track takes
     * the restart branch, and it posts no RefreshEvent.
     */
    public final void stopPlayback() {
        PlaybackState.getInstance().setActive(false);
        PlaybackState.getInstance().setPaused(false);

        playButton.setImageResource(R.drawable.adx);
        ClubRoomManager.getInstance().start();

        long startTime = PlaybackState.getInstance().getStartTime();
        int playDuration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        MusicTracker.trackPlay(currentItem, RoomManager.ins().roomId, "radio", playDuration);
    }

    /**
     * Keeps paused true so that replaying the same track resumes through setFrameUrl in playAudio.
     */
    public final void pausePlayback() {
        PlaybackState.getInstance().setActive(false);
        PlaybackState.getInstance().setPaused(true);

        playButton.setImageResource(R.drawable.adx);
        ClubRoomManager.getInstance().pauseRoom();

        long startTime = PlaybackState.getInstance().getStartTime();
        int playDuration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        MusicTracker.trackPlay(currentItem, RoomManager.ins().roomId, "radio", playDuration);

        EventBus.getDefault().post(new RefreshEvent(false));
    }

    /**
     * Reuses or creates the shared session, then loads the gain from the preference, defaulting to
     * 50 on a 0 to 100 scale.
     */
    public void initVolume() {
        volumeController = PlaybackState.getInstance().getSession();
        if (volumeController == null) {
            volumeController = new AccoAudioSettings();
            PlaybackState.getInstance().setSession(volumeController);
        }

        PreferenceStore.IntStore preVolume = PreferenceStore.ofInt("PREFER_AUDIO_PLAYLIST_VOLUME", 50);
        volumeController.setMusicGain(preVolume.get());

        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(volumeController.getMusicGain());
    }

    // The saved playlist comes back through onLoaded or onEmpty.
    public void loadData() {
        presenter.load();
    }

    /**
     * Cancels any load the presenter has pending; it is called after every dispatcher message,
     * after deletes and on show.
     */
    public final void releasePresenter() {
        if (presenter != null) {
            presenter.cancel();
        }
    }

    /**
     * The isRegistered guard lets show run more than once, since EventBus throws on a second
     * register of the same subscriber.
     */
    public final void registerListeners() {
        MessageDispatcher.getInstance().register(3009, addSongHandler);
        MessageDispatcher.getInstance().register(3008, addSongHandler);
        MessageDispatcher.getInstance().register(3097, addSongHandler);
        MessageDispatcher.getInstance().register(3010, playModeHandler);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Mirrors registerListeners id for id; the EventBus guard makes a repeated call harmless.
     */
    public void unregisterListeners() {
        MessageDispatcher.getInstance().unregister(3009, addSongHandler);
        MessageDispatcher.getInstance().unregister(3008, addSongHandler);
        MessageDispatcher.getInstance().unregister(3097, addSongHandler);
        MessageDispatcher.getInstance().unregister(3010, playModeHandler);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Takes the current mode and advances it in the cycle 0 to 1 to 2 to 0, updating
     * PlaybackState, the icon and a toast; any other value leaves everything unchanged.
     */
    public final void setPlayMode(int mode) {
        switch (mode) {
            case 0:
                playMode = 1;
                PlaybackState.getInstance().setPlayMode(playMode);
                this.playModeButton.setImageResource(R.drawable.ae0);
                ToastUtils.show(context.getResources().getString(R.string.cs));
                break;
            case 1:
                playMode = 2;
                PlaybackState.getInstance().setPlayMode(playMode);
                this.playModeButton.setImageResource(R.drawable.adz);
                ToastUtils.show(context.getResources().getString(R.string.cr));
                break;
            case 2:
                playMode = 0;
                PlaybackState.getInstance().setPlayMode(playMode);
                this.playModeButton.setImageResource(R.drawable.adu);
                ToastUtils.show(context.getResources().getString(R.string.cq));
                break;
        }
    }

    /**
     * Uses the same icon for each mode as setPlayMode, so the button matches a mode restored from
     * PlaybackState.
     */
    public final void updatePlayModeIcon() {
        switch (playMode) {
            case 0:// 顺序播放
                this.playModeButton.setImageResource(R.drawable.adu);
                break;
            case 1:// 单曲循环
                this.playModeButton.setImageResource(R.drawable.ae0);
                break;
            case 2:// 随机播放
                this.playModeButton.setImageResource(R.drawable.adz);
                break;
        }
    }

    /**
     * adw means playing and adx stopped or paused, matching what playItem, stopPlayback and
     * pausePlayback set.
     */
    public final void updatePlayButton() {
        if (PlaybackState.getInstance().isActive()) {
            playButton.setImageResource(R.drawable.adw);
        } else {
            playButton.setImageResource(R.drawable.adx);
        }
    }

    /**
     * With no shared current track, the first item is chosen without highlighting (currentItem
     * stays null when the list is empty); otherwise the shared track is restored and highlighted,
     * which needs adapter to exist.
     */
    public final void initCurrentItem() {
        if (PlaybackState.getInstance().getCurrentTrack() == null) {
            if (!ListUtils.isEmpty(playlistItems)) {
                currentItem = playlistItems.get(0);
            }
            currentIndex = 0;
        } else {
            currentItem = PlaybackState.getInstance().getCurrentTrack();
            currentIndex = highlightItem(currentItem);
            PlaybackState.getInstance().setCurrentIndex(currentIndex);
        }
        updatePlayButton();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Swaps the list and controls for the add prompt; onLoaded reverses these four visibilities.
     */
    @Override
    public void onEmpty() {
        playlistRecyclerView.setVisibility(View.INVISIBLE);
        operContainer.setVisibility(View.INVISIBLE);
        addButtonText.setVisibility(View.VISIBLE);
        addTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(TrackItem item, int position) {
        if (item == null) {
            return;
        }

        // Tapping the highlighted row while playing pauses it; any other tap plays that row.
        if (item.current && PlaybackState.getInstance().isActive()) { //当前正在播放: 暂停播放
            pausePlayback();

        } else { //当前没有播放或者播放的是其他曲目：直接播放

            // Takes the index from the adapter position, since playItem does not set currentIndex.
            currentIndex = position;
            PlaybackState.getInstance().setCurrentIndex(currentIndex);

           playItem(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playlist_add_btn:
            case R.id.playlist_add:
                DMGT.openLocalMusic(context);
                // Passes true when the icon was tapped and false when the empty-state text button
                // was.
                MusicTracker.trackAdd(v.getId() == R.id.playlist_add);
                break;
            case R.id.playlist_play: {
                if (PlaybackState.getInstance().isActive()) {//正在播放, 暂停播放
                    pausePlayback();

                    MusicTracker.trackStop(currentItem);
                    adapter.notifyDataSetChanged();
                } else {
                    //开始播放或者恢复播放
                    if (currentItem == null)
                       initCurrentItem();

                   playItem(currentItem);
                    highlightItem(currentItem);
                }
            }
            break;
            case R.id.playlist_next:
                // In random mode both next and previous pick a random track.
                if (playMode == 2) {
                    playRandom();
                } else {
                    playNext();
                }
                break;
            case R.id.playlist_pre:
                if (playMode == 2) {
                    playRandom();
                } else {
                    playPrevious();
                }
                break;
            case R.id.playlist_play_mode:
                // Passes the current mode, which setPlayMode advances to the next one.
                setPlayMode(playMode);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each PlayEvent while the dialog is registered;
     * events without clearCurrent are ignored.
     */
    public void onEventMainThread(PlayEvent playEvent) {
        if (playEvent != null && playEvent.clearCurrent) {
            // A silent clear only closes a showing dialog, without stopping playback or clearing
            // the highlight.
            if (playEvent.silent && isShowing()) {
                dismiss();
                return;
            }

            this.stopPlayback();
            if (this.currentItem != null) {
                this.currentItem.current = false;
            }

            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags apply here; setProgress from initVolume does not change the gain.
        if (!fromUser) {
            return;
        }
        this.volumeProgress = progress;
        volumeController.setMusicGain(progress);
        // Applied live but not persisted; onStopTrackingTouch stores the value.
        ClubRoomManager.getInstance().setMicGain(volumeController.getMusicGain());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Persists the seek bar's current value, which initVolume reads back.
        this.volumeProgress = seekBar.getProgress();
        volumeController.setMusicGain(this.volumeProgress);

        PreferenceStore.IntStore preVolume = PreferenceStore.ofInt("PREFER_AUDIO_PLAYLIST_VOLUME", 50);
        preVolume.set(this.volumeProgress);
    }

    /**
     * Deleting the playing track stops it and clears both currentItem and the shared state; the
     * presenter is cancelled for any deletion.
     */
    @Override
    public void onItemDeleted(TrackItem track) {
        if (track != null) {
            if (track.equals(currentItem)) {
                stopPlayback();
                currentItem = null;
                PlaybackState.getInstance().clearState();
            }
        }
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public void onLoaded(ArrayList<TrackItem> tracks) {
        addTipView.setVisibility(View.GONE);
        addButtonText.setVisibility(View.GONE);
        playlistRecyclerView.setVisibility(View.VISIBLE);
        operContainer.setVisibility(View.VISIBLE);

        // playlistItems is read back from PlaybackState, while the adapter is handed the tracks
        // passed in.
        PlaybackState.getInstance().setTracks(tracks);
        playlistItems = PlaybackState.getInstance().getTracks();

        // A new adapter is built on each load, and it must exist before initCurrentItem, which may
        // call highlightItem.
        adapter = new AudioRoomPlaylistAdapter(context, this);
        adapter.setDataList(tracks);
        playlistRecyclerView.setAdapter(adapter);

        initCurrentItem();
    }

    @Override
    public void show() {
        super.show();
        // Cancels any pending presenter load at once; loadData is the method that starts one.
        presenter.cancel();

        // Restores mode and icon from the shared state, since a new dialog starts with playMode 0.
        playMode = PlaybackState.getInstance().getPlayMode();
        updatePlayModeIcon();

        PlaybackState.getInstance().setCurrentPath(RoomManager.ins().roomId);

        registerListeners();
        MusicController.getInstance().unregister();
    }
}
