/*
 * Carries one recharge choice as a diamond count, a money value and display text, all set once by
 * the constructor.
 */
package com.pelvonia.amino.financial.event;

public class CustomRechargeEvent {
    public int diamond;
    public int money;
    public String moneyDisplay;

    public CustomRechargeEvent(int diamond, int money, String moneyDisplay) {
        this.diamond = diamond;
        this.money = money;
        this.moneyDisplay = moneyDisplay;
    }
}
