/*
 * Resolves the effects directory from AppDirs and a voice subfolder under it, making sure each
 * directory exists before returning its path. getVoiceDir goes through getBaseDir, so requesting
 * the voice folder also creates the base folder.
 */
package app.util.format;

import android.text.TextUtils;

import app.storage.AppDirs;

import java.io.File;

public class PcmPathProvider {
    public static final String getVoiceDir() {
        String baseDir = getBaseDir();
        // For a base of "/x/effects/" this yields "/x/effects/voice/"; the base is used as given,
        // with no separator added before "voice".
        String folder = baseDir + "voice" + File.separator;
        ensureDirectory(folder);
        return folder;
    }

    // Tries to create the directory; the path is returned either way.
    public static String ensureDirectory(String path) {
        if (createDirectory(path)) {
            return path;
        }
        return path;
    }

    public static final String getBaseDir() {
        String baseDir = AppDirs.getEffectsDir();
        ensureDirectory(baseDir);
        return baseDir;
    }

    // Makes up to five attempts to create the directory.
    public static boolean createDirectory(String path) {
        // A null or empty path returns false without touching the file system, and a directory
        // that already exists counts as success.
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (dir.exists()) {
                return true;
            }
            // Each mkdirs attempt also creates missing parent folders; after five failed attempts
            // false is returned.
            for (int i = 1; i <= 5; i++) {
                if (dir.mkdirs()) {
                    return true;
                }
            }
        }
        return false;
    }
}
