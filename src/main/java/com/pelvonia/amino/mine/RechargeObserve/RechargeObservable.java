/*
 * Contract for registering recharge observers and broadcasting coin and bubble amounts to them.
 */
package com.pelvonia.amino.mine.RechargeObserve;

public interface RechargeObservable {

    public void add(RechargeObserver o);

    public void remove(RechargeObserver o);

    public void notify(int amino_coin, int amino_bubble);
}
