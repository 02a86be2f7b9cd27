package com.quavatro.cyvozo.business.audio.room.banner;

import android.util.Log;

import com.pelvonia.amino.base.utils.guava.Supplier;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignRequestHelper;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Drives the banner with one campaign request at a time and one timer that calls start() again, so
 * refreshes chain.
 */
public class BannerPresenter implements BannerContact.Presenter {
    private BannerContact.View mView;
    private Subscription mCallback;
    private Subscription mAutoRefresh;
    private Supplier<String> mCurrentLiveId;
    private boolean mLastRequestNoEmpty = false;
    private long mRefreshDuration = -1;

    public BannerPresenter(Supplier<String> supplier, BannerLayout bannerLayout, BannerAdapter.OnBannerClickListener listener) {
        mCurrentLiveId = supplier;
        mView = new BannerView(bannerLayout, listener);
    }

    @Override
    public void start() {
        cancelRefresh();
        cancelRequest();
        // Both subscriptions are cancelled first, so at most one request and one timer are live.
        mCallback = CampaignRequestHelper.getCampaigns(mCurrentLiveId.get(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(campaignListModel -> {
                    if (campaignListModel != null) {
                        if (mView != null) {
                            mView.showBanner(campaignListModel.campaigns);
                        }
                        startAutoRefresh(campaignListModel.campaigns);
                        mLastRequestNoEmpty = true;
                    } else {
                        // A null result hides the banner and schedules no timer, which ends the
                        // refresh chain until start() is called again.
                        if (mView != null) {
                            mView.showBanner(null);
                        }
                        mLastRequestNoEmpty = false;
                    }
                }, throwable -> {
                    IKLog.e("Get campaign failed, " + throwable.getMessage());
                    // After a non-empty result, a failure retries after the last known interval
                    // instead of hiding the banner. mRefreshDuration stays -1 until a positive
                    // interval has been seen.
                    if (mLastRequestNoEmpty && mRefreshDuration > 0) {
                        IKLog.i("本次活动接口请求失败，再次启动自动刷新～～");
                        forceRefresh(mRefreshDuration);
                    } else if (mView != null) {
                        mView.showBanner(null);
                    }
                });
    }

    @Override
    public void stop() {
        cancelRequest();
        cancelRefresh();
    }

    @Override
    public void release() {
        cancelRefresh();
        cancelRequest();
        mView.release();
        // Request callbacks check mView for null, so a result handled after this is dropped.
        mView = null;
    }

    // Schedules the next refresh using the shortest interval among started campaigns.
    private void startAutoRefresh(List<CampaignModel.Campaign> campaigns) {
        cancelRefresh();
        // Long.MAX_VALUE means no started campaign was found. For example, started campaigns with
        // 30000 and 60000 ms give a 30000 ms timer.
        long duration = Long.MAX_VALUE;
        if (campaigns != null) {
            for (CampaignModel.Campaign campaign : campaigns) {
                if (campaign.isStart) {
                    duration = Math.min(duration, campaign.refreshInterval);
                }
            }
        }
        // If no campaign is started or the interval is not positive, no timer is set and
        // mRefreshDuration keeps its previous value.
        if (duration < Long.MAX_VALUE && duration > 0) {
            mRefreshDuration = duration;
            mAutoRefresh = Observable.timer(duration, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> start(), throwable -> Log.e("CampaignPresenter", "定时刷新活动失败, " + throwable.getMessage()));
        }
    }

    /**
     * Unlike startAutoRefresh, this does not check the duration, and its only caller passes a
     * positive one.
     */
    private void forceRefresh(long duration) {
        cancelRefresh();
        mAutoRefresh = Observable.timer(duration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> start(), throwable -> Log.e("CampaignPresenter", "定时刷新活动失败, " + throwable.getMessage()));
    }

    private void cancelRequest() {
        if (mCallback != null) {
            mCallback.unsubscribe();
            mCallback = null;
        }
    }

    private void cancelRefresh() {
        if (mAutoRefresh != null) {
            mAutoRefresh.unsubscribe();
            mAutoRefresh = null;
        }
    }
}
