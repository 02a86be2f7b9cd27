/*
 * Event carrying a diamond count, set once in the constructor and only readable afterwards.
 */
package com.pelvonia.amino.star.event;

public class UpdateDiamondEvent {

    /**
     * 更新用户钻石数
     * @param diamond
     */
    public UpdateDiamondEvent(int diamond){
        this.diamond = diamond;
    }
    public int getDiamond() {
        return diamond;
    }

    private int diamond;
}
