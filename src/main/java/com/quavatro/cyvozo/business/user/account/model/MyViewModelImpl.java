/*
 * Model for the logged-in user's own page. It starts three independent requests (profile, account
 * balances, union switch config) and sends each result to MyPagePresenter's view. Every
 * subscription goes into one CompositeSubscription, so release cancels all pending work at once.
 * The balance listener also writes gold and point into SelfCenterCache, whether or not a view is
 * attached. formatSilver turns the raw silver amount into a short display string with 万 or 亿
 * units.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.quavatro.cyvozo.business.user.SelfCenterCacheModel;
import com.quavatro.cyvozo.business.user.account.MineRepository;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.user.account.BalanceManager;
import com.quavatro.cyvozo.user.account.UserAccountModel;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import app.user.SelfCenterCache;
import app.user.presenter.MyPagePresenter;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.login.UserSessionManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MyViewModelImpl implements IMyViewModel{

    private static final String TAG = "MyViewModelImpl";

    private MyPagePresenter mPresenter;
    /**
     * Holds every subscription made here; after release unsubscribes it, RxJava 1 unsubscribes any
     * later add immediately, so fetches started after release are cancelled at once.
     */
    private CompositeSubscription mSubscription;

    public MyViewModelImpl(MyPagePresenter myPagePresenter) {
        mSubscription = new CompositeSubscription();
        this.mPresenter = myPagePresenter;
    }

    @Override
    public void getUserInfo() {
        // The result reaches the view through userInfoCallback; the DefaultSubscriber only carries
        // a tag for logging.
        Subscription subscription = UserInfoCtrl.getUserInfo(userInfoCallback, UserSessionManager.getInstance().getUid())
                .subscribe(new DefaultSubscriber<ApiResult<UserResultModel>>(TAG + " getUserInfo()"));
        mSubscription.add(subscription);
    }

    @Override
    public void getUserStatisticInfo() {
        // doOnNext runs userAccountInfoListener on each emission before it reaches the subscriber,
        // so the view and cache updates happen inside the stream.
        Subscription subscription = BalanceManager.getInstance().fetchUserAccount().doOnNext(userAccountInfoListener).
                subscribe(new DefaultSubscriber<ApiResult<UserAccountResultModel>>(TAG + " getUserStatisticInfo()"));
        mSubscription.add(subscription);
    }

    @Override
    public void getUnionSwitchConfig() {
        // The ApiResult wrapper is stripped here, and a null response maps to null. onNext then
        // skips null models, and observeOn makes the view call on the main thread.
        Subscription subscription = MineRepository.getUnionSwitch().map(response -> {
            if (response == null) {
                return null;
            } else {
                return response.getData();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UnionSwitchModel>() {
            @Override
            public void onCompleted() {}

            // Errors are swallowed, so a failed config fetch leaves the view unchanged.
            @Override
            public void onError(Throwable throwable) {}

            @Override
            public void onNext(UnionSwitchModel unionSwitchModel) {
                if (mPresenter != null && mPresenter.getView() != null) {
                    if (unionSwitchModel != null) {
                        mPresenter.getView().onUnionSwitched(unionSwitchModel);
                    }
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void release() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private rx.functions.Action1<ApiResult<UserAccountResultModel>> userAccountInfoListener = new rx.functions.Action1<ApiResult<UserAccountResultModel>>() {
        @Override
        public void call(ApiResult<UserAccountResultModel> mUserAccountResultModelApiResult) {
            // Nothing happens unless isSuccess is set and the data has an account and dm_error 0;
            // in that case neither the view nor the cache is touched.
            if (mUserAccountResultModelApiResult.isSuccess) {
                UserAccountResultModel userAccountResultApiResult = mUserAccountResultModelApiResult.getData();
                if (userAccountResultApiResult == null || userAccountResultApiResult.account == null || userAccountResultApiResult.dm_error != 0) {
                    return;
                }
                if (mPresenter != null && mPresenter.getView() != null) {
                    // This pattern has no grouping and at most 11 fraction digits, with none
                    // forced, so 1234.5 formats as "1234.5" and 100.0 as "100".
                    DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
                    String gold = decimalFormat.format(userAccountResultApiResult.account.gold);
                    // Gold and silver are passed as strings; point and cash_money are passed raw.
                    mPresenter.getView().onLocationSelected(gold, formatSilver(userAccountResultApiResult.account.silver),
                            userAccountResultApiResult.account.point, userAccountResultApiResult.account.cash_money);

                }
                // 更新缓存了的余额信息
                SelfCenterCacheModel model = SelfCenterCache.getInstance().getModel();
                // Skipped when nothing is cached yet; otherwise the cache is updated even when no
                // view is attached.
                if (model != null) {
                    model.gold_count = userAccountResultApiResult.account.gold;
                    model.point_count = userAccountResultApiResult.account.point;
                }
            }
        }
    };

    private HttpCallback<ApiResult<UserResultModel>> userInfoCallback = new HttpCallback<ApiResult<UserResultModel>>() {
        @Override
        public void onSuccess(ApiResult<UserResultModel> result) {
            // A null result is dropped without calling onUserResult(false, ...). That call
            // happens only in onFail.
            if (mPresenter != null && mPresenter.getView() != null && result != null) {
                mPresenter.getView().onUserResult(true, result.getData());
            }
        }

        @Override
        public void onFail(int retCode, String error) {
            // Only a failure reports false to the view, always with null data.
            if (mPresenter != null && mPresenter.getView() != null) {
                mPresenter.getView().onUserResult(false, null);
            }
        }
    };

    /**
     * The decimal separator in the DecimalFormat branches follows the default locale. Each range
     * truncates and never rounds up.
     */
    private String formatSilver(double silver) {
        String value = "";
        if (silver < 100000) { // < 10w
            // The cast drops fractions, so 99999.9 becomes "99999"; negative values also land
            // here, so -5 becomes "-5".
            value = String.valueOf((int) silver);
        } else if (silver >= 100000 && silver < 1000000) { // [10w, 100w)
            DecimalFormat format = new DecimalFormat("###.0");
            format.setRoundingMode(RoundingMode.DOWN);
            // "###.0" always prints one decimal and rounds down, so 123456 becomes 12.3456, which
            // prints as "12.3万", and 250000 prints as "25.0万".
            value = format.format((double) silver / 10000);
            value += "万";
        } else if (silver >= 1000000 && silver < 100000000) { // [100w, 1y)
            // Integer 万 only, so 1234567 becomes "123万".
            value = ((int) ((double) silver / 10000)) + "万";
        } else if (silver >= 100000000 && silver < 10000000000L) { // [1y, 100y)
            DecimalFormat format = new DecimalFormat("###.0");
            format.setRoundingMode(RoundingMode.DOWN);
            // For example, 150000000 becomes 1.5, which prints as "1.5亿"; 9999999999 rounds down
            // to "99.9亿".
            value = format.format(silver / 100000000);
            value += "亿";
        } else if (silver < 99900000000L) { // [100y, 999y]
            // Covers 10000000000 up to but not including 99900000000; 12345678900 becomes "123亿".
            value = ((int) ((double) silver / 100000000)) + "亿";
        } else {
            // Anything from 99900000000 up prints as "999+亿".
            value = "999+亿";
        }
        return value;
    }
}
