/*
 * Starts the gift resource list fetch and the gift label list fetch from GiftRepository, so their
 * results land in its cache; nothing here reads those results. The shared instance is created when
 * InstanceHolder is first initialized.
 */
package app.gift.repository;

import com.quavatro.cyvozo.network.http.DefaultSubscriber;

public class GiftPreloader {

    public GiftPreloader() {
    }

    public static GiftPreloader getInstance() {
        return InstanceHolder.getInstance();
    }

    public void initData() {
        GiftRepository.getInstance().fetchGiftResourceList().subscribe(new DefaultSubscriber<>("initData_getGiftResourceModelList"));
        GiftRepository.getInstance().fetchGiftLabelList().subscribe(new DefaultSubscriber<>("initData_reqGiftLabelResource"));
    }

    public static final class InstanceHolder {
        public static final GiftPreloader instance = new GiftPreloader();
        public static GiftPreloader getInstance() {
            return instance;
        }
    }
}
