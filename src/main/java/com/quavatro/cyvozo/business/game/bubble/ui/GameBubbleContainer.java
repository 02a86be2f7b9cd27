/*
 * Hosts the taro-digging bubble game overlay: it inflates the layout, wires the header buttons and
 * the bottom ViewFlipper panels (rank, reward, setting, rule, stick), and forwards user actions to
 * a GameBubbleView presenter that setPresent hands to each child panel. A combo starts from the
 * hammer count typed into comboCountInput, which a TextWatcher keeps within 0..200 and which is
 * saved to Pickles on detach and restored on inflate. Room messages of type "beat" for the current
 * user feed reward gift ids to the presenter. Hit-animation callbacks then switch the taro SVGA
 * between its idle and beat drawables. Listeners registered on attach are removed on detach, and
 * layout listeners are re-added only after a detach.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.business.main.home.ui.view.SendConfessDialog;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.user.account.ui.MineExchangeActivity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.util.Pickles;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.business.audio.trackers.TrackBubbleStartPlay;
import com.quavatro.cyvozo.tracker.Trackers;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.login.UserSessionManager;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;
import app.download.AnimationListenerAdapter;
import app.game.bubble.presenter.GameBubbleView;
import app.room.connection.RoomMessageCenter;
import app.room.connection.RoomMessageListener;
import app.ui.dialog.DialogHelper;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.track.TrackHelper;
import game.bubble.util.ToastHelper;
import ui.display.ScreenUtils;
import com.cyvozo.gift.protocol.event.GiftEvent;
import com.opensource.svgaplayer.SVGADrawable;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameBubbleContainer extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Plays the looping taro animation; switchTaroAnimation swaps its drawable between the cached
     * idle and beat SVGA drawables, and tapping it shows a toast when no bottom panel is open.
     */
    public SVGAImageView taroSvga;

    public View panelView;
    public ViewFlipper bottomFlipper;
    public BubbleRankView rankView;
    public BubbleRewardView rewardView;
    public BubbleSettingView settingView;
    public BubbleRuleView ruleView;
    public BubbleMagicStickView stickView;

    public TextView comboStartButton;
    public EditText comboCountInput;
    public TextView hammerCountText;
    public TextView diamondCountText;
    public BubbleHitAnimView hitAnimView;
    public SVGAImageView countAnimView;//显示锄头的数量
    public TextView comboText;
    public boolean comboActive = false;   // 标记记分是否开始
    private ViewTreeObserver.OnGlobalLayoutListener panelLayoutListener;
    /**
     * Set on detach so that onAttachedToWindow re-adds the two global layout listeners only after
     * they were removed, and not again on the first attach, when initViews has already added them.
     */
    private boolean layoutListenersRemoved = false;

    public SimpleDraweeView campaignImage;

    public GameBubbleContainer(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GameBubbleContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GameBubbleContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private int getScreenHeight() {
        return ScreenUtils.getScreenHeight(getContext());
    }


    private int getScreenWidth() {
        return ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * Runs from every constructor; the order matters because later steps read views and fields set
     * by earlier ones.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {




        // Inflates the layout straight into this FrameLayout, so every findViewById below searches
        // the inflated children.
        inflate(getContext(), R.layout.nt, this);
        //空白区点击隐藏下面
        setOnTouchListener((v, event) -> onRootTouch(v, event));

        getViewTreeObserver().addOnGlobalLayoutListener(this);
        panelView = findViewById(R.id.bubble_panel);
        // Both touch handlers return true and consume the touch, so a press on the panel hides
        // only the bottom panel and never reaches the root handler that also clears the bubble.
        panelView.setOnTouchListener((v, event) -> onPanelTouch(v, event));

        bottomFlipper = (ViewFlipper) findViewById(R.id.bubble_bottom);
        rankView = (BubbleRankView) findViewById(R.id.bubble_rank);

        taroSvga = findViewById(R.id.taro_svga);
        taroSvga.setOnClickListener(this);
        //榜单
        findViewById(R.id.bubble_rank_entry).setOnClickListener(this);

        //奖励
        findViewById(R.id.bubble_reward_entry).setOnClickListener(this);

        //设置
        findViewById(R.id.bubble_setting_entry).setOnClickListener(this);

        findViewById(R.id.bubble_rank_back).setOnClickListener(this);
        findViewById(R.id.bubble_reward_back).setOnClickListener(this);
        findViewById(R.id.bubble_setting_back).setOnClickListener(this);

        findViewById(R.id.bubble_combo_count_minus).setOnClickListener(this);
        findViewById(R.id.bubble_combo_count_plus).setOnClickListener(this);
        comboStartButton = (TextView) findViewById(R.id.bubble_combo_start);
        comboStartButton.setOnClickListener(this);

        comboCountInput = findViewById(R.id.bubble_combo_count);

        // Restores the count saved in onDetachedFromWindow; an empty or non-digit value such as
        // "-5" falls back to "1".
        String count = Pickles.getDefaultPickle().get("bubble_combo_count", "1");
        if (TextUtils.isEmpty(count) || TextUtils.isDigitsOnly(count) == false) {
            count = "1";
        }
        comboCountInput.setText(count);
        // Added after setText so the restored value is not passed through normalizeCount on
        // inflate.
        comboCountInput.addTextChangedListener(comboCountWatcher);

        hammerCountText = findViewById(R.id.bubble_hammer_count);
        diamondCountText = findViewById(R.id.bubble_diamond_count);
        // Compound drawables use their bounds, so they are resized here: 30dp for the hammer icon,
        // 20dp for the diamond icon.
        int drawableSize = dpToPx(getContext(), 30);
        setCompoundDrawableSize(hammerCountText, drawableSize, drawableSize);

        drawableSize = dpToPx(getContext(), 20);
        setCompoundDrawableSize(diamondCountText, drawableSize, drawableSize);

        hammerCountText.setOnClickListener(this);
        diamondCountText.setOnClickListener(this);

        findViewById(R.id.iv_hammer_count).setOnClickListener(this);
        findViewById(R.id.iv_diamond_count).setOnClickListener(this);

        rewardView = findViewById(R.id.reward_view);
        rewardView.setClickListener(this);

        settingView = findViewById(R.id.more_view);
        settingView.setClickListener(this);

        ruleView = findViewById(R.id.rule_view);
        ruleView.setClickListener(this);

        stickView = findViewById(R.id.stick_view);
        stickView.setClickListener(this);

        hitAnimView = findViewById(R.id.bubble_hit);
        hitAnimView.setVisibility(GONE);
        countAnimView = findViewById(R.id.bubble_count);
        countAnimView.setVisibility(GONE);
        comboText = findViewById(R.id.bubble_combo);

        // The parser must exist before showIdleAnimation, because switchTaroAnimation uses it to
        // load any drawable not yet cached.
        svgaParser = new SVGAParser(getContext());
        showIdleAnimation();
        // Parses the beat animation ahead of time without playing it, so the first hit can swap to
        // a cached drawable.
        switchTaroAnimation(false, false);

        panelLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int y = panelView.getTop();
                // Keeps the hit animation 60dp below the panel's top edge; for example, a panel
                // top of 400px at density 2 gives a margin of 520px.
                int topMargin = y + dpToPx(getContext(), 60);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hitAnimView.getLayoutParams();
                // Set only when the top moved: setting it asks for another layout pass.
                if (params.topMargin != topMargin) {
                    params.topMargin = topMargin;
                    hitAnimView.setLayoutParams(params);
                }
            }
        };
        panelView.getViewTreeObserver().addOnGlobalLayoutListener(panelLayoutListener);

        campaignImage = (SimpleDraweeView) findViewById(R.id.campaign_image);
        campaignImage.setOnClickListener(this);

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values, e.g. 30dp at
     * density 2.75 is 82.5, and 83.0 truncates to 83.
     */
    public static int dpToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private boolean onRootTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the empty area closes an open bottom panel, or, when none is open,
                // asks the presenter to clear the bubble.
                hideBottom(true);
        }
        return true;
    }

    private boolean onPanelTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hideBottom(false);
        }
        return true;
    }

    /**
     * The rank list is handed to the rank panel as is; nothing happens when the panel view is
     * absent.
     */
    public void updateRank(int type, List<GameBubbleRank.Rank> list, boolean hasMore) {
        if (rankView == null) {
            return;
        }
        rankView.updateRankList(type, list, hasMore);
    }

    public void updateRewards(List<GameBubbleReward.Reward> list, boolean hasMore) {
        if (rewardView != null) {
            rewardView.setRewards(list, hasMore);
        }
    }

    public void updateSettings(boolean showAnim, boolean sound, boolean voice) {
        if (settingView != null) {
            settingView.setToggles(showAnim, sound, voice);
        }
    }

    public void showContainer() {
        setVisibility(VISIBLE);
        // Picks the beat drawable while a hit animation is running and the idle one otherwise, so
        // the taro matches the state it shows.
        boolean isTaroIdle = !hitAnimating;
        switchTaroAnimation(isTaroIdle, true);
    }

    /**
     * The index is a ViewFlipper child position; the flipper is made visible first because a tap
     * on the root or panel leaves it GONE.
     */
    public final void showBottomChild(int index) {
        IKLog.d("Bubble.showBottom():child = " + index);
        if (bottomFlipper == null) {
            return;
        }
        if (bottomFlipper.isShown() == false) {
            bottomFlipper.setVisibility(View.VISIBLE);
        }
        bottomFlipper.setDisplayedChild(index);
    }

    public final void showSettingPanel() {
        // BPanel ordinals are used as flipper child indexes, so the order of the enum constants
        // must match the order of the children in the layout.
        showBottomChild(BPanel.SETTING.ordinal());
        if (settingView != null) {
            settingView.refresh();
        }
    }

    public final void showRankPanel() {
        showBottomChild(BPanel.RANK.ordinal());
        if (rankView != null) {
            rankView.refreshCurrentTab();
        }
    }

    public final void showRewardPanel() {
        showBottomChild(BPanel.REWARD.ordinal());
        if (rewardView != null) {
            rewardView.getFirstPage();
        }
    }

    public final void showRulePanel() {
        showBottomChild(BPanel.RULE.ordinal());
        if (ruleView != null) {
            ruleView.refresh();
        }
    }

    /**
     * With updateBubble false this only closes the panel; presenter.clearBubble runs only when no
     * panel was open and a presenter has been set.
     */
    public final void hideBottom(boolean updateBubble) {
        if (bottomFlipper != null && bottomFlipper.isShown()) {
            // 隐藏下方面板
            bottomFlipper.setVisibility(View.GONE);
        } else if (updateBubble && presenter != null) {
            //没有下面面板时通知presenter
            presenter.clearBubble();
        }
    }

    /**
     * Returns false when it only closed an open bottom panel, and true when it hid the whole
     * container and stopped the taro animation, so a caller can close step by step.
     */
    public boolean dismissIfShown() {
        if (bottomFlipper != null && bottomFlipper.isShown()) {
            // 隐藏下方面板
            bottomFlipper.setVisibility(View.GONE);
        } else {
            setVisibility(GONE);
            taroSvga.stopAnimation();
            return true;
        }
        return false;
    }

    /**
     * Confirming dismisses the prompt and opens the confession dialog, whose send callback
     * refreshes the presenter's bubble.
     */
    public final void showHammerDialog() {
        DialogHelper.createTwoButtonDialogTexts(getContext(),
                "告白可获得挖芋头的锄头",
                "取消",
                "发告白",
                new InkeDialogTwoButton.TwoButtonListener() {
                    @Override
                    public void onCancel(InkeDialogTwoButton inkeDialogTwoButton) {
                        inkeDialogTwoButton.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeDialogTwoButton inkeDialogTwoButton) {
                        inkeDialogTwoButton.dismiss();
                        openConfessDialog();
                    }
                }
        );
    }


    /**
     * Only the ordinal is used, as the ViewFlipper child index in showBottomChild.
     */
    public enum BPanel {
        RANK, REWARD, SETTING, RULE, STICK
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guard prevents a second registration when the view is attached again,
        // which greenrobot EventBus rejects with an exception.
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
        RoomMessageCenter.getInstance().addListener(messageListener);
        if (layoutListenersRemoved) {
            layoutListenersRemoved = false;
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(panelLayoutListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {

        if (EventBus.getDefault().isRegistered(this) == true) {
            EventBus.getDefault().unregister(this);
        }
        // Persists the typed count under the same key that initViews reads, so the next container
        // starts with it.
        String default_count = comboCountInput.getText().toString();
        Pickles.getDefaultPickle().put("bubble_combo_count", default_count);
        RoomMessageCenter.getInstance().removeListener(messageListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(panelLayoutListener);
        layoutListenersRemoved = true;
        // Clears the dig listener so that the hit view no longer calls back into this container
        // after it leaves the window.
        if (hitAnimView != null) {
            hitAnimView.setOnDigListener(null);
            hitAnimView.clearAll();
        }

        if (countAnimView != null) {
            countAnimView.stopAnimation();
            countAnimView.clear();
        }

        if (taroSvga != null) {
            taroSvga.stopAnimation();
            taroSvga.clear();
        }

        super.onDetachedFromWindow();
    }

    /**
     * greenrobot EventBus delivers events to a method named onEventMainThread on the main thread;
     * any gift event stops the presenter's animation.
     */
    public void onEventMainThread(GiftEvent event) {
        if (presenter == null) {
            return;
        }
        presenter.stopAnimation();
    }

    @Override
    public void onClick(View v) {
        // 当前页处于顶层没有任何bottom面板上
        boolean topLevel = (bottomFlipper != null && !bottomFlipper.isShown());

        switch (v.getId()) {

            // The rule, stick and exchange ids are not bound in initViews, so these cases run only
            // when another view passes its clicks here, as the child panels given this listener
            // can.
            case R.id.bubble_rule:
                showRulePanel();
                break;

            case R.id.bubble_rule_back:
                showSettingPanel();
                break;

            case R.id.bubble_magic_stick:
                openConfessDialog();
                break;

            case R.id.bubble_stick_back:
                showSettingPanel();
                break;

            case R.id.bubble_rank_entry:
                if (topLevel == true) {
                    showRankPanel();
                } else {
                    hideBottom(false);
                }
                break;

            case R.id.bubble_reward_entry:
                // Unlike the other header entries, the reward entry opens its panel even when
                // another panel is already showing.
                showRewardPanel();
                break;

            case R.id.bubble_setting_entry:
                if (topLevel == true) {
                    showSettingPanel();
                } else {
                    hideBottom(false);
                }
                break;

            case R.id.bubble_rank_back:
            case R.id.bubble_setting_back:
                hideBottom(false);
                break;

            // Backing out of the reward or rule panel returns to the setting panel, while the rank
            // and setting back buttons close the flipper entirely.
            case R.id.bubble_reward_back:
                showSettingPanel();
                break;

            case R.id.bubble_combo_count_minus:
                if (topLevel == true) {
                    decrementCount();
                } else {
                    hideBottom(false);
                }
                break;

            case R.id.bubble_combo_count_plus:
                if (topLevel == true) {
                    incrementCount();
                } else {
                    hideBottom(false);
                }
                break;

            case R.id.bubble_combo_start:
                if (topLevel == true) {

                    // The return leaves onClick altogether, so a fast repeated tap neither starts
                    // a combo nor closes a panel.
                    if (ClickUtils.isFastClick(v)) {//禁止快速多次点击
                        return;
                    }

                    startComboFromInput();
                } else {
                    hideBottom(false);
                }
                break;

            case R.id.bubble_hammer_count:
            case R.id.iv_hammer_count:
                if (topLevel == true) {
                    // The hammer prompt opens only when ClickUtils.isRepeatClick reports true for
                    // this view.
                    if (ClickUtils.isRepeatClick(v)) {
                        showHammerDialog();
                    }
                } else {
                    hideBottom(false);
                }
                break;

            case R.id.bubble_diamond_count:
            case R.id.iv_diamond_count:
                if (topLevel == true) {
                    openCharge();
                } else {
                    hideBottom(false);
                }
                break;

            case R.id.bubble_exchange:
                MineExchangeActivity.Companion.start(getContext());
                TrackHelper.sendMyExchangeClick();
                break;

            case R.id.taro_svga:
                if (topLevel == true) {
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }

                    ToastHelper.getInstance(getContext()).show(getContext().getResources().getString(R.string.dz));

                } else {
                    hideBottom(false);
                }
                break;

            case R.id.campaign_image:
                // The campaign image acts with or without an open panel and only asks the
                // presenter to show its bubble.
                if (presenter != null) {
                    presenter.showBubble();
                }
                break;
        }
    }

    public final void openCharge() {
        // Gets the ShareSender from the ServiceLocator and sends it the "live" and "click_charge"
        // strings for the charge entry.
        ShareSender senderService = ServiceLocator.get(ShareSender.class);
        senderService.sendText(getContext(), "live", "click_charge");
    }

    public final void openConfessDialog() {
        // After a confession is sent, the presenter refreshes the bubble so the new state can be
        // shown.
        DMGT.showSendConfessDialog(getContext(), "live", new SendConfessDialog.SendListener() {
            @Override
            public void onSend() {
                if (presenter != null) {
                    presenter.refreshBubble();
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {

        if (!isShown()) {
        }
    }

    /**
     * Handles only "s.m" room messages. A dest of 2 needs the current live's id to equal "liveid",
     * a dest of 5 passes without that check, and any other dest, including 0 when the key is
     * absent, is dropped. For example, dest 2 with liveid "abc" while "xyz" is open returns early.
     */
    public RoomMessageListener messageListener = new RoomMessageListener() {
        @Override
        public void onMessage(String msg, JSONObject data) {
            IKLog.d(String.format("notifier.onMessage(%s, %s)", msg, data));

            if (data == null) {
                return;
            }
            if ("s.m".equals(msg)) { // 短消息事件
                int dest = data.optInt("dest");
                String jsLiveId = data.optString("liveid");
                if (dest == 2 && (RoomManager.ins().currentLive == null || !RoomManager.ins().currentLive.id.equals(jsLiveId))) {
                    return;
                }
                if (dest != 2 && dest != 5) {
                    return;
                }

                JSONArray array_ms = data.optJSONArray("ms");
                if (array_ms == null) return;
                // The sender's userid is read once for the whole batch; each "beat" entry is kept
                // only when it equals the logged-in uid.
                int userid = data.optInt("userid");
                for (int i = 0; i < array_ms.length(); ++i) {
                    JSONObject obj = array_ms.optJSONObject(i);
                    if (obj == null) continue;
                    String tp = obj.optString("tp");
                    if ("beat".equals(tp)) {//打泡泡
                        int uid = UserSessionManager.getInstance().getUid();
                        if (uid != userid) continue;
                        // The "bill_id" value is passed on as the bubble id. "reward_gifts" is
                        // copied into an int list, with optInt giving 0 for non-numeric entries,
                        // and -1 is passed as the third argument.
                        String bubble_id = obj.optString("bill_id");
                        JSONArray gifts = obj.optJSONArray("reward_gifts");
                        if (gifts != null && gifts.length() > 0) {
                            List<Integer> list = new ArrayList<>();
                            for (int k = 0; k < gifts.length(); k++) {
                                list.add(gifts.optInt(k));
                            }
                            if (presenter != null) {
                                presenter.updateBubbleList(bubble_id, list, -1);
                            }
                        }

                    } else if ("pub_reward".equals(tp)) {
                        // 不处理
                    }
                }
            }
        }
    };

    /**
     * Clamps every edit of the count field so that the field holds either nothing or a number from
     * 0 to 200.
     */
    public TextWatcher comboCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            IKLog.d("GameBubbleContainer.afterTextChanged", s);
            // normalizeCount calls setText, which would fire this watcher again, so it is detached
            // around the call.
            comboCountInput.removeTextChangedListener(this); //移除监听，防止循环触发
            normalizeCount();
            comboCountInput.addTextChangedListener(this);
        }

        // Text longer than maxCountLength (4) is cleared with a hint, which also keeps parseInt
        // within int range. Otherwise the value is clamped: "250" becomes "200" and "-70" becomes
        // "0", each with the 1-200 hint, while "50" is kept.
        public final void normalizeCount() {
            int max = 200;

            String text = comboCountInput.getText().toString();
            String result = "";
            if (!TextUtils.isEmpty(text)) {
                if (text.length() > maxCountLength) {
                    if (presenter != null) {
                        presenter.setBubbleText("锄头数量需为1-200");
                    }
                } else {
                    int count = Integer.parseInt(text);

                    if (count < 0) {
                        if (presenter != null) {
                            presenter.setBubbleText("锄头数量需为1-200");
                        }
                        count = 0;
                    } else if (count > max) {
                        if (presenter != null) {
                            presenter.setBubbleText("锄头数量需为1-200");
                        }
                        count = max;
                    }
                    result = String.valueOf(count);
                }
            }
            comboCountInput.setText(result);
            // setText moves the cursor to the start, so while the user is typing it is put back at
            // the end.
            if (comboCountInput.isFocused()) {//设置光标到末尾
                comboCountInput.setSelection(result.length());
            }
        }
    };
    /**
     * The length of "200" plus one, i.e. 4, leaves room for a minus sign, as in "-100" from
     * decrementCount.
     */
    public static final int maxCountLength = String.valueOf(200).length() + 1;


    /**
     * Set by hitAnimListener between the hit view's onStart and onStop; showContainer reads it to
     * choose the taro drawable.
     */
    public boolean hitAnimating = false;
    public BubbleHitAnimView.AnimStateListener hitAnimListener = new BubbleHitAnimView.AnimStateListener() {
        @Override
        public void onStart() {
            hitAnimating = true;
            showBeatAnimation();
        }

        @Override
        public void onStop() {
            hitAnimating = false;
            showIdleAnimation();
        }
    };

    public void showBeatAnimation() {
        setVisibility(VISIBLE);
        switchTaroAnimation(false, true);
    }

    public void showIdleAnimation() {
        setVisibility(VISIBLE);
        switchTaroAnimation(true, true);
    }

    /**
     * comboActive is set before the early returns, so the count animation in prepareComboAnimation
     * hands over to comboText on its next repeat even when no hit animation is played.
     */
    public void playHitAnimation(String bubble_id, List<Integer> list, int combo, boolean dialog) {
        comboActive = true;// 标记记分
        if (dialog == false) {
            IKLog.d("打泡泡动画-设置不展示动画");
            ToastHelper.getInstance(getContext()).show(getContext().getResources().getString(R.string.e7));
            return;
        }
        if (ListUtils.isEmpty(list)) {
            IKLog.d("打泡泡动画-list is empty");

            return;
        }
        if (hitAnimView != null) {
            hitAnimView.setOnDigListener(hitAnimListener);
            hitAnimView.handleGiftList(bubble_id, list, combo);
        }
    }

    /**
     * Clears comboActive and loops the count animation; on each repeat it checks the flag, and
     * once playHitAnimation has set it, showComboText replaces the animation with the text.
     */
    public final void prepareComboAnimation() {
        comboActive = false;// 标记记分
        if (countAnimView != null) {
            countAnimView.setVisibility(VISIBLE);
            countAnimView.setCallback(new AnimationListenerAdapter() {
                @Override
                public void onRepeat() {
                    super.onRepeat();
                    // 已启动记分时才恢复TextView显示
                    if (comboActive) {
                        showComboText();
                    }
                }
            });
            countAnimView.startAnimation();
        }

        if (comboText != null) {//挖芋头字体消失
            comboText.setVisibility(INVISIBLE);
        }
    }

    public final void showComboText() {   // 显示TextView并停止countAnimView

        if (countAnimView != null) {//数字动画停止
            countAnimView.setVisibility(GONE);
            countAnimView.stopAnimation();
        }
        if (comboText != null) {//挖芋头字体显示
            comboText.setVisibility(VISIBLE);
        }
    }


    public final void startComboWithCount(int count) {
        if (presenter == null) {
            return;
        }
        int min = 1;
        int max = 200;
        // Repeats the 1..200 check because this method can be called directly and not only from
        // the normalised field; "0" from the input is rejected here.
        if (count < min || count > max) {
            presenter.setBubbleText("锄头数量需为1-200");
            return;
        }
        // Refuses a new combo while the hit view is still animating the previous one.
        if (hitAnimView != null && hitAnimView.isAnimStarting()) {
            presenter.setBubbleText("当前正在挖芋头，请稍后");
            return;
        }
        IKLog.d("Bubble.startComboWithCount():count = " + count);
        //锄头不足时给出提示
        if (count <= presenter.getBubbleDuration()) {
            prepareComboAnimation();
            // The count animation starts before the presenter receives the count, so it is already
            // looping when a hit result arrives.
            presenter.setDelay(count);

            //用户使用锄头挖芋头事件
            trackComboStart();
        } else {
            IKLog.d("Bubble.startComboWithCount():failed");
            ToastUtils.show("锄头不足");
            showHammerDialog();
        }
    }

    public final void startComboFromInput() {
        if (comboCountInput == null) {
            return;
        }
        String text = comboCountInput.getText().toString();
        // An empty or non-digit field, such as "-70" while typing, returns silently without any
        // hint.
        if (TextUtils.isEmpty(text) || TextUtils.isDigitsOnly(text) == false) {
            return;
        }
        startComboWithCount(Integer.parseInt(text));
    }

    /**
     * Steps by 100 and lets the watcher clamp the result: "150" becomes "50", "30" becomes "-70"
     * and then "0", and an empty field becomes "-100" and then "0".
     */
    public final void decrementCount() {
        String text = comboCountInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = "0";
        }
        int count = Integer.parseInt(text);
        count = count - 100;
        text = String.valueOf(count);
        comboCountInput.setText(text);
    }

    /**
     * Steps by 100 and relies on the watcher for the upper limit: "150" becomes "250" and then
     * "200", and an empty field becomes "100".
     */
    public final void incrementCount() {
        String text = comboCountInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = "0";
        }
        int count = Integer.parseInt(text);
        count = count + 100;
        text = String.valueOf(count);
        comboCountInput.setText(text);
    }


    public final void setCompoundDrawableSize(TextView view, int width, int height) {
        if (view == null) {
            return;
        }
        // The returned array is always four entries in left, top, right and bottom order; absent
        // slots are null and are skipped.
        Drawable[] drawables = view.getCompoundDrawables();
        for(Drawable d : drawables) {
            if (d != null) {
                d.setBounds(0,0, width, height);
            }
        }
        // setCompoundDrawables uses each drawable's current bounds, so it is reapplied after
        // setBounds for the new size to take effect.
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Wraps a parsed entity in a new drawable and restarts the taro; a null entity or view leaves
     * the current animation running.
     */
    private void setSvgaByParser(SVGAVideoEntity entity) {
        if (taroSvga != null && entity != null) {
            SVGADrawable drawable = new SVGADrawable(entity);
            taroSvga.setImageDrawable(drawable);
            restartTaroSvga();
        }
    }

    public final void restartTaroSvga() {
        if (taroSvga != null) {
            // In the SVGA player a loop count of 0 repeats without end.
            taroSvga.setLoops(0);
            taroSvga.startAnimation();
        }
    }

    /**
     * The idle and beat drawables are each built once from the asset files and reused by later
     * switches.
     */
    public SVGAParser svgaParser;
    public SVGADrawable idleDrawable;
    public SVGADrawable beatDrawable;

    public final void switchTaroAnimation(boolean isIdleAnimation, boolean andPlay) {
        String assetFile = isIdleAnimation ? "bubble/taro_idle.svga" : "bubble/taro_beat.svga";

        // 尚未创建Svga时先解析
        if (((isIdleAnimation && idleDrawable == null) || (!isIdleAnimation && beatDrawable == null))) {

            SVGAParser.ParseCompletion callback = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity entity) {
                    SVGADrawable drawable = isIdleAnimation ? idleDrawable = new SVGADrawable(entity)
                            : (beatDrawable = new SVGADrawable(entity));
                    if (andPlay && taroSvga != null) {
                        taroSvga.setLoops(0);
                        taroSvga.setImageDrawable(drawable);
                        taroSvga.startAnimation();
                    }
                }

                @Override
                public void onError() {

                }
            };
            svgaParser.parse(assetFile, callback);
        }

        // Before the first parse completes, the cached field read here is still null, so playback
        // on that first call comes from the callback above.
        SVGADrawable drawable = isIdleAnimation ? idleDrawable : beatDrawable;
        if (andPlay == true && taroSvga != null) {
            taroSvga.setLoops(0);
            taroSvga.setImageDrawable(drawable);
            taroSvga.startAnimation();
        }
    }

    public void setDiamond(int count) {
        if (diamondCountText == null) {
            return;
        }

        // Values of 10000 or more are shown in units of 10000 with two decimals rounded down:
        // 123456 shows "12.34W ", 10000 shows "1.00W ", and anything from 99999900 up is fixed at
        // "9999.99W ".
        if (count >= 99999900) {
            diamondCountText.setText("9999.99W ");
        } else if (count >= 10000) {
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.DOWN);
            diamondCountText.setText(String.format(Locale.getDefault(), "%sW ", df.format(count / 10000f)));
        } else {
            diamondCountText.setText(String.valueOf(count) + " ");
        }

        if (stickView != null) {
            // After the label changes, the stick panel is asked to show the diamond balance.
            stickView.showDiamondBalance();
        }
    }

    public void setHammer(int count) {
        if (hammerCountText == null) {
            return;
        }

        // Uses the same formatting as setDiamond: 9999 shows "9999 " and 25000 shows "2.50W ".
        if (count >= 99999900) {
            hammerCountText.setText("9999.99W ");
        } else if (count >= 10000) {
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.DOWN);
            hammerCountText.setText(String.format(Locale.getDefault(), "%sW ", df.format(count / 10000f)));
        } else {
            hammerCountText.setText(String.valueOf(count) + " ");
        }

        if (stickView != null) {
            // After the label changes, the stick panel is asked to show its number view.
            stickView.showNumView();
        }
    }

    /**
     * Hands the same presenter to every child panel and the hit view; until this runs, the methods
     * here that check for a presenter do nothing.
     */
    public void setPresent(GameBubbleView present) {
        this.presenter = present;
        if (rankView != null) {
            rankView.setPresent(presenter);
        }
        if (rewardView != null) {
            rewardView.setPresenter(presenter);
        }
        if (settingView != null) {
            settingView.setPresenter(presenter);
        }
        if (ruleView != null) {
            ruleView.setPresenter(presenter);
        }
        if (stickView != null) {
            stickView.setPresenter(presenter);
        }
        if (hitAnimView != null) {
            hitAnimView.setPresenter(presenter);
        }
    }

    /**
     * Null until setPresent; most actions that need it return early or skip their call while it is
     * unset.
     */
    public GameBubbleView presenter;

    public void setStartBtnClickable(boolean can) {
        // comboStartButton is assigned in initViews, so this relies on construction having
        // finished.
        comboStartButton.setClickable(can);
    }

    public final void trackComboStart() {
        // Sends the start event only when a live room is current, with show_id turned into a
        // string.
        LiveModel liveModel = RoomManager.ins().getCurrentLive();
        if (liveModel == null) {
            return;
        }
        TrackBubbleStartPlay track = new TrackBubbleStartPlay();
        track.live_id = liveModel.id;
        track.show_id = liveModel.show_id + "";
        Trackers.getInstance().sendTrackData(track);
    }


    public void setCampaignImage(boolean hasCampaign, String url) {

        String message = "set image url = " + url;
        // The image is hidden when there is no campaign, and the url is loaded only when it is
        // shown.
        campaignImage.setVisibility(hasCampaign ? VISIBLE : GONE);

        if (hasCampaign) {
            campaignImage.setImageURI(url);
        }
    }
}
