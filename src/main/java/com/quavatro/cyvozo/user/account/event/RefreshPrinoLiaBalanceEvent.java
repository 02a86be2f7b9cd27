/*
 * Carries a fetched user account result to EventBus subscribers; BalanceManager.requestBalance
 * posts it on the main thread.
 */
package com.quavatro.cyvozo.user.account.event;

import com.pelvonia.amino.financial.model.UserAccountResultModel;

/**
 * 礼物余额 更新 EventBus
 *
 */
public class RefreshPrinoLiaBalanceEvent {
    public UserAccountResultModel accountResultModel; //用户 账户信息

    public RefreshPrinoLiaBalanceEvent(UserAccountResultModel accountResultModel) {
        this.accountResultModel = accountResultModel;
    }
}
