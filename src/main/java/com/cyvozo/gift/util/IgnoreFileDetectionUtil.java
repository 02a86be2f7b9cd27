/*
 * Places a .nomedia marker in each of a fixed set of storage directories so Android's media
 * scanner skips them. A single lazily created instance fills pathList from StorageUtils on
 * construction. addIgnoreFileDetection walks that list on an IO executor, creating any missing
 * directory and then an empty marker file inside it.
 */
package com.cyvozo.gift.util;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import app.util2.StringUtils;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class IgnoreFileDetectionUtil {
    /**
     * Starts with a slash so it can be appended directly to a directory path.
     */
    public final static String IGNORE_FILE_NAME = "/.nomedia";

    public ArrayList<String> pathList;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and once under JVM class-initialisation locking.
     */
    private static class Hodler {
        private static final IgnoreFileDetectionUtil INSTANCE = new IgnoreFileDetectionUtil();
    }

    public static final IgnoreFileDetectionUtil getInstance() {
        return Hodler.INSTANCE;
    }

    private IgnoreFileDetectionUtil() {
        initList();
    }

    private void initList() {
        pathList = new ArrayList<>();
        pathList.add(StorageUtils.getSplashPath());//闪屏目录
        pathList.add(StorageUtils.getLaunchVideoPath());//闪屏视频目录
    }

    public void addIgnoreFileDetection() {
        RxExecutors.Io.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        for (String item : pathList
                                ) {
                            // Null or empty paths are skipped.
                            if (!StringUtils.isEmpty(item))
                                addIgnore(item);
                        }
                    }
                });
    }

    private synchronized void addIgnore(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(path + IGNORE_FILE_NAME);
        // An existing marker file is left untouched.
        if (file.exists() && file.isFile())
            return;
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
