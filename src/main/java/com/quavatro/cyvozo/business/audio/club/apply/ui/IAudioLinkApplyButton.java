/*
 * Defines the three display states that a link-mic apply button can be switched between.
 */
package com.quavatro.cyvozo.business.audio.club.apply.ui;

/**
 * 连麦按钮相关扩展
 */
public interface IAudioLinkApplyButton {
    void showApply();

    void showApplied();

    void showLinking();
}
