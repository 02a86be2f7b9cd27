/*
 * Builds the gift wall's bottom bar. It inflates a layout of balance, charge, exchange, quantity
 * and send controls, and routes their clicks through a fast-click guard to a
 * PrinoLiaBottomListener, sending tracking events along the way. The host first creates the bar
 * with the four-argument constructor, or calls init() after a standard constructor. It then passes
 * the chosen gift through setChosenGift and the balances through updateBalance. doSendGift reads
 * back the quantity that setNum wrote into tvNum before it hands the gift to the listener. For
 * gifts with dyna 2, choosing a gift can also show a level letter as a toast, counting the shows
 * per gift in a persisted cache.
 */
package com.cyvozo.gift.prinolia.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftUserLevelLetterList;
import com.quavatro.cyvozo.base.ui.dialog.InkeCheckBoxTwoBtnDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.util.Pickles;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDzEnter;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftSend;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge;
import com.quavatro.cyvozo.tracker.Trackers;

import app.storage.AppPreferences;
import app.util2.DensityUtils;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import app.gift.repository.GiftRepository;
import app.prinolia.model.GiftLetterInfo;
import app.module.gift.prinolia.toast.GiftToastHelper;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.gift.GiftResourcePaths;
import com.quavatro.cyvozo.json.Jsons;
import tracking.PrinoLiaUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bottom bar of the gift wall with balance, charge, exchange, quantity and send controls. Clicks
 * go to PrinoLiaBottomListener. The three standard constructors do not inflate anything, so init()
 * must run before the views are used.
 */
public class BottomView extends LinearLayout implements View.OnClickListener {

    /**
     * These view fields stay null until initView() has inflated the layout. setNum, setNumIcon and
     * updateBalance check for null, while the other methods that touch views assume initView() has
     * already run.
     */
    public View btnCharge;
    public TextView chargeText;
    public ImageView firstChargeIcon;
    public TextView txtAccountBalance;
    public TextView roomGiftAccountStarlightTv;
    public TextView txtAccountScore;
    public View btnGiftSend;
    public View btnExcharge;
    public View llDiamond;
    public View llStar;
    public LinearLayout llCharge;
    public View llScore;
    public LinearLayout llGiftSend;


    /**
     * Quantity selector. tvNum holds the count with an "x" prefix, and doSendGift strips that
     * prefix when it reads the count back.
     */
    public LinearLayout llNum;
    public TextView tvNum;
    public ImageView ivArrow;
    public ImageView ivLimitBuy;

    /**
     * Receives every click except the ones that only track. doSendGift calls it without a null
     * check, so it must be set before a send.
     */
    public PrinoLiaBottomListener prinoLiaBottomListener;

    /**
     * The gift that doSendGift sends. It is replaced by setChosenGift or setGiftOnly.
     */
    public GiftModel giftModel;
    public GiftUserLevelLetterList giftUserLevelLetterList;
    /**
     * Time in milliseconds of the last level-letter toast, or 0 before the first one.
     * applyLevelLetter passes it to PrinoLiaUtils.isExpired to decide whether a used-up letter
     * sequence starts over.
     */
    public PreferenceStore.LongStore letterStampPref = PreferenceStore.ofLong("PRINOLIA_GIFT_LETTER_STAMP", 0L);
    /**
     * Id of the last sent gift whose from_type is neither 1 nor 2. doSendGift writes it.
     */
    public PreferenceStore.IntStore defaultSelectGiftPref = PreferenceStore.ofInt("default_select_gift_id", 0);

    /**
     * Passed to the tracking events through PrinoLiaUtils.typeToTag. The value "gift_wall_chat"
     * also keeps the quantity selector hidden in setSendBtnEnable.
     */
    public String enterSource;

    /**
     * Returns the first letter entry whose giftId matches, or null when the list, its entries or a
     * match is missing. The method is synchronized on this view, so it never runs at the same time
     * as another synchronized call on the same view.
     */
    public final synchronized GiftLetterInfo findLevelLetter(String enterSource, int giftId) {
        if (giftUserLevelLetterList == null || giftUserLevelLetterList.giftUserLevelLetters == null) {
            return null;
        }

        for (GiftLetterInfo letter : giftUserLevelLetterList.giftUserLevelLetters) {
            if (letter.giftId == giftId) {
                return letter;
            }
        }
        return null;
    }

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***
     * @param enterSource 进入礼物界面标识
     * @param resId       背景图片
     */
    @SuppressLint("ResourceType")
    public BottomView(Context context, String enterSource, @ColorRes int resId) {
        // A resId of 0 or less falls back to business_prinolia_color. init() instead leaves the
        // current background in place.
        super(context);
        this.enterSource = enterSource;
        setBackgroundResource(resId > 0 ? resId : R.color.business_prinolia_color);
        initView();
    }

    /***
     * @param enterSource 进入礼物界面标识
     * @param resId       背景资源，不大于0时不设置
     */
    @SuppressLint("ResourceType")
    public void init(String enterSource, @ColorRes int resId) {
        this.enterSource = enterSource;
        if (resId > 0) {
            setBackgroundResource(resId);
        }
        initView();
    }

    @CallSuper
    public void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(DensityUtils.dip2px(getContext(), 44));
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.refactor_layout_prinolia_bottom, this);
        btnCharge = findViewById(R.id.btn_charge);
        btnCharge.setOnClickListener(this);
        chargeText = (TextView) findViewById(R.id.charge_text);
        firstChargeIcon = (ImageView) findViewById(R.id.first_charge_icon);
        txtAccountBalance = (TextView) findViewById(R.id.txt_account_balance);
        roomGiftAccountStarlightTv = (TextView) findViewById(R.id.room_gift_account_starlight_tv);
        // The starlight text is forced to white here; ChatBottomView recolors it after this call.
        roomGiftAccountStarlightTv.setTextColor(0xffffffff);
        txtAccountScore = (TextView) findViewById(R.id.txt_account_score);
        btnGiftSend = findViewById(R.id.btn_gift_send);
        btnGiftSend.setOnClickListener(this);
        btnExcharge = findViewById(R.id.btn_excharge);
        btnExcharge.setOnClickListener(this);
        llDiamond = findViewById(R.id.ll_diamond);
        llStar = findViewById(R.id.ll_star);
        llCharge = (LinearLayout) findViewById(R.id.ll_charge);
        llScore = findViewById(R.id.ll_score);
        // The score row starts hidden. hideLimitBuyIcon and updateBalance are the paths that can
        // show it or fill it.
        llScore.setVisibility(View.GONE);
        llGiftSend = (LinearLayout) findViewById(R.id.ll_gift_send);
        llNum = (LinearLayout) findViewById(R.id.ll_num);
        llNum.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        ivLimitBuy = (ImageView) findViewById(R.id.ivLimitBuy);
        ivLimitBuy.setOnClickListener(this);
        // Starts every bar at quantity 1 with the up arrow.
        setNum("1");
        setNumIcon(false);
    }

    /**
     * Writes the count with an "x" prefix, so "5" becomes "x5". doSendGift reverses this and
     * parses the number.
     */
    public void setNum(String gift_num){
        if (tvNum == null){
            return;
        }
        tvNum.setText("x" + gift_num);
    }

    /**
     * true shows the down arrow, false the up arrow.
     */
    public void setNumIcon(boolean isDown){
        if (ivArrow == null){
            return;
        }
        ivArrow.setImageResource(isDown? R.drawable.gift_wall_bottom_num_icon_down : R.drawable.gift_wall_bottom_num_icon_up);
    }

    public final void trackEnter() {
        TrackDzEnter event = new TrackDzEnter();
        event.enter = PrinoLiaUtils.typeToTag(enterSource);
        Trackers.getInstance().sendTrackData(event);
    }


    /**
     * Keeps a single dialog in starlightDialog. A null context or a dialog that is still showing
     * makes the call a no-op, so a repeated tap never stacks dialogs.
     */
    public final void showStarlightDialog(Context context, boolean checked, InkeCheckBoxTwoBtnDialog.CheckBoxDialogListener listener) {
        if (context == null) {
            return;
        }
        if (starlightDialog != null && starlightDialog.isShowing()) {
            return;
        }

        starlightDialog = new InkeCheckBoxTwoBtnDialog(context);
        starlightDialog.setTitle(context.getString(R.string.room_prinolia_dialog_starlight_title));
        starlightDialog.setContentText(context.getString(R.string.room_prinolia_dialog_starlight_content));
        starlightDialog.setCheckBoxText(context.getString(R.string.room_prinolia_dialog_starlight_cb_txt));
        starlightDialog.setChecked(checked);
        starlightDialog.setOnBtnClickListener(listener);
        // An exception from show() is printed, not passed to the caller.
        try {
            starlightDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InkeCheckBoxTwoBtnDialog starlightDialog;

    public void dismissDialog() {
        if (starlightDialog != null && starlightDialog.isShowing()) {
            starlightDialog.dismiss();
        }
    }

    /**
     * Only closes the starlight dialog if it is showing; listeners and the gift stay set.
     */
    public void release() {
        dismissDialog();
    }

    /**
     * Replaces the gift without touching the send button, the level letters or the row visibility,
     * unlike setChosenGift.
     */
    public void setGiftOnly(GiftModel gift) {
        IKLog.d("更新选中礼物 onChooseGift ---=" + Jsons.toJson(gift));
        IKLog.d("更新选中礼物 onChooseGift from_type---=" + gift.from_type);
        this.giftModel = gift;
    }

    /**
     * Stores the gift and its letter list, then decides whether the send button is enabled. A null
     * gift leaves the button visible but disabled, and the diamond and star rows are left
     * unchanged in that case.
     */
    public void setChosenGift(GiftModel gift, boolean canSendGift, GiftUserLevelLetterList giftUserLevelLetterList) {
        this.giftModel = gift;
        this.giftUserLevelLetterList = giftUserLevelLetterList;
        setSendBtnVisibility(VISIBLE);
        if (gift == null) {
            setSendBtnEnable(false);
            return;
        }

        IKLog.d("更新选中礼物 onChooseGift ---=" + Jsons.toJson(gift));
        IKLog.d("更新选中礼物 onChooseGift from_type---=" + gift.from_type);
        // Called with checkOnly false, so choosing a dyna 2 gift may show a letter toast as a side
        // effect of this call.
        boolean isChangeLetter = checkLevelLetter(gift, false);

        if (gift.dyna == 2) {
            // A missing level_info counts as level 1. For example, level 2 with canSendGift true
            // enables sending, while level 1 disables it whatever canSendGift is.
            boolean isExpiredLetterGift = (null == gift.level_info ? 1 : gift.level_info.giftLevel) > 1;
            setSendBtnEnable(canSendGift && isExpiredLetterGift && isChangeLetter);
        } else {
            setSendBtnEnable(canSendGift);
        }
        // 隐藏星光，显示钻石余额入口
        llStar.setVisibility(View.GONE);
        llDiamond.setVisibility(View.VISIBLE);
    }

    // ++++++++++++++++ 亲笔信 +++++++++++++++++

    /**
     * 检查亲笔信
     *
     * @param gift      礼物信息
     * @param checkOnly true：只检查礼物等级，不显示亲笔信
     * @return 包包礼物等级是否大于1，其他礼物返回true
     */
    public final boolean checkLevelLetter(GiftModel gift, boolean checkOnly) {
        // Gifts other than dyna 2 skip every letter check and always return true.
        boolean isExpiredLetterGift = true;

        if (gift.dyna == 2) {
            isExpiredLetterGift = (null == gift.level_info ? 1 : gift.level_info.giftLevel) > 1;

            if (checkOnly) {
                // 只检查
                return isExpiredLetterGift;
            }

            int giftId = gift.id;
            GiftLetterInfo giftLetterInfo = findLevelLetter(enterSource, giftId);
            if (giftLetterInfo != null && giftLetterInfo.letters != null && giftLetterInfo.letters.size() > 0) {
                // The toast only runs when the gift has at least one letter group; a missing
                // level_info is passed as level 1.
                applyLevelLetter((null == gift.level_info ? 1 : gift.level_info.giftLevel), giftLetterInfo);
            }
        }
        return isExpiredLetterGift;
    }

    /**
     * 设置包包礼物亲笔信
     */
    public final void applyLevelLetter(final int mGiftLevel, GiftLetterInfo giftLetterInfo) {
        // Picks the letter list for this level, looks up how many times letters were shown for
        // this gift, and advances that count in the persisted cache. The count is keyed by gift id
        // only, so every level of one gift shares it.
        final int giftId = giftLetterInfo.giftId;

        // 获取“等级匹配”的亲笔信的数组
        ArrayList<String> lettersLevel = null;
        // Only the first group with a matching level is used. When none matches, the method
        // returns before the cache is read or written.
        for (GiftLetterInfo.LetterGroup letters : giftLetterInfo.letters) {
            if (letters.level == mGiftLevel) {
                lettersLevel = letters.letter;
                break;
            }
        }

        if (lettersLevel == null) {
            return;
        }

        // 亲笔信显示计数缓存。
        int count = 0;
        // The cache maps gift id to the next letter position. It is read from the default pickle
        // store on each call.
        Map<Integer, Integer> dialogTimesCache = (Map<Integer, Integer>) Pickles.getDefaultPickle().get(
                GiftResourcePaths.levelLetterCachePath,
                new TypeToken<Map<Integer, Integer>>() {
                }.getType()
        );

        // An empty or missing cache is replaced with a new map, so the count for this gift starts
        // at 0.
        if (dialogTimesCache != null && dialogTimesCache.size() > 0) {
            Integer ret = dialogTimesCache.get(giftId);
            count = (null == ret ? 0 : ret);
        } else {
            dialogTimesCache = new HashMap<Integer, Integer>();
        }

        boolean shouldToast = true;
        // At level 1 the toast always shows. At a higher level, once the count reaches the list
        // size the toast is suppressed, unless the last toast stamp is expired; in that case the
        // count restarts at 0.
        if (count >= lettersLevel.size() && mGiftLevel != 1) {
            shouldToast = false;
            if (PrinoLiaUtils.isExpired(letterStampPref.get())) {
                count = 0;
                shouldToast = true;
            }
        }

        // The index is clamped to the last letter. For 3 letters, a count of 1 shows letter 1 and
        // stores 2, while a count of 5 shows letter 2 and stores 3.
        int index = count >= lettersLevel.size() ? lettersLevel.size() - 1 : count;
        String letter = lettersLevel.get(index);
        dialogTimesCache.put(giftId, index + 1);
        // Saved asynchronously, and subscribe() is given no callbacks, so a later call can read
        // the previous count if the write has not finished.
        Pickles.getDefaultPickle().putAsync(GiftResourcePaths.levelLetterCachePath, dialogTimesCache).subscribe();

        // An empty letter still advances the count but neither shows a toast nor updates the
        // stamp.
        if (!TextUtils.isEmpty(letter) && shouldToast) {
            letterStampPref.set(System.currentTimeMillis());
            GiftToastHelper.show(getContext(), letter);
        }
    }

    // +++++++++++++++++++++++++++++++++++++++++

    public final void doSendGift() {
        if (giftModel == null) {
            return;
        }
        IKLog.d("send gift type---=" + giftModel.from_type);
        trackGiftSend(giftModel);
        // Gifts with from_type 1 or 2 leave the remembered default gift unchanged.
        boolean differentPrptFrom = !(1 == giftModel.from_type || 2 == giftModel.from_type);
        if (differentPrptFrom) {
            defaultSelectGiftPref.set(giftModel.id);
        }
        int bundleNumber = 1;
        if (tvNum != null) {
            // Turns the displayed "x12" back into 12. Without tvNum the quantity stays 1.
            String gift_num = tvNum.getText().toString().trim();
            if (gift_num.contains("x")){
                gift_num = gift_num.replace("x", "");
            }
            bundleNumber = Integer.valueOf(gift_num);
        }
        // The quantity is written into the shared GiftModel before the listener sees it.
        giftModel.bundle = bundleNumber;
        prinoLiaBottomListener.onSendGift(giftModel);
    }

    public void setSendBtnEnable(boolean enable) {
        // Beyond the button state, this also shows or hides the quantity selector, so a disabled
        // send hides it.
        llGiftSend.setBackgroundResource(enable ? R.drawable.shape_room_gift_send_btn_n : R.drawable.shape_room_gift_send_btn_p);
        btnGiftSend.setEnabled(enable);
        if ("gift_wall_chat".equals(enterSource)){
            llNum.setVisibility(View.GONE);
        } else {
            llNum.setVisibility(enable? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Hides both the charge row and the score row.
     */
    public void hideChargeViews() {
        llCharge.setVisibility(GONE);
        llScore.setVisibility(GONE);
    }

    public void showChargeViews() {
        llCharge.setVisibility(VISIBLE);
        llScore.setVisibility(GONE);
    }

    /**
     * Swaps the charge button for the limited-purchase icon; showBtnCharge does the reverse.
     */
    public void showLimitBuyIcon() {
        ivLimitBuy.setVisibility(View.VISIBLE);
        btnCharge.setVisibility(View.GONE);
    }


    /**
     * Despite the name, this hides the charge row and shows the score row; the limited-purchase
     * icon is left untouched.
     */
    public void hideLimitBuyIcon() {
        llCharge.setVisibility(GONE);
        llScore.setVisibility(VISIBLE);
    }

    public void showBtnCharge() {
        ivLimitBuy.setVisibility(View.GONE);
        btnCharge.setVisibility(View.VISIBLE);
    }

    /**
     * 格式化剩余钻石和余额
     *
     * @param iBalance 剩余钻石或余额
     */
    public String formatNumber(double iBalance) {
        String str;
        DecimalFormat df;
        // Below 100000 the int cast truncates, so 888.9 shows as "888". The million branch
        // likewise truncates whole 万, so 5678900 shows as "567万".
        if (iBalance < 100000) {
            // 0-10w：数字直接显示，如888、65535
            str = (int) iBalance + "";
        } else if (iBalance >= 100000 && iBalance < 1000000) {
            // 十万级：保留1位小数，没有四舍五入，如12.3万，显示为12.3万
            df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            // 123456 / 10000 = 12.3456, and RoundingMode.DOWN cuts it to "12.3万".
            str = df.format(iBalance / 10000d) + "万";
        } else if (iBalance >= 1000000 && iBalance < 100000000) {
            //百万/千万级:百万直接显示，没有小数点后，如98万，无需万转千，显示98万;千万直接显示。
            str = ((int) (iBalance / 10000d)) + "万";
        } else if (iBalance >= 100000000 && iBalance < 10000000000d) {
            //亿级：保留1位小数，没有四舍五入，如12.3亿。
            df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            // 1234567890 / 100000000 = 12.34..., which becomes "12.3亿".
            str = df.format(iBalance / 100000000d) + "亿";
        } else if (iBalance < 99900000000d) {
            str = (int) (iBalance / 100000000d) + "亿";
        } else {
            str = "999+亿";
        }
        return str;
    }

    public void setPrinoLiaBottomListener(PrinoLiaBottomListener listener) {
        this.prinoLiaBottomListener = listener;
    }

    /**
     * A null gift is tracked with a null gift_id. The version is the gift repository's cache
     * version as a string.
     */
    public final void trackGiftSend(GiftModel chosenGift) {
        TrackGiftSend event = new TrackGiftSend();
        event.gift_id = chosenGift == null ? null : Integer.toString(chosenGift.id);
        event.gift_version = "" + GiftRepository.getInstance().getCacheVersion();
        event.enter = PrinoLiaUtils.typeToTag(enterSource);
        Trackers.getInstance().sendTrackData(event);
    }

    /**
     * 更新钻石余额和积分，星光数量决定兑换入口是否显示
     *
     * @param diamond 钻石余额
     */
    public void updateBalance(String diamond, String star, double starCnt, double integralCnt) {
        // diamond is parsed with Double.parseDouble only while the charge row is visible. A hidden
        // row skips both the parse and the text update.
        if (llCharge != null && llCharge.getVisibility() == View.VISIBLE) {
            if (txtAccountBalance != null) {
                txtAccountBalance.setText(formatNumber(Double.parseDouble(diamond)));
            }
        }
        // The score text is updated whenever integralCnt is not negative, even if the score row is
        // hidden.
        if ((llScore != null && llScore.getVisibility() == View.VISIBLE) || integralCnt >= 0) {
            if (txtAccountScore != null) {//更新礼物墙积分
                txtAccountScore.setText(formatNumber(integralCnt));
            }
        }
        // A starCnt of -1 leaves the exchange button as it is. Otherwise the button shows only
        // from 100 stars up.
        if (starCnt != -1) {
            btnExcharge.setVisibility(starCnt >= 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports for this view are dropped before any tracking
        // or callback runs.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.btn_charge) {
            if (prinoLiaBottomListener != null) {
                // The tracking event is sent only when a listener exists, and it goes out before
                // the listener runs.
                trackFirstRecharge();
                prinoLiaBottomListener.onChargeClick();
            }
        } else if (vId == R.id.btn_excharge) {
            if (prinoLiaBottomListener != null) {
                trackEnter();
                prinoLiaBottomListener.onExchangeClick();
            }
        } else if (vId == R.id.btn_gift_send) {
            IKLog.d("send gift type---click event");
            // Unlike the other branches, this one does not check the listener before sending.
            doSendGift();
        } else if (vId == R.id.ll_num) {
            if (prinoLiaBottomListener != null) {
                prinoLiaBottomListener.onNumClick();
            }

        } else if (vId == R.id.ivLimitBuy) {
            if (prinoLiaBottomListener != null) {
                prinoLiaBottomListener.onLimitBuyClick();
            }

        }
    }

    public final void trackFirstRecharge() {
        TrackPayFirstRecharge tracker = new TrackPayFirstRecharge();
        tracker.enter = PrinoLiaUtils.typeToTag(enterSource);
        tracker.stage = "pub";
        // The stage is the fixed string "pub" and the type is "0".
        tracker.type = String.valueOf(0);
        Trackers.getInstance().sendTrackData(tracker);
    }

    /**
     * Only the button's visibility changes; the llGiftSend background and the quantity row are
     * left as they are.
     */
    public void setSendBtnVisibility(int visibility) {
        btnGiftSend.setVisibility(visibility);
    }

    public interface PrinoLiaBottomListener {

        void onChargeClick();

        void onLimitBuyClick();

        void onExchangeClick();

        void onSendGift(@Nullable GiftModel giftModel);

        void onNumClick();
    }

    /**
     * Opens the starlight dialog with its check box preset to checked. Confirming stores the box
     * state as GIFT_CONSUME_ALERT_SWITCH (1 or 0), sends the current gift through doSendGift, and
     * then dismisses the dialog.
     */
    public void showBalanceNotEnoughDialog() {
        showStarlightDialog(getContext(), true, new InkeCheckBoxTwoBtnDialog.CheckBoxDialogListener() {
            @Override
            public void onConfirm(InkeCheckBoxTwoBtnDialog ikDialogBase, boolean b) {
                AppPreferences.getInstance().putInt("GIFT_CONSUME_ALERT_SWITCH", b ? 1 : 0);
                IKLog.d("send gift type---showBalanceNotEnoughDialog");
                BottomView.this.doSendGift();
                ikDialogBase.dismiss();
            }

            @Override
            public void onCancel(InkeCheckBoxTwoBtnDialog ikDialogBase) {
                ikDialogBase.dismiss();
            }
        });
    }
}
