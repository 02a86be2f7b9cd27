/*
 * Publishes an article built from rich-editor text and picture entries, with an optional audio or
 * video attachment. Callers first register pictures and media through setPictures, setAudioInfo or
 * setVideoInfo. startPost then runs an asynchronous chain: it checks the picture count, uploads
 * the pictures, builds and validates the content list, checks the text for sensitive words on the
 * server, uploads the video cover and the media file when needed, and finally posts the article.
 * The steps share state through picturesMap, picturePathMap and mediaInfoMap, and each stopping
 * point reports through postStatus, postFailedType and toastMsg. A successful post, or onCleared,
 * wipes the pictures and media through reset.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.bitmap.ImageUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.CheckWordsModel;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.PostArticleResultModel;
import com.pelvonia.amino.star.model.RichEdittextModel;
import com.pelvonia.amino.star.model.VideoModel;
import com.pelvonia.amino.star.utils.SubmitPostUploadManager;
import com.ixvivo.starstar.R;
import com.sendtion.xrichtext.RichTextEditor;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostViewModel extends BaseViewModel {

    /**
     * 编辑文字最多不超过字数
     */
    public static final int MAX_TEXT_COUNT = 5000;

    /**
     * 最多图片张数
     */
    public static final int MAX_PICTURES_COUNT = 10;
    public static final int NONE = -1;

    /**
     * 0：发表中 1：发表成功 2：发表失败
     */
    public static final int STATUS_POSTING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    public PostArticleResultModel mPostArticleResultModel;
    public MutableLiveData<Integer> postStatus = new MutableLiveData<>();
    /**
     * Receives progress values only while the audio or video file is uploading.
     */
    public MutableLiveData<Float> postVideoProgress = new MutableLiveData<>();
    public static final int AUDIO = 0;
    public static final int VIDEO = 1;
    /**
     * 0:音频 1:视频
     */
    public int mediaType = NONE;
    /**
     * 0：图片数量不一致 1：图片上传失败 2：视频封面上传失败 3：标题和内容都为空 4：内容字数过多
     * 5：敏感词检测失败 6：含有敏感词 7：视频封面未加载 8：视频封面为空 9：音频合成失败 10：发表失败
     */
    public int postFailedType = NONE;
    /**
     * Media fields sent with the article: "url" and "duration"; for external videos also
     * "is_external_link", "href" and "title"; for videos "cover_url" and "bg_color". "url" and
     * "cover_url" hold local values until uploads replace them with remote URLs.
     */
    private Map<String, Object> mediaInfoMap = new ArrayMap<>();
    /**
     * Selected pictures keyed by their local path, the same path the editor's imagePath refers to.
     */
    private ArrayMap<String, ImageBean> picturesMap = new ArrayMap<>(MAX_PICTURES_COUNT);
    /**
     * Filled from the picture upload result and looked up by each bean's url in
     * onUploadPicturesSuccess to get the remote URL.
     */
    private ArrayMap<String, String> picturePathMap = new ArrayMap<>(MAX_PICTURES_COUNT);
    public String toastMsg;
    private String title;
    private int starId, channelId;
    private int is_original;
    private boolean isVideoLink;
    private String channel;
    private Object content;
    /**
     * Number of registered pictures; startPost requires it to equal the number of image entries in
     * the editor content.
     */
    private int realPicCount;
    /**
     * Marker stored as cover_url when a video has no cover; afterCheckContent rejects it with
     * failed type 8.
     */
    private String emptyCover = "empty";

    public PostViewModel(@NonNull Application application, @NonNull IViewController viewController) {
        super(application, viewController);
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }


    public void setAudioInfo(String url, long duration) {
        mediaInfoMap.clear();
        mediaType = AUDIO;
        mediaInfoMap.put("duration", duration);
        mediaInfoMap.put("url", url);
    }


    /**
     * Replaces earlier media data. For an external link the extra fields are added, and
     * afterCheckContent later posts without any upload.
     */
    public void setVideoInfo(VideoModel videoModel) {
        mediaInfoMap.clear();
        mediaType = VIDEO;
        isVideoLink = videoModel.isExternalLink();
        mediaInfoMap.put("url", videoModel.getUrl());
        mediaInfoMap.put("duration", videoModel.getDuration());
        if (isVideoLink) {
            mediaInfoMap.put("is_external_link", true);
            mediaInfoMap.put("href", videoModel.getHref());
            mediaInfoMap.put("title", videoModel.getTitle());
        }

        setVideoCover(videoModel.getCover());

    }

    /**
     * Has effect only when mediaType is VIDEO. cover_url is stored at once, while bg_color arrives
     * later from the asynchronous color read and falls back to a fixed color when no palette comes
     * back.
     */
    public void setVideoCover(String url) {
        if (mediaType == VIDEO) {
            ImageUtils.getMainColor(url, palette -> {
                if (palette != null) {
                    int mutedColor = palette.getMutedColor(8421504);
                    String s = ImageUtils.int2Hex(mutedColor);
                    mediaInfoMap.put("bg_color", String.valueOf(s));
                } else {
                    mediaInfoMap.put("bg_color", "#999999");
                }

            });

            mediaInfoMap.put("cover_url", TextUtils.isEmpty(url) ? emptyCover : url);
        }
    }

    /**
     * Adds each entry with a non-empty path to picturesMap and counts it, reads its main color
     * asynchronously into the bean, then empties the caller's map. Entries with an empty path are
     * dropped and not counted.
     */
    public void setPictures(LinkedHashMap<String, ImageBean> pictureMap) {
        for (String path : pictureMap.keySet()) {
            if (!TextUtils.isEmpty(path)) {
                ImageBean imageBean = pictureMap.get(path);
                picturesMap.put(path, imageBean);
                realPicCount++;
                ImageUtils.getMainColor(path, palette -> {
                    if (palette != null) {
                        int mutedColor = palette.getMutedColor(8421504);
                        imageBean.bgColor = ImageUtils.int2Hex(mutedColor);
                    }
                });
            }
        }
        Logger.d("post_article/select pictures! starId=%d, title=%s, size=%d", starId, title, pictureMap.size());
        pictureMap.clear();
    }

    /**
     * Removes the entry keyed by url and lowers the count that startPost checks.
     */
    public void removePicture(String url, int position) {

        realPicCount--;
        picturesMap.remove(url);
    }


    public int getPictureSize() {
        return realPicCount;
    }

    /**
     * Returns a new LinkedHashMap built from the current entries, so adding to or removing from it
     * does not alter picturesMap.
     */
    public LinkedHashMap<String, ImageBean> getPicturesMap() {
        LinkedHashMap<String, ImageBean> pictureMap = new LinkedHashMap<>(picturesMap);
        return pictureMap;
    }

    /**
     * Upload list built by startPost: for each editor image entry, the registered bean's url or,
     * when no bean is registered, the path itself.
     */
    private ArrayList<String> preUploadPictures;
    private List<RichTextEditor.EditData> editContent;

    /**
     * 准备上传数据
     */
    public void startPost(int starId, int channelId, String title, String channel, List<RichTextEditor.EditData> content) {
        this.starId = starId;
        this.channelId = channelId;
        this.title = title;
        this.channel = channel;
        this.editContent = content;
        Logger.d("post_article/start post...! starId=%d, title=%s", starId, title);
        // Each attempt clears the previous message, failure type and result before it starts.
        postStatus.setValue(STATUS_POSTING);
        toastMsg = null;
        postFailedType = NONE;
        mPostArticleResultModel = null;
        if (preUploadPictures == null) {
            preUploadPictures = new ArrayList<>(MAX_PICTURES_COUNT);
        } else {
            preUploadPictures.clear();
        }
        for (RichTextEditor.EditData editData : editContent) {
            if (!TextUtils.isEmpty(editData.imagePath)) {
                ImageBean i = picturesMap.get(editData.imagePath);
                preUploadPictures.add(i != null ? i.url : editData.imagePath);
            }
        }

        // Example: three pictures registered but the editor holds two image entries, so 3 != 2 and
        // the post fails with type 0 before any upload.
        if (realPicCount != preUploadPictures.size()) {
            Logger.d("post_article/pic count is error");
            postFailedType = 0;
            postStatus.setValue(STATUS_FAILED);
            return;
        }
        // With no pictures the upload step is skipped and the content list is built directly.
        if (realPicCount > 0) {
            uploadPictures();
        } else {
            onUploadPicturesSuccess();
        }
    }

    /**
     * 上传所选图片
     */
    private void uploadPictures() {
        Logger.d("post_article/start upload pictures! title=%s, size=%s, realSize=%d", title, preUploadPictures.size(), realPicCount);
        SubmitPostUploadManager.preUploadPicturesData(preUploadPictures, picturesMap, new SubmitPostUploadManager.FileUploadListener() {
            @Override
            public void fileUploadSuccess(HashMap<String, String> imageUrls) {
                Logger.d("post_article/start upload pictures! success=%s", imageUrls);
                // onUploadPicturesSuccess looks these results up by each bean's url, so only
                // results keyed that way reach the content.
                picturePathMap.putAll(imageUrls);
                onUploadPicturesSuccess();
            }

            @Override
            public void fileUploadOnProgress(Float result) {

            }

            @Override
            public void fileUploadFailure(String msg, Throwable throwable) {
                // An empty failure message falls back to a fixed retry message.
                toastMsg = TextUtils.isEmpty(msg) ? "图片上传失败，请重试！" : msg;
                postFailedType = 1;
                postStatus.setValue(STATUS_FAILED);
            }
        });
    }

    private void uploadVideoCover(String url) {
        // Uploads the local cover as an image, replaces cover_url with the first returned URL,
        // then uploads the media file. If mediaType is no longer VIDEO when the result arrives,
        // the chain stops there.
        SubmitPostUploadManager.uploadFile("image", new SubmitPostUploadManager.FileUploadListener() {
            @Override
            public void fileUploadSuccess(HashMap<String, String> imageUrls) {
                if (mediaType == VIDEO) {
                    mediaInfoMap.put("cover_url", imageUrls.values().iterator().next());
                    uploadMedia();
                }
            }

            @Override
            public void fileUploadOnProgress(Float result) {
                Logger.d("fileUploadOnProgress-----" + result + "---");
            }

            @Override
            public void fileUploadFailure(String msg, Throwable throwable) {
                Logger.d("post_article/uploadVideoCover failed:%s", msg);
                postFailedType = 2;
                toastMsg = msg;
                postStatus.setValue(STATUS_FAILED);
            }
        }, url);
    }


    /**
     * 图片上传成功回调
     */
    private void onUploadPicturesSuccess() {

        List<RichEdittextModel.ContentBean> pics = new ArrayList<>();
        RichEdittextModel.ContentBean text;
        int textCount = 0;
        // Text takes precedence: an entry with both inputStr and imagePath is sent as text only.
        for (RichTextEditor.EditData editData : editContent) {
            text = new RichEdittextModel.ContentBean();
            if (!TextUtils.isEmpty(editData.inputStr)) {
                text.setType("text");
                text.setValue(editData.inputStr);
                pics.add(text);
                // Only editor text counts toward MAX_TEXT_COUNT; the title is not included.
                textCount += text.getValue().length();
            } else if (!TextUtils.isEmpty(editData.imagePath)) {
                if (picturesMap.containsKey(editData.imagePath)) {
                    ImageBean imageBean = picturesMap.get(editData.imagePath);
                    // A picture is included only if its bean's url has an uploaded URL in
                    // picturePathMap; otherwise the entry is left out of the content and the post
                    // still goes ahead.
                    if (imageBean != null && !TextUtils.isEmpty(imageBean.url)
                            && !TextUtils.isEmpty(picturePathMap.get(imageBean.url))) {
                        text.setValue(picturePathMap.get(imageBean.url));
                        text.setBgColor(imageBean.bgColor);
                        text.setType("image");
                        text.setWidth(imageBean.width);
                        text.setHeight(imageBean.height);
                        // The rotation is read from the local file, not from the uploaded copy.
                        text.rotate = ImageUtils.getRotateDegree(editData.imagePath);
                        pics.add(text);
                    }

                }
            }
        }
        content = pics;
        // Type 3 applies only when there are no pictures, no text and an empty title; title must
        // not be null here. Example: no pictures, no text and the title "Hi" give 0 + 0 + 2 = 2 >
        // 0, so the post goes ahead. Text of 5001 characters across entries exceeds MAX_TEXT_COUNT
        // and fails with type 4.
        if (getPictureSize() + textCount + title.length() > 0) {
            if (textCount <= MAX_TEXT_COUNT) {
                checkIfSensitiveWordsExist();
            } else {
                postFailedType = 4;
                toastMsg = GlobalContext.getString(R.string.should_only_input_some_text, MAX_TEXT_COUNT);
                postStatus.setValue(STATUS_FAILED);
            }
        } else {
            postFailedType = 3;
            toastMsg = GlobalContext.getString(R.string.should_input_title_and_content);
            postStatus.setValue(STATUS_FAILED);
        }
    }


    /**
     * 检测敏感词
     */
    private void checkIfSensitiveWordsExist() {
        Logger.d("post_article/start check words! starId=%d, title=%s", starId, title);
        // Sends the title and the built content list; a failed request ends with type 5 and the
        // server message.
        mDisposable.add(StarRepository.getInstance().threadsCheckWords(title, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<CheckWordsModel>() {
                    @Override
                    protected void onSafeSuccess(CheckWordsModel checkWordModel) {
                        afterCheckContent(checkWordModel);
                    }

                    @Override
                    protected void onSafeFailed(int code, String toastMsg) {
                        PostViewModel.this.toastMsg = toastMsg;
                        postFailedType = 5;
                        postStatus.setValue(STATUS_FAILED);
                    }
                }));
    }


    /**
     * 检测完是否有敏感词之后，若没有敏感词，则继续上传媒体或发表文章。
     */
    private void afterCheckContent(CheckWordsModel checkWordModel) {
        // A result of 1 means a sensitive word was found; the word goes into the message and
        // nothing is uploaded.
        if (checkWordModel.getResult() == 1) {
            postFailedType = 6;
            toastMsg = GlobalContext.getString(R.string.content_has_sensitive_words, checkWordModel.getWord());
            postStatus.setValue(STATUS_FAILED);

        } else {
            // Without media the map is cleared, so no leftover fields are sent, and the article is
            // posted at once.
            if (mediaType == NONE) {
                mediaInfoMap.clear();
                postArticle();
            } else {
                if (mediaType == VIDEO) {
                    // External video links need no cover or file upload.
                    if (isVideoLink) {
                        postArticle();
                        return;
                    }
                    Object o = mediaInfoMap.get("cover_url");
                    // A missing cover_url fails with type 7, and the empty-cover marker with type
                    // 8.
                    if (o == null) {
                        postFailedType = 7;
                        toastMsg = GlobalContext.getString(R.string.enable_to_post_after_video_cover_is_loaded);
                        postStatus.setValue(STATUS_FAILED);
                        return;
                    }
                    if (emptyCover.equals(o)) {
                        postFailedType = 8;
                        toastMsg = GlobalContext.getString(R.string.video_has_something_need_retry);
                        postStatus.setValue(STATUS_FAILED);
                        return;
                    }


                    // A cover that already holds an http or https URL is not uploaded again, so a
                    // retry after a failed media upload goes straight to the media file.
                    if (isUploaded(o.toString())) {
                        uploadMedia();
                    } else {
                        uploadVideoCover(o.toString());
                    }
                } else if (mediaType == AUDIO) {
                    // A null audio url means the audio was never produced; the attempt fails with
                    // type 9 and no message.
                    if (mediaInfoMap.get("url") == null) {
                        //音频合成失败
                        postFailedType = 9;
                        postStatus.setValue(STATUS_FAILED);
                        Logger.d("post_article/complile mp3 failed");
                    } else {
                        uploadMedia();
                    }


                }
            }

        }
    }


    private void uploadMedia() {
        Logger.d("post_article/start upload media! title=%s, url=%s", title, mediaInfoMap.get("url").toString());
        Object obj = mediaInfoMap.get("url");
        // An http or https url means the file was uploaded on an earlier attempt, so the flow goes
        // straight to posting.
        if (isUploaded(obj.toString())) {
            postArticle();
            return;
        }
        // The type passed is "mp3" for audio and "mp4" for any other media type.
        SubmitPostUploadManager.uploadFile(mediaType == AUDIO ? "mp3" : "mp4", new SubmitPostUploadManager.FileUploadListener() {
            @Override
            public void fileUploadSuccess(HashMap<String, String> imageUrls) {
                // The first returned URL replaces the local path, so on a retry isUploaded skips
                // this upload.
                mediaInfoMap.put("url", imageUrls.values().iterator().next());
                postArticle();
            }

            @Override
            public void fileUploadOnProgress(Float result) {
                Logger.d("post_article/uploadMedia progress:%s", result);
                postVideoProgress.setValue(result);
            }

            @Override
            public void fileUploadFailure(String msg, Throwable throwable) {
                Logger.d("post_article/uploadMedia failed:%s", msg);
                postFailedType = 10;
                toastMsg = msg;
                postStatus.setValue(STATUS_FAILED);
            }
        }, obj.toString());
    }

    /**
     * 上传文章
     */
    private void postArticle() {
        Logger.d("post_article/start upload article! title=%s, type=%d", title, mediaType);
        // At most one media map is sent, chosen by mediaType; with NONE both are null.
        Map<String, Object> audioMap = mediaType == AUDIO ? mediaInfoMap : null;
        Map<String, Object> videoMap = mediaType == VIDEO ? mediaInfoMap : null;
        mDisposable.add(StarRepository.getInstance().postArticle(starId, title, content, audioMap, videoMap, is_original, channelId, channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<PostArticleResultModel>() {
                    @Override
                    protected void onSafeSuccess(PostArticleResultModel postArticleResultModel) {
                        // reset runs before the result is stored and success is signalled, so
                        // observers see the pictures and media already cleared.
                        reset();

                        mPostArticleResultModel = postArticleResultModel;
                        postStatus.setValue(STATUS_SUCCESS);
                    }

                    @Override
                    protected void onSafeFailed(int code, String toastMsg) {
                        postFailedType = 10;
                        PostViewModel.this.toastMsg = toastMsg;
                        postStatus.setValue(STATUS_FAILED);
                    }
                }));
    }


    private boolean isUploaded(String url) {
        return url.contains("http://") || url.contains("https://");
    }


    @Override
    protected void onCleared() {

        super.onCleared();
        // Clears pictures and media when the view model is destroyed.
        reset();
    }

    /**
     * Clears pictures, upload results, media data and mediaType; the title, content and ids from
     * the last startPost are kept.
     */
    private void reset() {
        picturesMap.clear();
        picturePathMap.clear();
        realPicCount = 0;
        mediaInfoMap.clear();
        mediaType = NONE;
    }
}
