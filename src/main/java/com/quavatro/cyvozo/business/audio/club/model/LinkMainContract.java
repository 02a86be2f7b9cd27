/*
 * Declares the seat data contract that LinkMainModel implements: a seat list, a synthesized host
 * entry, lookup by receiver id, and the current live model.
 */
package com.quavatro.cyvozo.business.audio.club.model;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

/**
 * 麦位信息处理
 */
public interface LinkMainContract {

    interface LinkModel {


        /**
         * 获取麦位用户信息
         *
         * @return LiveLinkModel List
         */
        List<LiveLinkModel> getLinkModels();


        LiveLinkModel getHostLinkModel();

        void setCurrentLiveMode(LiveModel liveModel);

        LiveModel getCurrentLiveModel();

        LiveLinkModel getLiveLinkModelWithRcv(long rcv);


        void clear();

        /**
         * LinkMainModel replaces every held seat with this list rather than merging it.
         */
        void refreshLinkModels(List<LiveLinkModel> linkModels);
    }
}
