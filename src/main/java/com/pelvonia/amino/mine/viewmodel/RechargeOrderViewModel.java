/*
 * Loads the recharge order history one page at a time, 30 orders per request. The server's paging
 * info is kept in mPageBean next to the list posted to mGetRechargeOrder. Each call publishes only
 * that page's list, so a screen showing several pages must append them itself.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.mine.model.RechargeOrderListModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.star.model.PageBean;

import java.util.List;

public class RechargeOrderViewModel extends BaseViewModel {

    /**
     * Replaced by every successful page load. Failures leave it as it was, so it still describes
     * the last page received.
     */
    public PageBean mPageBean;

    public MutableLiveData<List<RechargeOrderListModel.ListBean>> mGetRechargeOrder = new MutableLiveData<>();

    public RechargeOrderViewModel(@NonNull Application application, @NonNull IViewController uiController) {
        super(application, uiController);
    }

    /**
     * The page number goes straight to the repository, which decides what counts as the first
     * page.
     */
    public void getRechargeOrder(int page){
        mDisposable.add(StarRepository.getInstance()
                .getRechargeOrder(page, 30)
                .subscribeWith(new StarDisposableListCallBack<RechargeOrderListModel.ListBean>() {
                    @Override
                    protected void onSafeSuccess(List<RechargeOrderListModel.ListBean> list, PageBean pageBean) {
                        mPageBean = pageBean;
                        mGetRechargeOrder.postValue(list);
                    }

                    @Override
                    protected void onSafeFailed(int error_code, String error_msg) {
                        super.onSafeFailed(error_code, error_msg);
                        // Null marks a failed load and is distinct from an empty list, which is a
                        // successful but empty page.
                        mGetRechargeOrder.postValue(null);
                    }

                }));

    }

}
