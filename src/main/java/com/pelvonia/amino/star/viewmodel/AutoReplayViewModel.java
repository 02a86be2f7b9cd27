/*
 * Reads and saves the automatic reply message through StarRepository. getAutoReplayMessage
 * publishes the fetched AutoReplayModel to mGetAutoReplayMessage on the main thread.
 * setAutoReplayMessage only shows a success toast and updates neither LiveData, so a view that
 * needs the stored text afterwards has to fetch it again.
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

public class AutoReplayViewModel extends BaseViewModel {

    public MutableLiveData<BaseModel> mAutoReplayModel = new MutableLiveData<>();
    public MutableLiveData<AutoReplayModel> mGetAutoReplayMessage = new MutableLiveData<>();

    public AutoReplayViewModel(Application application, IViewController view) {
        super(application, view);
    }

    public void setAutoReplayMessage(String message) {
        mDisposable.add(
                StarRepository.getInstance().setAutoReplayMessage(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel result) {
                        // Only the success path is handled here, and failures go to
                        // StarDisposableCallBack's own handling. The saved message is not copied
                        // into mGetAutoReplayMessage.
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
                        // Set on the main thread because of the observeOn above.
                        mGetAutoReplayMessage.setValue(result);
                    }
                }));
    }
}
