/*
 * Loads one page of a star's members and publishes it on the main thread. The repository call is
 * observed on the main thread, so the callback writes mStarMemberModel with setValue, and the
 * subscription is kept in mDisposable.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.StarMemberModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class StarMemberViewModel extends BaseViewModel {

    public MutableLiveData<StarMemberModel> mStarMemberModel = new MutableLiveData<>();

    public StarMemberViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    /**
     * Each success replaces the whole value with the page just loaded; size and page pass to the
     * repository unchanged.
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


}
