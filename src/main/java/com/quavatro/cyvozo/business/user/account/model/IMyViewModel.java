/*
 * Contract for the my-page model: start its user, earnings and switch-config fetches, and cancel
 * them all.
 */
package com.quavatro.cyvozo.business.user.account.model;

public interface IMyViewModel {
    void getUserInfo();
    /**
     * 获取用户收益数据
     */
    void getUserStatisticInfo();

    void release();

    void getUnionSwitchConfig();
}
