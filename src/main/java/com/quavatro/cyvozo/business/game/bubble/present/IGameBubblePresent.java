/*
 * Declares the operations a bubble-game object offers. It is bound to an IGameBubbleView and a
 * live id, answers queries for balances, prices, rules and visibility, and accepts requests to
 * beat, buy, rank, reward, change settings and show or dismiss the panel. Most requests return
 * nothing, so any results must reach the view or a callback.
 */
package com.quavatro.cyvozo.business.game.bubble.present;

import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.view.IGameBubbleView;

import java.util.List;

public interface IGameBubblePresent {

    boolean canBroad();

    void canBeat();
    void canShow();
    boolean canAnim();

    void onMessage(String msg);
    void onCampaignClick();

    void setView(IGameBubbleView view);
    void setLiveId(String liveId);
    void setBoard(boolean isBanker);
    void saveSwitch(boolean on,boolean isBai);
    void addGiftByList();
    GameBubbleConfig.Gift getGiftInfo(int id);
    void willBeat(int refLiveContribution);
    void willShowPanel();
    void willDismissPanel();
    void willBalance();
    void willSetting(int user, boolean onFollowed);
    void willReward(int getTaskRewardType, int position);

    int getVisibility();
    List<Integer> soldHammers();
    String ruleDesc();
    int getDiamond();
    int getHammer();
    int hammerPrice();
    boolean useDiamond();
    void willRank(int lastHour, int maxRankLength, int pageSize);
    /**
     * The purchase result comes back asynchronously through the callback's Bundle rather than a
     * return value.
     */
    void willBuy(int num, IActionCallback actionCallback);

    void prepareCampaign();

    void delegateRewardAnim(String liveId, List<Integer> giftIds, int taskRewardType);
}
