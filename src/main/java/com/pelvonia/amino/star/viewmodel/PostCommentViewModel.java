/*
 * Posts a comment on a post, with at most one picture and an optional audio clip, or replies to an
 * existing comment with text only. startSendComment(postId, content) runs a chain of callbacks: it
 * uploads the picture if it is not uploaded yet, then uploads the audio when mediaType is AUDIO,
 * then sends the comment through StarRepository. Each step reports through postStatus (posting,
 * success or failed) and toastMsg. A failed attempt leaves the picture, the audio map and the
 * upload flags in place, so a retry skips the uploads that already finished. Callers set the
 * picture and audio before starting.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.bitmap.ImageUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.utils.PostMapUtil;
import com.pelvonia.amino.star.utils.SubmitPostUploadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostCommentViewModel extends BaseViewModel {

    public static final int NONE = -1;
    public ExpModel mExpModel;
    /**
     * Observed by the view; set to STATUS_POSTING when a send starts and to STATUS_SUCCESS or
     * STATUS_FAILED when the chain ends.
     */
    public MutableLiveData<Integer> postStatus = new MutableLiveData<>();

    /**
     * 0：发表中 1：发表成功 2：发表失败
     */
    public static final int STATUS_POSTING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    private static final String TYPE = "type";
    private static final String URL = "url";
    private static final String BG_COLOR = "bg_color";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private int recommendFrom;
    private String recommendToken;
    private ImageBean imageBean;
    public static final int AUDIO = 0;
    public static final int VIDEO = 1;
    /**
     * 0:音频 1:视频
     */
    public int mediaType = NONE;
    /**
     * Audio fields sent with the comment: "duration", "url" (a local path until uploaded, then the
     * returned remote URL) and an "uploaded" flag added after a successful upload.
     */
    private Map<String, Object> mediaInfoMap = new ArrayMap<>();
    public String toastMsg;
    private String content;
    private int postId;

    /**
     * 最多图片张数
     */
    public static final int MAX_PICTURES_COUNT = 1;

    /**
     * True once the current picture's url has been replaced by its uploaded URL, so a retry after
     * a later failure does not upload it again; cleared whenever a new picture is set or a comment
     * succeeds.
     */
    private boolean isPicUploadSuccess;

    public PostCommentViewModel(@NonNull Application application, @NonNull IViewController viewController) {
        super(application, viewController);
    }

    public void setRecommendData(int recommendFrom, String recommendToken) {
        this.recommendFrom = recommendFrom;
        this.recommendToken = recommendToken;
    }

    /**
     * Replaces any earlier audio data and marks the comment as carrying audio; a null url is
     * treated by onUploadPicturesSuccess as a failed audio build.
     */
    public void setAudioInfo(String url, long duration) {
        mediaInfoMap.clear();
        mediaType = AUDIO;
        mediaInfoMap.put("duration", duration);
        mediaInfoMap.put("url", url);
    }


    /**
     * Keeps only the entry that PostMapUtil.getFirstOrNull returns, in line with
     * MAX_PICTURES_COUNT of one, and empties the caller's map afterwards. The main color is read
     * asynchronously and written to the bean captured in a local, so the callback still updates
     * that bean even if imageBean has been replaced or cleared by then; without a palette, bgColor
     * keeps its earlier value.
     */
    public void setPicturesMap(LinkedHashMap<String, ImageBean> pictureMap) {
        imageBean = PostMapUtil.getFirstOrNull(pictureMap);
        isPicUploadSuccess = false;
        if (imageBean != null) {
            final ImageBean bean = imageBean;
            ImageUtils.getMainColor(bean.url, palette -> {
                if (palette != null) {
                    int mutedColor = palette.getMutedColor(8421504);
                    bean.bgColor = ImageUtils.int2Hex(mutedColor);
                }

            });
        }
        pictureMap.clear();
    }

    public void removePicture() {
        imageBean = null;
    }


    /**
     * Returns 0 or 1, since at most one picture is held.
     */
    public int getPictureSize() {
        return imageBean == null ? 0 : 1;
    }


    public ImageBean getCurrentSelectedPic() {
        return imageBean;
    }


    /**
     * 准备上传数据
     */
    public void startSendComment(int postId, String content) {
        // Stores the target and text for postComment, which runs later from a callback.
        this.postId = postId;
        this.content = content;
        Logger.d("post_comment/start post...! starId=%d", postId);
        postStatus.setValue(STATUS_POSTING);
        toastMsg = null;


        // Uploads the picture only if one is set and not yet uploaded; otherwise it goes straight
        // on to the audio step, so a retry resumes after the last finished upload.
        if (imageBean != null && !isPicUploadSuccess) {
            uploadPictures();
        } else {
            onUploadPicturesSuccess();
        }

    }

    /**
     * Replies to a comment with text only: every upload is skipped and the request goes straight
     * to the repository, sharing the success and failure handlers with the picture path.
     */
    public void startSendComment(int starId, int threadId, int commentId, String content) {
        postStatus.setValue(STATUS_POSTING);
        toastMsg = null;
        mDisposable.add(StarRepository.getInstance().addCommentInComment(starId, threadId, commentId, content, recommendFrom, recommendToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<ExpModel>() {
                    @Override
                    protected void onSafeSuccess(ExpModel expModel) {
                        sendCommentSuccess(expModel);
                    }

                    @Override
                    protected void onSafeFailed(int code, String toastMsg) {
                        sendCommentFail(toastMsg);
                    }
                }));

    }


    /**
     * 上传所选图片
     */
    private void uploadPictures() {
        Logger.d("post_comment/start upload pictures!");
        // The local path is captured before the upload because the listener uses it as the key to
        // find the uploaded URL in the returned map.
        final String url = imageBean.url;
        SubmitPostUploadManager.uploadFile(imageBean.type, new SubmitPostUploadManager.FileUploadListener() {
            @Override
            public void fileUploadSuccess(HashMap<String, String> urls) {
                // If the picture was removed while it was uploading, the result is dropped and the
                // chain does not continue.
                if (imageBean != null) {
                    imageBean.url = urls.get(url);
                    isPicUploadSuccess = true;
                    onUploadPicturesSuccess();
                }

            }

            @Override
            public void fileUploadOnProgress(Float result) {
            }

            @Override
            public void fileUploadFailure(String msg, Throwable throwable) {
                // A picture failure sets a fixed message and the failed status but, unlike
                // sendCommentFail, shows no toast.
                toastMsg = "图片上传失败，请重试！";
                postStatus.setValue(STATUS_FAILED);
            }
        }, url);
    }


    /**
     * 图片上传成功回调
     */
    private void onUploadPicturesSuccess() {
        // Audio comments need a url to go on; a null url means the audio was never produced, so
        // the attempt fails without a message. Audio already marked uploaded goes straight to
        // postComment.
        if (mediaType == AUDIO) {
            if (mediaInfoMap.get(URL) == null) {
                //音频合成失败
                postStatus.setValue(STATUS_FAILED);
                Logger.d("post_comment/complile mp3 failed");
            } else {
                if (mediaInfoMap.get("uploaded") != Boolean.TRUE) {
                    uploadMedia();
                } else {
                    postComment();
                }
            }
        } else {
            postComment();

        }


    }

    private void uploadMedia() {
        Logger.d("post_comment/start upload media! url=%s", mediaInfoMap.get(URL).toString());
        SubmitPostUploadManager.uploadFile(new SubmitPostUploadManager.FileUploadListener() {
            @Override
            public void fileUploadSuccess(HashMap<String, String> imageUrls) {
                // Only the first value of the returned map is used as the remote audio URL; the
                // "uploaded" flag then lets a retry skip this upload.
                mediaInfoMap.put(URL, imageUrls.values().iterator().next());
                mediaInfoMap.put("uploaded", Boolean.TRUE);
                postComment();
            }

            @Override
            public void fileUploadOnProgress(Float result) {

            }

            @Override
            public void fileUploadFailure(String msg, Throwable throwable) {
                postStatus.setValue(STATUS_FAILED);
            }
        }, mediaInfoMap.get(URL).toString());
    }


    /**
     * 上传评论
     */
    private void postComment() {
        Logger.d("post_comment/start upload comment!, type=%d", mediaType);
        // The audio map is sent only for audio comments; any other mediaType sends null.
        Map<String, Object> audioMap = mediaType == AUDIO ? mediaInfoMap : null;
        List<Map<String, Object>> list = new ArrayList<>();
        if (imageBean != null) {
            // The picture is sent as a one-item list; its type is "text" only when the bean says
            // so, otherwise "image", together with the uploaded url, the size and the color read
            // in setPicturesMap.
            Map<String, Object> type_map = new HashMap<>();
            type_map.put(TYPE, TextUtils.equals(imageBean.type, "text") ? "text" : "image");
            type_map.put(URL, imageBean.url);
            type_map.put(WIDTH, imageBean.width);
            type_map.put(HEIGHT, imageBean.height);
            type_map.put(BG_COLOR, imageBean.bgColor);
            list.add(type_map);
        }

        mDisposable.add(StarRepository.getInstance().addCommentThreads(postId, content, list,
                audioMap, recommendFrom, recommendToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<ExpModel>() {
                    @Override
                    protected void onSafeSuccess(ExpModel expModel) {
                        sendCommentSuccess(expModel);
                    }

                    @Override
                    protected void onSafeFailed(int code, String toastMsg) {
                        sendCommentFail(toastMsg);
                    }
                }));

    }


    /**
     * Clears the picture, its upload flag and the media type so the next comment starts fresh, and
     * stores the result in mExpModel before signalling success, so observers can read it when
     * STATUS_SUCCESS arrives.
     */
    private void sendCommentSuccess(ExpModel t) {
        mExpModel = t;
        imageBean = null;
        isPicUploadSuccess = false;
        mediaType = NONE;
        postStatus.setValue(STATUS_SUCCESS);
    }


    /**
     * Stores the server message for observers, marks the failure and also shows the message as a
     * toast.
     */
    private void sendCommentFail(String toastMsg) {
        this.toastMsg = toastMsg;
        postStatus.setValue(STATUS_FAILED);
        HqToastUtils.showToast(toastMsg);
    }


}
