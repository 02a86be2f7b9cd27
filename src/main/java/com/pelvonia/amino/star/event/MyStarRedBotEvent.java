/*
 * Event carrying a message count fixed at construction, with a getter but no setter.
 */
package com.pelvonia.amino.star.event;

public class MyStarRedBotEvent {
    private int messageNum;

    public MyStarRedBotEvent(int messageNum) {
        this.messageNum = messageNum;
    }

    public int getMessageNum() {
        return messageNum;
    }
}
