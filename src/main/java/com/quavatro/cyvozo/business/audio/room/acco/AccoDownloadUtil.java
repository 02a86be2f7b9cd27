/*
 * Derives file paths, names and the download URL for an accompaniment model, plus a cleanup of the
 * decoded-audio folder. Each method taking a model first checks isAccoAvailable and returns an
 * empty string or false when the model, its track or its audio is null. The download file sits in
 * the download root under a name hashed from the audio URL and track id, and its temp twin adds
 * TMP_SUFFIX.
 */
package com.quavatro.cyvozo.business.audio.room.acco;

import android.text.TextUtils;

import app.util2.StringUtils;
import com.quavatro.cyvozo.base.utils.io.Files;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AccoDownloadUtil {
    public static final String TMP_SUFFIX = ".tmp";

    public static String getAudioDownloadPath(AccoModel model) {
        if (!isAccoAvailable(model)) {
            return "";
        }

        // Joined by plain concatenation with no separator added, unlike getPlayMusicPathRoot which
        // appends one.
        return getDownloadRoot() + getAudioDownloadFileName(model);
    }

    public static String getDecodeAudioPath(AccoModel model) {
        if (!isAccoAvailable(model)) {
            return "";
        }

        return getPlayMusicPathRoot() + getAudioDownloadFileName(model);
    }

    public static String getPlayMusicPathRoot() {
        String path = StorageUtils.getAccomp_v2Path();
        File root = new File(path);
        if (!root.exists()) {
            root.mkdirs();
        }

        path = root.getAbsolutePath() + File.separator;
        return path;
    }

    public static void cleanDecodeAudio() {
        // Returns at once; the folder is cleaned on a computation thread, and an empty path skips
        // the clean.
        Observable.just(StorageUtils.getAccomp_v2Path()).observeOn(Schedulers.computation()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Files.clean(new File(s));
                }
            }
        }).subscribe(new DefaultSubscriber<String>("AccoDownloadUtil cleanDecodeAudio"));

    }

    public static String getDownloadRoot() {
        return StorageUtils.getAccompPath();
    }

    public static String getAudioDownloadTmpPath(AccoModel model) {
        if (!isAccoAvailable(model)) {
            return "";
        }

        String p = getAudioDownloadPath(model);
        if (TextUtils.isEmpty(p)) {
            return "";
        }

        return p + TMP_SUFFIX;
    }

    public static String getAudioDownloadFileName(AccoModel model) {
        if (!isAccoAvailable(model)) {
            return "";
        }

        String u = getAudioUrl(model);
        long id = model.track.id;

        // The name is the decimal String.hashCode of the URL text followed by the id, so it can
        // begin with a minus sign.
        String ret = u + id;
        return String.valueOf(ret.hashCode());
    }

    public static String getAudioDownloadTmpFileName(AccoModel model) {
        if (!isAccoAvailable(model)) {
            return "";
        }

        return getAudioDownloadFileName(model) + TMP_SUFFIX;
    }

    public static String getAudioDownloadUrl(AccoModel model) {
        if (!isAccoAvailable(model)) {
            return "";
        }

        // A full URL is used as it is; otherwise the stored path is joined to the media domain.
        if (model.track.audio.has_full_url) {
            return getAudioUrl(model);
        }

        String domain = ConfigUrl.BZ_MEDIAURL.getUrl();

        if (StringUtils.isEmptyOrBlankOrNullStr(domain)) {
            return "";
        }

        String u = getAudioUrl(model);

        if (TextUtils.isEmpty(u)) {
            return "";
        }

        // Joins with one slash: domain "h/" and path "/a.mp3" give "h/a.mp3"; a path of only "/"
        // is kept, giving "h//".
        if (domain.endsWith("/")) {
            if (u.startsWith("/")) {
                if (u.length() > 1) {
                    u = u.substring(1);
                }
            }

            return domain + u;
        }

        if (u.startsWith("/")) {
            return domain + u;
        }

        // File.separator, which is "/" on Android, supplies the slash when neither side has one.
        return domain + File.separator + u;
    }

    public static String getAudioUrl(AccoModel model) {
        if (!isAccoAvailable(model)) {
            return "";
        }

        // new_url wins unless the StringUtils check rejects it, the same test haveDecodeAccoUlr
        // uses.
        return StringUtils.isEmptyOrBlankOrNullStr(model.track.audio.new_url) ? model.track.audio.url
                : model.track.audio.new_url;
    }

    public static boolean haveDecodeAccoUlr(AccoModel model) {
        if (!isAccoAvailable(model)) {
            return false;
        }

        return !StringUtils.isEmptyOrBlankOrNullStr(model.track.audio.new_url);
    }

    public static boolean isAccoAvailable(AccoModel model) {
        return model != null && model.track != null && model.track.audio != null;
    }

    public static boolean isAccoHasAudioData(AccoModel model) {
        String path = getAudioDownloadPath(model);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        // Checks the final name, so a download still under its .tmp name does not count until
        // onDownloadFinish renames it.
        return file.exists() && file.isFile();
    }
}
