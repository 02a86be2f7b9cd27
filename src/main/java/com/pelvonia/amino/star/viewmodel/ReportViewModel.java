/*
 * Sends a user report through StarRepository and publishes the server response in reportModel,
 * using postValue because no observeOn is applied and the callback may run off the main thread.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

public class ReportViewModel extends BaseViewModel {

    public MutableLiveData<BaseModel> reportModel = new MutableLiveData<>();

    public ReportViewModel(Application application, IViewController iController) {
        super(application, iController);
    }

    /**
     * All six arguments go to the repository unchanged. Only success writes reportModel, so after
     * a failed report observers keep the value they last had.
     */
    public void report(final String feedback,
                       final String content,
                       final String urls,
                       final int starId,
                       final int report_type,
                       final int about) {
        mDisposable.add(StarRepository.getInstance().report(feedback, content, urls, starId, report_type, about)
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        reportModel.postValue(model);
                    }
                }));
    }
}
