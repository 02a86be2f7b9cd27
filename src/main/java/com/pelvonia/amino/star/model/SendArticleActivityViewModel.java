/*
 * Runs two StarRepository requests for the article sending screen and hands the results to the UI
 * through LiveData. startGetMediaInfoFromLink shows a loading state, fetches media info for a
 * link, then on the main thread either sets mediaInfo or shows a toast. starTagsList sets
 * isSendThreadShowTag to true when the star has at least one tag. Both subscriptions are added to
 * mDisposable from BaseViewModel.
 */
package com.pelvonia.amino.star.model;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.pelvonia.amino.video.MediaInfoModel;
import com.ixvivo.starstar.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SendArticleActivityViewModel extends BaseViewModel {

    public MutableLiveData<MediaInfoModel> mediaInfo = new MutableLiveData<>();
    /**
     * Only ever set to true, so observers see no change for a star without tags.
     */
    public MutableLiveData<Boolean> isSendThreadShowTag = new MutableLiveData<>();

    public SendArticleActivityViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    /**
     * 获取链接的视频信息
     * @param link
     */
    public void startGetMediaInfoFromLink(String link) {
        showLoading(1);
        mDisposable.add(StarRepository.getInstance()
                .getMediaInfoFromLink(link)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<MediaInfoModel>() {

                    @Override
                    protected void onSafeSuccess(MediaInfoModel data) {
                        // Loading is hidden in both callbacks, so the indicator goes away on
                        // success and on failure.
                        hideLoading();
                        mediaInfo.setValue(data);
                    }

                    @Override
                    protected void onSafeFailed(int errorCode, String errorMessage) {
                        hideLoading();
                        // An empty or null server message falls back to the string resource
                        // add_video_link_falied.
                        if (TextUtils.isEmpty(errorMessage)) {
                            showToast(R.string.add_video_link_falied);
                        } else {
                            showToast(errorMessage);
                        }
                    }
                })
        );
    }

    /**
     * 获取频道tag列表
     *
     * @param starId
     */
    public void starTagsList(int starId) {
        mDisposable.add(
                StarRepository.getInstance().getStarTags(starId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new StarDisposableListCallBack<StarTagsModel>() {

                            @Override
                            protected void onSafeSuccess(List<StarTagsModel> beans, PageBean page) {

                                // An empty tag list sets no value, so observers keep whatever they
                                // had before.
                                if (!CollectionUtils.isEmpty(beans)) {
                                    isSendThreadShowTag.setValue(true);
                                }
                            }


                        }));
    }
}
