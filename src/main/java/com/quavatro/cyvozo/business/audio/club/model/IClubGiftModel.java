package com.quavatro.cyvozo.business.audio.club.model;

import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftUserParams;

import java.util.ArrayList;

/**
 * Extends LinkModel, so the gift model also holds the mic slot data.
 */
public interface IClubGiftModel extends LinkMainContract.LinkModel {

    /**
     * 选择礼物接收者
     *
     * @param sgType  送礼类型（true 记为 1，false 记为 0）
     * @param rcvInfo 接受者信息
     */
    void notifySelect(boolean sgType, ArrayList<ClubSendGiftUserParams> rcvInfo);

    /**
     * 获取请求所需要的参数
     *
     * @return ClubSendGiftParams
     */
    ClubSendGiftParams getParams();

    /**
     * In ClubGiftModel this drops the params, and getParams then returns null until the next
     * notifySelect.
     */
    void resetParams();


}
