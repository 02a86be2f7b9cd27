/*
 * Remembers which push ids have been handled, using one empty marker file per id in the
 * "push.taskid" internal storage. isExistTaskId is both query and record: the first call for an id
 * creates its file and returns false, later calls find the file and return true. File names are
 * the hex SHA-1 of the id, which keeps any character of the id out of the path.
 */
package com.quavatro.cyvozo.business.push.base.passthrough;

import com.pelvonia.amino.base.utils.digest.DigestUtils;
import com.pelvonia.amino.base.utils.digest.Hex;
import com.quavatro.cyvozo.base.utils.io.Files;
import app.util2.StringUtils;
import com.quavatro.cyvozo.storage.Storage;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 推送去重类
 */

public class PushDistinct {

    /**
     * Registered in PushComponent.onAppCreate before any lookup reaches it.
     */
    public static final Storage taskIdStorage = Storage.newBuilder("push.taskid")
            .clearable(true)
            .addExpireLimit(3)
            .locateOn(Storage.INTERNAL)
            .build();

    /**
     * 添加推送信息uniqueId
     */
    private static void insertPushInfo(String tid) {
        String uniqueTaskId = getUniqueId(tid);
        File uniqueTaskIdFile = PushDistinct.taskIdStorage.newFile(uniqueTaskId);

        try {
            // A failure to create the file is only printed, so that id would count as new again on
            // its next arrival.
            Files.touch(uniqueTaskIdFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getUniqueId(String tid) {
        MessageDigest messageDigest = DigestUtils.getSha1Digest();
        byte[] digest = messageDigest.digest(tid.getBytes());
        // SHA-1 yields 20 bytes, so every name is 40 hex characters whatever the id's length.
        return Hex.encodeHexString(digest);
    }

    /**
     * 是否存在该推送，没有则添加该推送
     */
    public static synchronized boolean isExistTaskId(String tid) {
        // Empty ids are reported as new and never recorded.
        if (StringUtils.isEmpty(tid)) {
            return false;
        }

        String uniqueTaskId = getUniqueId(tid);
        File uniqueTaskIdFile = PushDistinct.taskIdStorage.newFile(uniqueTaskId);
        boolean isContainTaskId = uniqueTaskIdFile.exists();
        if (!isContainTaskId) {
            insertPushInfo(tid);
        }
        return isContainTaskId;
    }

}
