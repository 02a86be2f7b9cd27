/*
 * Loads one page of the user's stars into myStarList, 20 at a time from the given cursor. An empty
 * page and a failed request both set null, so observers see the same value for "nothing more" and
 * for "error".
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChooseStarViewModel extends BaseViewModel {

    /**
     * A cursor the view can keep between pages. getMyStarList reads its own after parameter, which
     * shadows this field.
     */
    public int after = 0;
    //我的星球分页数据
    public MutableLiveData<StarsListModel> myStarList = new MutableLiveData<>();

    public ChooseStarViewModel(Application application, IViewController view) {
        super(application, view);
    }

    public void getMyStarList(int after) {
        mDisposable.add(StarRepository.getInstance().getMyStarList(after, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarsListModel>() {
                    @Override
                    protected void onSafeSuccess(StarsListModel result) {
                        // Example: a page whose list is empty yields myStarList == null, while a
                        // page with 3 stars yields that StarsListModel unchanged.
                        if (CollectionUtils.isEmpty(result.list)) {
                            myStarList.setValue(null);
                        } else {
                            myStarList.setValue(result);
                        }
                    }

                    @Override
                    protected void onSafeFailed(int statusCode, String errorMsg) {
                        super.onSafeFailed(statusCode, errorMsg);
                        myStarList.setValue(null);
                    }
                }));
    }

}
