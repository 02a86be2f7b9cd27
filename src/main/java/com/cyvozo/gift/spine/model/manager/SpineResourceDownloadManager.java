/*
 * Downloads gift zip archives into an app-private folder, unzips each into a subfolder named by
 * the MD5 of its URL, and prunes old subfolders. The batch entry records each resource's necessary
 * flag in filesConfig, downloads only those flagged 1, then runs the cleanup against the same map.
 * Both download pipelines share one Rx chain shape: skip an empty URL, skip if the MD5 folder
 * already exists, download, rename to .zip, unzip via zipToFileObs. The batch path retries failed
 * unzips silently; the public single-resource path reports every outcome through the callback
 * instead.
 */
package com.cyvozo.gift.spine.model.manager;

import android.text.TextUtils;

import com.cyvozo.gift.spine.model.BaseGiftExtraModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.cyvozo.gift.spine.model.manager.callback.ISpineDownloadResouceCallBack;
import com.cyvozo.gift.util.GiftFileUtils;
import com.cyvozo.gift.util.ZipUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.util.MD5UtilsCompat;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 礼物资源下载管理类，负责下载礼物资源到本地
 */
public class SpineResourceDownloadManager {

    /**
     * Name of the subfolder under the app's files directory that holds every archive and unpacked
     * resource.
     */
    public static final String SPINE_RESOURCE = "spine_resource";
    private static final String TAG = SpineResourceDownloadManager.class.getSimpleName();
    /**
     * Filled on the first getInstance call from the holder's eagerly built instance; the public
     * constructor can still create separate managers with their own filesConfig.
     */
    private static SpineResourceDownloadManager globalSingletonInstance = null;

    /**
     * 礼物资源存储的文件夹路径
     */
    private String spineFileTotalPath = GlobalContext.getAppContext().getFilesDir().getAbsolutePath() + File.separator + SPINE_RESOURCE;
    /**
     * Entries are only added, never removed, so flags from earlier batch calls still steer later
     * cleanups.
     */
    private HashMap<String,Integer> filesConfig=new HashMap<>();//key为md5串，value 为该资源的necessary标记
    private static class SingletonHolder {
        private final static SpineResourceDownloadManager INSTANCE = new SpineResourceDownloadManager();
    }


    /**
     * The holder class is loaded on first access, so the instance is created lazily and once; the
     * null check only caches that same object in the static field.
     */
    public static SpineResourceDownloadManager getInstance() {
        if (globalSingletonInstance == null) {
            globalSingletonInstance = SpineResourceDownloadManager.SingletonHolder.INSTANCE;
        }

        return globalSingletonInstance;
    }

    public SpineResourceDownloadManager() {
    }

    /**
     * Rebuilds the path if it was set to null, so existence checks always get a usable root.
     */
    public String getSpineFileTotalPath() {
        if (spineFileTotalPath == null) {
            spineFileTotalPath = GlobalContext.getAppContext().getFilesDir().getAbsolutePath() + File.separator + SPINE_RESOURCE;
        }
        return spineFileTotalPath;
    }



    /**
     * Every non-null resource with an extra model is recorded under the MD5 of its zip_url, but
     * only necessary == 1 triggers a download, with retry count 0 and no callback. Cleanup runs
     * right after the downloads are started, not after they finish.
     */
    public void downloadSpineZipResourceList(List<SpineResourcesModel> spineResourcesList, boolean isResultEffective) {
        if(spineResourcesList==null||spineResourcesList.size()==0){
            return;
        }
        for (SpineResourcesModel resource : spineResourcesList) {
            if (resource == null || resource.getExtraModel() == null) {
                continue;
            }
            BaseGiftExtraModel spineGiftExtraModel = resource.getExtraModel();
            int necesary=resource.necessary;
            String fileName= MD5UtilsCompat.encode(spineGiftExtraModel.zip_url);
            filesConfig.put(fileName,necesary);
            // Any value other than 1 is only recorded here; its effect comes later in
            // clearUselessRes.
            if (necesary!=0) {
                if(necesary==1){

                    downloadZipFileFromNet(spineGiftExtraModel, 0,null);
                }
            }
        }
        clearUselessRes(filesConfig);
    }

    /**
     * 清理无用资源：necessary为0且15天未修改的丢弃，1永久保留，其他值直接丢弃
     */
    private void clearUselessRes(HashMap<String,Integer>filesConfig) {
        try {
            File file = new File(spineFileTotalPath);
            File[] files = file.listFiles();
            for(File fileTemp:files){
                int clearFlag=-1;//-1不操作，1删除
                if(fileTemp==null||!fileTemp.isDirectory()){
                    continue;
                }
                String absolutePath=fileTemp.getAbsolutePath();
                String md5Key=fileTemp.getName();
                // Only subfolders whose name is present in filesConfig are
                // considered. Anything else is left untouched.
                if(!TextUtils.isEmpty(md5Key)&&filesConfig.containsKey(md5Key)){
                    // The map holds Integer values, but containsKey has just confirmed the key, so
                    // this unboxing reads a stored flag.
                    int result=filesConfig.get(md5Key);

                    switch (result){
                        case 0:
                            long lastAccessTime=fileTemp.lastModified();//上次修改时间
                            long now=System.currentTimeMillis();
                            // Fifteen days is 15 * 24 * 3600 * 1000 = 1,296,000,000 ms; a folder
                            // last modified 16 days ago is deleted, one modified 14 days ago
                            // stays.
                            if(now-lastAccessTime>15*24*3600*1000L){
                                clearFlag=1;
                            }
                            break;
                        // Flag 1 marks required resources, which are never pruned here.
                        case 1:
                            break;
                        // Any other flag, for example 2 or -1, deletes the folder at once
                        // regardless of age.
                        default:
                            clearFlag=1;
                            break;
                    }
                    if(clearFlag==1){
                        deleteAllFiles(fileTemp.getAbsolutePath());
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 递归删除某路径下所有文件
     *
     * @param path 待删除的文件
     */
    private static void deleteAllFiles(String path) {
        File file = new File(path);

        if (file.isFile()) {
            file.delete();
            return;
        }

        if(file.isDirectory()){
            String[] filePathList = file.list();

            for (int i = 0; i < filePathList.length; i++) {
                File delFile;

                // Avoids a doubled separator: for "/a/b/" and child "x" the path is "/a/b/x", as
                // it is for "/a/b".
                if (path.endsWith(File.separator)) {
                    delFile = new File(path + filePathList[i]);
                } else {
                    delFile = new File(path + File.separator + filePathList[i]);
                }

                if (delFile.isFile()) {

                    IKLog.d(TAG, "delete useless spine file" + delFile.getAbsolutePath());
                    delFile.delete();
                }

                if (delFile.isDirectory()) {
                    // The recursive call joins with a literal "/", which matches File.separator on
                    // Android.
                    deleteAllFiles(path + "/" + filePathList[i]);
                }
            }
            file.delete();
        }
    }

    public String getFileName(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }else {
            int lastSplit=url.lastIndexOf("/");
            int lastDot=url.lastIndexOf(".");
            if(lastSplit<0||lastDot<=lastSplit){
                return null;
            }else {
                return url.substring(lastSplit+1,lastDot);
            }

        }
    }

    
    /**
     * Public single-resource entry; unlike the batch path it never retries, and the callback hears
     * about each early exit.
     */
    public void downloadSpineZipResource(BaseGiftExtraModel spineGiftExtraModel, ISpineDownloadResouceCallBack callBack) {
        downloadZipFileFromNet(spineGiftExtraModel, callBack);
    }

    /**
     * Retry variant used by the batch path; a null callback means failures are dropped without
     * notice. The synchronized lock covers only building and subscribing the chain, while steps
     * after observeOn run later on computation threads.
     */
    private synchronized void downloadZipFileFromNet(final BaseGiftExtraModel giftExtraModel, final int md5FailRedownloadNum,final ISpineDownloadResouceCallBack callBack) {
        Observable.just(giftExtraModel)
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel giftExtraModel) {
                        return !TextUtils.isEmpty(giftExtraModel.zip_url);
                    }
                })
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel giftExtraModel) {
                        
                        String fileKey = MD5UtilsCompat.encode(giftExtraModel.zip_url);
                        // A folder named by the URL's MD5 marks the resource as already unpacked,
                        // so nothing is downloaded again.
                        return !GiftFileUtils.isFolderExist(getSpineFileTotalPath() + File.separator + fileKey);
                    }
                })
                .concatMap(new Func1<BaseGiftExtraModel, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(BaseGiftExtraModel giftExtraModel) {
                        
                        String zip_url = giftExtraModel.zip_url;
                        ReqDonwloadParam param = new ReqDonwloadParam(giftExtraModel.zip_url);
                        String filename = MD5UtilsCompat.encode(zip_url);
                        // Saving under the MD5 name ties the download to the folder name checked
                        // above and to the keys used by clearUselessRes.
                        param.fileName = filename;
                        param.folder = spineFileTotalPath;

                        return DownloadWorker.download(param);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(RspDownloadInfo rspDownloadInfo) {
                        // Failed downloads end the chain here without a retry; only unzip failures
                        // are retried below.
                        return (rspDownloadInfo != null && rspDownloadInfo.isSuccess());
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<RspDownloadInfo, File>() {
                    @Override
                    public File call(RspDownloadInfo rspDownloadInfo) {
                        
                        String zipFileName = rspDownloadInfo.getFileName() + ".zip";
                        String spineZipFilePath = spineFileTotalPath + File.separator + zipFileName;
                        // The download lands under the bare MD5 name, and this rename gives it a
                        // .zip suffix, so for key K the archive becomes spine_resource/K.zip.
                        GiftFileUtils.renameFile(spineFileTotalPath, rspDownloadInfo.getFileName(), zipFileName, true);
                        File spineFile = new File(spineZipFilePath);
                        return spineFile;
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        // If the rename produced nothing, the chain ends quietly.
                        return file.exists();
                    }
                })
                .concatMap(new Func1<File, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(File file) {

                        // Stripping ".zip" from K.zip gives back K, so the archive unpacks into
                        // the folder the existence filter looks for.
                        String fileName = file.getName().replace(".zip", "");
                        return zipToFileObs(file.getAbsolutePath(), fileName);
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasZipSuccess) {


                        if (hasZipSuccess){

                            if(callBack!=null){
                                callBack.onResult();
                            }
                        }else
                          if(md5FailRedownloadNum<3){//解压失败时重新下载，最多重试3次
                            downloadZipFileFromNet(giftExtraModel,md5FailRedownloadNum+1,callBack );
                        }

                    }
                })
                
                .subscribe(new DefaultSubscriber("SpineResourceDownloadManager downloadZipFileFromNet()"));
    }

    

    /**
     * 解压zip到同名文件夹，解压后无论成功与否都删除zip文件
     */
    private synchronized Observable<Boolean> zipToFileObs(final String spineZipFilePath, final String spineFolderName) {


        return Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call(){
                boolean hasZipSuccess=false;
                try {
                    String path = spineFileTotalPath + File.separator + spineFolderName;
                    hasZipSuccess = ZipUtil.zipToFile(spineZipFilePath, path);
                    if (hasZipSuccess) {
                        GiftFileUtils.deleteFile(spineZipFilePath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Failure path covers both a false result and a caught exception, so the archive
                // is removed either way.
                if(!hasZipSuccess){
                    GiftFileUtils.deleteFile(spineZipFilePath);
                }
                return hasZipSuccess;
            }
        })

                .subscribeOn(Schedulers.computation())
                ;
    }


    /**
     * 下载礼物资源文件
     */
    private synchronized void downloadZipFileFromNet(final BaseGiftExtraModel giftExtraModel,
                                                     final ISpineDownloadResouceCallBack callBack) {
        IKLog.d("GiftMessage_" + TAG, "addSpineLostGiftToQueue spine downloadSpineZipResource zip_url:" + giftExtraModel.zip_url);

        Observable.just(giftExtraModel)
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {


                    @Override
                    public Boolean call(BaseGiftExtraModel giftExtraModel) {
                        boolean zipEmpty=TextUtils.isEmpty(giftExtraModel.zip_url);
                        if(zipEmpty){
                            IKLog.d(TAG," zip_url isEmpty, callBack.onDownFail");
                            if(callBack!=null){
                                callBack.onDownFail();
                            }
                        }

                        return !zipEmpty;
                    }
                })
                .filter(new Func1<BaseGiftExtraModel, Boolean>() {
                    @Override
                    public Boolean call(BaseGiftExtraModel giftExtraModel) {


                        String fileKey = MD5UtilsCompat.encode(giftExtraModel.zip_url);
                        boolean isFolderExist=GiftFileUtils.isFolderExist(getSpineFileTotalPath() + File.separator + fileKey);
                        if(isFolderExist){
                            // An existing folder counts as success, so the caller can use the
                            // resource at once without a download.
                            IKLog.d(TAG," spine exist, callBack.onResult");
                            if(callBack!=null){
                                callBack.onResult();
                            }
                        }
                        return !isFolderExist;
                    }
                })
                .concatMap(new Func1<BaseGiftExtraModel, Observable<RspDownloadInfo>>() {
                    @Override
                    public Observable<RspDownloadInfo> call(BaseGiftExtraModel giftExtraModel) {


                        String zip_url = giftExtraModel.zip_url;
                        ReqDonwloadParam param = new ReqDonwloadParam(giftExtraModel.zip_url);
                        String filename = MD5UtilsCompat.encode(zip_url);
                        param.fileName = filename;
                        param.folder = spineFileTotalPath;
                        IKLog.d(TAG, "DownloadWorker.download return null zip_url:" + giftExtraModel.zip_url);

                        return DownloadWorker.download(param);
                    }
                })
                .filter(new Func1<RspDownloadInfo, Boolean>() {
                    @Override
                    public Boolean call(RspDownloadInfo rspDownloadInfo) {
                        boolean downloadStatus=(rspDownloadInfo != null && rspDownloadInfo.isSuccess());
                        if(!downloadStatus){
                            IKLog.d(TAG," rspDownloadInfo no success, callBack.onDownFail");
                            if(callBack!=null){
                                callBack.onDownFail();
                            }
                        }
                        return downloadStatus;
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<RspDownloadInfo, File>() {
                    @Override
                    public File call(RspDownloadInfo rspDownloadInfo) {

                        String zipFileName = rspDownloadInfo.getFileName() + ".zip";
                        String spineZipFilePath = spineFileTotalPath + File.separator + zipFileName;
                        GiftFileUtils.renameFile(spineFileTotalPath, rspDownloadInfo.getFileName(), zipFileName, true);
                        File spineFile = new File(spineZipFilePath);
                        return spineFile;
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {

                        boolean fileExists = file.exists();
                        if(!fileExists){
                            IKLog.d(TAG," file no exists, callBack.onDownFail");
                            if(callBack!=null){
                                callBack.onDownFail();
                            }
                        }

                        return fileExists;
                    }
                })
                .concatMap(new Func1<File, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(File file) {

                        String fileName = file.getName().replace(".zip", "");
                        return zipToFileObs(file.getAbsolutePath(), fileName);
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasZipSuccess) {

                        // Unzip failure ends here with onDownFail; this variant never
                        // re-downloads.
                        if(callBack!=null) {

                            if (!hasZipSuccess) {
                                IKLog.d("GiftMessage_" + TAG, " zipToFileObs err, callBack.onDownFail");
                                callBack.onDownFail();
                            } else {
                                callBack.onResult();
                            }
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        IKLog.d(TAG," onErrorReturn, callBack.onDownFail");
                        if(callBack!=null){
                            callBack.onDownFail();
                        }
                        return null;
                    }
                })
                
                .subscribe(new DefaultSubscriber("SpineResourceDownloadManager downloadZipFileFromNet(final BaseGiftExtraModel model, final ISpineDownloadResouceCallBack callBack)"));
    }


}
