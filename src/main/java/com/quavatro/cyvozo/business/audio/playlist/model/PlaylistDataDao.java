/*
 * Static helpers for the playlist table and for building the list of songs that can be added to
 * it. insertRecord, deleteRecord and the two queries go through DbManager. Writes are serialised
 * on DbManager.synclock, while the reads take no lock. deleteSongFromNetwork removes the matching
 * downloaded accompaniment before deleting the row. fetchAllLocalSongs combines mp3 files of at
 * least one minute from the device's MediaStore with the downloaded accompaniments, then orders
 * them newest first by creation time.
 */
package com.quavatro.cyvozo.business.audio.playlist.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import app.cursor.CursorUtils;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.base.DbManager;
import com.quavatro.cyvozo.business.audio.room.acco.AccoDownloadUtil;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;
import com.quavatro.cyvozo.business.audio.room.acco.model.manager.AccoDownloadMananger;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaylistDataDao {

    /**
     * Table whose columns id, create_time, add_time, name, author, source, duration and filepath
     * are written by insertRecord and read back by fetchPlaylistRecords.
     */
    private static final String TABLENAME = "playlist";

    /**
     * 插入一条记录
     *
     * @param songModel 歌曲模型
     */
    public static int insertRecord(PlaylistSongModel songModel) {
        // Returns 0 for a null model, -1 if the insert throws, and otherwise the insert result
        // narrowed from long to int.
        int result = -1;
        if (songModel == null) {
            return 0;
        }
        try {
            synchronized (DbManager.synclock) {
                ContentValues cValue = new ContentValues();
                cValue.put("id", songModel.mId);
                cValue.put("create_time", songModel.mCreateTime);
                // add_time is stamped with the current time rather than copied from the model;
                // fetchPlaylistRecords orders by it, so the song added last comes first.
                cValue.put("add_time", System.currentTimeMillis());
                cValue.put("name", songModel.mName);
                cValue.put("author", songModel.mAuthor);
                cValue.put("source", songModel.mSource);
                cValue.put("duration", songModel.mDuration);
                cValue.put("filepath", songModel.mfilePath);
                result = (int) DbManager.getInstance().insert(TABLENAME, null, cValue);
            }
        } catch (Exception e) {
            IKLog.e("e=" + e.toString());
        }
        return result;
    }

    /**
     * 删除一项记录
     *
     * @param songId 歌曲id
     */
    public static int deleteRecord(String songId) {
        synchronized (DbManager.synclock) { //delete时锁定操作

            // songId is bound as a parameter, and the count reported by DbManager.delete is
            // returned.
            return DbManager.getInstance().delete(TABLENAME, "id=?", new String[]{songId});
        }
    }

    /**
     * 从网络歌曲删除
     */
    public static void deleteSongFromNetwork(String songId) {
        // Finds the downloaded accompaniment whose track id matches; ids whose string form is
        // empty are skipped, and the last match wins.
        AccoModel accoModel = null;
        for (AccoModel tempAccoModel : AccoDownloadMananger.ins().getDownloadedAccos()) {
            if (tempAccoModel != null && tempAccoModel.track != null) {
                String id = String.valueOf(tempAccoModel.track.id);
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                if (id.equals(songId)) {
                    accoModel = tempAccoModel;
                }
            }
        }

        if (accoModel != null) {
            AccoDownloadMananger.ins().removeDownloadedAccompany(accoModel);
        }
        // The row is deleted even when no download matched.
        deleteRecord(songId);
    }

    /**
     * 获取播放队列数据
     */
    public static ArrayList<PlaylistSongModel> fetchPlaylistRecords() {
        // Rows come back newest-added first. A null cursor gives an empty list, an exception
        // mid-read returns the rows read so far, and the cursor is closed in every case.
        ArrayList<PlaylistSongModel> resultList = new ArrayList<>();
        Cursor cursor = DbManager.getInstance().rawQuery("select * from " + TABLENAME +
                " order by add_time desc", new String[]{});
        if (cursor == null) {
            return resultList;
        }
        try {
            while (cursor.moveToNext()) {
                PlaylistSongModel songItemModel = new PlaylistSongModel();
                songItemModel.mId = cursor.getString(cursor.getColumnIndex("id"));
                songItemModel.mCreateTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                songItemModel.mAddTime = cursor.getLong(cursor.getColumnIndex("add_time"));
                songItemModel.mName = cursor.getString(cursor.getColumnIndex("name"));
                songItemModel.mAuthor = cursor.getString(cursor.getColumnIndex("author"));
                songItemModel.mSource = cursor.getInt(cursor.getColumnIndex("source"));
                songItemModel.mDuration = cursor.getLong(cursor.getColumnIndex("duration"));
                songItemModel.mfilePath = cursor.getString(cursor.getColumnIndex("filepath"));
                resultList.add(songItemModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return resultList;
    }

    /**
     * 查找歌曲是否在播放队列
     */
    public static boolean checkSongInPlaylist(String songId) {
        // An empty or null id gives false; otherwise any matching row gives true, and the cursor
        // is closed in finally.
        if(TextUtils.isEmpty(songId)){
            return false;
        }
        Cursor cursor = DbManager.getInstance().rawQuery("select * from " + TABLENAME +
                " where id == ?", new String[]{songId});
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return false;
    }


    public static ArrayList<PlaylistSongModel> fetchAllLocalSongs() {
        ArrayList<PlaylistSongModel> songList = new ArrayList<>();
        // Without the storage permission only a toast is shown, and the list goes on with
        // downloaded songs alone.
        if (InkePermission.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
            ContentResolver contentResolver = GlobalContext.getApplication().getContentResolver();
            Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
            // A null MediaStore cursor returns null rather than a list, so downloaded songs are
            // left out in that case.
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                PlaylistSongModel singModel = new PlaylistSongModel();
                singModel.mName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                singModel.mAuthor = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                singModel.mfilePath = filePath;
                // MediaStore duration is in milliseconds and becomes whole seconds: 59,999 ms
                // gives 59 and is dropped below, while 60,000 ms gives 60 and is kept.
                singModel.mDuration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000;
                // Source 0 marks a local file, which playSong plays by path; downloads below use
                // 1, which sends them through the accompaniment lookup.
                singModel.mSource = 0;
                singModel.mCreateTime = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
                boolean discardFile = false;
                // isSpecialFile is true for every file that is not an mp3, so only mp3 files of 60
                // seconds or more are kept.
                if (isSpecialFile(singModel.mfilePath)) {
                    discardFile = true;
                }
                if (singModel.mDuration < 60 || discardFile) { // 1分钟内的歌曲 抛弃 和 其他格式不在播放行列
                    continue;
                }
                singModel.mName = removeSuffixName(singModel.mName); // 移除后缀名
                // The id joins the stripped title and DATE_ADDED: the title Track added at 12345
                // gives Track-12345.
                singModel.mId = singModel.mName + "-" + singModel.mCreateTime;
                songList.add(singModel);
            }
            cursor.close();
        } else {
            HqToastUtils.showToast("无法获取本地音乐，请前往设置开启读写权限");
        }


        //添加网络取回歌曲
        for (AccoModel accoModel : AccoDownloadMananger.ins().getDownloadedAccos()) {
            // Each downloaded accompaniment with a track is appended, whether or not permission
            // was granted. Its id is the track id as a string, which is what PlayMusicManager
            // matches against, and its path points at the decrypted file.
            if (accoModel != null && accoModel.track != null) {
                PlaylistSongModel singModel = new PlaylistSongModel();
                singModel.mId = String.valueOf(accoModel.track.id);
                singModel.mName = accoModel.track.name;
                singModel.mAuthor = (accoModel.track.singer != null) ? accoModel.track.singer.name : "";
                singModel.mfilePath = AccoDownloadUtil.getDecodeAudioPath(accoModel);
                // A missing singer gives an empty author, and missing audio gives a duration of 0.
                singModel.mDuration = (accoModel.track.audio != null) ? accoModel.track.audio.length : 0L;
                singModel.mSource = 1;
                singModel.mCreateTime = accoModel.createTime;
                songList.add(singModel);
            }
        }
        sortAllLocalSong(songList);
        return songList;
    }

    /**
     * 是否是特殊格式歌曲
     */
    private static boolean isSpecialFile(String filePath) {
        // Takes the text after the last dot, or an empty string when there is no dot or the dot is
        // the last character. Any extension other than mp3 in any case counts as special, so flac,
        // ape, "song" and "song." all give true. Only an mp3 or an empty or null path gives false.
        boolean result = false;
        if (TextUtils.isEmpty(filePath)) {
            return result;
        }
        int index = filePath.lastIndexOf('.');
        String suffixName = "";
        if (index > -1 && index < filePath.length() - 1) {
            suffixName = filePath.substring(index + 1);
        }
        if ("flac".equalsIgnoreCase(suffixName)) {
            return true;
        }
        if ("ape".equalsIgnoreCase(suffixName)) {
            return true;
        }
        if (!"mp3".equalsIgnoreCase(suffixName)) {
            return true;
        }
        return result;
    }


    /**
     * 去除文件末尾得文件后缀
     */
    private static String removeSuffixName(String songName) {
        // Cuts at the last dot, so "Track.mp3" becomes "Track". A title without a dot is returned
        // unchanged, and an empty or null title becomes an empty string.
        if (TextUtils.isEmpty(songName)) {
            return "";
        }
        int index = songName.lastIndexOf('.');
        if (index > -1 && index < songName.length()) {
            return songName.substring(0, index);
        }
        return songName;
    }

    /**
     * 对本地歌曲进行排序
     */
    private static void sortAllLocalSong(List<PlaylistSongModel> modelList) {
        // Sorts in place by mCreateTime, larger first. Collections.sort is stable, so entries with
        // equal times keep their order, local files ahead of downloads. Any exception thrown while
        // sorting is swallowed.
        if (CollectionUtils.isEmpty(modelList)) {
            return;
        }
        try {
            Collections.sort(modelList, new Comparator<PlaylistSongModel>() {
                @Override
                public int compare(PlaylistSongModel o1, PlaylistSongModel o2) {
                    if (o1.mCreateTime != o2.mCreateTime) {
                        return (o1.mCreateTime < o2.mCreateTime) ? 1 : -1;
                    }
                    return 0;
                }
            });
        } catch (Exception e) {
        }
    }
}
