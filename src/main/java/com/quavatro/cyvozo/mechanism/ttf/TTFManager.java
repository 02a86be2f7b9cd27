/*
 * Loads Typeface objects from app assets or from a zip downloaded by URL, and keeps each loaded
 * one in a single shared in-memory map. Asset fonts are keyed by "font/" plus the file name,
 * downloaded fonts by their URL, and cacheTTF and getCacheTTF read and write the same map under
 * any key. A URL request checks the cache, then an already extracted directory under the ttf
 * folder, and only then downloads, renames the file to .zip, extracts it and builds the typeface
 * from the first file found.
 */
package com.quavatro.cyvozo.mechanism.ttf;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.cyvozo.gift.util.ZipUtil;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;

import app.gift.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TTFManager {
    /**
     * Single get and put calls are synchronized, but a get followed by a put is not atomic, so two
     * concurrent misses for one key may both load a typeface and the later put is kept.
     */
    private Map<String, Typeface> ttfMaps = Collections.synchronizedMap(new HashMap<>());

    private static volatile TTFManager instance = null;

    /**
     * The constructor is public, so extra instances can exist, each with its own empty map; each
     * one makes sure the font directory exists.
     */
    public TTFManager() {
        initPath();
    }

    public static TTFManager getInstance() {
        if (instance == null) {
            synchronized (TTFManager.class) {
                if (instance == null) {
                    instance = new TTFManager();
                }
            }
        }

        return instance;
    }

    /** 创建字体文件目录 */
    private void initPath() {
        String path = getTTFPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 字体文件存放目录
     *
     * @return 目录路径，以分隔符结尾
     */
    private String getTTFPath() {
        return StorageUtils.getCyvozoPath() + "ttf" + File.separator;
    }

    /**
     * 从本地asset中读取TypeFace
     *
     * @param assetManager Context.getAssets()
     * @param fileName ttf文件名
     * @return TypeFace
     */
    public Typeface getTypeFace(AssetManager assetManager, String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        // The prefix is added before the lookup so the key matches what addTypeFace stores, e.g.
        // "a.ttf" is cached as "font/a.ttf".
        fileName = "font/" + fileName;

        Typeface typeface = ttfMaps.get(fileName);
        if (typeface != null) {
            return typeface;
        }

        if (assetManager == null) {
            return null;
        }

        typeface = Typeface.createFromAsset(assetManager, fileName);

        if (typeface != null) {
            addTypeFace(fileName, typeface);
        }

        return typeface;
    }

    /**
     * 从网络中下载TTF
     *
     * @param url 下载地址
     * @return Observable<Typeface> , null if exception
     */
    public Observable<Typeface> getTypeFace(final String url) {

        // The key is the full URL, so two URLs naming the same file are cached separately.
        Typeface typeface = ttfMaps.get(url);
        if (typeface != null) {
            return Observable.just(typeface);
        }

        /* 检查文件是否已经存在 */

        String ttfPath = getTTFPath();
        String fileName = getFileName(url);
        String typePah = getTypeFacePath(new File(ttfPath + fileName));
        if (!TextUtils.isEmpty(typePah)) {
            // This branch has no subscribeOn, so the font file is read on whichever thread
            // subscribes.
            return Observable.just(typePah).map(s -> Typeface.createFromFile(s))
                .doOnNext(new Action1<Typeface>() {
                    @Override
                    public void call(Typeface typeface) {
                        // typeface 肯定不为空
                        ttfMaps.put(url, typeface);
                    }
                }).onErrorReturn(throwable -> {
                    return null;
                });
        }

        /* 下载zip包 */

        ReqDonwloadParam reqDonwloadParam = new ReqDonwloadParam(url);
        reqDonwloadParam.folder = ttfPath;
        reqDonwloadParam.fileName = fileName;
        return DownloadWorker.download(reqDonwloadParam).map(rspDownloadInfo -> {
            return unzip(rspDownloadInfo);
        }).map((Func1<String, Typeface>) typeFacePah -> {
            return Typeface.createFromFile(typeFacePah);
        }).filter(new Func1<Typeface, Boolean>() {
            @Override
            public Boolean call(Typeface typeface) {
                return typeface != null;
            }
        }).doOnNext(new Action1<Typeface>() {
            @Override
            public void call(Typeface typeface) {
                // typeface 肯定不为空
                ttfMaps.put(url, typeface);
            }
        }).onErrorReturn(throwable -> {
            // Download, extraction and font creation run on the io scheduler; the typeface, or
            // null after any error, is delivered on the main thread.
            return null;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 解压zip包
     */
    private String unzip(RspDownloadInfo rspDownloadInfo) {
        String typeFacePath = null;
        File zipTarget = new File(rspDownloadInfo.getTargetPath());
        // Folder and file name are joined with no separator added, so the target folder value must
        // end with one, as ttfPath does.
        File zipDes = new File(rspDownloadInfo.getTargetFolder() + rspDownloadInfo.getFileName() + ".zip");
        File fileDes = new File(rspDownloadInfo.getTargetFolder() + rspDownloadInfo.getFileName());
        try {
            // Extraction runs only if the rename succeeds; otherwise whatever fileDes already
            // holds is used.
            if (zipTarget.renameTo(zipDes)) {
                ZipUtil.zipToFile(zipDes.getAbsolutePath(), fileDes.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed extraction removes the partial directory before the lookup below.
            FileUtils.deleteRecursive(fileDes);
        }
        typeFacePath = getTypeFacePath(fileDes);
        return typeFacePath;
    }

    /**
     * 获取TTF文件路径
     *
     * @param file 解压后的目录
     * @return 目录下第一个文件的路径，没有则为null
     */
    private String getTypeFacePath(File file) {
        // Returns the first regular file in listFiles order, which is not sorted, so a zip holding
        // several files yields an unspecified one.
        if (file.exists()) {
            File[] fileArrays = file.listFiles();
            if (fileArrays == null) {
                return null;
            }
            for (File fileArray : fileArrays) {
                if (!fileArray.isDirectory()) {
                    return fileArray.getAbsolutePath();
                }
            }
        }

        return null;
    }

    private String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http")) {
            int start = url.lastIndexOf("/");
            int end = url.lastIndexOf(".");
            end = end <= start ? url.length() : end;
            return url.substring(start + 1, end);
        } else {
            int start = 0;
            // Non-http strings keep any leading path: "dir/x.ttf" gives "dir/x".
            int end = url.lastIndexOf(".");
            end = end == -1 ? url.length() : end;
            return url.substring(start, end);
        }
    }

    /**
     * asset中的Typeface以唯一名字为key进行保存
     *
     * @param assetUniqueName asset中的typeface使用唯一名字
     * @param typeface 内容
     */
    private void addTypeFace(String assetUniqueName, Typeface typeface) {
        ttfMaps.put(assetUniqueName, typeface);
    }

    /**
     * Writes into the map both getTypeFace overloads use, so a key equal to a URL or a "font/"
     * name replaces that entry.
     */
    public void cacheTTF(String key, Typeface typeface) {
        ttfMaps.put(key, typeface);
    }

    public Typeface getCacheTTF(String key) {
        return ttfMaps.get(key);
    }

}
