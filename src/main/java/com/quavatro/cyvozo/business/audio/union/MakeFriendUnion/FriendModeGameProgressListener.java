package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion;

/**
 * 游戏的开始与进度回调：
 * 游戏重新开始-> gameBeginOrOverToRestart
 * 游戏进度更新-> nextStep
 */
public interface FriendModeGameProgressListener {
    void gameBeginOrOverToRestart();

    /**
     * Receives the new progress value each time the game advances a step.
     */
    void nextStep(int progress);
}
