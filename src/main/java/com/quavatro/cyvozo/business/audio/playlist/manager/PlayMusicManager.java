/*
 * Drives automatic playlist playback: a lazily created singleton subscribes to EventBus, and when
 * a completion event arrives it picks the next song from PlaylistDataManager according to the
 * current play mode. Each chosen song goes through playSong, which logs how long the outgoing song
 * played and then either plays a local file path or looks up the matching downloaded accompaniment
 * and plays its decrypted or raw file. Playback state lives in PlaylistDataManager (current song,
 * position, playing and paused flags, start time). mAccoPlayStarted is set by doPlay so that
 * playSong can tell whether the accompaniment branch started. No events arrive before
 * registEventListener is called.
 */
package com.quavatro.cyvozo.business.audio.playlist.manager;

import android.text.TextUtils;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.quavatro.cyvozo.business.audio.AudioTrackLogUtil;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.playlist.constant.AudioPlayConstants;
import com.quavatro.cyvozo.business.audio.playlist.event.AudioMusicNewEvent;
import com.quavatro.cyvozo.business.audio.playlist.event.AudioMuteEvent;
import com.quavatro.cyvozo.business.audio.playlist.model.AudioPlayingStateChangedEvent;
import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistDataManager;
import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistSongModel;
import com.quavatro.cyvozo.business.audio.room.acco.AccoDownloadUtil;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;
import com.quavatro.cyvozo.business.audio.room.acco.model.manager.AccoDownloadMananger;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.seven.CryptoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayMusicManager {
    private static PlayMusicManager ins;

    /**
     * Cleared before the accompaniment branch and set only by doPlay; playSong reads it to decide
     * whether to record the song as current and announce playback.
     */
    private boolean mAccoPlayStarted;

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null, and
     * the second check stops two threads that both saw null from each creating one.
     */
    public static PlayMusicManager getInstance() {
        if (ins == null) {
            synchronized (PlayMusicManager.class) {
                if (ins == null) {
                    ins = new PlayMusicManager();
                }
            }
        }
        return ins;
    }

    private PlayMusicManager() {
    }


    /**
     * Registers with the default EventBus only if not yet registered, so repeated calls do nothing
     * extra.
     */
    public void registEventListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Unregisters only when registered, so it can be called repeatedly or before any registration.
     */
    public void removeEventListener() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. A mute clears the current song's playing flag and stores the song
     * back; an unmute changes nothing here, and this method does not touch the audio itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioMuteEvent event) {
        if (event == null) {
            return;
        }
        if (event.isMute) { // 静音 将当前单曲的isPlaying字段置为false
            PlaylistSongModel singModel = PlaylistDataManager.getInstance().getCurrentPlayingSong();
            if (singModel != null) {
                singModel.mIsPlaying = false;
                PlaylistDataManager.getInstance().setCurrentPlayingSong(singModel);
            }
        }
    }

    /**
     * Only COMPLETE advances playback; PLAY_START, ADD_SONG and the other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioMusicNewEvent event) {
        if (event == null) {
            return;
        }
        if (event.status == AudioMusicNewEvent.COMPLETE) {
            playSongForMode();
        }
    }

    /**
     * Single-cycle replays the current song without touching the stored position or the per-song
     * playing flags; an unrecognised mode starts no new song.
     */
    private void playSongForMode() {
        int playMode = PlaylistDataManager.getInstance().getCurPlayMode();
        switch (playMode) {
            case AudioPlayConstants.PLAY_MODE_LIST_CYCLE:
                playNextSong();
                break;
            case AudioPlayConstants.PLAY_MODE_SINGLE_CYCLE:
                PlaylistSongModel singModel = PlaylistDataManager.getInstance().getCurrentPlayingSong();
                playSong(singModel);
                break;
            case AudioPlayConstants.PLAY_MODE_RANDOM:
                playSongRandom();
                break;
            default:
        }
    }

    /**
     * Advances one position with wrap-around: with 3 songs and current position 2, target 3
     * reaches the size and becomes 0. Requires a non-empty list. playSong runs first because it
     * still reads the previous current song to log its play time.
     */
    private void playNextSong() {
        int curPos = PlaylistDataManager.getInstance().getCurrentPos();
        ArrayList<PlaylistSongModel> songList = PlaylistDataManager.getInstance().getPlaylistSongs();
        int targetPos = curPos + 1;
        if (targetPos >= songList.size()) {
            targetPos = 0;
        }
        PlaylistSongModel singModel = songList.get(targetPos);
        playSong(singModel);
        resetPlayingState(singModel);
        PlaylistDataManager.getInstance().setCurrentPos(targetPos);
    }

    /**
     * Flags as playing only the songs that equal the given one, and clears the flag on all others.
     */
    private void resetPlayingState(PlaylistSongModel singModel) {
        ArrayList<PlaylistSongModel> songList = PlaylistDataManager.getInstance().getPlaylistSongs();
        for (PlaylistSongModel tempSong : songList) { //将所有单曲的isPlaying字段置为false
            if (singModel.equals(tempSong)) { //置为true
                tempSong.mIsPlaying = true;
            } else {
                tempSong.mIsPlaying = false;
            }
        }
    }


    private void playSong(PlaylistSongModel singModel) {
        // If something is playing, the whole seconds since the stored start time are logged for
        // the outgoing song before the start time is reset; a start 125,400 ms ago logs 125
        // because the division truncates.
        boolean isPlaying = PlaylistDataManager.getInstance().isPlaying();
        PlaylistSongModel curPlayModel = PlaylistDataManager.getInstance().getCurrentPlayingSong();
        if(isPlaying){
            long preTimeStamp = PlaylistDataManager.getInstance().getStartPlayTimeStamp();
            long curTimeStamp = System.currentTimeMillis();
            int playDuration = (int) ((curTimeStamp-preTimeStamp)/1000);
            AudioTrackLogUtil.sendTrackMusicPlay(curPlayModel, RoomManager.ins().roomId,"radio",playDuration);
        }
        PlaylistDataManager.getInstance().setStartPlayTimeStamp(System.currentTimeMillis());
        // The flag is cleared first and only doPlay sets it, so any early return inside
        // playAccomany leaves it false and this method returns without changing the current song
        // or posting an event.
        if (singModel.mSource == 1) { //解密的伴奏(网络的)
            mAccoPlayStarted = false;
            playAccomany(singModel);
            if (!mAccoPlayStarted) {
                return;
            }
        } else { // 本地
            doPlay(singModel.mfilePath, curPlayModel.equals(singModel));
        }
        // Reached only after doPlay has run; records the new current song and tells listeners
        // playback is on.
        PlaylistDataManager.getInstance().setCurrentPlayingSong(singModel);
        EventBus.getDefault().post(new AudioPlayingStateChangedEvent(true));
    }


    /**
     * Draws a random index and, if it equals the current one, moves one forward with wrap-around:
     * with 4 songs, current 3 and a draw of 3, the target becomes 4 and then 0. With a single
     * song, that same song is replayed.
     */
    private void playSongRandom() {
        int curPos = PlaylistDataManager.getInstance().getCurrentPos();
        int targetPos = getRandomPos();
        if (targetPos == curPos) {
            targetPos++;
        }
        ArrayList<PlaylistSongModel> songList = PlaylistDataManager.getInstance().getPlaylistSongs();
        if (targetPos >= songList.size()) {
            targetPos = 0;
        }
        PlaylistSongModel singModel = songList.get(targetPos);
        playSong(singModel);
        resetPlayingState(singModel);
        PlaylistDataManager.getInstance().setCurrentPos(targetPos);
    }


    /**
     * Returns a value from 0 to size minus 1; Random.nextInt throws IllegalArgumentException when
     * the playlist is empty.
     */
    private int getRandomPos() {
        int listSize = PlaylistDataManager.getInstance().getPlaylistSongs().size();
        Random random = new Random();
        return random.nextInt(listSize);
    }


    /**
     * Stops whatever the club player is playing before starting the new path, then marks the
     * playlist as playing and not paused. The flag is set last, so if playMusic throws it stays
     * false.
     */
    private void doPlay(String path, boolean isCurrentSong) {
        ClubManagerInstance.getInstance().stopMusic();
        ClubManagerInstance.getInstance().playMusic(path);
        PlaylistDataManager.getInstance().setPlaying(true);
        PlaylistDataManager.getInstance().setCurrentSongPaused(false);
        mAccoPlayStarted = true;
    }

    /**
     * Picks the downloaded accompaniment whose track id, as a string, equals the song's mId; the
     * loop does not stop at a match, so the last match wins.
     */
    private void playAccomany(PlaylistSongModel singModel) {
        AccoModel accoModel = null;
        for (AccoModel tempAccoModel : AccoDownloadMananger.ins().getDownloadedAccos()) {
            if (tempAccoModel != null && tempAccoModel.track != null) {
                String id = String.valueOf(tempAccoModel.track.id);
                if (singModel.mId.equals(id)) {
                    accoModel = tempAccoModel;
                }
            }
        }
        // Each early return below leaves mAccoPlayStarted false, which makes playSong keep the
        // previous current song.
        if (accoModel == null) {
            return;
        }
        if (!AccoDownloadUtil.isAccoAvailable(accoModel)) {
            return;
        }
        if (!AccoDownloadUtil.isAccoHasAudioData(accoModel)) {
            HqToastUtils.showToast("音乐文件不存在");
            return;
        }
        String accoPath = AccoDownloadUtil.getAudioDownloadPath(accoModel);
        if (TextUtils.isEmpty(accoPath)) {
            return;
        }
        // With a decoded path, the decrypted file is played: an existing one directly, otherwise
        // CryptoUtil's p is called with the downloaded and destination paths, and the destination
        // is played only if p returns true.
        if (AccoDownloadUtil.haveDecodeAccoUlr(accoModel)) {
            String destPath = AccoDownloadUtil.getDecodeAudioPath(accoModel);
            if (TextUtils.isEmpty(destPath)) {
                return;
            }
            File destFile = new File(destPath);
            if (destFile.exists()) { //解密文件存在
                doPlay(destPath, PlaylistDataManager.getInstance().getCurrentPlayingSong().equals(singModel));
            } else {
                boolean success = CryptoUtil.ins().p(accoPath, destPath);
                if (success) {
                    // Exceptions and AssertionErrors from doPlay are only printed; since doPlay
                    // sets the flag at its end, a failure there keeps it false.
                    try {
                        doPlay(destPath, PlaylistDataManager.getInstance().getCurrentPlayingSong().equals(singModel));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (AssertionError e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without a decoded path, the downloaded file itself is played.
            try {
                doPlay(accoPath, PlaylistDataManager.getInstance().getCurrentPlayingSong().equals(singModel));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (AssertionError e) {
                e.printStackTrace();
            }
        }
    }
}
