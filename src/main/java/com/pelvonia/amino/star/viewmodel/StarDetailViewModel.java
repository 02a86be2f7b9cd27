/*
 * Loads a star's detail, its members and its managers, and sends join and leave requests, each
 * through the StarRepository singleton. Every call follows the same path: the repository request
 * is observed on the Android main thread, a StarDisposableCallBack or list callback receives the
 * success, and the result is written with setValue into that call's LiveData field. Each
 * subscription is added to mDisposable from BaseViewModel. The calls share no state, so they may
 * run in any order and overlap.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.star.model.GroupChatMemberModel;
import com.pelvonia.amino.star.model.PageBean;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarMemberModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class StarDetailViewModel extends BaseViewModel {
    public MutableLiveData<StarDetailModel> mStarDetailModel = new MutableLiveData<>();
    public MutableLiveData<StarMemberModel> mStarMemberModel = new MutableLiveData<>();
    /**
     * Carries no data; each null set on success tells observers that a join completed.
     */
    public MutableLiveData<Void> joinSuccess = new MutableLiveData<>();
    /**
     * Declared with StarMemberModel but only ever set to null in this class, so observers receive
     * a bare leave signal.
     */
    public MutableLiveData<StarMemberModel> leaveSuccess = new MutableLiveData<>();
    public MutableLiveData<List<GroupChatMemberModel>> managerMemberModel = new MutableLiveData<>();

    public StarDetailViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    public void getStarDetail(int starId) {
        mDisposable.add(StarRepository.getInstance()
                .getStarDetail(starId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarDetailModel>() {
                    @Override
                    protected void onSafeSuccess(StarDetailModel starDetailModel) {
                        mStarDetailModel.setValue(starDetailModel);
                    }
                }));
    }

    /**
     * size and page go to the repository unchanged, and each success replaces the whole
     * mStarMemberModel value, so merging pages is left to the observer.
     */
    public void getStarMember(int starId, int size, int page) {
        mDisposable.add(StarRepository.getInstance()
                .getStarMember(starId, size, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarMemberModel>() {
                    @Override
                    protected void onSafeSuccess(StarMemberModel starMemberModel) {
                        mStarMemberModel.setValue(starMemberModel);
                    }
                }));
    }

    /**
     * Requests the manager list with a fixed second argument of 2. The paging handed to the list
     * callback is dropped, and only the list is published.
     */
    public void getStarManagerMember(int starId) {
        mDisposable.add(StarRepository.getInstance()
                .getStarManagerMember(starId, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableListCallBack<GroupChatMemberModel>() {
                    @Override
                    protected void onSafeSuccess(List<GroupChatMemberModel> data, PageBean paging) {
                        managerMemberModel.setValue(data);
                    }
                }));
    }

    public void joinStar(int starId, long userId) {
        mDisposable.add(StarRepository.getInstance()
                .joinStar(starId, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    // setValue is allowed here because the observeOn above delivers onSafeSuccess
                    // on the main thread.
                    @Override
                    protected void onSafeSuccess(BaseModel baseModel) {
                        joinSuccess.setValue(null);
                    }
                }));

    }

    public void leaveStar(long userId) {
        // The long id is cast to int for the repository call, which keeps only its low 32 bits.
        mDisposable.add(StarRepository.getInstance()
                .leaveStar((int) userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel baseModel) {
                        leaveSuccess.setValue(null);
                    }
                }));

    }
}
