/*
 * Holds one process-wide diamond count and broadcasts changes on the default EventBus. Every write
 * goes through setDiamond, which posts a RefreshStarDiamondEvent. requestDiamondValue refreshes
 * the count from StarRepository. requestBalance leaves the count alone and only forwards fetched
 * account data as a RefreshPrinoLiaBalanceEvent on the main thread.
 */
package com.quavatro.cyvozo.user.account.balance;

import com.pelvonia.amino.financial.model.UserAccountResultModel;
import com.pelvonia.amino.mine.model.RechargeActivityModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.account.event.RefreshPrinoLiaBalanceEvent;
import com.quavatro.cyvozo.user.account.event.RefreshStarDiamondEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 公共管理处 维护 公共变量
 */
public class BalanceManager {

    /**
     * Stays 0 until a set, an append or a successful diamond request writes it.
     */
    private int diamond;// 钻石余额

    private BalanceManager() {
    }

    /**
     * Returns the single instance, which the holder class creates on the first call.
     */
    public static BalanceManager ins() {
        return SingletonHolder.INSTANCE;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
        // Posts on every write, even when the value is unchanged, so subscribers refresh each
        // time.
        EventBus.getDefault().post(new RefreshStarDiamondEvent(this.diamond));
    }

    public void appendDiamond(int appendDiamond) {
        // The delta may be negative; e.g. 100 plus -30 stores and posts 70. No bounds or overflow
        // check is made.
        setDiamond(this.diamond + appendDiamond);
    }

    public void requestDiamondValue() {
        // Unlike requestBalance, no observeOn is applied here.
        StarRepository.getInstance().getDiamondValue().subscribe(new StarDisposableCallBack<RechargeActivityModel>() {
            @Override
            protected void onSafeSuccess(RechargeActivityModel rechargeActivityModel) {
                // A response without diamond leaves both the count and the subscribers untouched.
                if (rechargeActivityModel.diamond != null) {
                    setDiamond(rechargeActivityModel.diamond.num);
                }
            }
        });
    }

    public void requestBalance() {
        StarRepository.getInstance()
                .getUserAccountData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StarBaseModelCallBack<UserAccountResultModel>() {
                    @Override
                    protected void onSafeSuccess(UserAccountResultModel userAccountResultModel) {
                        EventBus.getDefault().post(new RefreshPrinoLiaBalanceEvent(userAccountResultModel));
                    }

                    @Override
                    protected void onSafeFailed(int errCode, String message) {
                        // Failures are only logged and no event is posted, so listeners keep their
                        // previous balance.
                        IKLog.d("请求账户信息失败");
                    }
                });
    }

    /**
     * JVM class initialisation creates INSTANCE once, on first access through ins(), without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final BalanceManager INSTANCE = new BalanceManager();
    }

}
