package com.quavatro.cyvozo.business.game.view;

/**
 * Generic over the view type, so each game returns its own view class.
 */
public interface IGameView<T> {
    public T getGameView();//游戏view

    /**
     * 游戏view是否显示
     * @param isShowing
     */
    public void onShow(boolean isShowing);

    /**
     * 游戏是否准备OK
     * @param isReady
     */
    public void onReady(boolean isReady);

}
