/*
 * Runs the actions behind a share or thread menu: fetching share content and the share result,
 * collecting, leaving a star, highlighting, sticking, deleting and blocking. The request context
 * (source, starId, threadId, from, recommend data, liveId) is kept in public fields, and the
 * no-argument request methods read those fields. A caller therefore sets the context first through
 * a getShareContent or getShareResult overload, or through leaveStar(int), before calling the
 * methods that use threadId or starId. Every callback uses postValue and updates its LiveData only
 * on success, so a failed action produces no event.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.EmptyModel;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.ShareContentModel;

public class ShareViewModel extends BaseViewModel {

    public MutableLiveData<ShareContentModel> shareContent = new MutableLiveData<>();
    public MutableLiveData<ShareContentModel> shareDetailContent = new MutableLiveData<>();
    public MutableLiveData<ExpModel> shareResult = new MutableLiveData<>();
    public MutableLiveData<ExpModel> shareDetailResult = new MutableLiveData<>();
    /**
     * The Boolean LiveData carry the state after a successful action, for example true after
     * highlighting and false after removing the highlight.
     */
    public MutableLiveData<Boolean> collectedOrNot = new MutableLiveData<>();
    public MutableLiveData<Boolean> starLeaved = new MutableLiveData<>();
    public MutableLiveData<Boolean> stickiedOrNot = new MutableLiveData<>();
    public MutableLiveData<Boolean> highlightedOrNot = new MutableLiveData<>();
    public MutableLiveData<Boolean> blockedOrNot = new MutableLiveData<>();
    /**
     * Carries no data; a posted null is the signal that the delete succeeded.
     */
    public MutableLiveData<Void> deleteThreadSuccess = new MutableLiveData<>();

    // 3 and 5 deliver results to the detail LiveData
    public int from  = -1;

    /**
     * Context fields that the later no-argument calls read; they keep their values until an
     * overload overwrites them.
     */
    public String source;
    public int starId;
    public int threadId;
    public int recommendFrom  = -1;
    public String recommendToken;
    public String liveId;


    public ShareViewModel(Application application, IViewController iController) {
        super(application, iController);
    }

    /**
     * Delegates with an empty liveId, which in turn leaves from at -1, so the result goes to
     * shareContent.
     */
    public void getShareContent(String source, int starId, int threadId, int recommendFrom, String recommendToken) {
        this.getShareContent(source, starId, threadId, recommendFrom, recommendToken, "");
    }

    /**
     * Delegates with from set to -1, so the result is posted to shareContent rather than the
     * detail LiveData.
     */
    public void getShareContent(String source, int starId, int threadId, int recommendFrom, String recommendToken, String liveId) {
        this.getShareContent(source, starId, threadId, -1, recommendFrom, recommendToken, liveId);
    }


    /**
     * Stores every argument in the context fields before requesting, so getShareResult and the
     * thread actions reuse the same starId and threadId afterwards.
     */
    public void getShareContent(String source, int starId, int threadId, int from, int recommendFrom, String recommendToken, String liveId) {
        this.source = source;
        this.starId = starId;
        this.threadId = threadId;
        this.from = from;
        this.recommendFrom = recommendFrom;
        this.recommendToken = recommendToken;
        this.liveId = liveId;

        this.getShareContent();
    }

    /**
     * Does not set from or liveId, so the result is routed by the from value stored by the last
     * seven-argument getShareContent, or by the initial -1.
     */
    public void getShareResult(String source, int starId, int threadId, int recommendFrom, String recommendToken) {
        this.source = source;
        this.starId = starId;
        this.threadId = threadId;
        this.recommendFrom = recommendFrom;
        this.recommendToken = recommendToken;

        getShareResult();
    }

    /**
     * The listener reads the from field when the response arrives, not when the request starts, so
     * a from changed in between changes where this result is posted.
     */
    private void getShareContent() {
        mDisposable.add(StarRepository.getInstance().getShareContent(starId, threadId, source, recommendFrom, recommendToken, liveId)//
                .subscribeWith(new StarDisposableCallBack<ShareContentModel>() {
                    @Override
                    protected void onSafeSuccess(ShareContentModel model) {
                        // For example from 3 posts to shareDetailContent, while the default -1
                        // posts to shareContent.
                        if(from == 3 || from == 5) {
                            shareDetailContent.postValue(model);
                        } else {
                            shareContent.postValue(model);
                        }
                    }
                }));
    }

    /**
     * Uses the stored context and the same from routing as getShareContent, posting to
     * shareDetailResult or shareResult.
     */
    public void getShareResult() {
        mDisposable.add(StarRepository.getInstance().getShareResult(starId, threadId, source, recommendFrom, recommendToken)//
                .subscribeWith(new StarDisposableCallBack<ExpModel>() {
                    @Override
                    protected void onSafeSuccess(ExpModel model) {
                        if(from == 3 || from == 5) {
                            shareDetailResult.postValue(model);
                        } else {
                            shareResult.postValue(model);
                        }
                    }
                }));
    }

    /**
     * Uses the threadId from the stored context.
     */
    public void collectOrNot(final boolean isCollected) {
        collectOrNot(threadId, isCollected);
    }

    /**
     * isCollected is the current state; on success the opposite value is posted, for example true
     * posts false.
     */
    public void collectOrNot(final int threadId, final boolean isCollected) {
        mDisposable.add(StarRepository.getInstance().collectThreadOrNot(threadId, isCollected)
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {

                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        collectedOrNot.postValue(!isCollected);
                    }
                }));
    }


    /**
     * Leaves the star in the starId field and posts true on success.
     */
    public void leaveStar() {
        mDisposable.add(StarRepository.getInstance().leaveStar(starId)//
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        starLeaved.postValue(true);
                    }
                }));
    }

    /**
     * Stores starId first so the no-argument leaveStar, and any later call that reads the field,
     * use this star.
     */
    public void leaveStar(int starId) {
        this.starId = starId;
        leaveStar();
    }



    /**
     * Acts on the stored threadId; threadUnHighLight below posts false to the same LiveData.
     */
    public void threadHighLight() {
        mDisposable.add(StarRepository.getInstance().starGoodThreads(threadId)//
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        highlightedOrNot.postValue(true);
                    }
                }));
    }

    public void threadUnHighLight() {
        mDisposable.add(StarRepository.getInstance().starUnGoodThreads(threadId)//
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        highlightedOrNot.postValue(false);
                    }
                }));
    }

    /**
     * Deletes the thread in the stored threadId and signals success through deleteThreadSuccess.
     */
    public void starThreadsDelete() {
        mDisposable.add(StarRepository.getInstance().starThreadsDelete(threadId)//
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        deleteThreadSuccess.postValue(null);
                    }
                }));
    }

    /**
     * Blocks by the given userID rather than the stored context; unBlockUser posts false to the
     * same blockedOrNot.
     */
    public void blockUser(int userID) {
        mDisposable.add(StarRepository.getInstance().blockUser(userID)//
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        blockedOrNot.postValue(true);
                    }
                }));
    }

    public void unBlockUser(int userID) {
        mDisposable.add(StarRepository.getInstance().unBlockUser(userID)//
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        blockedOrNot.postValue(false);
                    }
                }));
    }

    /**
     * Sticks the stored thread; threadsUnStick posts false to the same stickiedOrNot.
     */
    public void threadsStick() {
        mDisposable.add(StarRepository.getInstance().threadsStick(threadId)//
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        stickiedOrNot.postValue(true);
                    }
                }));
    }

    public void threadsUnStick() {
        mDisposable.add(StarRepository.getInstance().threadsUnStick(threadId)//
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        stickiedOrNot.postValue(false);
                    }
                }));
    }

    /**
     * Takes both ids as arguments, ignoring the stored context, and shows a fixed toast on success
     * instead of updating any LiveData.
     */
    public void inStarBlock(int starID, int userID) {
        mDisposable.add(StarRepository.getInstance().inStarBlock(starID, userID)//
                .subscribeWith(new StarDisposableCallBack<EmptyModel>() {
                    @Override
                    protected void onSafeSuccess(EmptyModel model) {
                        HqToastUtils.showToast("添加小黑屋成功");
                    }
                }));
    }
}
