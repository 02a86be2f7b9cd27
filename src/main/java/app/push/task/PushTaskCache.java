/*
 * Keeps push task ids as marker files in a disk cache named push.taskid. isDuplicate hashes the
 * id, reports whether its marker exists, and creates the marker through removeTask when it does
 * not. The first call for an id therefore returns false, and later calls return true while the
 * marker lasts.
 */
package app.push.task;

import androidx.annotation.NonNull;

import app.base.codec.Base64Utils;
import app.main.core.base.common.crypto.DigestProvider;
import app.util2.FileUtil;
import app.util2.StringUtils;
import app.storage.cache.DiskCache;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

public class PushTaskCache {
    public static final DiskCache taskCache;

    static {
        DiskCache.Builder builder = DiskCache.newBuilder("push.taskid");
        builder.setEnabled(true);
        builder.addExpiration(3);
        builder.setDirSupplier(DiskCache.FILES_DIR_SUPPLIER);
        taskCache = builder.build();
    }

    @NonNull
    public static String hashKey(@NonNull String id) {
        // The key is the Base64 text of the digest over the id's bytes in the platform default
        // charset.
        MessageDigest messageDigest = DigestProvider.getDigest();
        byte[] buf = id.getBytes();
        return Base64Utils.encode(messageDigest.digest(buf));
    }

    public static void removeTask(@NonNull String taskid) {
        String key = hashKey(taskid);
        try {
            File file = taskCache.getFile(key);
            // If creating the marker fails, the error is printed and the same id is treated as new
            // again next time.
            FileUtil.createFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so two callers of this method can't both see a new id as unseen; an empty id is
     * never a duplicate and leaves no marker.
     */
    public synchronized static boolean isDuplicate(@NonNull String taskid) {
        if (StringUtils.isEmpty(taskid)) {
            return false;
        }
        File file = taskCache.getFile(hashKey(taskid));
        boolean ret = file.exists();
        if (!ret) {
            removeTask(taskid);
        }
        return ret;
    }
}
