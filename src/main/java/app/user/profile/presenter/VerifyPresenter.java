/*
 * Loads home banners and verification categories through UserVerifyModelImpl and forwards them to
 * a BannerVerifyCallback. Each request's subscription goes into one CompositeSubscription, so
 * detach cancels every pending request at once. Because clear keeps the composite usable, loads
 * can still be started after detach.
 */
package app.user.profile.presenter;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel;
import com.quavatro.cyvozo.user.privilege.model.UserVerifyModelImpl;
import com.quavatro.cyvozo.user.privilege.model.result.GetVerifyClassifyResult;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.http.result.ApiResult;
import app.user.profile.callback.BannerVerifyCallback;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class VerifyPresenter  {
    public BannerVerifyCallback view;
    public UserVerifyModelImpl verifyModel;
    /**
     * Collects every subscription started by the two load methods.
     */
    public CompositeSubscription subscriptions;

    public VerifyPresenter(BannerVerifyCallback view) {
        this.verifyModel = new UserVerifyModelImpl();
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    public void loadBanners() {
        Subscription subscription = verifyModel.getBanners(4).subscribe(new Action1<ApiResult<HomeBannerResponseModel>>() {
            @Override
            public void call(ApiResult<HomeBannerResponseModel> response) {
                if (response.isSuccess) {
                    handleBanners(response);
                } else {
                    // A failure shows a generic network toast and does not call the view.
                    showNetworkError();
                }
            }

            public final void showNetworkError() {
                ToastUtils.show("网络不稳定，请重试");
            }

            public final void handleBanners(ApiResult<HomeBannerResponseModel> response) {
                if (response != null && response.getData() != null) {
                    HomeBannerResponseModel result = response.getData();
                    view.onBannersLoaded(result.banner_list);
                }
            }
        });

        this.subscriptions.add(subscription);
    }

    public void detach() {
        if (this.subscriptions != null) {
            // clear unsubscribes everything added so far but, unlike unsubscribe, lets later add
            // calls register normally.
            subscriptions.clear();
        }
    }

    public void loadVerifyClassifies() {
        Subscription subscription = verifyModel.getVerifyClassify().subscribe(new Action1<ApiResult<GetVerifyClassifyResult>>() {
            @Override
            public void call(ApiResult<GetVerifyClassifyResult> response) {
                // On success with null data nothing happens; on failure the server's own error
                // message is shown instead of the generic toast used for banners.
                if (response.isSuccess) {
                    GetVerifyClassifyResult res = response.getData();
                    if (res != null) {
                        view.onVerifyClassifiesLoaded(res.verifyClassifyInfos);
                    }
                } else {
                    ToastUtils.show(response.getErrorMsg());
                }
            }

        });

        this.subscriptions.add(subscription);
    }
}
