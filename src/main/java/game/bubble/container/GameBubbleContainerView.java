package game.bubble.container;

import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;

import game.bubble.base.ContainerCallback;

/**
 * 气泡容器
 */

public interface GameBubbleContainerView extends ContainerCallback<GameBubbleContainer> {
    /**
     * 获取容器对象
     */
    GameBubbleContainer getContainer();
}
