/*
 * Backs a user's profile page: profile, thread feed, follow state, city list, exclusive card and
 * labels, plus a one-day ban action. It extends StarThreadListViewModel and uses the inherited
 * requestFeedData and after cursor for the thread list. Every other call publishes into its own
 * LiveData. Requests that switch to the main thread publish with setValue, and the rest use
 * postValue from the callback thread.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.mine.model.AllCityModel;
import com.pelvonia.amino.mine.model.CardModel;
import com.pelvonia.amino.mine.model.LabelModel;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.starMainPartModel.StarNewThreadsModel;
import com.pelvonia.amino.star.viewmodel.StarThreadListViewModel;
import com.google.gson.JsonArray;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PersonalInfoViewModel extends StarThreadListViewModel {

    public MutableLiveData<UserInfoModel> userInfoModel = new MutableLiveData<>();

    public MutableLiveData<StarNewThreadsModel.StarThreadList> threadList = new MutableLiveData<>();

    /**
     * Has three states: true after a follow, false after an unfollow, and null after either
     * request fails. Observers must treat null as a failed change.
     */
    public MutableLiveData<Boolean> isFollowed = new MutableLiveData<>();

    /**
     * Holds only the data array taken from AllCityModel, not the whole response.
     */
    public MutableLiveData<JsonArray> allCityInfo = new MutableLiveData<>();

    public MutableLiveData<BaseModel> mBannedUserOneDay = new MutableLiveData<>();

    /**
     * Null means the card should be cleared, not that it is still loading.
     */
    public MutableLiveData<CardModel> mCardModel = new MutableLiveData<>();

    public MutableLiveData<LabelModel> mLabelModel = new MutableLiveData<>();

    public PersonalInfoViewModel(@NonNull Application application, @NonNull IViewController uiController) {
        super(application, uiController);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(int userId){
        // Unlike allCityInfo, this callback is not moved to the main thread, which is why it
        // publishes with postValue.
        mDisposable.add(StarRepository.getInstance()
                .getUserInfo(userId)
                .subscribeWith(new StarDisposableCallBack<UserInfoModel>() {
                    @Override
                    protected void onSafeSuccess(UserInfoModel model) {
                        userInfoModel.postValue(model);
                    }
                }));
    }

    /**
     * 获取全国城市信息
     */
    public void allCityInfo(){
        mDisposable.add(StarRepository.getInstance()
                .allCityInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarBaseModelCallBack<AllCityModel>() {
                    @Override
                    protected void onSafeSuccess(AllCityModel allCityModel) {
                        // The parent handler runs first, then the array is published.
                        super.onSafeSuccess(allCityModel);
                        allCityInfo.setValue(allCityModel.getData());
                    }
                }));
    }

    /**
     * 获取用户动态列表
     */
    public void getUserThreadList(int userId){
        // Pages by the inherited after field, 10 items per request. The response goes to the
        // parent's requestFeedData, not to a LiveData in this class.
        requestFeedData(StarRepository.getInstance().userPostStar(userId, after, 10));
    }

    /**
     * 关注
     */
    public void relationsFollow(int id){
        // Passes -1 and "" for the repository's second and third arguments, the same values
        // relationsUnFollow uses.
        mDisposable.add(StarRepository.getInstance()
                .relationsFollow(id, -1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel baseModel) {
                        // setValue is allowed here because observeOn moved the callback to the
                        // main thread.
                        isFollowed.setValue(true);
                    }

                    @Override
                    protected void onSafeFailed(int error_code, String error_msg) {
                        super.onSafeFailed(error_code, error_msg);
                        // Null tells observers the change failed, which they can tell apart from
                        // true and false.
                        isFollowed.setValue(null);
                    }
                }));
    }

    /**
     * 取消关注
     */
    public void relationsUnFollow(int id){
        mDisposable.add(StarRepository.getInstance()
                .relationsUnFollow(id, -1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel baseModel) {
                        // Uses setValue for the same reason as relationsFollow: the callback runs
                        // on the main thread.
                        isFollowed.setValue(false);
                    }

                    @Override
                    protected void onSafeFailed(int error_code, String error_msg) {
                        super.onSafeFailed(error_code, error_msg);
                        isFollowed.setValue(null);
                    }
                }));
    }


    /**
     * 禁言
     */
    public void bannedUserOneDay(int userId) {
        // Success shows only a toast and publishes nothing. Failures use the default handling.
        mDisposable.add(StarRepository.getInstance()
                .bannedUserOneDay(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        HqToastUtils.showToast("禁言成功");
                    }
                }));
    }


    /**
     * 获取专属卡片
     */
    public void getCard(int userId) {
        // The callback is not moved to the main thread, so results go out with postValue.
        mDisposable.add(StarRepository.getInstance()
                .getCard(userId)
                .subscribeWith(new StarDisposableCallBack<CardModel>() {
                    @Override
                    protected void onSafeSuccess(CardModel model) {
                        mCardModel.postValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int error_code, String error_msg) {
                        // Any code other than 11600 gets the default failure handling and leaves
                        // mCardModel unchanged.
                        if (error_code == 11600) {
                            mCardModel.postValue(null);// 返回 11600 时清除页面卡片，传空值
                        } else {
                            super.onSafeFailed(error_code, error_msg);
                        }
                    }
                }));
    }

    /**
     * 获取个人标签
     */
    public void getLabels(int userId) {
        // Unlike most calls here, this uses StarBaseModelCallBack. Only success updates
        // mLabelModel, which otherwise keeps its previous value.
        mDisposable.add(StarRepository.getInstance()
                .getLabels(userId)
                .subscribeWith(new StarBaseModelCallBack<LabelModel>() {
                    @Override
                    protected void onSafeSuccess(LabelModel model) {
                        mLabelModel.postValue(model);
                    }
                }));
    }


}
