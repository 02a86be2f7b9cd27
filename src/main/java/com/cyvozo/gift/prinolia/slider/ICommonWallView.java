/*
 * Single-method contract through which a wall view exposes its current root view.
 */
package com.cyvozo.gift.prinolia.slider;

import android.view.View;

public interface ICommonWallView {
    /**
     * 获取当前根 view
     */
    View getCurrentRootView();
}
