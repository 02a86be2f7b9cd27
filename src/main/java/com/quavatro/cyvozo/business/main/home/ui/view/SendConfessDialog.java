/*
 * Runs a bottom-sheet dialog for composing a confession: the user picks a type, a count from 1 to
 * 10, up to maxContentLength characters of text and a target user, and sees the price for that
 * choice. initDialog builds the window, creates the SendConfessPresenter and inflates the views;
 * initView then asks the presenter for entry data. setConfigs fills configMap and restores the
 * last draft, which is stored in Pickles under a key made per logged-in uid. The send button is
 * enabled only while contentFilled and userSelected are both true, and sending goes through
 * presenter.publishConfession. While attached, the dialog is registered on EventBus: GeoPoint
 * events update the balance and EmptyBean events close it.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.util.Pickles;

import app.core.gift.model.GeoPoint;
import app.home.presenter.SendConfessPresenter;
import app.lib.core.framework.event.EmptyBean;
import app.fresco.util.PicLoadUtils;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;
import app.login.UserSessionManager;
import app.base.AppContext;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.panel.util.KeyboardUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class SendConfessDialog extends CommonDialog implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; the input filter, the initial "0/60" counter and
     * the live counter all read it, so changing it changes all three.
     */
    public static int maxContentLength = 60;
    public SendConfessPresenter presenter;
    public String content;
    public ConfessionEntity.ConfessionUserInfo targetUserInfo;
    public ConfessionEntity savedConfession;
    public SendListener listener;
    public EditText contentEdit;
    public EditText uidEdit;
    public TextView contentCountText;
    public TextView accountValueText;
    public TextView priceText;
    public TextView ordinaryConfessionText;
    public TextView romanticConfessionText;
    public TextView hoeNumText;
    public TextView pushText;
    public TextView editUserText;
    public TextView confirmText;
    public TextView userNickText;
    public TextView userIdText;
    public ImageView subButton;
    public ImageView addButton;
    public LinearLayout editContainer;
    public LinearLayout userInfoContainer;
    public LinearLayout dialogContainer;
    public LinearLayout chargeButton;
    public ConstraintLayout exchangeLayout;
    public LinearLayout exchangeButton;
    public TextView luckyCountText;
    public TextView exchangeHammerText;
    public SafetySimpleDraweeView userHead;
    /**
     * initDialog appends the current uid once, so each account reads and writes its own saved
     * draft.
     */
    public String confessionInfoKey = "key_confession_info";
    /**
     * Upper bound for the add button in onClick; sendCount stays within 1..maxCount through the
     * +/- buttons.
     */
    public int maxCount = 10;
    /**
     * Price rules keyed by confession type; empty until setConfigs runs, and while it is empty
     * updatePriceText leaves the price texts unchanged.
     */
    public SparseArray<ConfessionEnterModel.ConfigEntity> configMap = new SparseArray<>();
    /**
     * These two values must match the cases in selectType, otherwise selection leaves the tab
     * styling unchanged.
     */
    public int ordinaryType = 1;
    public int romanticType = 2;
    public int currentType = 1;
    public int sendCount = 1;
    /**
     * Stays -1 until showUserInfo sets a real user id; the push click sends whatever value it
     * holds.
     */
    public int targetUid = -1;
    /**
     * userSelected and contentFilled are the two inputs of isSendable.
     */
    public boolean userSelected = false;
    public boolean contentFilled = false;
    public Context context;
    public String source;

    /**
     * initDialog runs inside the constructor, so every view field is bound and the entry request
     * has already been issued when the constructor returns.
     */
    public SendConfessDialog(Context context, String source) {
        super(context, R.style.a0_);
        this.context = context;
        this.source = source;
        initDialog();
    }

    // Rejects a single space and cuts input to the remaining room up to maxContentLength.
    public static void applyContentFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().equals(" ")) {
                    return "";
                }
                // keep is the room left after removing the replaced range. Example with 58 chars
                // in dest and a 5-char paste replacing nothing: keep = 60 - 58 = 2, so only "ab"
                // of "abcde" is kept. If the paste replaces 3 chars, keep = 60 - 55 = 5 and null
                // accepts the whole paste.
                int keep = maxContentLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    return "";
                }
                if (keep >= end - start) {
                    return null;
                }
                return source.subSequence(start, keep + start);
            }
        }});
    }

    /**
     * Type is applied before the count because the price shown by updateCountAndButtons looks up
     * configMap by currentType.
     */
    public final void restoreConfession(int type, int count, String content, ConfessionEntity.ConfessionUserInfo userInfo) {
        selectType(type);
        this.sendCount = count;
        updateCountAndButtons();
        // setText fires the content TextWatcher, which updates the counter and contentFilled
        // before updatePushButton runs at the end.
        this.contentEdit.setText(content);
        if (!TextUtils.isEmpty(content)) {
            try {
                this.contentEdit.setSelection(content.length());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (userInfo != null) {
            showUserInfo(userInfo.nickname, userInfo.uid, userInfo.userHeadUrl);
        } else {
            this.editContainer.setVisibility(View.VISIBLE);
            this.userInfoContainer.setVisibility(View.GONE);
        }
        updatePushButton();
    }

    public final void updateCountAndButtons() {
        // The label embeds the current count. The limits below are the same 1 and 10 that the +/-
        // clicks respect, so an edge button is greyed out exactly when a click on it would do
        // nothing.
        this.pushText.setText("发送" + this.sendCount + "条告白");
        updatePriceText();
        if (this.sendCount <= 1) {
            this.subButton.setEnabled(false);
            this.addButton.setEnabled(true);
        } else if (this.sendCount >= 10) {
            this.addButton.setEnabled(false);
            this.subButton.setEnabled(true);
        } else {
            this.addButton.setEnabled(true);
            this.subButton.setEnabled(true);
        }
    }

    /**
     * Only restyles the two type tabs; the price and send button are refreshed by callers such as
     * selectTypeAndRefresh.
     */
    public final void selectType(int type) {
        this.currentType = type;
        switch (type) {
            case 1:
                this.ordinaryConfessionText.setBackgroundResource(R.drawable.gy);
                this.ordinaryConfessionText.setTextColor(AppContext.getResources().getColor(R.color.white));
                this.romanticConfessionText.setBackground(null);
                this.romanticConfessionText.setTextColor(AppContext.getResources().getColor(R.color.xg));
                return;
            case 2:
                this.romanticConfessionText.setBackgroundResource(R.drawable.gy);
                this.romanticConfessionText.setTextColor(AppContext.getResources().getColor(R.color.white));
                this.ordinaryConfessionText.setBackground(null);
                this.ordinaryConfessionText.setTextColor(AppContext.getResources().getColor(R.color.xg));
                return;
            default:
                return;
        }
    }

    public final void selectTypeAndRefresh(int selectType) {
        selectType(selectType);
        updateCountAndButtons();
        updatePushButton();
    }

    /**
     * Switches from id entry to the chosen-user card. targetUid and userSelected are set only when
     * userIdText exists, and targetUserInfo is kept so confirmSend can save it with the draft.
     */
    public void showUserInfo(String nick, int userId, String userHeadUrl) {
        this.editContainer.setVisibility(View.GONE);
        this.userInfoContainer.setVisibility(View.VISIBLE);
        if (this.userNickText != null) {
            this.userNickText.setText(nick);
        }
        if (this.userIdText != null) {
            this.userIdText.setText("99号：" + userId);
            this.targetUid = userId;
            this.userSelected = true;
            updatePushButton();
        }
        if (this.userHead != null) {
            PicLoadUtils.loadPicSized(userHeadUrl, this.userHead, R.drawable.a18, DensityUtils.dp2px(getContext(), 40.0f), DensityUtils.dp2px(getContext(), 40.0f));
        }
        this.targetUserInfo = new ConfessionEntity.ConfessionUserInfo(userId, nick, userHeadUrl);
    }

    /**
     * value must parse as a double; it is shortened by formatAmount before display.
     */
    public void setAccountValue(String value) {
        if (this.accountValueText != null) {
            this.accountValueText.setText(formatAmount(Double.parseDouble(value)));
        }
    }

    public final void updatePushButton() {
        // Enabled and disabled states differ in text colour, background and clickability, so all
        // three are set in each branch.
        if (isSendable()) {
            this.pushText.setTextColor(AppContext.getResources().getColor(R.color.white));
            this.pushText.setBackgroundResource(R.drawable.gy);
            this.pushText.setEnabled(true);
            return;
        }
        this.pushText.setTextColor(AppContext.getResources().getColor(R.color.xg));
        this.pushText.setBackgroundResource(R.drawable.gx);
        this.pushText.setEnabled(false);
    }

    /**
     * Null entries are skipped; for a repeated type the later entry wins. Configs come first so
     * the restore below can price the draft.
     */
    public void setConfigs(List<ConfessionEnterModel.ConfigEntity> configs) {
        this.configMap.clear();
        for (int i = 0; i < configs.size(); i++) {
            ConfessionEnterModel.ConfigEntity configEntity = configs.get(i);
            if (configEntity != null) {
                this.configMap.put(configEntity.type, configEntity);
            }
        }
        this.savedConfession = (ConfessionEntity) Pickles.getDefaultPickle().get(this.confessionInfoKey, new com.google.gson.reflect.TypeToken<ConfessionEntity>() {
        }.getType());
        // With no saved draft, a default is built: type 1, count 1, a string resource as text,
        // addressed to the current user. With no logged-in user either, the dialog just selects
        // the ordinary type.
        if (this.savedConfession == null) {
            UserModel userModel = UserSessionManager.getInstance().getCurrentUserModel();
            if (userModel != null) {
                this.savedConfession = new ConfessionEntity(1, 1, AppContext.getString(R.string.be), new ConfessionEntity.ConfessionUserInfo(userModel.id, userModel.nick, userModel.getPortrait()));
            }
        }
        if (this.savedConfession != null) {
            restoreConfession(this.savedConfession.confessionType, this.savedConfession.confessionNum, this.savedConfession.confessionContent, this.savedConfession.confessionUserInfo);
        } else {
            selectTypeAndRefresh(this.ordinaryType);
        }
    }

    public final void requestConfessionEnter() {
        this.presenter.loadConfessionEnter();
    }

    public final void updatePriceText() {
        // Price, hammer and luck points all scale with sendCount; e.g. price 5 and count 3 display
        // "15".
        ConfessionEnterModel.ConfigEntity config = this.configMap.get(this.currentType);
        if (config != null) {
            this.priceText.setText("" + (config.price * this.sendCount));
            this.hoeNumText.setText(AppContext.formatString(R.string.bg, Integer.valueOf(config.hammer * this.sendCount), Integer.valueOf(config.luck_point * this.sendCount)));
        }
    }

    /**
     * An id equal to the current user's id or good_id is shown from the local model without a
     * request; any other id goes to presenter.loadUserInfo.
     */
    public void sendToUid(int uid) {
        UserModel model = UserSessionManager.getInstance().getCurrentUserModel();
        if (model != null && (uid == model.id || model.good_id.equals("" + uid))) {
            showUserInfo(model.getNick(), model.id, model.getPortrait());
        } else if (this.presenter != null) {
            this.presenter.loadUserInfo(uid);
        }
    }

    public void updateExchangeInfo(int luckyCount, int needHammer) {
        this.luckyCountText.setText("" + luckyCount);
        this.exchangeHammerText.setText(getContext().getString(R.string.bf, Integer.valueOf(needHammer)));
    }

    public void setExchangeVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the layout space reserved when hidden.
        this.exchangeLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void initDialog() {
        // The content view must be set before window attributes and findViewById calls are used.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.g1, null));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Full width, wrapped height, pinned to the bottom.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        // Appended before any draft is read or written, so setConfigs and confirmSend use the
        // per-user key.
        this.confessionInfoKey += UserSessionManager.getInstance().getUid();
        // Created before initView, because initView ends by calling requestConfessionEnter, which
        // uses the presenter.
        this.presenter = new SendConfessPresenter(this);
        initView();
    }

    public void initView() {
        this.dialogContainer = (LinearLayout) findViewById(R.id.ll_dialog_container);
        this.dialogContainer.setOnClickListener(this);
        this.contentCountText = (TextView) findViewById(R.id.tv_num);
        this.contentCountText.setText("0/" + maxContentLength);
        this.accountValueText = (TextView) findViewById(R.id.my_account_value);
        this.priceText = (TextView) findViewById(R.id.tv_value);
        this.hoeNumText = (TextView) findViewById(R.id.tv_hoe_num);
        this.ordinaryConfessionText = (TextView) findViewById(R.id.tv_ordinary_confession);
        this.ordinaryConfessionText.setOnClickListener(this);
        this.romanticConfessionText = (TextView) findViewById(R.id.tv_romantic_confession);
        this.romanticConfessionText.setOnClickListener(this);
        this.pushText = (TextView) findViewById(R.id.tv_push);
        this.pushText.setOnClickListener(this);
        this.addButton = (ImageView) findViewById(R.id.iv_add);
        this.addButton.setOnClickListener(this);
        this.subButton = (ImageView) findViewById(R.id.iv_sub);
        this.subButton.setOnClickListener(this);
        this.editContainer = (LinearLayout) findViewById(R.id.ll_edit_container);
        this.userInfoContainer = (LinearLayout) findViewById(R.id.ll_user_info_container);
        this.editUserText = (TextView) findViewById(R.id.tv_edit);
        this.editUserText.setOnClickListener(this);
        this.confirmText = (TextView) findViewById(R.id.tv_confirm);
        this.confirmText.setOnClickListener(this);
        // Stays disabled until the uid field holds non-blank text.
        this.confirmText.setEnabled(false);
        this.userHead = (SafetySimpleDraweeView) findViewById(R.id.user_head);
        this.userNickText = (TextView) findViewById(R.id.tv_user_nick);
        this.userIdText = (TextView) findViewById(R.id.tv_user_id);
        this.chargeButton = (LinearLayout) findViewById(R.id.btn_charge);
        this.chargeButton.setOnClickListener(this);
        this.exchangeLayout = (ConstraintLayout) findViewById(R.id.layout_exchange);
        this.exchangeButton = (LinearLayout) findViewById(R.id.btn_exchange);
        this.exchangeButton.setOnClickListener(this);
        this.luckyCountText = (TextView) findViewById(R.id.tv_lucky_count);
        this.exchangeHammerText = (TextView) findViewById(R.id.tv_exchange_hammer);
        this.contentEdit = (EditText) findViewById(R.id.et_content);
        this.contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any change, including programmatic setText, recomputes the counter and
                // contentFilled and then refreshes the send button.
                CharSequence text = SendConfessDialog.this.contentEdit.getText();
                if (text != null) {
                    String content = text.toString();
                    SendConfessDialog.this.contentCountText.setText(content.length() + "/" + maxContentLength);
                    if (content.length() > 0) {
                        SendConfessDialog.this.contentFilled = true;
                    } else {
                        SendConfessDialog.this.contentFilled = false;
                    }
                }
                SendConfessDialog.this.updatePushButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Swallows the enter and space keys from the keyboard's action.
        this.contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 66 and 62 are the Android key codes for enter and space; returning true consumes
                // the action.
                return event != null && (event.getKeyCode() == 66 || event.getKeyCode() == 62);
            }
        });
        // Installed after the watcher; setFilters replaces any filters already on the field.
        applyContentFilter(this.contentEdit);
        this.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                SendConfessDialog.this.onContentFocusChanged(v, hasFocus);
            }
        });
        this.uidEdit = (EditText) findViewById(R.id.edit_uid);
        this.uidEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                CharSequence text = SendConfessDialog.this.uidEdit.getText();
                if (text != null) {
                    // Trimmed, so a field holding only spaces keeps confirm disabled.
                    String content = text.toString().trim();
                    if (content.length() > 0) {
                        SendConfessDialog.this.confirmText.setEnabled(true);
                        SendConfessDialog.this.confirmText.setBackgroundResource(R.drawable.gy);
                        SendConfessDialog.this.confirmText.setTextColor(AppContext.getResources().getColor(R.color.white));
                        return;
                    }
                    SendConfessDialog.this.confirmText.setEnabled(false);
                    SendConfessDialog.this.confirmText.setTextColor(AppContext.getResources().getColor(R.color.xg));
                    SendConfessDialog.this.confirmText.setBackgroundResource(R.drawable.gx);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.uidEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                SendConfessDialog.this.onUidFocusChanged(v, hasFocus);
            }
        });
        // Starts on the ordinary type with the count at 1 before any config or draft arrives.
        selectTypeAndRefresh(this.ordinaryType);
        requestConfessionEnter();
    }

    private void onContentFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            this.contentEdit.setBackgroundResource(R.drawable.mo);
        } else {
            this.contentEdit.setBackgroundResource(R.drawable.j1);
        }
    }

    private void onUidFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            this.uidEdit.setBackgroundResource(R.drawable.mn);
        } else {
            this.uidEdit.setBackgroundResource(R.drawable.gx);
        }
    }

    /**
     * Balance update from EventBus; events with a null point or empty name are ignored.
     */
    public void onEventMainThread(GeoPoint geoPoint) {
        if (geoPoint != null && !TextUtils.isEmpty(geoPoint.name)) {
            setAccountValue(geoPoint.name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_charge:
                gotoCharge();
                return;
            case R.id.btn_exchange:
                this.presenter.exchangeHoe();
                return;
            case R.id.iv_add:
                // Count steps are clamped here: add stops at maxCount and sub at 1.
                if (this.sendCount < this.maxCount) {
                    this.sendCount++;
                    updateCountAndButtons();
                    return;
                }
                return;
            case R.id.iv_sub:
                if (this.sendCount > 1) {
                    this.sendCount--;
                    updateCountAndButtons();
                    return;
                }
                return;
            case R.id.ll_dialog_container:
                // A tap on the dialog background only hides the keyboard.
                KeyboardUtils.hideKeyboard(this.contentEdit, this.context);
                return;
            case R.id.tv_confirm:
                try {
                    // Empty, non-numeric or out-of-int-range input makes parseInt throw, and the
                    // catch shows a user-not-found toast instead.
                    sendToUid(Integer.parseInt(this.uidEdit.getText().toString()));
                    return;
                } catch (Exception e2) {
                    ToastUtils.show("用户不存在，请重新输入");
                    return;
                }
            case R.id.tv_edit:
                // Back to id entry: the target is deselected, so sending is disabled, and the
                // field is prefilled with the previous target id.
                this.userInfoContainer.setVisibility(View.GONE);
                this.editContainer.setVisibility(View.VISIBLE);
                this.userSelected = false;
                this.uidEdit.setText("" + this.targetUid);
                updatePushButton();
                return;
            case R.id.tv_ordinary_confession:
                selectTypeAndRefresh(this.ordinaryType);
                return;
            case R.id.tv_push:
                if (this.presenter != null) {
                    // Content is stored in the field because confirmSend later saves this.content
                    // into the draft.
                    this.content = this.contentEdit.getText().toString();
                    this.presenter.publishConfession(this.currentType, this.targetUid, this.sendCount, this.content);
                    return;
                }
                return;
            case R.id.tv_romantic_confession:
                selectTypeAndRefresh(this.romanticType);
                return;
            default:
                return;
        }
    }

    /**
     * Both a non-empty text and a chosen target user are needed.
     */
    public final boolean isSendable() {
        return this.contentFilled && this.userSelected;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events are only delivered while the
        // dialog is on screen.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (this.presenter != null) {
            // The presenter is released on detach; calls that use the presenter after this point
            // still reach the released instance.
            this.presenter.release();
        }
        super.onDetachedFromWindow();
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    /**
     * Saves type, count, last pushed text and target as the next draft when a target is known,
     * hides the keyboard, notifies the listener and closes the dialog.
     */
    public void confirmSend() {
        if (this.targetUserInfo != null) {
            ConfessionEntity confessionEntity = new ConfessionEntity(this.currentType, this.sendCount, this.content, this.targetUserInfo);
            Pickles.getDefaultPickle().put(this.confessionInfoKey, confessionEntity);
        }
        KeyboardUtils.hideKeyboard(this.contentEdit, this.context);
        if (this.listener != null) {
            this.listener.onSend();
        }
        dismissSafely();
    }

    /**
     * Any EmptyBean posted on EventBus closes the dialog.
     */
    public void onEventMainThread(EmptyBean emptyBean) {
        dismissSafely();
    }

    public void gotoCharge() {
        ServiceLocator.get(ShareSender.class).sendText(this.context, this.source, "click_charge");
    }

    /**
     * Fires the same callback as confirmSend but saves no draft and keeps the dialog open.
     */
    public void notifyListener() {
        if (this.listener != null) {
            this.listener.onSend();
        }
    }

    public SendConfessDialog dismissSafely() {
        if (isShowing()) {
            // Dismisses only if the base Activity is not finishing or destroyed; isDestroyed
            // exists only from API 17. A non-Activity base context is dismissed directly.
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dismiss();
                    }
                } else if (!((Activity) context).isFinishing()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
        return this;
    }

    public SendConfessDialog showSafely() {
        if (!isShowing()) {
            // Unlike dismissSafely, nothing is shown when the base context is not an Activity;
            // exceptions from show are logged and swallowed.
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        try {
                            show();
                        } catch (Exception e2) {
                            IKLog.d(e2.getMessage());
                        }
                    }
                } else if (!((Activity) context).isFinishing()) {
                    try {
                        show();
                    } catch (Exception e3) {
                        IKLog.d(e3.getMessage());
                    }
                }
            }
        }
        return this;
    }

    /**
     * Shortens large numbers, always rounding down. Examples: 99999 -> "99999", 123456 -> "12.3万",
     * 2345678 -> "234万", 250000000 -> "2.5亿", 5.0E10 -> "500亿", and 9.99E10 or more -> "999+亿".
     */
    public final String formatAmount(double value) {
        if (value < 100000.0d) {
            return String.valueOf((int) value);
        }
        if (value >= 100000.0d && value < 1000000.0d) {
            DecimalFormat df = new DecimalFormat("###.0");
            df.setRoundingMode(RoundingMode.DOWN);
            return df.format(value / 10000.0d) + "万";
        } else if (value >= 1000000.0d && value < 1.0E8d) {
            return ((int) (value / 10000.0d)) + "万";
        } else {
            if (value >= 1.0E8d && value < 1.0E10d) {
                DecimalFormat df2 = new DecimalFormat("###.0");
                df2.setRoundingMode(RoundingMode.DOWN);
                return df2.format(value / 1.0E8d) + "亿";
            } else if (value < 9.99E10d) {
                return ((int) (value / 1.0E8d)) + "亿";
            } else {
                return "999+亿";
            }
        }
    }

    /**
     * onSend is called from confirmSend and notifyListener, whenever a listener is set.
     */
    public interface SendListener {
        void onSend();
    }
}
