package com.pelvonia.amino.star.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.pelvonia.amino.base.utils.GlobalContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The app's file locations (all under the app's external files folder, or its internal one when
 * there is no external storage) and the file copy of the login token, which is always kept in the
 * internal files folder.
 */
public class FileUtils {

    private static final String AVATAR_BG_DIR = "avatar_bg";
    private static final String TOKEN_FILE = "token";

    private FileUtils() {
    }

    private static File root() {
        Context context = GlobalContext.getAppContext();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static File tokenFile() {
        return new File(GlobalContext.getAppContext().getFilesDir(), TOKEN_FILE);
    }

    private static File dir(String name) {
        File dir = new File(root(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getLogPath() {
        return dir("log").getPath();
    }

    public static String getImageCachePath() {
        return dir("image").getPath();
    }

    /**
     * The folder for downloaded packages, ending with a separator.
     */
    public static String getAppDownloadPath() {
        return dir("download").getPath() + File.separator;
    }

    /**
     * A new file path for one voice recording.
     */
    public static String getAudioRecordAacPath() {
        return new File(dir("audio"), System.currentTimeMillis() + ".aac").getPath();
    }

    public static File getAvataBgFile(String fileName) {
        return new File(dir(AVATAR_BG_DIR), fileName);
    }

    /**
     * True when at least one non-empty avatar animation file is stored.
     */
    public static boolean isAvatarLottieFileExist() {
        File[] files = dir(AVATAR_BG_DIR).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isFile() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }

    public static void saveToken(String accessToken, String refreshToken) {
        new File(root(), TOKEN_FILE).delete();
        try (Writer writer = new FileWriter(tokenFile())) {
            writer.write((accessToken == null ? "" : accessToken) + "\n" + (refreshToken == null ? "" : refreshToken));
        } catch (IOException ignored) {
            // The preference copy is the main one; the file copy is only a fallback.
        }
    }

    /**
     * The stored access and refresh token, or null when none (or only one of them) is stored.
     */
    public static Pair<String, String> getToken() {
        File file = tokenFile();
        if (!file.exists()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String accessToken = reader.readLine();
            String refreshToken = reader.readLine();
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
                return null;
            }
            return new Pair<>(accessToken, refreshToken);
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteToken() {
        new File(root(), TOKEN_FILE).delete();
        tokenFile().delete();
    }
}
