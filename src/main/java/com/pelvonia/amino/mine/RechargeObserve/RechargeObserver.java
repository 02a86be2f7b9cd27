/*
 * Callback that receives the coin and bubble amounts passed to notify.
 */
package com.pelvonia.amino.mine.RechargeObserve;

public interface RechargeObserver {

    public void update(int amino_coin, int amino_bubble);
}
