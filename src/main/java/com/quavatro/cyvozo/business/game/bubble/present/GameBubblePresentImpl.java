/*
 * Presenter for the bubble game panel: it sends each game request through an IGameBubbleModel and
 * turns every reply into cached state (config, gift map, hammer count, rewards, ranks, broadcast
 * flag) plus toasts through onMessage. canShow is the entry point: it loads the config, then asks
 * whether the room may enter, and on success refreshes switches, hammers, balance and the campaign
 * banner. The GameBubbleContainer delegate is fetched from the view only on the first
 * willShowPanel, and each delegateUpdate method skips the panel update while it is still null.
 * Animation and diamond choices are stored locally in the default Pickles store, not on the
 * server.
 */
package com.quavatro.cyvozo.business.game.bubble.present;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pelvonia.amino.util.Pickles;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.room.banner.BannerAdapter;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignRequestHelper;
import com.quavatro.cyvozo.business.game.bubble.GameBubbleDataHelper;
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
import com.quavatro.cyvozo.business.game.bubble.view.IGameBubbleView;
import com.quavatro.cyvozo.business.game.toast.ToastManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 挖芋头游戏的 Presenter 实现类
 */

public class GameBubblePresentImpl implements IGameBubblePresent {
    /**
     * Pickles key written by saveSwitch; useDiamond does not read it and always returns false.
     */
    public static final String BUBBLE_ALLOW_USE_DIAMOND = "BUBBLE_ALLOW_USE_DIAMOND";
    /**
     * Pickles key written by saveSwitch and read by canAnim, which treats a missing entry as true.
     */
    public static final String BUBBLE_ALLOW_ANIM = "BUBBLE_ALLOW_ANIM";
    //礼物ID，礼物
    private final SparseArray<GameBubbleConfig.Gift> gifts = new SparseArray<>();
    /**
     * Receives onReady and onShow, and supplies the delegate; every use is guarded against null.
     */
    IGameBubbleView view;
    /**
     * Room id sent with buy and beat requests and with the campaign query; it is the empty string
     * until setLiveId runs.
     */
    String liveid="";
    private IGameBubbleModel model;
    /**
     * Null means no usable config yet: willBuy, willBeat and willShowPanel stop early, and
     * ruleDesc, hammerPrice and soldHammers return fallbacks.
     */
    GameBubbleConfig config;
    /**
     * Cached value returned by getDiamond; only delegateUpdateDiamond changes it, so it stays 0
     * until that is called.
     */
    int diamond=0;
    /**
     * Last hammer count reported by the hammer, buy or beat replies, returned by getHammer.
     */
    int hammer=0;
    /**
     * All reward pages loaded since the last refresh; a page fetched with offset <= 0 starts the
     * list again.
     */
    List<GameBubbleReward.Reward> reward = new ArrayList<>();
    /**
     * Rank pages cached per catalog id, each list growing the same way as the reward list.
     */
    SparseArray<ArrayList<GameBubbleRank.Rank>> rank = new SparseArray<>();
    /**
     * Broadcast flag, changed only by setting key 10001, either from the switch list or from a
     * successful willSetting.
     */
    boolean broad=false;
    /**
     * Last switch reply, kept even when it is null or unsuccessful.
     */
    GameBubbleSwitch keys;

    /**
     * Panel view, taken from the view on the first willShowPanel and kept for the life of this
     * presenter.
     */
    private GameBubbleContainer delegate;
    /**
     * Target URL of the first campaign last loaded, opened by onCampaignClick.
     */
    private String mCampaignUrl;
    private BannerAdapter.OnBannerClickListener mCampaignClickListener;
    /**
     * Pending campaign request; it is cancelled before a new one starts and when the panel is
     * dismissed.
     */
    private Subscription mCampaignCallback;

    /**
     * The model is created here, so the model == null guards in the request methods never stop a
     * presenter built through the public constructor.
     */
    private GameBubblePresentImpl() {
        model = new GameBubbleModelImpl();
    }

    public GameBubblePresentImpl(IGameBubbleView view, String liveID) {
        this();
        this.setView(view);
        this.setLiveId(liveID);
    }

    /**
     * Receives the campaign URL when the banner is tapped; with no listener set, onCampaignClick
     * does nothing.
     */
    public void setCampaignClickListener(BannerAdapter.OnBannerClickListener mCampaignClickListener) {
        this.mCampaignClickListener = mCampaignClickListener;
    }

    @Override
    public void setView(IGameBubbleView view) {
        this.view = view;
    }

    @Override
    public void setLiveId(String liveID) {
        this.liveid = liveID;
    }

    /**
     * The value is cached before the null check, so getDiamond is correct even before the panel
     * exists.
     */
    private void delegateUpdateDiamond(int diamond) {
        IKLog.d("Bubble.delegateUpdateDiamond():diamond = " +diamond);
        this.diamond = diamond;
        if(this.delegate==null) return ;
        this.delegate.setDiamond(diamond);
    }

    /**
     * As with diamonds, the count is cached first, so getHammer works while the panel is not yet
     * shown.
     */
    private void delegateUpdateHammer(int hammer) {
        IKLog.d("Bubble.delegateUpdateHammer():hammer = " +hammer);
        this.hammer = hammer;
        if(this.delegate==null) return ;
        this.delegate.setHammer(hammer);
    }

    /**
     * Returns before touching the cache when the panel is missing, so pages that arrive before
     * willShowPanel are not kept. The delegate gets only the new page plus the refresh flag and
     * must append or replace by itself.
     */
    private void delegateUpdateReward(List<GameBubbleReward.Reward> reward, boolean refresh) {
        IKLog.d("Bubble.delegateUpdateReward():reward = " +reward +", refresh = " + refresh);
        if(this.delegate==null) return ;
        if(refresh)  this.reward.clear();
        this.reward.addAll(reward);
        this.delegate.setReward(reward,refresh);
    }

    /**
     * Takes the catalog's list, or a new empty one, and puts it back so a new list gets stored.
     * Example: catalog 2 with no entry, refresh true, 10 ranks arrive: a new list of 10 is stored
     * under 2 and those 10 go to the panel.
     */
    private void delegateUpdateRank(int catalog, List<GameBubbleRank.Rank> rank, boolean refresh) {
        IKLog.d("Bubble.delegateUpdateRank():rank = " +rank +", refresh = " + refresh);
        if(this.delegate==null) return ;
        ArrayList<GameBubbleRank.Rank> ranks = this.rank.get(catalog,new ArrayList<GameBubbleRank.Rank>());
        if(refresh) {
            ranks.clear();
        }
        ranks.addAll(rank);
        this.rank.put(catalog,ranks);
        this.delegate.setRank(catalog,rank,refresh);
    }

    /**
     * Any key refreshes all three panel switches, but only key 10001 changes stored state; the
     * other two come from constant and Pickles values.
     */
    private void delegateUpdateSetting(int key, boolean value) {
        IKLog.d("Bubble.delegateUpdateSetting():key = " +key +", value = " + value);
        if(key== 10001) this.broad = value;
        if(this.delegate==null) return ;
        this.delegate.setSetting(canBroad(),useDiamond(),canAnim());
    }

    /**
     * Each switch counts as on only when its value equals InkeSwitch.ON's value; a null or empty
     * list changes nothing.
     */
    private void delegateUpdateKeys(GameBubbleSwitch keys) {
        IKLog.d("Bubble.delegateUpdateKeys():keys = " + keys);
        if(keys==null || keys.data==null || keys.data.isEmpty()) return ;
        for(GameBubbleSwitch.Switch _switch : keys.data) {
            delegateUpdateSetting(_switch.id, _switch.value== IGameBubbleModel.InkeSwitch.ON.value);
        }
    }

    /**
     * canAnim is read at call time, so the animation choice saved by saveSwitch applies to the
     * next hit.
     */
    @Override
    public void delegateRewardAnim(String bill_id, List<Integer> gifts, int used) {
        IKLog.d("Bubble.delegateRewardAnim():bill = " +bill_id +", rewards = " + gifts +", used = " + used);
        if(this.delegate==null) return ;
        this.delegate.showHitAnim(bill_id,gifts,used,canAnim());
    }

    /**
     * 能否展示游戏
     */
    @Override
    public void canShow() {
        IKLog.d("Bubble.canShow()");
        if (this.model == null)
            return;

        willConfig(); //配置
        NetworkCallback<RspInkeDefault<GameBubbleEnter>> result = new NetworkCallback<RspInkeDefault<GameBubbleEnter>>() {
            @Override
            public void onSuccess(RspInkeDefault<GameBubbleEnter> entity) {
                GameBubbleEnter enter = entity.getResultEntity();
                IKLog.d("Bubble.canShow():enter = " + enter);
                if (enter == null) {
                    IKLog.d("Bubble.canShow(): canShow = false 服务器错误");
                    onMessage("服务器错误");
                } else {
                    // Follow-up requests start only after the server allows entry; a null entity
                    // gives only a toast, with no onReady call at all.
                    if (enter.isSuccess()) {
                        IKLog.d("Bubble.canShow(): canShow = true");
                        if(view!=null) view.onReady(true);
                        willSwitch();//开关
                        canBeat();//锤子
                        willBalance();//余额
                        prepareCampaign();//检查运营活动是否需要展示
                    } else {
                        IKLog.d("Bubble.canShow(): canShow = false err:" + enter.error_msg);
                        onMessage(enter.error_msg);
                        if(view!=null) view.onReady(false);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.canShow(): canShow = false, err = " + msg);
                if(view!=null) view.onReady(false);
            }
        };
        this.model.enter(result).subscribe();
    }

    /**
     * Sends no request once a config is held; the reply handler below is the only place that sets
     * config, and it resets it to null when the reply is unsuccessful.
     */
    private void willConfig() { //配置
        IKLog.d("Bubble.willConfig()");
        if(this.config!=null) return ;
        if (this.model == null) return;
        NetworkCallback<RspInkeDefault<GameBubbleConfig>> result = new NetworkCallback<RspInkeDefault<GameBubbleConfig>>() {
            @Override
            public void onSuccess(RspInkeDefault<GameBubbleConfig> entity) {
                // An entity whose isSuccess() is false is dropped after its message, so that, like
                // a null result, it lets a later willConfig call request the config again.
                // addGiftByList runs before the null check so that it empties the gift map when
                // there is no config.
                config = entity.getResultEntity();
                IKLog.d("Bubble.willConfig():config = " + config);
                addGiftByList();
                if (config == null) {
                    onMessage("服务器错误");
                } else {
                    if (!config.isSuccess()) {
                        IKLog.d("Bubble.willConfig() err = " + config.error_msg);
                        onMessage(config.error_msg);
                        config = null;
                        if(view!=null) view.onReady(false);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willConfig() onFail code:" + code + " msg:" + msg);
                if(view!=null) view.onReady(false);
            }
        };
        this.model.config(result).subscribe();
    }

    /**
     * Loads the server-side switches and applies them through delegateUpdateKeys; errors only
     * toast, so the broadcast flag keeps its old value.
     */
    private void willSwitch() { //开关
        IKLog.d("Bubble.willSwitch()");
        if(this.model==null) return;
        NetworkCallback<RspInkeDefault<GameBubbleSwitch>> result = new NetworkCallback<RspInkeDefault<GameBubbleSwitch>>() {
            @Override
            public void onSuccess(RspInkeDefault<GameBubbleSwitch> entity) {
                keys = entity.getResultEntity();
                IKLog.d("Bubble.willSwitch():keys = " + keys);
                if (keys == null) {
                    IKLog.d("Bubble.willSwitch():OFF 服务器错误");
                    onMessage("服务器错误");
                } else {
                    if (keys.isSuccess()) {
                        IKLog.d("Bubble.willSwitch():ON");
                        delegateUpdateKeys(keys);
                    } else {
                        IKLog.d("Bubble.willSwitch():OFF err:" + keys.error_msg);
                        onMessage(keys.error_msg);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willSwitch():onFail code:" + code + " msg:" + msg);
                onMessage(msg);
            }
        };
        this.model.keys(result).subscribe();
    }

    /**
     * A null reply resets the hammer count to 0, while an unsuccessful reply keeps the previous
     * count and only toasts.
     */
    @Override
    public void canBeat() { //锤子
        IKLog.d("Bubble.canBeat()");
        if(this.model==null) return;
        NetworkCallback<RspInkeDefault<GameBubbleHammer>> result = new NetworkCallback<RspInkeDefault<GameBubbleHammer>>() {
            @Override
            public void onSuccess(RspInkeDefault<GameBubbleHammer> entity) {
                GameBubbleHammer hammer = entity.getResultEntity();
                IKLog.d("Bubble.canBeat():hammer = " + hammer);
                if (hammer == null) {
                    onMessage("服务器错误");
                    delegateUpdateHammer(0);
                } else {
                    if (hammer.isSuccess()) {
                        IKLog.d("Bubble.canBeat():hammer = " + hammer.hammers);
                        delegateUpdateHammer(hammer.hammers);
                    } else {
                        IKLog.d("Bubble.canBeat():err = " + hammer.error_msg);
                        onMessage(hammer.error_msg);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.canBeat() onFail code:" + code + " msg:" + msg);
                onMessage(msg);
            }
        };
        this.model.hammer(result).subscribe();
    }

    @Override
    public void willBalance() { //余额
        IKLog.d("Bubble.willBalance()");
    }

    @Override
    public void willShowPanel() {
        if (this.config==null) {
            willConfig();
            onMessage("还未拉取到挖芋头配置");
            return;
        }
        if(this.view==null) return;
        // The delegate is fetched once and linked back to this presenter before any update, so the
        // refreshes below can reach it.
        if(this.delegate==null) {
            this.delegate = this.view.getGameView();
            this.delegate.setPresent(this);
        }
        // Switches, hammers, balance and campaign are reloaded on each open; their replies come
        // after show() and update the visible panel.
        willSwitch(); //开关
        canBeat(); //锤子
        willBalance(); //余额
        prepareCampaign();//检查运营活动是否需要展示
        this.delegate.show();
        if(this.view!=null)this.view.onShow(true);
    }

    @Override
    public void willDismissPanel() {
        if(mCampaignCallback != null){
            mCampaignCallback.unsubscribe();
            mCampaignCallback = null;
        }
        if (this.delegate==null) return;
        this.delegate.hide();
        if(this.view!=null)this.view.onShow(false);
    }

    @Override
    public void willBuy(int hammers, final IActionCallback action) {
        IKLog.d("Bubble.willBuy():count = " +hammers);
        if (this.model == null ) return;
        if (this.config == null) return;
        int id = this.config.data.prop_id;
        int total = hammers* this.config.data.hammer_price;
        NetworkCallback<RspInkeDefault<GameBubbleBuy>> result = new NetworkCallback<RspInkeDefault<GameBubbleBuy>>() {
            @Override
            public void onSuccess(RspInkeDefault<GameBubbleBuy> entity) {
                GameBubbleBuy buy = entity.getResultEntity();
                IKLog.d("Bubble.willBuy():buy = "+ buy);
                if (buy == null) {
                    onMessage("服务器错误");
                } else {
                    if (buy.isSuccess()) {
                        IKLog.d("Bubble.willBuy():hammers = " +buy.hammers);
                        delegateUpdateHammer(buy.hammers);
                        willBalance(); //余额
                        onMessage(String.format(Locale.getDefault(), "购买成功，共花费%d钻石", total));
                        // The caller's action runs only after a successful purchase, with an empty
                        // Bundle.
                        if (action!=null) action.onAction(Bundle.EMPTY);
                    } else {
                        IKLog.d("Bubble.willBuy():error: " + buy.error_msg);
                        onMessage(buy.error_msg);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willBuy() onFail code: " + code + " msg:" + msg);
                onMessage(msg);
            }
        };
        this.model.buy(id, hammers, total,liveid, result).subscribe();
    }

    @Override
    public void willBeat(final int hammers) {
        IKLog.d("Bubble.willBeat():count = " +hammers);

        if(this.model==null) return;
        if(this.config==null) return;
        // 请求返回前禁用开始按钮，防止重复点击
        if(this.delegate!=null) this.delegate.setStartBtnClickable(false);
        NetworkCallback<RspInkeDefault<GameBubbleBeat>> result = new NetworkCallback<RspInkeDefault<GameBubbleBeat>>() {
            @Override
            public void onSuccess(RspInkeDefault<GameBubbleBeat> entity) {
                GameBubbleBeat beat = entity.getResultEntity();
                IKLog.d("Bubble.willBeat():beat = " + beat);
                if(beat==null){
                    onMessage("服务器错误");
                } else {
                    if(beat.isSuccess()){
                        IKLog.d("Bubble.willBeat():hammers = " + beat.hammers);
                        // The new hammer count is applied before the hit animation, so the panel
                        // shows the remaining hammers while the rewards play.
                        delegateUpdateHammer(beat.hammers);
                        delegateRewardAnim(beat.bill_id,beat.reward_gifts,beat.used);
                    } else {
                        IKLog.d("Bubble.willBeat() err:" + beat.error_msg);
                        onMessage(beat.error_msg);
                    }
                }
                // Runs after every outcome of a reply, null and unsuccessful included, so the
                // button disabled above is enabled again.
                if (delegate != null) delegate.setStartBtnClickable(true);
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willBeat() onFail code:" + code + " msg:" + msg);
                // A negative code is treated as a local connection failure and gets a generic
                // network message instead of the server text.
                if(code<0){
                    onMessage("网络连接错误，请检查网络");
                }else{
                    onMessage(msg);
                }
                // The failure path enables the button again too; without it, a failed request
                // would leave the start button dead.
                if (delegate != null) delegate.setStartBtnClickable(true);
            }
        };
        // The prop id comes from the config checked earlier; canAnim is sent with the request as
        // well.
        int id = this.config.data.prop_id;
        this.model.beat(id, hammers, liveid, canAnim(),result).subscribe();
    }


    @Override
    public void willReward(final int offset, int length) {
        IKLog.d("Bubble.willReward():offset = " +offset +", count = " +length);

        if(this.model==null) return;
        NetworkCallback<RspInkeDefault<GameBubbleReward>> result = new NetworkCallback<RspInkeDefault<GameBubbleReward>>() {
            @Override
            public void onSuccess(RspInkeDefault<GameBubbleReward> entity) {
                List<GameBubbleReward.Reward> sth = new ArrayList<>();
                GameBubbleReward reward = entity.getResultEntity();
                IKLog.d("Bubble.willReward():reward = " + reward);
                if(reward==null){
                    onMessage("服务器错误");
                } else {
                    if(reward.isSuccess()){
                        IKLog.d("Bubble.willReward():reward = " +reward.reward_list);
                        sth.addAll(reward.reward_list);
                    }else{
                        IKLog.d("Bubble.willReward():err:" +reward.error_msg);
                        onMessage(reward.error_msg);
                    }
                }
                // Called even after a null or unsuccessful reply, with an empty list, so a failed
                // first page clears the shown rewards, while a failed later page adds nothing.
                delegateUpdateReward(sth,offset<=0);
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willReward() onFail code:" + code + " msg:" + msg);
                onMessage(msg);
                List<GameBubbleReward.Reward> sth = new ArrayList<>();
                // Same rule for network failure: with offset 0 the empty list replaces the cached
                // rewards.
                delegateUpdateReward(sth,offset<=0);
            }
        };
        this.model.reward(offset,length,result).subscribe();
    }

    @Override
    public void willRank(final int catalog, final int offset, int length) {
        IKLog.d("Bubble.willRank():catalog = " +catalog +", offset = " +offset +", count = " +length);

        if(this.model==null) return;
        NetworkCallback<RspInkeDefault<GameBubbleRank>> result = new NetworkCallback<RspInkeDefault<GameBubbleRank>>() {
            @Override
            public void onSuccess(RspInkeDefault<GameBubbleRank> entity) {
                List<GameBubbleRank.Rank> sth = new ArrayList<>();
                GameBubbleRank rank = entity.getResultEntity();
                IKLog.d("Bubble.willRank():rank = " + rank);
                if(rank==null){
                    onMessage("服务器错误");
                } else {
                    if(rank.isSuccess()){
                        IKLog.d("Bubble.willRank():rank = " +rank.rank_list);
                        sth.addAll(rank.rank_list);
                    }else {
                        IKLog.d("Bubble.willRank() err:" + rank.error_msg);
                        onMessage(rank.error_msg);
                    }
                }
                // An empty list is passed on error, so a failed first page clears this catalog
                // alone.
                delegateUpdateRank(catalog,sth,offset<=0);
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willRank() onFail code:" + code + " msg:" + msg);
                onMessage(msg);
                List<GameBubbleRank.Rank> sth = new ArrayList<>();
                delegateUpdateRank(catalog,sth,offset<=0);
            }
        };
        this.model.rank(catalog,offset,length,result).subscribe();
    }

    @Override
    public void willSetting(final int key, final boolean value) {
        IKLog.d("Bubble.willSetting():key = " +key +", value = " + value);
        if(this.model==null) return;
        NetworkCallback<RspInkeDefault<GameBubbleSetting>> result = new NetworkCallback<RspInkeDefault<GameBubbleSetting>>() {
            @Override
            public void onSuccess(RspInkeDefault<GameBubbleSetting> entity) {
                GameBubbleSetting setting = entity.getResultEntity();
                IKLog.d("Bubble.willSetting():setting = " + setting);
                if (setting == null) {
                    onMessage("服务器错误");
                } else {
                    if (setting.isSuccess()) {
                        IKLog.d("Bubble.willSetting():key = " + key + ", value = " + value);
                        delegateUpdateSetting(key, value);
                        onMessage("挖芋头设置成功");
                    } else {
                        IKLog.d("Bubble.willSetting() err = " + setting.error_msg);
                        onMessage(setting.error_msg);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("Bubble.willSetting() onFail code:" + code + " msg:" + msg);
                onMessage(msg);
            }
        };
        // The boolean is mapped to the model's ON/OFF switch, the same values delegateUpdateKeys
        // compares when reading switches.
        IGameBubbleModel.InkeSwitch inkeSwitch = value?IGameBubbleModel.InkeSwitch.ON: IGameBubbleModel.InkeSwitch.OFF;
        this.model.setting(key,inkeSwitch,result).subscribe();
    }

    @Override
    public int getHammer() {
        return hammer;
    }

    @Override
    public int getDiamond() {
        return diamond;
    }

    @Override
    public void setBoard(boolean broad) {
        willSetting(10001,broad);
    }

    @Override
    public boolean canBroad() {
        return broad;
    }

    @Override
    public boolean useDiamond() {
        return false;
    }

    @Override
    public boolean canAnim() {
        return Pickles.getDefaultPickle().get(BUBBLE_ALLOW_ANIM, true);
    }

    @Override
    public String ruleDesc() {
        // Falls back to a fixed message while no config is loaded.
        if(this.config==null) return "暂未设置规则";
        return this.config.data.rule_desc;
    }

    @Override
    public int hammerPrice() {
        // Returns 0 without a config, so any cost worked out from it is 0 until the config
        // arrives.
        if(this.config==null) return 0;
        return this.config.data.hammer_price;
    }

    @Override
    public void onMessage(String msg) {
        ToastManager.getInstance(GlobalContext.getAppContext()).show(msg);
    }

    @Override
    public List<Integer> soldHammers() {
        // Returns null, not an empty list, when no config is loaded; callers must check for null.
        if(this.config==null) return null;
        return this.config.data.sold_hammers;
    }

    @Override
    public void saveSwitch(boolean lastUseDiamond, boolean lastCanAnim) {
        Pickles.getDefaultPickle().put(BUBBLE_ALLOW_USE_DIAMOND,lastUseDiamond);
        Pickles.getDefaultPickle().put(BUBBLE_ALLOW_ANIM,lastCanAnim);
    }

    @Override
    public void addGiftByList() {

        if (config == null || config.data == null
                || CollectionUtils.isEmpty(config.data.gift_infos)) {
            gifts.clear();
            return;
        }

        for (GameBubbleConfig.Gift gift : config.data.gift_infos) {
            gifts.put(gift.id, gift);
        }
        GameBubbleDataHelper.instance().setBubblePoolData(gifts);
    }

    @Override
    public GameBubbleConfig.Gift getGiftInfo(int giftId) {
        if (gifts.size() == 0) {
            willConfig();
        }

        GameBubbleConfig.Gift gift = gifts.get(giftId);
        if (gift == null) {
            willConfig();
        }
        return gift;
    }

    @Override
    public int getVisibility() {
        if (this.delegate == null) {
            return -1;
        }
        return this.delegate.getVisibility();
    }

    @Override
    public void prepareCampaign() {

        // Only the first campaign is used. The request runs on the io scheduler, and its result is
        // handled on the main thread because it touches the panel. Each call cancels and replaces
        // the stored Subscription.
        if (mCampaignCallback != null) {
            mCampaignCallback.unsubscribe();
        }
        mCampaignCallback = CampaignRequestHelper
                .getCampaigns(liveid, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // A null reply or empty campaign list hides the banner but leaves mCampaignUrl
                    // as it was.
                    if (model != null
                            && model.campaigns != null && !model.campaigns.isEmpty()) {
                        CampaignModel.Campaign campaign = model.campaigns.get(0);
                        String imageUrl = campaign.imgUrl;
                        mCampaignUrl = campaign.targetUrl;
                        if (this.delegate != null) {
                            this.delegate.setCampaignImageUrl(true, imageUrl);
                        }
                    } else {
                        if (this.delegate != null) {
                            this.delegate.setCampaignImageUrl(false, null);
                        }
                    }
                }, e -> {
                    // A failed campaign request is logged and hides the banner, like an empty
                    // result.
                    IKLog.e("get bubble campaign error - " + e.getMessage());
                    if (this.delegate != null) {
                        this.delegate.setCampaignImageUrl(false, null);
                    }
                });
    }

    @Override
    public void onCampaignClick() {
        if (mCampaignClickListener != null && !TextUtils.isEmpty(mCampaignUrl)) {
            this.mCampaignClickListener.onBannerClick(mCampaignUrl);
        }
    }
}
