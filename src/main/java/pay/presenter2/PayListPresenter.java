/*
 * setLoading, hideLoading and showLoading map in that order to the account, pay-card and
 * payment-info requests, none of which shows or hides a loading state itself. The account and card
 * chains reject bad responses in a filter step, so their onNext only sees accepted data. The
 * payment-info chain goes through the static PayRequests and has no filter, so every delivered
 * response reaches the view and is tracked. The inherited payment-creation methods stay available
 * on the same instance.
 */
package pay.presenter2;

import android.content.Context;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayListRequest;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.http.result.ApiResult;
import pay.presenter.PayAccountView;
import pay.presenter.PayPageView;
import pay.presenter.PayQueryApi;
import pay.repository.PayRequests;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * Loads the account, the card list and the payment list into accountView. Each overridden method
 * issues a request.
 */
public class PayListPresenter extends PayPresenter implements PayPageView {

    /**
     * The same object passed to super as the LoadCallback view, held with its account-page type.
     */
    public PayAccountView accountView = null;

    /**
     * Same object as the inherited paymentService, typed for the query methods.
     */
    public PayQueryApi repository = null;

    public PayListPresenter(Context context, PayAccountView view, PayQueryApi repository) {
        super(context, view, repository);
        this.accountView = view;
        this.repository = repository;
    }

    /**
     * The clickable flag is captured and forwarded with the account to onUserAccount; nothing else
     * in this method uses it.
     */
    @Override
    public void setLoading(boolean clickable) {
        repository.getUserAccount()
                .filter(new Func1<ApiResult<UserAccountResultModel>, Boolean>() {
                    @Override
                    public Boolean call(ApiResult<UserAccountResultModel> response) {
                        UserAccountResultModel userAccountResultModel = response.getData();
                        // Same acceptance rule as DiamondPresenter's account request: success,
                        // non-null data and account, and dm_error 0; anything else toasts
                        // R.string.sx and stops here.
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ApiResult<UserAccountResultModel> response) {
                        UserAccountResultModel userAccountResultModel = response.getData();
                        accountView.onUserAccount(userAccountResultModel, clickable);
                    }
                });
    }

    @Override
    public void hideLoading() {
        repository.getPayCards()
                .filter(new Func1<ApiResult<PayCardInfoListModel>, Boolean>() {
                    @Override
                    public Boolean call(ApiResult<PayCardInfoListModel> response) {
                        PayCardInfoListModel payCardInfoListModel = response.getData();
                        // Rejected when the call failed, data is null or the payments list has no
                        // entries; rejection calls the inherited view's onLoadStart and keeps
                        // onNext from running.
                        if (!response.success || payCardInfoListModel == null || payCardInfoListModel.payments.size() <= 0) {
                            PayListPresenter.this.view.onLoadStart();
                            return false;
                        }
                        return true;
                    }
                })
                .subscribe(new Subscriber<ApiResult<PayCardInfoListModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ApiResult<PayCardInfoListModel> response) {
                        // The view is told loading succeeded before it receives the cards.
                        accountView.onLoadSuccess();

                        PayCardInfoListModel payCardInfoListModel = response.getData();
                        accountView.onPayCards(payCardInfoListModel);
                    }
                });
    }

    @Override
    public void showLoading() {
        // Goes through the static PayRequests rather than the repository field.
        PayRequests.getPaymentInfosByChannel("", 1)
                .subscribe(new Subscriber<ApiResult<PaymentInfoListModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApiResult<PaymentInfoListModel> response) {
                        // With no filter, this runs even when success is false, and the data
                        // handed to onPaymentInfos may be null.
                        accountView.onLoadSuccess();

                        PaymentInfoListModel paymentInfoListModel = response.getData();
                        accountView.onPaymentInfos(paymentInfoListModel);

                        // The response code is tracked as text; e.g. a code of 604 is sent as
                        // err_code "604".
                        TrackPayListRequest trackPayListRequest = new TrackPayListRequest();
                        trackPayListRequest.err_code = String.valueOf(response.getCode());
                        Trackers.getInstance().sendTrackData(trackPayListRequest);
                    }
                });
    }
}
