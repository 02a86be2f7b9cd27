/*
 * Runs three independent requests for the diamond page under the PaymentView callback names:
 * showDialog loads the user account, showError loads the payment list for a type, and
 * dismissDialog loads the banners. The account and payment-list chains validate each response in a
 * filter step, so their onNext handlers only see accepted data, while rejected responses trigger a
 * toast or the inherited view's onLoadStart there. Because the class extends PayPresenter, the
 * same instance can also create Alipay and WeChat payments.
 */
package pay.presenter2;

import android.content.Context;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.http.result.ApiResult;
import pay.presenter.PaymentView;
import pay.presenter.PayHomeView;
import pay.presenter.PayQueryApi;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Feeds homeView with the user account, the diamond packages and the home banners.
 */
public class DiamondPresenter extends PayPresenter implements PaymentView {

    /**
     * The same object the constructor passes to super as the LoadCallback view, kept here with its
     * page-specific type.
     */
    public PayHomeView homeView = null;

    /**
     * Holds the same object the superclass stores as paymentService, typed as PayQueryApi so the
     * query methods are reachable.
     */
    public PayQueryApi repository = null;

    public DiamondPresenter(Context context, PayHomeView view, PayQueryApi repository) {
        super(context, view, repository);
        this.homeView = view;
        this.repository = repository;
    }

    @Override
    public void showDialog() {
        repository.getUserAccount()
                .filter(new Func1<ApiResult<UserAccountResultModel>, Boolean>() {
                    @Override
                    public Boolean call(ApiResult<UserAccountResultModel> response) {
                        UserAccountResultModel userAccountResultModel = response.getData();
                        // A response passes only when success is true, data and its account are
                        // non-null, and dm_error is 0; e.g. success true with dm_error 3 shows the
                        // R.string.sx toast and never reaches onNext.
                        if (response.success && userAccountResultModel != null && userAccountResultModel.account != null && userAccountResultModel.dm_error == 0) {
                            return true;
                        } else {
                            String msg = AppContext.getString(R.string.sx);
                            ToastUtils.showToast(msg);
                            return false;
                        }
                    }
                })
                .subscribe(new Subscriber<ApiResult<UserAccountResultModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or stream errors are only printed; no toast or view callback
                        // follows.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ApiResult<UserAccountResultModel> response) {
                        UserAccountResultModel userAccountResultModel = response.getData();
                        homeView.setUserAccount(userAccountResultModel);
                    }
                });
    }

    /**
     * Filter predicate for showError. A failed response, null data or an empty payments list calls
     * the inherited view's onLoadStart and returns false, so onNext is skipped.
     */
    private Boolean checkPaymentList(ApiResult<PaymentInfoListModel> response) {
        PaymentInfoListModel paymentInfoListModel = response.getData();
        if (!response.success || paymentInfoListModel == null || ListUtils.isEmpty(paymentInfoListModel.payments)) {
            DiamondPresenter.this.view.onLoadStart();
            return false;
        }
        return true;
    }

    @Override
    public void showError(String paymentType) {
        // The paymentType argument goes straight to the query.
        repository.getPaymentInfos(paymentType)
                .filter(response -> checkPaymentList(response))
                .subscribe(new Subscriber<ApiResult<PaymentInfoListModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ApiResult<PaymentInfoListModel> response) {
                        // view is the inherited LoadCallback, which is the same object as homeView.
                        view.onLoadSuccess();

                        PaymentInfoListModel paymentInfoListModel = response.getData();
                        // The whole model is handed over, not just its payments list.
                        homeView.setDiamondPackage(paymentInfoListModel);
                    }
                });
    }

    /**
     * Fetches the home banners through HomeContentNetManager with no filter step, so all
     * validation happens inside the success action below.
     */
    @Override
    public void dismissDialog() {
        // onNext and onError are both supplied. An error emitted here goes to the
        // second action, which shows the same network toast.
        HomeContentNetManager.getHomeBanners(0, 6).subscribe(new Action1<ApiResult<HomeBannerResponseModel>>() {
            @Override
            public void call(ApiResult<HomeBannerResponseModel> response) {
                // The network toast also appears when a delivered response has success false.
                if (response.success) {
                    showBanners(response);
                } else {
                    showNetworkError();
                }
            }

            /**
             * 网络错误
             */
            private void showNetworkError() {
                // Same literal text as the toast in the error action further down; a change to one
                // needs the same change to the other.
                String string = "网络不稳定，请重试";
                ToastUtils.showToast(string);
            }

            /**
             * 显示广告位信息
             *
             */
            private void showBanners(ApiResult<HomeBannerResponseModel> response) {
                // A successful response without data shows nothing, not even the network toast.
                if (response == null || response.getData() == null) {
                    return;
                }
                HomeBannerResponseModel homeLabelResponseModel = response.getData();
                // banner_list is passed on unchecked; a null or empty list reaches the view as is.
                homeView.onBanners(homeLabelResponseModel.banner_list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast("网络不稳定，请重试");
            }
        });
    }
}
