package com.quavatro.cyvozo.business.game.bubble.view;

public final class IGameBubbleView$_CC {
    /**
     * Static bridge that only forwards to the instance method. It returns the same container,
     * typed as Object.
     */
    public static Object $default$getGameView(IGameBubbleView _this) {
        return _this.getGameView();
    }
}
