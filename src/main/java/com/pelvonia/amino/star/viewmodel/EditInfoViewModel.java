/*
 * Fetches and saves the automatic reply text for the edit screen through StarRepository, with the
 * same two requests as AutoReplayViewModel. getAutoReplayMessage delivers the AutoReplayModel to
 * mGetAutoReplayMessage on the main thread. setAutoReplayMessage sends postContent and only shows
 * a success toast, leaving the LiveData untouched.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.AutoReplayModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class EditInfoViewModel extends BaseViewModel {

    public EditInfoViewModel(Application application, IViewController view) {
        super(application, view);
    }

    /**
     * Filled only by getAutoReplayMessage; saving a new text does not refresh it.
     */
    public MutableLiveData<AutoReplayModel> mGetAutoReplayMessage = new MutableLiveData<>();

    public void setAutoReplayMessage(String postContent) {
        mDisposable.add(
                StarRepository.getInstance().setAutoReplayMessage(postContent)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                            @Override
                            protected void onSafeSuccess(BaseModel result) {
                                // No LiveData is updated, so the view learns of success only
                                // through the toast. Errors fall to StarDisposableCallBack's own
                                // handling.
                                HqToastUtils.showToast("设置成功");
                            }
                        }));
    }

    public void getAutoReplayMessage() {
        mDisposable.add(StarRepository.getInstance().getAutoReplayMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<AutoReplayModel>() {
                    @Override
                    protected void onSafeSuccess(AutoReplayModel result) {
                        // setValue is permitted because observeOn above moved the callback to the
                        // main thread.
                        mGetAutoReplayMessage.setValue(result);
                    }
                }));

    }

}
