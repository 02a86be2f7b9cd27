/*
 * Uploads local files in two steps: it first builds one content record per path (type, Base64 MD5,
 * length) and one request parameter per record, then sends the parameters to StarRepository to get
 * upload destinations. On success, it pairs each destination with a local path by matching MD5
 * values and submits one ThreadPoolManager task per destination to UploadUtils.upload. All tasks
 * share a counter, the total count, a result map and the listener. preUploadPicturesData does the
 * preparation on the caller's thread, while uploadFile does it on a pool thread. Failures at any
 * step are reported through FileUploadListener.fileUploadFailure.
 */
package com.pelvonia.amino.star.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.Upload.SubmitPostUploadAliYunDestination;
import com.pelvonia.amino.star.model.Upload.SubmitPostUploadContent;
import com.pelvonia.amino.star.model.Upload.SubmitPostUploadGetTokenResult;
import com.pelvonia.amino.star.model.Upload.SubmitPostUploadParameter;
import com.pelvonia.amino.star.utils.upload.UploadFileTrack;
import com.pelvonia.amino.star.utils.upload.UploadUtils;
import com.pelvonia.amino.util.AminoConfig;
import com.pelvonia.amino.util.Md5ForLargeFiles;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SubmitPostUploadManager {

    /**
     * Callbacks for one upload batch; the failure and success callbacks made in this class from
     * the token request run on the Android main thread, because getUploadToken observes on it.
     */
    public interface FileUploadListener {
        void fileUploadFailure(String failure, Throwable throwable);

        void fileUploadSuccess(HashMap<String, String> urlMap);

        void fileUploadOnProgress(Float progress);
    }


    /**
     * 预上传文件，准备数据
     */
    public static void preUploadPicturesData(List<String> filePaths, Map<String, ImageBean> tag, FileUploadListener fileUploadListener){
        // A null or empty path list, or a null tag map, fails at once with a fixed message and
        // sends no request.
        if(!CollectionUtils.isEmpty(filePaths) && tag != null) {
            ArrayList<SubmitPostUploadParameter> list = new ArrayList<>();
            ArrayList<SubmitPostUploadContent> contents = new ArrayList<>();
            try {
                for (String path : filePaths){
                    // Type choice per path: a tag entry wins; otherwise a path containing neither
                    // "gif" nor "GIF" becomes "image", so "a.Gif" is sent as "image" and any path
                    // with "gif" anywhere, even in a folder name, stays "gif".
                    String type = "gif";    // 大图类型gif, 还是普通的Image;
                    if (tag.containsKey(path)) {
                        type = tag.get(path).type;
                    } else if (!path.contains("gif") && !path.contains("GIF")){
                        type = "image";
                    }
                    SubmitPostUploadContent content = getUploadContent(type, path);
                    contents.add(content);
                    list.add(getSubmitPostUploadParam(content));
                }
            } catch (Exception e) {
                if (fileUploadListener != null) {
                    fileUploadListener.fileUploadFailure(e.getMessage(), null);
                }
                return;
            }
            getUploadToken(list, contents, fileUploadListener);
        } else {
            if (fileUploadListener != null) {
                fileUploadListener.fileUploadFailure("Files data is null", null);
            }
        }
    }

    public static void uploadFile(FileUploadListener fileUploadListener,String... filePaths) {
        // A null type makes getUploadContent derive each type from the path.
        uploadFile(null, fileUploadListener, filePaths);
    }

    public static void uploadFile(String type, FileUploadListener fileUploadListener,String... filePaths) {
        // Hashing and the token request start from a pool thread, so the caller is not blocked by
        // reading large files.
        ThreadPoolManager.submit(() -> {
            if(null == filePaths){
                fileUploadListener.fileUploadFailure("File Paths can not be null", null);
                return;
            }
            try {
                ArrayList<SubmitPostUploadContent> contents = new ArrayList<>();
                ArrayList<SubmitPostUploadParameter> list = new ArrayList<>();
                for (String path : filePaths) {
                    SubmitPostUploadContent content = getUploadContent(type, path);
                    contents.add(content);
                    list.add(getSubmitPostUploadParam(content));
                }
                getUploadToken(list, contents, fileUploadListener);
            } catch (Exception e) {
                if (fileUploadListener != null) {
                    fileUploadListener.fileUploadFailure(e.getMessage(), null);
                }
            }
        });
    }

    private static SubmitPostUploadContent getUploadContent(String type, String fileName) {
        SubmitPostUploadContent content = new SubmitPostUploadContent();
        content.fileName = fileName;
        // The path doubles as file name and file path; the MD5 computed here is what
        // preUploadFileToAliyunData later compares against each destination's md5 to recover this
        // path.
        content.filePath = content.fileName;
        File uploadFile = new File(content.filePath);
        if (TextUtils.isEmpty(type)) {
            content.type = determineFileTypeWithPath(fileName);
        } else {
            content.type = type;
        }
        content.md5 = Base64.encodeToString(Md5ForLargeFiles.getMd5Digest(new File(fileName)), Base64.NO_WRAP);
        // File.length() gives 0 for a missing file rather than throwing.
        content.length = uploadFile.length();
        return content;
    }

    private static SubmitPostUploadParameter getSubmitPostUploadParam(SubmitPostUploadContent content) {
        SubmitPostUploadParameter parameter = new SubmitPostUploadParameter();
        parameter.type = content.type;
        parameter.length = content.length;
        parameter.md5 = content.md5;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date curDate = new Date(System.currentTimeMillis());
        String typeStr = null;
        if (content.type.equals("log")) {
            typeStr = "ZIP";
        } else {
            typeStr = content.type;
        }
        // Task name is "yyyy_MM_dd_HH_mm_ss_Android_<client version>.<type>", with type "log"
        // written as "ZIP"; for example, an mp4 gets the suffix ".mp4", and a log zip gets ".ZIP".
        parameter.task = formatter.format(curDate) + "_Android_" + AminoConfig.getClientVersion() + "." + typeStr;
        return parameter;
    }

    private static void getUploadToken(ArrayList<SubmitPostUploadParameter> params, ArrayList<SubmitPostUploadContent> contents, FileUploadListener fileUploadListener) {
        StarRepository.getInstance().getUploadToken(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StarDisposableCallBack<SubmitPostUploadGetTokenResult>() {
                    @Override
                    protected void onSafeSuccess(SubmitPostUploadGetTokenResult map) {
                        // An empty or null destination list counts as failure; nothing is
                        // uploaded.
                        List<SubmitPostUploadAliYunDestination> list = map.getList();
                        if (CollectionUtils.isEmpty(list)) {
                            if (fileUploadListener != null) {
                                fileUploadListener.fileUploadFailure("SubmitPostUploadAliYunDestination List is null", null);
                            }
                            return;
                        }
                        preUploadFileToAliyunData(list, contents, fileUploadListener);
                    }

                    @Override
                    protected void onSafeFailed(int code, String msg) {
                        Logger.d(("Failed: code = " + code + ", msg = " + msg));
                        if (fileUploadListener != null) {
                            fileUploadListener.fileUploadFailure(msg, null);
                        }
                        // Only the failure path is tracked here, with the user's uid and the
                        // server message.
                        UploadFileTrack.trackUploadFile(false,
                                String.valueOf(UserManager.ins().getUid()), msg, "", "");
                    }
                });
    }


    /**
     * 对于上传到阿里云上的文件进行信息检查
     * 根据MD5信息确定本地文件路径
     */
    private static void preUploadFileToAliyunData(List<SubmitPostUploadAliYunDestination> list, ArrayList<SubmitPostUploadContent> contents, FileUploadListener fileUploadListener) {
        // Tracks indexes of contents already paired, so two files with the same MD5 map to two
        // destinations. For example, contents [a.jpg md5 X, b.jpg md5 X] and destinations [X, X]
        // give the first destination a.jpg and the second b.jpg. A destination with no unused
        // match keeps its fileLocalPath unchanged by this loop.
        List<Integer> haveUsedList = new ArrayList<>();
        for (SubmitPostUploadAliYunDestination destination :
                list) {
            for (int i = 0; i < contents.size(); i++) {
                // list中存储的MD5数据没用过
                if (! haveUsedList.contains(i) && destination.md5.equals(contents.get(i).md5)) {
                    haveUsedList.add(i);
                    destination.fileLocalPath = (contents.get(i).filePath);
                    break;
                }
            }
        }
        // One map and one counter are created per batch and handed to every upload task, together
        // with list.size() as the total.
        HashMap<String, String> uploadFileUrlMap = new HashMap<>();
        AtomicInteger atomicInteger = new AtomicInteger(0);
        atomicInteger.set(0);
        if (list.size() == 1) {
            ThreadPoolManager.submit(() -> UploadUtils.upload(atomicInteger, list.size(), uploadFileUrlMap, list.get(0), fileUploadListener));
        } else {
            for (SubmitPostUploadAliYunDestination destination :
                    list) {
                ThreadPoolManager.submit(() -> UploadUtils.upload(atomicInteger, list.size(), uploadFileUrlMap, destination, fileUploadListener));
            }
        }

    }

    /**
     * 通过文件地址来确定具体的文件类型
     *
     * @param path 文件地址
     * @return 服务器用于服务校验的文件类型
     *             封面类型(cover)
     *             图片类型(image)
     *             声音类型(mp3)
     *             视频类型（mp4）
     *             日志文件类型（log）
     *             gif大图类型（gif）
     *             其他类型(other)
     */
    public static String determineFileTypeWithPath(String path) {
        // Checks run in order and the first hit wins: "COVER" anywhere in the upper-cased path,
        // then "LOG.ZIP", then the extension, so "/Cover/a.jpg" gives "cover", not "image".
        if (path.toUpperCase().contains("COVER")) {
            return "cover";
        }
        if (path.toUpperCase().contains("LOG.ZIP")) {
            return "log";
        }

        // With no dot, lastIndexOf returns -1 and the whole path is used as the suffix, so a bare
        // "mp3" maps to "mp3".
        String suffixName = path.substring(path.lastIndexOf(".") + 1).toUpperCase();
        List<String> image = Arrays.asList("JPG", "JPEG", "PNG");
        if (image.contains(suffixName)) {
            return "image";
        }
        if ("GIF".equals(suffixName)) {
            return "gif";
        }
        if ("MP3".equals(suffixName)) {
            return "mp3";
        }
        if ("MP4".equals(suffixName)) {
            return "mp4";
        }
        if ("COVER".equals(suffixName)) {
            return "cover";
        }
        return "other";
    }

}
