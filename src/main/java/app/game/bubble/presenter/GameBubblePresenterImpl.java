/*
 * Drives a bubble mini-game panel: it sends requests through an IGameBubbleModel, caches the
 * replies in public fields and pushes them into a GameBubbleContainer and its
 * GameBubbleContainerView host. Entry runs through canShow, and a passed check starts the same
 * refresh set that startAnimation runs: switches, hammers, balance and campaign. The container is
 * taken from the host only in startAnimation, so until then the update methods either skip the UI
 * or return early. A loaded config with data gates buying and beating, and its gift list fills the
 * gifts table. Model and balance replies are sorted as null data, success or error, and errors
 * usually reach the user as toasts through setBubbleText.
 */
package app.game.bubble.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBeat;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBuy;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleEnter;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleHammer;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSetting;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSwitch;
import com.quavatro.cyvozo.business.game.bubble.model.GameBubbleModelImpl;
import com.quavatro.cyvozo.business.game.bubble.model.IGameBubbleModel;
import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;
import com.quavatro.cyvozo.common.widget.campaign.BannerAdapter;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.util.Pickles;
import com.quavatro.cyvozo.user.account.BalanceManager;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import com.quavatro.cyvozo.business.game.bubble.GameBubbleDataHelper;
import game.bubble.container.GameBubbleContainerView;
import game.bubble.util.ToastHelper;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.campaign.api.CampaignApi;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameBubblePresenterImpl implements GameBubbleView {
    /**
     * Sent with the campaign, buy and beat requests; it stays empty until setLiveId is called.
     */
    public String liveId = "";

    public BannerAdapter.OnBannerClickListener campaignClickListener;
    /**
     * Null until startAnimation fetches it from host; most update methods check it before touching
     * the UI.
     */
    public GameBubbleContainer container;
    /**
     * Set by attachContainer; it is shown, hidden, reset and expanded from the request callbacks.
     */
    public GameBubbleContainerView host;
    /**
     * First campaign from the last successful load; showBubble forwards it to
     * campaignClickListener.
     */
    public CampaignModel.Campaign campaign;
    /**
     * Filled by applyGiftConfig and kept as one final instance, because GameBubbleDataHelper is
     * handed this same object.
     */
    public final SparseArray<GameBubbleConfig.Gift> gifts = new SparseArray<>();

    public IGameBubbleModel model;
    /**
     * Once it is non-null, requestConfig returns early, so a later call fetches nothing even if
     * this reply was an error.
     */
    public GameBubbleConfig config;
    public GameBubbleSwitch switches;

    /**
     * Tracks only the campaign load, so loadCampaign and clearBubble can cancel a request still in
     * flight.
     */
    public Subscription subscription;

    /**
     * Cached from the balance reply and returned by getBubbleId; hammers below is returned by
     * getBubbleDuration.
     */
    public int diamonds = 0;
    public int hammers = 0;
    /**
     * Pages are accumulated here: a refresh clears the list and later pages append to it.
     * rankLists keeps one such list per catalog.
     */
    public List<GameBubbleReward.Reward> rewards = new ArrayList<>();
    public SparseArray<ArrayList<GameBubbleRank.Rank>> rankLists = new SparseArray<>();

    /**
     * Changes only through updateSetting with key 10001, and is read back by isBubbleShowing.
     */
    public boolean useDiamond = false;

    /**
     * Builds its own model, so each request method can proceed; host and container stay null.
     */
    public GameBubblePresenterImpl() {model = new GameBubbleModelImpl();}

    /**
     * Attaches only the host; the container is still fetched later in startAnimation.
     */
    public GameBubblePresenterImpl(GameBubbleContainerView host, String liveId) {
        this();
        attachContainer(host);
        setLiveId(liveId);
    }

    /**
     * An empty or missing campaign list hides the image. Otherwise only the first entry is kept
     * and its image URL is shown.
     */
    private void onCampaignLoaded(CampaignModel m) {
        if(m == null || m.campaigns == null || m.campaigns.isEmpty()) {
            if(container != null) container.setCampaignImage(false, null);
            return;
        }

        campaign = m.campaigns.get(0);
        String url = campaign.imgUrl;
        if(container != null) container.setCampaignImage(true, url);
    }

    private void onCampaignError(Throwable throwable) {
        IKLog.e("get bubble campaign error - " + throwable.getMessage());
        if(container != null) container.setCampaignImage(false, null);
    }

    /**
     * A null account shows a generic server-error toast; an unsuccessful one shows its error_msg
     * and leaves diamonds unchanged.
     */
    private void onBalanceLoaded(ApiResult<UserAccountResultModel> result) {
        UserAccountResultModel account = result.getData();
        IKLog.d("Bubble.willBalance():account = " + account);
        if(account == null) {
            setBubbleText("服务器错误");
        } else if(account.isSuccess()) {
            IKLog.d("Bubble.willBalance():diamond = " + account.account.gold);
            // The gold value is narrowed with an int cast before it is cached and displayed.
            updateDiamond((int) account.account.gold);
        } else {
            IKLog.d("Bubble.willBalance() err:" + account.error_msg);
            setBubbleText(account.error_msg);
        }
    }

    private void onBalanceError(Throwable throwable) {
        IKLog.d("Bubble.willBalance() throwable:" + throwable.getMessage());
        setBubbleText(throwable.getMessage());
    }

    // request & refresh & update -----------------------------------------------------------------

    public final void requestSwitches() {
        // Each switch in a successful reply is applied through updateSetting; no UI state changes
        // on failure beyond a toast.
        IKLog.d("Bubble.willSwitch()");
        if(model == null) return;

        model.getSwitch(new HttpCallback<ApiResult<GameBubbleSwitch>>() {
            @Override
            public void onSuccess(ApiResult<GameBubbleSwitch> result) {
                // Stored even when null or unsuccessful, so the field reflects the latest reply
                // rather than the last good one.
                switches = result.getData();
                IKLog.d("Bubble.willSwitch():keys = " + switches);
                if(switches == null) {
                    IKLog.d("Bubble.willSwitch():OFF 服务器错误");
                    setBubbleText("服务器错误");
                } else if(switches.isSuccess()) {
                    IKLog.d("Bubble.willSwitch():ON");
                    updateSwitches(switches);
                } else {
                    IKLog.d("Bubble.willSwitch():OFF err:" + switches.error_msg);
                    setBubbleText(switches.error_msg);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willSwitch():onFail code:" + code + " msg:" + msg);
                setBubbleText(msg);
            }
        }).subscribe();
    }

    public final void requestConfig() {
        IKLog.d("Bubble.willConfig()");
        // Config is fetched at most once per presenter after any reply has been stored.
        if(config != null) return;
        if(model == null) return;

        model.getConfig(new HttpCallback<ApiResult<GameBubbleConfig>>() {
            @Override
            public void onSuccess(ApiResult<GameBubbleConfig> result) {
                config = result.getData();
                IKLog.d("Bubble.willConfig():config = " + config);

                // Runs before the null check, so a null config clears the gifts table and a config
                // with gifts refills it.
                applyGiftConfig();

                if(config == null) {
                    setBubbleText("服务器错误");
                } else if(!config.isSuccess()) {
                    IKLog.d("Bubble.willConfig() err = " + config.error_msg);
                    setBubbleText(config.error_msg);
                    // An unsuccessful config hides the host, while a successful one resets it
                    // below; a null config only shows the toast.
                    if(host != null) host.setVisible(false);
                }
                if(config != null && config.isSuccess()) {
                    if(host != null) host.onReset();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willConfig() onFail code:" + code + " msg:" + msg);
                if(host != null) host.setVisible(false);
            }
        }).subscribe();
    }

    public void requestSetting(final int key, final boolean value) {
        IKLog.d("Bubble.willSetting():key = " + key + ", value = " + value);
        if(model == null) return;
        
        // The boolean is mapped to the model's ON/OFF switch values for the request.
        model.setSwitch(key, value ? IGameBubbleModel.InkeSwitch.ON : IGameBubbleModel.InkeSwitch.OFF, new HttpCallback<ApiResult<GameBubbleSetting>>() {
            @Override
            public void onSuccess(ApiResult<GameBubbleSetting> result) {
                GameBubbleSetting setting = result.getData();
                IKLog.d("Bubble.willSetting():setting = " + setting);
                if(setting == null) {
                    setBubbleText("服务器错误");
                } else if(setting.isSuccess()) {
                    IKLog.d("Bubble.willSetting():key = " + key + ", value = " + value);
                    // Local state changes only after the server confirms the setting, so a failed
                    // request leaves useDiamond as it was.
                    updateSetting(key, value);
                    setBubbleText("挖芋头设置成功");
                } else {
                    IKLog.d("Bubble.willSetting() err = " + setting.error_msg);
                    setBubbleText(setting.error_msg);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willSetting() onFail code:" + code + " msg:" + msg);
                setBubbleText(msg);
            }
        }).subscribe();
    }
    
    public void loadCampaign() {
        // Cancels any earlier campaign load so that an older reply cannot overwrite a newer one.
        if(subscription != null) subscription.unsubscribe();
        // The request runs on the io scheduler and its results arrive on the Android main thread,
        // where the container is updated.
        subscription = CampaignApi.loadCampaignModel(liveId, true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCampaignLoaded, this::onCampaignError);
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * The value is cached even without a container, so getBubbleId still reflects the balance.
     */
    public final void updateDiamond(int diamond) {
        IKLog.d("Bubble.delegateUpdateDiamond():diamond = " + diamond);
        diamonds = diamond;

        if(container != null) container.setDiamond(diamond);
    }

    public final void updateHammer(int hammer) {
        IKLog.d("Bubble.delegateUpdateHammer():hammer = " + hammer);
        hammers = hammer;

        if(container != null) container.setHammer(hammer);
    }

    public final void updateRank(final int catalog, List<GameBubbleRank.Rank> ranks, final boolean refresh) {
        IKLog.d("Bubble.delegateUpdateRank(): refresh = " + refresh);
        if(container == null) return;

        // Starts from a new list when the catalog has no entry yet; the put below stores it.
        ArrayList<GameBubbleRank.Rank> list = rankLists.get(catalog, new ArrayList<GameBubbleRank.Rank>());
        // Example: start 0 clears the catalog's list before adding page one; start 20 appends. The
        // container receives only the new page together with the same flag.
        if(refresh) list.clear();
        list.addAll(ranks);
        rankLists.put(catalog, list);
        container.updateRank(catalog, ranks, refresh);
    }

    public final void updateReward(List<GameBubbleReward.Reward> reward, boolean refresh) {
        IKLog.d("Bubble.delegateUpdateReward():reward = " + reward + ", refresh = " + refresh);
        if(container == null) return;

        // Same paging rule as updateRank: a refresh replaces the cached rewards, otherwise the
        // page is appended.
        if(refresh) rewards.clear();
        rewards.addAll(reward);
        container.updateRewards(reward, refresh);
    }

    public final void updateSetting(int key, boolean value) {
        IKLog.d("Bubble.delegateUpdateSetting():key = " + key + ", value = " + value);

        // Key 10001 is the one setClickable sends; other keys change no field here but still
        // refresh the container below.
        if(key == 10001) this.useDiamond = value;

        if(container == null) return;
        // The container receives three flags: useDiamond, the constant false from isEnabled, and
        // the animation preference.
        container.updateSettings(isBubbleShowing(), isEnabled(), isAttached());
    }

    public final void updateSwitches(GameBubbleSwitch switches) {
        IKLog.d("Bubble.delegateUpdateKeys():keys = " + switches);
        if(switches == null) return;
        if(switches.data == null || switches.data.isEmpty()) return;

        // Each entry is compared against the ON value. Example: {id 10001, value ON} sets
        // useDiamond to true, and every entry triggers its own container refresh.
        for(GameBubbleSwitch.Switch s : switches.data)
            updateSetting(s.id, s.value == IGameBubbleModel.InkeSwitch.ON.value);
    }

    /**
     * Gifts are keyed by id, and a duplicate id keeps the last entry. Entries are only added while
     * config has gifts; the table is emptied only when it has none. The same SparseArray instance
     * is handed to GameBubbleDataHelper.
     */
    public void applyGiftConfig() {
        if(config != null && config.data != null && !ListUtils.isEmpty(config.data.gift_infos)) {
            for(GameBubbleConfig.Gift gift : config.data.gift_infos)
                gifts.put(gift.id, gift);
            GameBubbleDataHelper.instance().setBubblePoolData(gifts);
        } else {
            gifts.clear();
        }
    }

    // override -----------------------------------------------------------------------------------

    @Override
    public String getBubbleText() {
        // Fixed placeholder text until config with data has loaded.
        if(config == null || config.data == null) return "暂未设置规则";
        return config.data.rule_desc;
    }

    @Override
    public void loadRankList(final int catalog, int start, int offset) {
        // start is the page offset and offset is the page size.
        IKLog.d("Bubble.willRank():catalog = " + catalog + ", offset = " + start + ", count = " + offset);
        if(model == null) return;

        model.getRankList(catalog, start, offset, new HttpCallback<ApiResult<GameBubbleRank>>() {
            @Override
            public void onSuccess(ApiResult<GameBubbleRank> result) {
                List<GameBubbleRank.Rank> ranks = new ArrayList<>();
                GameBubbleRank rank = result.getData();
                IKLog.d("Bubble.willRank():rank = " + rank);
                if(rank == null) {
                    setBubbleText("服务器错误");
                } else if(rank.isSuccess()) {
                    ranks.addAll(rank.rank_list);
                } else {
                    IKLog.d("Bubble.willRank() err:" + rank.error_msg);
                    setBubbleText(rank.error_msg);
                }

                // start 0 or below means a fresh first page. Null or failed replies still pass an
                // empty list so the view can settle.
                updateRank(catalog, ranks, start <= 0);
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willRank() onFail code:" + code + " msg:" + msg);
                setBubbleText(msg);
                ArrayList<GameBubbleRank.Rank> ranks = new ArrayList<>();
                // A failed first page clears the cached catalog list; a failed later page appends
                // nothing.
                updateRank(catalog, ranks, start <= 0);
            }
        }).subscribe();
    }

    @Override
    public void setPosition(int offset, int count) {
        IKLog.d("Bubble.willReward():offset = " + offset + ", count = " + count);
        if(model == null) return;

        // Despite its name, this method loads a page of rewards; offset 0 or below replaces the
        // cached list.
        model.getRewardList(offset, count, new HttpCallback<ApiResult<GameBubbleReward>>() {
            @Override
            public void onSuccess(ApiResult<GameBubbleReward> result) {
                List<GameBubbleReward.Reward> lists = new ArrayList<>();
                GameBubbleReward reward = result.getData();
                IKLog.d("Bubble.willReward():reward = " + reward);
                if(reward == null) {
                    setBubbleText("服务器错误");
                } else if(reward.isSuccess()) {
                    IKLog.d("Bubble.willReward():reward = " + reward.reward_list);
                    lists.addAll(reward.reward_list);
                } else {
                    IKLog.d("Bubble.willReward():err:" + reward.error_msg);
                    setBubbleText(reward.error_msg);
                }

                updateReward(lists, offset <= 0);
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willReward() onFail code:" + code + " msg:" + msg);
                setBubbleText(msg);
                ArrayList<GameBubbleReward.Reward> rewards = new ArrayList<>();
                updateReward(rewards, offset <= 0);
            }
        }).subscribe();
    }

    @Override
    public void refreshBubble() {
        IKLog.d("Bubble.canBeat()");
        if(model == null) return;
        
        model.getHammer(new HttpCallback<ApiResult<GameBubbleHammer>>() {
            @Override
            public void onSuccess(ApiResult<GameBubbleHammer> result) {
                GameBubbleHammer hammer = result.getData();
                IKLog.d("Bubble.canBeat():hammer = " + hammer);
                // Null data resets the hammer count to 0, while an unsuccessful reply leaves it
                // unchanged.
                if(hammer == null) {
                    setBubbleText("服务器错误");
                    updateHammer(0);
                } else if(hammer.isSuccess()) {
                    IKLog.d("Bubble.canBeat():hammer = " + hammer.hammers);
                    updateHammer(hammer.hammers);
                } else {
                    IKLog.d("Bubble.canBeat():err = " + hammer.error_msg);
                    setBubbleText(hammer.error_msg);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.canBeat() onFail code:" + code + " msg:" + msg);
                setBubbleText(msg);
            }
        }).subscribe();
    }

    @Override
    public int getBubbleId() {
        // Returns the cached diamond balance set by updateDiamond.
        return diamonds;
    }

    @Override
    public boolean isBubbleShowing() {
        // Returns the useDiamond setting.
        return useDiamond;
    }

    @Override
    public int getBubbleDuration() {
        // Returns the cached hammer count.
        return hammers;
    }

    @Override
    public int getBubbleType() {
        // Returns 0 until config with data has loaded.
        if(config == null || config.data == null) return 0;
        return config.data.hammer_price;
    }

    @Override
    public GameBubbleConfig.Gift getGiftConfig(int giftId) {
        // An empty table or an unknown id triggers requestConfig, which is a no-op once config is
        // stored. The result can be null, and the caller gets no later notice when gifts arrive.
        if(gifts.size() == 0) requestConfig();
        GameBubbleConfig.Gift result = gifts.get(giftId);
        if(result == null) requestConfig();
        return result;
    }

    @Override
    public void attachContainer(GameBubbleContainerView host) {
        this.host = host;
    }

    @Override
    public boolean isAttached() {
        // Read from the default Pickles store and true until setBubbleFlags writes false.
        return Pickles.getDefaultPickle().get("BUBBLE_ALLOW_ANIM", Boolean.TRUE);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getVisibility() {
        // -1 stands for no container yet; otherwise the container's own visibility is returned.
        return container == null ? -1 : container.getVisibility();
    }

    @Override
    public void showBubble() {
        // Does nothing unless a listener is set and the loaded campaign has a non-empty target
        // URL.
        if(campaignClickListener == null) return;
        if(campaign == null || TextUtils.isEmpty(campaign.targetUrl)) return;
        campaignClickListener.onBannerClick(campaign);
    }

    /**
     * Runs the entry check. Config is requested alongside it. On success
     * the host becomes visible and switches, hammers, balance and campaign are loaded; on a
     * rejected or failed check the host is hidden.
     */
    @Override
    public void canShow() {
        IKLog.d("Bubble.canShow()");
        if(model == null) return;
        requestConfig();

        HttpCallback<ApiResult<GameBubbleEnter>> callback = new HttpCallback<ApiResult<GameBubbleEnter>>() {
            @Override
            public void onSuccess(ApiResult<GameBubbleEnter> result) {
                GameBubbleEnter bubbleEnter = result.getData();
                if(bubbleEnter == null) {
                    IKLog.d("Bubble.canShow(): canShow = false 服务器错误");
                    setBubbleText("服务器错误");
                } else if(bubbleEnter.isSuccess()) {
                    IKLog.d("Bubble.canShow(): canShow = true");
                    if(host != null) host.setVisible(true);
                    requestSwitches();
                    refreshBubble();
                    // stopAnimation fetches the balance here; it does not stop anything.
                    stopAnimation();
                    loadCampaign();
                } else {
                    IKLog.d("Bubble.canShow() success: canShow = false err:" + bubbleEnter.error_msg);
                    setBubbleText(bubbleEnter.error_msg);
                    if(host != null) host.setVisible(false);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.canShow(): canShow = false, err = " + msg);
                if(host != null) host.setVisible(false);
            }
        };

        model.getEnterInfo(callback).subscribe();
    }

    @Override
    public void startAnimation() {
        // Without config it starts a fetch, shows a toast and returns; the user must trigger this
        // method again after the fetch.
        if(config == null) {
            requestConfig();
            setBubbleText("还未拉取到挖芋头配置");
            return;
        }

        if(host == null) return;
        // The container is bound once and given this presenter, so later calls reuse it.
        if(container == null) {
            container = host.getContainer();
            container.setPresent(this);
        }

        // Each opening refreshes switches, hammers, balance and campaign before the container is
        // shown.
        requestSwitches();
        refreshBubble();
        stopAnimation();
        loadCampaign();

        container.showContainer();
        if(host != null) host.setExpanded(true);
    }

    @Override
    public void stopAnimation() {
        IKLog.d("Bubble.willBalance()");
        // Fetches the account balance; onBalanceLoaded caches it and updates the container.
        BalanceManager.getInstance().fetchUserAccount()
                .subscribe(this::onBalanceLoaded, this::onBalanceError);
    }

    @Override
    public void clearBubble() {
        // Cancels the campaign load first, so a late reply cannot set the image on a dismissed
        // panel.
        if(subscription != null) {subscription.unsubscribe(); subscription = null;}

        if(container == null) return;
        // The host is collapsed only when the container reports that it was actually showing.
        boolean flag = container.dismissIfShown();
        if(flag && host != null) host.setExpanded(false);
    }

    @Override
    public void bindBubble(int id, final BuyCallback callback) {
        IKLog.d("Bubble.willBuy():count = " + id);
        if(model == null) return;
        // Buying needs a config with data for prop_id and hammer_price; without one it returns
        // silently.
        if(config == null || config.data == null) return;

        int productId = config.data.prop_id;
        // id is the number of hammers to buy. Example: 3 hammers at hammer_price 10 cost 30
        // diamonds, which is sent to buyProp and shown in the success toast.
        int cost = id * config.data.hammer_price;

        HttpCallback<ApiResult<GameBubbleBuy>> buyback = new HttpCallback<ApiResult<GameBubbleBuy>>() {
            @Override
            public void onSuccess(ApiResult<GameBubbleBuy> result) {
                GameBubbleBuy bubbleBuy = result.getData();
                IKLog.d("Bubble.willBuy():buy = " + bubbleBuy);
                if(bubbleBuy == null) {
                    setBubbleText("服务器错误");
                } else if(bubbleBuy.isSuccess()) {
                    IKLog.d("Bubble.willBuy():hammers = " + bubbleBuy.hammers);
                    // On success the server's hammer count replaces the cache and the balance is
                    // refetched, because diamonds were spent.
                    updateHammer(bubbleBuy.hammers);
                    stopAnimation();

                    String text = String.format(Locale.getDefault(), "购买成功，共花费%d钻石", cost);
                    setBubbleText(text);
                    if(callback != null) callback.onBought(Bundle.EMPTY);
                } else {
                    IKLog.d("Bubble.willBuy():error: " + bubbleBuy.error_msg);
                    setBubbleText(bubbleBuy.error_msg);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willBuy() onFail code: " + code + " msg:" + msg);
                setBubbleText(msg);
            }
        };

        model.buyProp(productId, id, cost, liveId, buyback).subscribe();
    }
    
    @Override
    public void updateBubbleList(String key, List<Integer> value, int type) {
        IKLog.d("Bubble.delegateRewardAnim():bill = " + key + ", rewards = " + value + ", used = " + type);
        if(container == null) return;
        // Passes the bill id, reward gift ids and used count to the hit animation, together with
        // the animation preference.
        container.playHitAnimation(key, value, type, isAttached());
    }

    @Override
    public void setDelay(int delay) {
        IKLog.d("Bubble.willBeat():count = " + delay);
        if(model == null) return;
        if(config == null || config.data == null) return;

        // The start button is locked until a reply arrives; both callbacks unlock it so it cannot
        // stay disabled.
        if(container != null) container.setStartBtnClickable(false);
        HttpCallback<ApiResult<GameBubbleBeat>> beatRequestCallback = new HttpCallback<ApiResult<GameBubbleBeat>>() {
            @Override
            public void onSuccess(ApiResult<GameBubbleBeat> result) {
                GameBubbleBeat bubbleBeat = result.getData();
                IKLog.d("Bubble.willBeat():beat = " + bubbleBeat);
                if(bubbleBeat == null) {
                    setBubbleText("服务器错误");
                } else if(bubbleBeat.isSuccess()) {
                    IKLog.d("Bubble.willBeat():hammers = " + bubbleBeat.hammers);
                    updateHammer(bubbleBeat.hammers);
                    updateBubbleList(bubbleBeat.bill_id, bubbleBeat.reward_gifts, bubbleBeat.used);
                } else {
                    IKLog.d("Bubble.willBeat() err:" + bubbleBeat.error_msg);
                    setBubbleText(bubbleBeat.error_msg);
                }

                if(container != null) container.setStartBtnClickable(true);
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willBeat() onFail code:" + code + " msg:" + msg);
                // A negative code shows a fixed network-error message; any other failure shows the
                // server's message.
                if(code < 0) setBubbleText("网络连接错误，请检查网络"); else setBubbleText(msg);
                if(container != null) container.setStartBtnClickable(true);
            }
        };

        int propId = config.data.prop_id;
        // The beat request carries the config's prop id, the beat count, the live id and the
        // animation preference.
        model.beat(propId, delay, liveId, isAttached(), beatRequestCallback).subscribe();
    }

    @Override
    public void setClickable(boolean clickable) {
        // Sends key 10001 to the server; useDiamond changes only when the server accepts it.
        requestSetting(10001, clickable);
    }

    @Override
    public void setBubbleFlags(boolean left, boolean right) {
        // Stores both flags in the default Pickles store; the second flag is the one isAttached
        // reads.
        Pickles.getDefaultPickle().put("BUBBLE_ALLOW_USE_DIAMOND", left);
        Pickles.getDefaultPickle().put("BUBBLE_ALLOW_ANIM", right);
    }

    @Override
    public void setBubbleText(String text) {
        // Every status and error message in this class is shown as a toast through this method.
        ToastHelper.getInstance(AppContext.getContext()).show(text);
    }

    // GameBubbleView also declares the members of the gift-ticket bubble (another version's game).
    // This presenter has no such game and nothing in this program calls them; they answer that
    // nothing is shown, selected or purchasing, and do nothing.

    @Override
    public void hideBubble(boolean fin) {}

    @Override
    public boolean isExclusive() {return false;}

    @Override
    public void showBubble(String tips) {}

    @Override
    public void onGameAction(int action) {}

    @Override
    public void checkBalance(int giftId, BuyCallback target) {}

    @Override
    public void showAllSessions() {}

    @Override
    public void showSessionInfo() {}

    @Override
    public void refreshPurchaseResult() {}

    @Override
    public boolean isExpanded() {return false;}

    @Override
    public int getGiftId() {return 0;}

    @Override
    public void updateSupport(boolean autoAdd, boolean syncServer) {}

    @Override
    public int getSupportCount() {return 0;}

    /**
     * Unlike getGiftConfig, this returns the cached gift or null without requesting config.
     */
    @Override
    public GameBubbleConfig.Gift getGift(int id) {return gifts.get(id);}

    @Override
    public void reloadGiftList() {}

    @Override
    public boolean isPurchasing() {return false;}

    @Override
    public void showGiftTips(String tips, List<Integer> giftIds, int giftNum) {}

    @Override
    public void onGameResult(int action, int winStreak) {}

    @Override
    public String getName() {return "";}

    @Override
    public void onGiftSent(int giftId, int giftNum, int giftType) {}

    @Override
    public void setContainerView(GameBubbleContainerView containerView) {}

    @Override
    public void refresh() {}

    @Override
    public void release() {}

    @Override
    public int getState() {return 0;}

    /**
     * Needed for showBubble, which returns early while no listener is set.
     */
    public void setCampaignClickListener(BannerAdapter.OnBannerClickListener campaignClickListener) {
        this.campaignClickListener = campaignClickListener;
    }
}
