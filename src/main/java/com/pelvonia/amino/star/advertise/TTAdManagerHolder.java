/*
 * Keeps process-wide static state for an ad SDK: a one-time initialisation flag, one shared ad
 * loader that is created on first use, and two in-memory pools of feed ads split by image mode.
 * init must run before get, createAdNative or any load, because get throws until the init flag is
 * set. loadFeedAd fills the pools through its callback and requests another batch until a size cap
 * or a count cap is hit. getVideoAd and getLargePicAd hand ads out by advancing indexes and start
 * a reload when a pool is empty or used up. calculateInsertPosition splices those ads into a
 * thread list, and loadInspireVideo loads a reward video, shows it at once and reports the
 * verified result when it closes.
 */
package com.pelvonia.amino.star.advertise;

import android.app.Activity;
import android.content.Context;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.utils.ExperimentManager;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.tk.oas.AdSlot;
import com.ss.tk.oas.TTAdConfig;
import com.ss.tk.oas.TTAdManager;
import com.ss.tk.oas.TTAdNative;
import com.ss.tk.oas.TTAdSdk;
import com.ss.tk.oas.TTAppDownloadListener;
import com.ss.tk.oas.TTFeedAd;
import com.ss.tk.oas.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TTAdManagerHolder {
    /**
     * Upper bound on currentLoadCount when the feed callback decides whether to chain another
     * request.
     */
    private static final int MAX_LOAD_COUNT = 8;
    /**
     * Combined size of both pools at which the feed callback stops chaining requests; the pools
     * are only ever appended to in this class, so once this is reached it stays reached.
     */
    private static final int MAX_CACHE_SIZE = 20;
    public static final String TAD_APP_ID = "YOUR_TT_APP_ID";
    public static final String[] TAD_CODES = new String[]{"YOUR_TT_CODE_ID_0", "YOUR_TT_CODE_ID_1", "YOUR_TT_CODE_ID_2", "YOUR_TT_CODE_ID_3",
                                                          "YOUR_TT_CODE_ID_4", "YOUR_TT_CODE_ID_5", "YOUR_TT_CODE_ID_6", "YOUR_TT_CODE_ID_7",
                                                          "YOUR_TT_CODE_ID_8", "YOUR_TT_CODE_ID_9"};
    /**
     * Feed code read by getAdSlot; because that slot is built once and cached, changing this field
     * after the first feed load does not affect later loads.
     */
    public static String TAD_CODE_ID = TAD_CODES[1];
    public static final String INSPIRE_VIDEO_CODE_ID = "YOUR_TT_REWARD_CODE_ID";
    private static boolean sInit;
    private static TTAdNative mTTAdNative;
    private static TTAdConfig mTTADConfig = null;
    private static AdSlot mAdSlot;

    /**
     * Video-mode ads, each handed out once in insertion order through videoIndex, which only moves
     * forward.
     */
    private static List<SSFeedAd> videoFeedList = new ArrayList<>();
    /**
     * Large-picture ads, handed out round-robin: largePicIndex wraps to 0, so these ads are reused
     * once all of them have been served.
     */
    private static List<SSFeedAd> largePicFeedList = new ArrayList<>();
    /**
     * Weak keys let an entry disappear once its view holder is garbage collected; holders compare
     * the stored value to tell whether a download listener is still the current one for them.
     */
    private static Map<BaseViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();
    private static Map<String, SSFeedAd> sFeedCachedMap = new WeakHashMap<>();

    /**
     * Counts feed load callbacks that delivered a result and is only ever incremented here, so it
     * grows for the life of the process.
     */
    private static int currentLoadCount = 0;
    private static int largePicIndex = 0;
    private static int videoIndex = 0;
    /**
     * Source of SSFeedAd.threadId values: 1000, 1001, 1002 and so on, in load order.
     */
    private static int initThreadId = 0;

    public static final String TAG = "TTAdManagerHolder";

    /**
     * Throws rather than returning a manager from an SDK that was never initialised, so callers
     * must run init first.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    /**
     * The loader is created once and then shared; passing the application context keeps the static
     * field from holding on to whichever activity called first, and contexts passed on later calls
     * are ignored.
     */
    public static TTAdNative createAdNative(Context context) {
        if (mTTAdNative == null) {
            TTAdManager ttAdManager = get();
            mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        }
        return mTTAdNative;
    }

    public static void getPermission(Context context) {
        // 必要时向用户索要权限
        get().requestPermissionIfNecessary(context);

    }

    /**
     * Requests one batch using the shared slot, which asks for up to 3 ads. Errors are ignored
     * with no retry, and a null or empty batch also ends the chain.
     */
    public static void loadFeedAd(final Context context) {

        createAdNative(context).loadFeedAd(getAdSlot(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // Counted before the batch is checked, so empty batches still use up the load
                // budget.
                currentLoadCount++;
                if (ads != null && !ads.isEmpty()) {
                    for (TTFeedAd ad : ads) {
                        //目前只支持大图(3)和视频(5)两种广告
                        if (ad.getImageMode() != 3 && ad.getImageMode() != 5) {
                            continue;
                        }
                        SSFeedAd ssFeedAd = new SSFeedAd();
                        ssFeedAd.threadId = 1000 + initThreadId++;
                        ssFeedAd.setTtFeedAd(ad);
                        if (ad.getImageMode() == 3) {
                            largePicFeedList.add(ssFeedAd);
                        } else if (ad.getImageMode() == 5) {
                            videoFeedList.add(ssFeedAd);
                        }
                    }
                    // Example: after the first callback brings 3 usable ads, the pools hold 3 and
                    // the count is 1, so another load starts; chaining stops at 20 pooled ads or
                    // at the ninth callback (count 9 > 8).
                    if (largePicFeedList.size() + videoFeedList.size() < MAX_CACHE_SIZE
                        && currentLoadCount <= MAX_LOAD_COUNT) {
                        loadFeedAd(context);
                    }
                }
            }
        });
    }

    /**
     * Always issues a request, even after currentLoadCount has passed the limit, because the caps
     * are only checked inside the load callback.
     */
    public static void refreshTTAd(final Context context) {
        loadFeedAd(context);
    }

    /**
     * getVideoAd already falls back to a large-picture ad, so this second lookup runs only when no
     * video is left and the large-picture pool is empty, and it starts one more reload.
     */
    public static SSFeedAd getListFeedAd() {
        SSFeedAd videoAd = getVideoAd();
        if (videoAd == null) {
            return getLargePicAd();
        }
        return videoAd;
    }

    public static SSFeedAd getDetailFeedAd() {
        return getLargePicAd();
    }

    /**
     * Returns the next unused video ad; once videoIndex reaches the pool size, each call starts a
     * reload and returns a large-picture ad instead (or null) until a reload appends more videos.
     */
    public static SSFeedAd getVideoAd() {
        if (videoFeedList.size() > 0 && videoIndex < videoFeedList.size()) {
            return videoFeedList.get(videoIndex++);
        } else {
            //请求数据
            refreshTTAd(GlobalContext.getAppContext());
            return getLargePicAd();
        }
    }

    /**
     * Returns null only when the pool is empty, after starting a reload; that load finishes
     * asynchronously, so the caller gets nothing on this call.
     */
    private static SSFeedAd getLargePicAd() {

        if (largePicFeedList.size() > 0) {
            if (largePicIndex >= largePicFeedList.size()) {
                largePicIndex = 0;
            }
            return largePicFeedList.get(largePicIndex++);
        } else {
            //请求数据
            refreshTTAd(GlobalContext.getAppContext());
            return null;
        }
    }

    /**
     * Inserts ads into threadList in place. Each earlier insert shifts later posts by one, hence
     * the i * 1 term. Every getVideoAd() call advances the pool, and the ad checked is the ad
     * inserted. Example: size 10, first 2, interval 4 inserts at 2, 7 and 12 and returns
     * 4 - (10 - 2 - 8) = 4, the posts still needed before the next ad.
     */
    public static int calculateInsertPosition(List<StarThreadsDetailModel> threadList, int firstAdPosition, int interval) {
        //先放一条头部广告，然后每隔interval个帖子插入一条广告

        //首先插入一条首页广告
        int threadSize = threadList.size();
        SSFeedAd firstAd = getVideoAd();
        if(firstAd==null){
            // Returns 2 whenever no head ad is placed or any lookup comes back null; ads already
            // inserted before a later null stay in the list.
            return 2;
        }

        // The head ad was already taken from its pool above, so when this check fails it is used
        // up without being inserted; an empty list always ends here with 2.
        if (firstAdPosition < threadSize) {
            threadList.add(firstAdPosition, firstAd);
        } else {
            return 2;
        }

        // i starts at 1 for the first ad after the head ad, and the return formula undoes this
        // with i - 1.
        int i = 1;
        // The bound uses the size measured before any insert, so spacing counts original posts
        // only.
        while (firstAdPosition + i * interval <= threadSize) {
            SSFeedAd ad = getVideoAd();
            if (ad == null) {
                return 2;
            }
            threadList.add(firstAdPosition + i * 1 + i * interval, ad);
            i++;
        }
        return interval - (threadSize - firstAdPosition - (i - 1) * interval);
    }

    public static int getAdvertisingDiff() {
        int status;

        // Maps experiment statuses 1, 2 and 3 to 5, 6 and 7, and any other value to 0; the status
        // is read again for each comparison.
        if (ExperimentManager.getInstance().getAdvertisingStatus() == 1) {
            status = 5;
        } else if (ExperimentManager.getInstance().getAdvertisingStatus() == 2) {
            status = 6;
        } else if (ExperimentManager.getInstance().getAdvertisingStatus() == 3) {
            status = 7;
        } else {
            status = 0;
        }

        // Reporting is skipped when no activity is recorded; otherwise the last entry of
        // ActivityCollector.activities is used. Two maps are built because the tracker is passed
        // an Object-valued map and MobclickAgent.onEvent a String-valued one.
        if (!CollectionUtils.isEmpty(ActivityCollector.activities)) {
            int index = ActivityCollector.activities.size();
            HashMap<String, Object> map = new HashMap<>();
            map.put("advertising_status", String.valueOf(status));
            HashMap<String, String> umengMap = new HashMap<>();
            umengMap.put("advertising_status", String.valueOf(status));
            TrackerUtility.leaveTrace(ActivityCollector.activities.get(index - 1), "ab_test", "ab_test",
                map);
            MobclickAgent.onEvent(ActivityCollector.activities.get(index - 1), "ab_test",
                umengMap);
        }

        return status;
    }

    public static Map<BaseViewHolder, TTAppDownloadListener> getTTAppDownloadListenerMap() {
        return mTTAppDownloadListenerMap;
    }


    /**
     * Built once on first use and reused for every feed request: 3 ads per request, 640x320
     * images, deep links allowed.
     */
    private static AdSlot getAdSlot() {
        if (mAdSlot == null) {
            mAdSlot = new AdSlot.Builder()
                          .setCodeId(TAD_CODE_ID)
                          .setSupportDeepLink(true)
                          .setImageAcceptedSize(640, 320)
                          .setAdCount(3)
                          .build();
        }
        return mAdSlot;
    }


    /**
     * The flag turns repeated init calls into no-ops; it is set only after TTAdSdk.init returns,
     * so if that call throws, the flag stays false and get keeps throwing.
     */
    private static void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }

    }

    private static TTAdConfig buildConfig(Context context) {
        if (mTTADConfig == null) {
            mTTADConfig = new TTAdConfig.Builder()
                              .appId(TAD_APP_ID)
                              .useTextureView(true)
                              .appName("StarStar")
                              .titleBarTheme(1)
                              .allowShowNotify(true)
                              .allowShowPageWhenScreenLock(true)
                              .debug(false)
                              .directDownloadNetworkType(4, 5)
                              .supportMultiProcess(false)//是否支持多进程，true支持
                              .build();
        }
        return mTTADConfig;
    }

    /**
     * Built fresh on each call, unlike the feed slot, so the user ID comes from UserManager at
     * load time; the reward name and amount here match what onAdClose reports.
     */
    private static AdSlot getInSpireVidroAdslot() {
        return new AdSlot.Builder()
                   .setCodeId(INSPIRE_VIDEO_CODE_ID)
                   .setSupportDeepLink(true)
                   .setAdCount(1)
                   .setImageAcceptedSize(1080, 1920)
                   .setRewardName("星钻")//奖励的名称
                   .setRewardAmount(1)  //奖励的数量
                   .setUserID(String.valueOf(UserManager.ins().getUid()))//用户id
                   .setOrientation(1)//期望视频的播放方向
                   .setMediaExtra("media_extra") //用户透传的信息
                   .build();
    }

    /**
     * Loads one reward video and shows it on the given activity as soon as it loads. The listener
     * may be null; it is called only when the ad closes, while a load error is shown as a toast
     * instead.
     */
    public static void loadInspireVideo(Activity activity, SimpleRewardListener simpleRewardListener) {

        createAdNative(activity).loadRewardVideoAd(getInSpireVidroAdslot(), new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                HqToastUtils.showToast(s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd reward) {
                reward.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    // Holds the latest verification result; if the ad closes before onRewardVerify
                    // fires, onAdClose reports false.
                    boolean isVerify = false;

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        if (simpleRewardListener != null) {
                            // Reports the fixed amount and name rather than the values passed to
                            // onRewardVerify.
                            simpleRewardListener.onRewardVerify(isVerify, 1, "星钻");
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        isVerify = b;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

                reward.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {

                    }

                    @Override
                    public void onInstalled(String s, String s1) {

                    }
                });
                reward.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }
}
