/*
 * Carries a previous and a current link state as final ints; isLinked is true only when the
 * current state equals 2.
 */
package com.quavatro.cyvozo.business.audio.club.event;

/**
 * 描述：连麦合唱模式下，连麦用户状态改变
 */
public class LinkStateEvent {

    public final int pState;//上一状态
    public final int cState;//当前状态

    public LinkStateEvent(int pState, int cState) {
        this.pState = pState;
        this.cState = cState;
    }

    public boolean isLinked() {        return cState == 2;    }
}
