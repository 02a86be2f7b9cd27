/*
 * Starts preloading of the gift resource list and the gift label list through GiftResourceManager,
 * subscribing each with a DefaultSubscriber so the caller gets nothing back.
 */
package com.cyvozo.gift.resource;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

@SuppressWarnings("ALL")
public class CommercialResourceManager {

    private CommercialResourceManager() {

    }

    public static CommercialResourceManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, when getImpl first loads this class.
     */
    private static final class HolderClass {
        private static final CommercialResourceManager INSTANCE = new CommercialResourceManager();
    }

    /**
     * 预下载资源
     */
    public void preloadResource() {
        IKLog.d("resource/礼物资源预下载");
        //礼物资源预下载
        GiftResourceManager.getInstance().reqGiftResourceModelListObs()
                .subscribe(new DefaultSubscriber("initData_getGiftResourceModelList"));
        //礼物标签预下载
        GiftResourceManager.getInstance().getGiftLabelResourceModelListObs()
                .subscribe(new DefaultSubscriber("initData_reqGiftLabelResource"));
    }
}
