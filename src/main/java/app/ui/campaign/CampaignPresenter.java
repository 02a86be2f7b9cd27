/*
 * Loads banner campaigns and keeps their item data fresh. loadCampaigns fetches the list on an IO
 * thread and delivers it on the main thread to a BannerCampaignView. It then starts a timer that,
 * on each tick, refetches item data for every started API-backed campaign and writes it into the
 * matching campaign. The list load, the timer and the item requests are held as three separate
 * subscriptions so each stage can be cancelled alone, and a new load cancels all three first.
 * destroy cancels them and releases the view; after that the callback is null and results are
 * dropped.
 */
package app.ui.campaign;

import android.text.TextUtils;

import com.quavatro.cyvozo.common.widget.campaign.BannerAdapter;
import com.quavatro.cyvozo.common.widget.campaign.BannerLayout;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemData;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;
import com.quavatro.cyvozo.logger.IKLog;

import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.utils.guava.Supplier;
import app.campaign.api.CampaignApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CampaignPresenter {

    /**
     * Each subscription field is set to null after unsubscribing, so the cancel methods can be
     * called repeatedly.
     */
    public Subscription intervalSubscription;

    public Subscription apiSubscription;

    public Subscription loadSubscription;

    public CampaignCallback callback;

    public Supplier<String> contextProvider;

    /**
     *
     * @param contextProvider CampaignApi参数提供者
     * @param bannerLayout Banner广告位
     */
    public CampaignPresenter(Supplier<String> contextProvider, BannerLayout bannerLayout, BannerAdapter.OnBannerClickListener clickListener) {
        this.contextProvider = contextProvider;
        this.callback = new BannerCampaignView(bannerLayout, clickListener);
    }

    private void onCampaignsLoaded(CampaignModel model) {
        if (null != model) {
            if (null != callback) {
                this.callback.onCampaignsUpdated(model.campaigns);
            }
            // The timer is built from the same list just shown, so later item updates land in
            // those same objects.
            startIntervalRefresh(model.campaigns);
        } else {
            IKLog.d("Get campaign no data");
            if (null != callback) {
                this.callback.onCampaignsUpdated(null);
            }
        }
    }

    private void onLoadError(Throwable throwable) {
        IKLog.e("Get campaign failed, " + throwable.getMessage());
        // A failed load is reported as null, which hides the banner just as an empty result does.
        if (null != callback) {
            this.callback.onCampaignsUpdated(null);
        }
    }

    private void onRefreshTick(List<CampaignModel.Campaign> campaigns, ArrayList<String> dataApiArray, Long aLong) {
        fetchItemData(campaigns, dataApiArray);
    }

    private void onItemDataLoaded(List<CampaignModel.Campaign> campaigns, CampaignItemData data) {
        if (null == data) {
            return;
        }
        // Every campaign whose id equals the loaded data's id gets the data and its own update
        // callback, so repeated ids are each updated.
        for (int i = 0; i < campaigns.size(); i++) {
            if (data.getId() == (campaigns.get(i)).id) {
                StringBuilder logSB = new StringBuilder();
                logSB.append("banner_id: ")
                        .append(data.getId())
                        .append(" position: ")
                        .append(i);
                (campaigns.get(i)).campaignItemData = data;
                if (null != callback) {
                    this.callback.onCampaignUpdated(i, campaigns.get(i));
                }
            }
        }
    }

    public final void cancelInterval() {
        if (null != intervalSubscription) {
            intervalSubscription.unsubscribe();
            intervalSubscription = null;
        }
    }

    public final void cancelApiRequests() {
        if (null != apiSubscription) {
            apiSubscription.unsubscribe();
            apiSubscription = null;
        }
    }

    public final void cancelLoad() {
        if (null != loadSubscription) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    public void destroy() {
        cancelInterval();
        cancelLoad();
        cancelApiRequests();
        // Cancelling first stops further results; the callback is then set to null, and the result
        // handlers check for that.
        this.callback.release();
        callback = null;
    }

    public void loadCampaigns() {
        cancelInterval();
        cancelLoad();
        cancelApiRequests();
        // contextProvider is read here, when the load is started, not when the result arrives.
        loadSubscription = CampaignApi
                .loadCampaignModel(contextProvider.get(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCampaignsLoaded, this::onLoadError);
    }

    /**
     * @param campaigns 使用API更新, 选取最小的更新频率
     */
    public final void startIntervalRefresh(List<CampaignModel.Campaign> campaigns) {
        cancelInterval();
        // Long.MAX_VALUE marks that no campaign qualified. Example: intervals of 30000 and 10000
        // ms give a 10000 ms period. No qualifying campaign, or a minimum of 0 or less, starts no
        // timer.
        long interval = Long.MAX_VALUE;
        ArrayList<String> dataApiArray = new ArrayList<>();
        if (null != campaigns) {
            for (CampaignModel.Campaign campaign : campaigns) {
                if (campaign.isStart && campaign.isUseAPI == 1 && !TextUtils.isEmpty(campaign.dataAPI)) {
                    interval = Math.min(interval, campaign.refreshInterval);
                    dataApiArray.add(campaign.dataAPI);
                }
            }
        }

        IKLog.d("Campaign Banner interval: " + interval);
        if (interval < Long.MAX_VALUE && interval > 0) {
            // An initial delay of 0 makes the first item fetch run right away, then once every
            // interval milliseconds.
            intervalSubscription = Observable.interval(0, interval, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            aLong -> onRefreshTick(campaigns, dataApiArray, aLong),
                            throwable -> IKLog.e("CampaignPresenter",
                                    "定时刷新活动失败, " + throwable.getMessage())
                    );
        }
    }

    public final void fetchItemData(final List<CampaignModel.Campaign> campaigns, ArrayList<String> dataApiArray) {
        if (ListUtils.isEmpty(dataApiArray)) {
            return;
        }
        IKLog.d("CampaignPresenter ApiArray: " + dataApiArray.toString());
        // Requests from a previous tick that are still running are cancelled, so only the newest
        // round updates the campaigns.
        cancelApiRequests();
        // flatMap issues one request per data API entry and emits results as they arrive, in no
        // set order. An error in any request ends the whole round.
        apiSubscription = Observable.from(dataApiArray.toArray(new String[0]))
                .flatMap(new Func1<String, Observable<CampaignItemData>>() {
                    @Override
                    public Observable<CampaignItemData> call(String s) {
                        // The provider is read once per request, on the IO thread.
                        return CampaignApi.loadCampaignItem(contextProvider.get(), s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        campaignItemData -> onItemDataLoaded(campaigns, campaignItemData),
                        throwable -> IKLog.e("Get campaign failed, " + throwable.getMessage())
                );
    }

    /**
     * Unlike destroy, this keeps the callback, so loadCampaigns can run again.
     */
    public void cancelAll() {
        cancelLoad();
        cancelInterval();
        cancelApiRequests();
    }
}
