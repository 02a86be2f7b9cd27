package app.game.bubble.presenter;

import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;

import game.bubble.container.GameBubbleContainerView;

import java.util.List;

/**
 * 游戏气泡View
 */
public interface GameBubbleView {
    /**
     * 隐藏气泡
     */
    void hideBubble(boolean fin);

    /**
     * 内部处理在气泡已隐藏状态下，是否允许通知条同时显示
     *
     * @return true表示显示互斥，
     */
    boolean isExclusive();

    /**
     * 显示气泡
     */
    void showBubble(String tips);

    /**
     * 气泡跟随游戏动态变化
     */
    void onGameAction(int action);

    /**
     * 礼物发送前Check余额，并提示充值
     * 如果余额没有时提示充值
     *
     * @param target 充值成功回调
     */
    void checkBalance(int giftId, BuyCallback target);

    /**
     * 查看所有可购票的场次
     */
    void showAllSessions();

    /**
     * 查看单个场次信息
     */
    void showSessionInfo();

    /**
     * 标砖礼物购票结果刷新
     * 只在气泡展开状态有效
     */
    void refreshPurchaseResult();

    /**
     * 标砖礼物气泡是否展开
     *
     * @return true表示展开
     */
    boolean isExpanded();

    /**
     * 获取此刻标砖礼物的id
     *
     * @return giftBean-id
     */
    int getGiftId();

    /**
     * 设置标砖礼物支持数
     * <p>
     * 购票成功后算用户主动支持，但不算加入标砖礼物，
     * 推送标砖礼物变更时，不算用户主动支持，但算加入标砖礼物
     *
     * @param autoAdd 是否自动支持10个（投票成功自动增加票数，其他时候不用，确保与服务器一致）
     */
    void updateSupport(boolean autoAdd, boolean syncServer);

    /**
     * 获取此刻标砖礼物的支持数
     *
     * @return giftBean-support
     */
    int getSupportCount();

    /**
     * 获取此游戏标砖礼物数据
     *
     * @return 标砖礼物数据
     */
    GameBubbleConfig.Gift getGift(int id);

    /**
     * 程序切换下，用户编号有变化时，需要重新配置礼物列表
     */
    void reloadGiftList();

    /**
     * 当前是否发起购票操作
     *
     * @return true表示发起购票操作
     */
    boolean isPurchasing();

    /**
     * Shows tips together with the gift ids and the gift count.
     */
    void showGiftTips(String tips, List<Integer> giftIds, int giftNum);

    void onGameResult(int action, int winStreak);

    String getName();

    /**
     * Called with the id, count and type of a sent gift.
     */
    void onGiftSent(int giftId, int giftNum, int giftType);

    /**
     * The container also implements ContainerCallback, so it takes visibility, expand and reset
     * calls.
     */
    void setContainerView(GameBubbleContainerView containerView);

    void refresh();

    void release();

    /**
     * State and visibility are read separately; one does not give the other.
     */
    int getState();

    int getVisibility();

    // The members below are the ones this program's presenter (GameBubblePresenterImpl) implements
    // and its views and room page call.

    String getBubbleText();

    void loadRankList(int catalog, int start, int count);

    void setPosition(int offset, int count);

    void refreshBubble();

    int getBubbleId();

    boolean isBubbleShowing();

    int getBubbleDuration();

    int getBubbleType();

    GameBubbleConfig.Gift getGiftConfig(int giftId);

    void attachContainer(GameBubbleContainerView host);

    boolean isAttached();

    boolean isEnabled();

    void showBubble();

    void canShow();

    void startAnimation();

    void stopAnimation();

    void clearBubble();

    void bindBubble(int count, BuyCallback callback);

    void updateBubbleList(String billId, List<Integer> giftIds, int used);

    void setDelay(int count);

    void setClickable(boolean clickable);

    void setBubbleFlags(boolean useDiamond, boolean allowAnim);

    void setBubbleText(String text);
}
