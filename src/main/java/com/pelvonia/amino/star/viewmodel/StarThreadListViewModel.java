/*
 * Supplies the thread feed used by StarFocusViewModel and StarSearchThreadViewModel. Subclasses
 * build a request and pass it to requestFeedData, which lets one request run at a time and hands
 * the result to onGetThreadListSuccess. That method splits sticky from normal threads, publishes
 * both, signals an empty first page and caches the first page under getLocalKey.
 * getLocalThreadList reads that cache on a pool thread. All results use postValue, since none of
 * these requests switch to the main thread.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.local.LocalCacheUtils;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.BaseListResponse;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.PageBean;
import com.pelvonia.amino.star.model.starMainPartModel.StarNewThreadsModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class StarThreadListViewModel extends BaseViewModel {

    public MutableLiveData<StarNewThreadsModel> starThreadsModel = new MutableLiveData<>();
    public MutableLiveData<List<StarThreadsDetailModel>> stickThreadList = new MutableLiveData<>();
    public MutableLiveData<Void> showEmptyView = new MutableLiveData<>();

    public MutableLiveData<ExpModel> likeExpModel = new MutableLiveData<>();

    /**
     * Paging cursor that subclasses pass into their requests. A value of 0 marks the first page,
     * and only then are the empty view and the cache write triggered.
     */
    public int after = 0;
    public int page;

    /**
     * Guards requestFeedData; both the success and the failure callback clear it so the next
     * request can start.
     */
    private boolean isRequesting;
    public boolean isLikeComment;//是否为点击喜欢评论

    public StarThreadListViewModel(Application application, IViewController viewController) {
        super(application, viewController);

    }


    public void getLocalThreadList() {
        ThreadPoolManager.submit(() -> {
            StarNewThreadsModel model = LocalCacheUtils.getThreadListCache(getLocalKey());
            // A missing or empty cache publishes nothing, so observers keep their current value.
            if (model == null || model.data == null || CollectionUtils.isEmpty(model.data.list)) {
                return;
            }

            // Marks the model so observers can tell cached data from a fresh response, which sets
            // this flag to false.
            model.isFromLocal = true;
            starThreadsModel.postValue(model);
        });
    }


    /**
     * The base class has no cache key and returns null; subclasses return their own key.
     */
    protected String getLocalKey() {
        return null;
    }

    /**
     * Sends a like type of 2 for a comment and 1 otherwise, and stores the flag in isLikeComment
     * before the request starts.
     */
    public void likeThreadOrComment(int starId, int threadId, int userId, String commentId, boolean isLikeComment) {
        this.isLikeComment = isLikeComment;
        mDisposable.add(StarRepository.getInstance()
                .likeThread(starId, threadId, isLikeComment ? 2 : 1, userId, commentId)
                .subscribeWith(new StarDisposableCallBack<ExpModel>() {
                    @Override
                    protected void onSafeSuccess(ExpModel model) {
                        likeExpModel.postValue(model);
                    }
                }));
    }

    protected void requestFeedData(Single<BaseListResponse<StarThreadsDetailModel>> request) {
        // While a request is in flight, further calls return at once, and their Single is never
        // subscribed.
        if (isRequesting) return;
        isRequesting = true;
        mDisposable.add(request.subscribeWith(new StarDisposableListCallBack<StarThreadsDetailModel>() {
            @Override
            protected void onSafeSuccess(List<StarThreadsDetailModel> userThreadModels, PageBean paging) {
                isRequesting = false;
                onGetThreadListSuccess(userThreadModels, paging);
            }

            @Override
            protected void onSafeFailed(int code, String msg) {
                isRequesting = false;
                super.onSafeFailed(code, msg);
                starThreadsModel.postValue(null);
                // Only a failure on the first page shows the empty view; a failed later page just
                // posts null.
                if (after == 0) {
                    showEmptyView.postValue(null);
                }
            }
        }));
    }

    protected void onGetThreadListSuccess(List<StarThreadsDetailModel> userThreadModels, PageBean paging) {

        List<StarThreadsDetailModel> stickList = new ArrayList<>();
        List<StarThreadsDetailModel> threadList = new ArrayList<>();
        for (StarThreadsDetailModel model : userThreadModels) {
            // A value of 0 puts the model in the normal list and any other value in the sticky
            // list. For example, flags 1, 0, 0 give one sticky and two normal threads.
            if (model.isSticky == 0) {
                threadList.add(model);
            } else {
                stickList.add(model);
            }
        }
        // The sticky list is posted even when empty, so an older sticky list is replaced.
        stickThreadList.postValue(stickList);

        if (CollectionUtils.isEmpty(threadList)) {
            starThreadsModel.postValue(null);
            if (after == 0) {
                showEmptyView.postValue(null);
            }
            return;
        }
        // A new model is built each time so the value already published is never changed here.
        StarNewThreadsModel currentModel = new StarNewThreadsModel();
        currentModel.data = new StarNewThreadsModel.StarThreadList();
        currentModel.data.paging = paging;
        currentModel.data.list = threadList;
        // Only the first page is cached, so the cache holds the start of the feed rather than a
        // later page.
        if (after == 0) {
            LocalCacheUtils.setThreadListCache(getLocalKey(), currentModel);
        }
        currentModel.isFromLocal = false;
        starThreadsModel.postValue(currentModel);
    }
}
