/*
 * Reads and writes the playlist table through DatabaseManager. It also builds the full track list
 * from two sources: media store music files that are mp3 and at least 60 seconds long (source 0),
 * and downloaded models from AccoTaskManager (source 1). The two are merged and sorted newest
 * first. Writes to the table take DatabaseManager.lock, while reads do not. Local ids are built
 * from title and add time, and online ids from the model's track id; that id links playlist rows,
 * downloads and TrackItem equality.
 */
package app.music.playlist;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.accompany.cache.remote.data.AccoTaskManager;
import app.acco.download.TrackFileUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.database.DatabaseManager;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.cursor.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 歌单Dao
 */

public class PlaylistDao {

    /**
     * 是否存在
     */
    public static boolean exists(String trackId) {
        // An empty or null id gives false without touching the database.
        if (TextUtils.isEmpty(trackId)) {
            return false;
        }
        // SQLite treats == as =, so any matching row means true.
        String sql = "select * from playlist where id == ?";
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[]{trackId});
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // The finally block also closes the cursor when true is returned early. A read
            // exception is printed and gives false.
            CursorUtils.close(cursor);
        }
        return false;
    }

    /**
     * 删除条目
     */
    public static int deleteById(String trackId) {
        // Takes the same lock as insert, so the two writes never interleave. It returns the count
        // from deleteRows.
        synchronized (DatabaseManager.lock) {
            return DatabaseManager.getInstance().deleteRows("playlist", "id=?", new String[]{trackId});
        }
    }

    /**
     * 删除文件
     *      {@link #deleteById(String)}
     */
    public static void removeTrack(String trackId) {
        ArrayList<AccoModel> list = AccoTaskManager.getInstance().getDownloaded();
        AccoModel model = null;
        // All downloads are scanned without an early exit, so when ids repeat, the last match is
        // the one removed.
        for (AccoModel accoModel : list) {
            if (accoModel == null || accoModel.track == null) {
                continue;
            }
            String temp = String.valueOf(accoModel.track.id);
            if (!TextUtils.isEmpty(temp) && temp.equals(trackId)) {
                model = accoModel;
            }
        }
        if (model != null) {
            AccoTaskManager.getInstance().removeTrack(model);
        }
        // The playlist row is deleted even when no downloaded model matched.
        deleteById(trackId);
    }

    /**
     * 获取已安装的音乐文件
     */
    public static ArrayList<TrackItem> scanTracks() {
        ArrayList<TrackItem> items = new ArrayList<>();
        // 1.获取本地音乐
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        // Without the storage permission, local files are skipped with a toast, but downloaded
        // tracks are still listed.
        boolean hasPermission = InkePermission.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            Cursor cursor = resolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0",
                    null,
                    null);
            // With no cursor, the method returns null at once and skips the downloaded tracks too.
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                TrackItem item = new TrackItem();
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                item.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // Media store durations are in milliseconds, and integer division gives whole
                // seconds, so 59,999 ms becomes 59 and fails the 60-second filter below.
                item.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000;
                item.source = 0;
                item.addedTime = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
                // isNonMp3 is false only for mp3 paths (or an empty path), so only those reach the
                // length check.
                boolean not = isNonMp3(item.path);
                if (!not) { // 非MP3过滤掉
                    if (item.duration >= 60) { // 不足60秒的过滤掉
                        item.title = stripExtension(item.title);
                        // Example: title "Song.v2.mp3" with addedTime 500 becomes title "Song.v2"
                        // and trackId "Song.v2-500".
                        item.trackId = item.title + "-" + item.addedTime;
                        items.add(item);
                    }
                }
            }
            cursor.close();
        } else {
            ToastUtils.show("无法获取本地音乐，请前往设置开启读写权限");
        }
        // 2.获取线上音乐
        ArrayList<AccoModel> list = AccoTaskManager.getInstance().getDownloaded();
        for (AccoModel model : list) {
            if (model == null || model.track == null) {
                continue;
            }
            TrackItem item = new TrackItem();
            item.trackId = String.valueOf(model.track.id);
            item.title = model.track.name;
            item.artist = model.track.singer != null ? model.track.singer.name : "";
            item.path = TrackFileUtils.getLocalFilePath(model);
            // A model without audio info gets duration 0.
            item.duration = model.track.audio != null ? model.track.audio.length : 0;
            item.source = 1;
            item.addedTime = model.createTime;
            items.add(item);
        }
        // 3. 排序
        sortByTime(items);
        return items;
    }

    public static ArrayList<TrackItem> queryPlaylist() {
        ArrayList<TrackItem> list = new ArrayList<>();
        // Newest first, because insert stamps add_time with the time of insertion. A null cursor
        // gives an empty list, not null.
        String sql = "select * from playlist order by add_time desc";
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[]{});
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                TrackItem item = new TrackItem();
                item.trackId = cursor.getString(cursor.getColumnIndex("id"));
                // addedTime comes back from create_time, the column where insert stored
                // item.addedTime, so a saved item keeps its original time.
                item.addedTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                long addTime = cursor.getLong(cursor.getColumnIndex("add_time"));
                item.title = cursor.getString(cursor.getColumnIndex("name"));
                item.artist = cursor.getString(cursor.getColumnIndex("author"));
                item.source = cursor.getInt(cursor.getColumnIndex("source"));
                item.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                item.path = cursor.getString(cursor.getColumnIndex("filepath"));
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return list;
    }

    public static int insert(TrackItem item) {
        if (item == null) {
            return 0;
        }
        // Returns 0 for a null item and -1 if anything throws; otherwise it returns the row id
        // from insertRow cast to int.
        int id = -1;
        try {
            synchronized (DatabaseManager.lock) {
                ContentValues values = new ContentValues();
                values.put("id", item.trackId);
                values.put("create_time", item.addedTime);
                // add_time records when the track joined the playlist and is kept apart from the
                // track's own create_time.
                values.put("add_time", System.currentTimeMillis());
                values.put("name", item.title);
                values.put("author", item.artist);
                values.put("source", item.source);
                values.put("duration", item.duration);
                values.put("filepath", item.path);
                id = (int) DatabaseManager.getInstance().insertRow("playlist", null, values);
                return id;
            }
        } catch (Exception e) {
            IKLog.e("e=" + e.toString());
        }
        return id;
    }

    /**
     * 非MP3文件
     */
    public static boolean isNonMp3(String path) {
        // An empty or null path returns false, so such an item passes the mp3 filter in
        // scanTracks.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String ext;
        int index = path.lastIndexOf('.');
        // The dot must exist and must not be the last character. "a.mp3" gives "mp3", while "a."
        // and "a" give an empty extension.
        if (index > -1 && index < path.length() - 1) {
            ext = path.substring(index + 1);
        } else {
            ext = "";
        }
        if ("flac".equalsIgnoreCase(ext)) {
            return true;
        }
        if ("ape".equalsIgnoreCase(ext)) {
            return true;
        }
        // Net result: true for every extension except mp3 in any case. "x.MP3" gives false, while
        // "x.wav" and "x" give true.
        return !"mp3".equalsIgnoreCase(ext);
    }

    /**
     * 删除扩展名
     */
    public static String stripExtension(String name) {
        // An empty or null name returns an empty string.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String result = name;
        int index = name.lastIndexOf('.');
        // The upper bound always holds once a dot is found, so everything from the last dot on is
        // cut. "a.b.mp3" gives "a.b" and ".x" gives "".
        if (index > -1 && index < name.length()) {
            result = name.substring(0, index);
        }
        return result;
    }

    /**
     * 按添加时间降序排列
     */
    public static void sortByTime(List<TrackItem> list) {
        // A null or empty list is left as it is.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        try {
            Collections.sort(list, new Comparator<TrackItem>() {

                @Override
                public int compare(TrackItem o1, TrackItem o2) {
                    long t1 = o1.addedTime;
                    long t2 = o2.addedTime;
                    if (t1 != t2) {
                        // A larger addedTime sorts first, so 300 comes before 200. Equal times
                        // return 0, and Collections.sort is stable, so ties keep their scan order.
                        return t1 < t2 ? 1 : -1;
                    }
                    return 0;
                }

            });
        } catch (Exception e) { }
    }

}
