/*
 * Keeps an ordered list of recharge observers and pushes coin and bubble amounts to each of them
 * when notify is called.
 */
package com.pelvonia.amino.mine.RechargeObserve;

import java.util.ArrayList;
import java.util.List;

public class RechargeManager implements RechargeObservable {

    private List<RechargeObserver> observeList;
    public RechargeManager() {
        observeList = new ArrayList<RechargeObserver>();
    }

    @Override
    public void add(RechargeObserver o) {
        observeList.add(o);
    }

    @Override
    public void remove(RechargeObserver o) {
        observeList.remove(o);
    }

    @Override
    public void notify(int amino_coin, int amino_bubble) {
        // Observers are called in registration order, and one added twice is called twice. Adding
        // or removing an observer inside update can throw ConcurrentModificationException.
        for (RechargeObserver observe:observeList) {
            observe.update(amino_coin, amino_bubble);
        }
    }
}
