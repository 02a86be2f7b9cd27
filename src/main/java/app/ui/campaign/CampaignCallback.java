/*
 * Receives campaign updates: whole lists, where the presenter sends null for none; single items by
 * position; and a release step to drop resources.
 */
package app.ui.campaign;

import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;

import java.util.List;

public interface CampaignCallback {

    /**
     *
     * @param campaigns 活动列表
     */
    void onCampaignsUpdated(List<CampaignModel.Campaign> campaigns);


    /**
     *
     * @param campaign 指定位置更新内容
     */
    void onCampaignUpdated(int position, CampaignModel.Campaign campaign);


    /**
     * 释放资源
     */
    void release();
}
