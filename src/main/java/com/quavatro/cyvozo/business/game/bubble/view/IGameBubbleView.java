/*
 * Narrows IGameView so the bubble view's game view is typed as GameBubbleContainer.
 */
package com.quavatro.cyvozo.business.game.bubble.view;

import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;
import com.quavatro.cyvozo.business.game.view.IGameView;

public interface IGameBubbleView extends IGameView<GameBubbleContainer> {
    @Override
    GameBubbleContainer getGameView();

    /**
     * Static helper that calls the instance's getGameView and returns the result typed as Object.
     */
    public static Object $default$getGameView(IGameBubbleView _this) {
        return _this.getGameView();
    }
}
