/*
 * Opens the picture selector for images (request code 188) or videos (189), then turns the
 * Activity result into LiveData: an ordered map of chosen images, or a video model plus a cover
 * frame taken on a background thread. The host Activity must pass its onActivityResult here,
 * because only those two codes are handled. One picturesMap instance is reused for every image
 * result, and one VideoManager is replaced for each chosen video and released in onCleared.
 */
package com.pelvonia.amino.util.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.io.FileBaseUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.VideoModel;
import com.ixvivo.starstar.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavatro.meelivevideo.VideoManager;

import java.util.LinkedHashMap;
import java.util.List;

public class PictureSelectViewModel extends ViewModel {
    /**
     * 图片选择，视频选择
     */
    public MutableLiveData<VideoModel> videoModelLiveData = new MutableLiveData<>();
    /**
     * The raw LocalMedia of the most recently chosen video, set before its cover is extracted.
     */
    public MutableLiveData<LocalMedia> localMediaModel = new MutableLiveData<>();
    public MutableLiveData<LinkedHashMap<String, ImageBean>> picturesLiveData = new MutableLiveData<>();
    /**
     * Posted from the worker thread with the cover file path, or with null when no frame could be
     * taken.
     */
    public MutableLiveData<String> coverUrl = new MutableLiveData<>();

    /**
     * The same instance is handed to picturesLiveData, so observers hold a map that the next image
     * result and onCleared empty and refill in place.
     */
    private LinkedHashMap<String, ImageBean> picturesMap = new LinkedHashMap<>();

    /**
     * Created on the worker thread for each chosen video; the previous instance is released first.
     */
    private VideoManager videoManager;

    /**
     * Passed to the selector only by selectPicture, so setCertification has to be called before
     * that method to take effect.
     */
    private boolean isCertification;

    public PictureSelectViewModel() {
    }

    /**
     * 进行图片选择以及剪裁
     */
    public void selectPicture(Activity activity, @PictureSelectViewModel.SelectMode int selectMode, int selectCount, boolean enableGif, boolean enableCorp, int selectSizeWidth, int selectSizeHeight) {
        // Allows 1 to selectCount images and crops to a selectSizeWidth:selectSizeHeight ratio
        // only when enableCorp is true; the result comes back to the Activity with code 188.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .minSelectNum(1)
                .maxSelectNum(selectCount)
                .imageSpanCount(4)
                .selectionMode(selectMode)
                .previewImage(true)
                .isCamera(true)
                .isCertification(isCertification)
                .isZoomAnim(true)
                .enableCrop(enableCorp)
                .withAspectRatio(selectSizeWidth, selectSizeHeight)
                .compress(true)
                .isGif(enableGif)
                .rotateEnabled(false)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Opens the video gallery without cropping and returns with code 189; even when selectCount is
     * above 1, onActivityResult uses only the first video chosen.
     */
    public void selectVideos(Activity activity, @PictureSelectViewModel.SelectMode int selectMode, int selectCount) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .minSelectNum(1)
                .maxSelectNum(selectCount)
                .imageSpanCount(4)
                .selectionMode(selectMode)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .withAspectRatio(1, 1)
                .compress(true)
                .rotateEnabled(false)
                .minimumCompressSize(100)
                .forResult(189);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves every LiveData as it was, including pictures picked
        // earlier.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 188:
                // The map is cleared before the result is read, so an empty result returns with
                // the map emptied but no new setValue call.
                picturesMap.clear();
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (CollectionUtils.isEmpty(selectList)) {
                    return;
                }
                for (LocalMedia localMedia : selectList) {
                    // Items without a path are logged and skipped, so the map can hold fewer
                    // entries than were picked.
                    if (TextUtils.isEmpty(localMedia.getPath())) {
                        Logger.d("selected image path is null!");
                        continue;
                    }
                    // A GIF is stored under its original path with no cut path and a width and
                    // height of 0.
                    if (TextUtils.equals("image/gif", ((LocalMedia) localMedia).getPictureType())) {
                        //gif
                        picturesMap.put(localMedia.getPath(), ImageBean.create("gif", localMedia.getPath(), null, 0, 0));
                    } else {
                        // Other images are keyed by their compressed path when there is one,
                        // otherwise by their original path. For example, compressed /cache/a.jpg
                        // and original /dcim/a.jpg give the key /cache/a.jpg, while the bean keeps
                        // the original and cut paths. The LinkedHashMap keeps selection order, and
                        // a repeated key replaces the value but keeps its first position.
                        String key = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath();
                        ImageBean imageBean = ImageBean.create("image", localMedia.getPath(), localMedia.getCutPath(), localMedia.getWidth(), localMedia.getHeight());
                        picturesMap.put(key, imageBean);
                    }
                }
                picturesLiveData.setValue(picturesMap);
                break;
            case 189:
                List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                if (!CollectionUtils.isEmpty(selectList2)) {
                    onSelectVideoSuccess(selectList2.get(0));
                }
                break;
            default:
        }
    }

    public void onSelectVideoSuccess(LocalMedia localMedia) {
        Logger.d("select video success! mediaType=%s, path=%s, compressPath=%s", localMedia.getPictureType(), localMedia.getPath(), localMedia.getCompressPath());
        localMediaModel.setValue(localMedia);
        VideoModel videoModel = new VideoModel();
        videoModel.setUrl(localMedia.getPath());
        // Milliseconds are cut down to whole seconds, so a 4999 ms clip gets a duration of 4.
        videoModel.setDuration(new Long(localMedia.getDuration() / 1000).intValue());
        videoModel.width = localMedia.getWidth();
        videoModel.height = localMedia.getHeight();

        // The model is published before it has a cover; the worker sets the cover on this same
        // object later, and coverUrl tells observers when that has happened.
        videoModelLiveData.setValue(videoModel);

        ThreadPoolManager.submit(() -> {
            // The cache file name comes from the current time in milliseconds, so each video gets
            // a new cover file.
            String localPath = "cover_" + System.currentTimeMillis();
            String tempPath = FileBaseUtils.createCacheFile(localPath);

            // Releases the manager of the previously chosen video before a new one replaces it.
            if (videoManager != null) {
                videoManager.release();
            }
            videoManager = new VideoManager(GlobalContext.getAppContext());

            // The cover is taken 3000 ms into the video; clips of 3000 ms or less use their first
            // frame instead, so no frame is asked for beyond a clip that short.
            int startTime = 3000;
            if (localMedia.getDuration() <= 3000) {
                if (videoManager.obtainVideoFirstFrame(localMedia.getPath(), tempPath)) {
                    videoModel.setCover(tempPath);
                    // postValue is used because this runs on a pool thread, not the main thread.
                    coverUrl.postValue(tempPath);
                } else {
                    coverUrl.postValue(null);
                    Logger.d("get cover failed! start=%s, local=%s,", "firstframe", tempPath);
                }

            } else if (videoManager.obtainVideoAnyFrame(localMedia.getPath(), startTime, tempPath)) {
                videoModel.setCover(tempPath);
                coverUrl.postValue(tempPath);
                Logger.d("get cover success! start=%s, local=%s", startTime, tempPath);
            } else {
                coverUrl.postValue(null);
                Logger.d("get cover failed! start=%s, local=%s,", startTime, tempPath);
            }
        });
    }

    public void setCertification(boolean isCertification) {
        this.isCertification = isCertification;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases the last VideoManager and empties the shared map, which observers of
        // picturesLiveData also see.
        if (videoManager != null) {
            videoManager.release();
        }
        videoManager = null;
        picturesMap.clear();
    }

    /**
     * Declares no members or retention; it only marks the selection-mode int parameters.
     */
    public @interface SelectMode {
    }
}
