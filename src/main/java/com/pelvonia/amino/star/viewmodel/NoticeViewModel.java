/*
 * Reads and changes a star's notice settings. getStarNoticeInfo fetches the list for a star id and
 * sets it on noticeModel on the main thread, ignoring the paging info. setStarNotice sends the
 * star id, changeId and enable value, and on success only shows a toast. The view must therefore
 * reload the list to see the new state.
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
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.star.model.NoticeModel;
import com.pelvonia.amino.star.model.PageBean;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class NoticeViewModel extends BaseViewModel {

    public NoticeViewModel(Application application, IViewController view) {
        super(application, view);
    }

    public MutableLiveData<List<NoticeModel>> noticeModel = new MutableLiveData<>();

    public void getStarNoticeInfo(int starId) {
        mDisposable.add(StarRepository.getInstance().getStarNoticeInfo(starId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableListCallBack<NoticeModel>() {
                    @Override
                    protected void onSafeSuccess(List<NoticeModel> result, PageBean pageInfo) {
                        noticeModel.setValue(result);
                    }
                }));
    }

    /**
     * The arguments go to the repository unchanged and no LiveData is touched. The chain has no
     * observeOn, so the thread of the success callback is decided by the repository's observable.
     */
    public void setStarNotice(int starId, int changeId, int enable) {
        mDisposable.add(StarRepository.getInstance().setStarNotice(starId, changeId, enable)
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel result) {
                        HqToastUtils.showToast("操作成功");
                    }
                }));

    }


}
