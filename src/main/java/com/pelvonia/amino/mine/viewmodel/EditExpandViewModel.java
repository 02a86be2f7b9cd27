/*
 * Saves an expand card from text, a media reference and a duration, and can upload the media first
 * so the saved card carries the uploaded URL. startSaveExpandCard is the entry point. It publishes
 * STATUS_POSTING, then either starts the upload and calls saveCard from the upload callback, or
 * calls saveCard directly. Progress reaches the screen only through postStatus. On failure,
 * toastMsg holds the text to show, so observers read toastMsg when they see STATUS_FAILED.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack;
import com.pelvonia.amino.star.utils.SubmitPostUploadManager;

import java.util.HashMap;

public class EditExpandViewModel extends BaseViewModel {

    /**
     * These three values are the only ones published through postStatus, and the screen compares
     * against them.
     */
    public static final int STATUS_POSTING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    public String toastMsg;
    public MutableLiveData<Integer> postStatus = new MutableLiveData<>();

    /**
     * Kept for the upload callback, which has no content parameter and reads this field when the
     * upload finishes.
     */
    private String expandContent;
    public EditExpandViewModel(@NonNull Application application, @NonNull IViewController uiController) {
        super(application, uiController);
    }

    /**
     * When needUpload is true, mediaUrl is the file to upload; otherwise it goes to the server as
     * given. Duration is passed through unchanged either way.
     */
    public void startSaveExpandCard(String content, String mediaUrl, int duration, boolean needUpload){
        postStatus.postValue(STATUS_POSTING);
        expandContent = content;
        if (needUpload){
            uploadMedia(mediaUrl, duration);
        } else {
            saveCard(content, mediaUrl, duration);
        }
    }

    /**
     * 上传文件
     */
    private void uploadMedia(String mediaUrl, int duration)  {
        // Cleared so that a message from an earlier failure is not shown again.
        toastMsg = null;
        SubmitPostUploadManager.uploadFile(new SubmitPostUploadManager.FileUploadListener() {
            @Override
            public void fileUploadSuccess(HashMap<String, String> urlList) {
                //实际只有一个文件
                String mediaUrl = urlList.values().iterator().next();
                // The uploaded URL replaces the path that was handed to uploadFile; duration comes
                // from the enclosing call.
                saveCard(expandContent, mediaUrl, duration);
            }

            @Override
            public void fileUploadFailure(String errorFileAbsolutePath, Throwable throwable) {
                // Set before the status change so that an observer reacting to STATUS_FAILED finds
                // the message already in place.
                toastMsg = "音频上传失败失败，请重试";
                postStatus.setValue(STATUS_FAILED);
            }

            @Override
            public void fileUploadOnProgress(Float progress) {

            }
        }, mediaUrl);
    }


    /**
     * This method is public, so a caller with a ready URL can call it directly, but then no
     * STATUS_POSTING is published.
     */
    public void saveCard(String content, String mediaUrl, int duration){
        toastMsg = null;
        // The request is kept in mDisposable with the ViewModel's other requests.
        mDisposable.add(StarRepository.getInstance()
                .setCard(content, mediaUrl, duration)
                .subscribeWith(new StarBaseModelCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        // postValue lets this callback run off the main thread, and LiveData
                        // delivers the value on the main thread.
                        postStatus.postValue(STATUS_SUCCESS);
                    }

                    @Override
                    protected void onSafeFailed(int error_code, String error_msg) {
                        // The server's message is stored before STATUS_FAILED is posted, so the
                        // observer reads it with the failure.
                        toastMsg = error_msg;
                        postStatus.postValue(STATUS_FAILED);
                    }
                }));
    }





}
