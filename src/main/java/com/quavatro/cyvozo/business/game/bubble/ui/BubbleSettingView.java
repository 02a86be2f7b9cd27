/*
 * Settings panel of the bubble game with three toggles and five navigation entries. refresh copies
 * presenter state into the toggles through setToggles, which lowers checkEnabled so those writes
 * do not echo back as saves. User changes go to the presenter: the show toggle through
 * setClickable, and the buy and anim toggles together through setBubbleFlags. Taps on the entries
 * are all forwarded to clickListener, which must tell them apart by view id.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.pelvonia.amino.network.Network;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.game.bubble.presenter.GameBubbleView;

public class BubbleSettingView extends CustomBaseViewLinear implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public View.OnClickListener clickListener;
    public GameBubbleView presenter;
    public ToggleButton showToggle;
    public ToggleButton buyToggle;
    public ToggleButton animToggle;
    /**
     * Gate read by onCheckedChanged: false while the code itself sets a toggle, true otherwise.
     */
    public boolean checkEnabled = true;

    public BubbleSettingView(Context context) {
        super(context);
    }

    public BubbleSettingView(Context context, AttributeSet set) {
        super(context, set);
    }

    public BubbleSettingView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.o0;
    }

    @Override
    public void afterInflate() {
        findViewById(R.id.bubble_setting_back).setOnClickListener(this);
        findViewById(R.id.bubble_magic_stick).setOnClickListener(this);
        findViewById(R.id.bubble_exchange).setOnClickListener(this);
        findViewById(R.id.bubble_reward_entry).setOnClickListener(this);
        findViewById(R.id.bubble_rule).setOnClickListener(this);

        showToggle = findViewById(R.id.togglebtn_show);
        showToggle.setOnCheckedChangeListener(this);
        buyToggle = findViewById(R.id.togglebtn_buy);
        buyToggle.setOnCheckedChangeListener(this);
        animToggle = findViewById(R.id.togglebtn_anim);
        animToggle.setOnCheckedChangeListener(this);

    }

    public void refresh() {
        if(presenter==null) return;
        // Maps presenter state in order: isBubbleShowing to the show toggle, isEnabled to buy, and
        // isAttached to anim.
        setToggles(presenter.isBubbleShowing(), presenter.isEnabled(), presenter.isAttached());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // ignore changes made programmatically by setToggles
        if (!checkEnabled) return;

        // This check runs after the checkEnabled guard, so it applies only to user changes,
        // which are undone when offline.
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.show(getResources().getString(R.string.t0));
            checkEnabled = false;
            // The revert fires onCheckedChanged again, so the gate is lowered around it to keep it
            // from counting as a user change; the toast explains the undo.
            buttonView.setChecked(!isChecked);
            checkEnabled = true;
            return;
        }

        switch (buttonView.getId()) {
            case R.id.togglebtn_show:
                saveShow();
                break;
            case R.id.togglebtn_buy:
                // Buy and anim are saved as a pair, so changing either one sends the current state
                // of both.
                saveBuyAndAnim();
                break;
            case R.id.togglebtn_anim:
                saveBuyAndAnim();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) return;
        if(clickListener!=null)
        {
            clickListener.onClick(v);
        }
    }

    public final void saveShow() {
        if(presenter==null) return;
        // Reads the toggle rather than the listener argument, so it saves whatever state the
        // toggle holds now.
        presenter.setClickable(showToggle.isChecked());
    }

    public final void saveBuyAndAnim() {
        if(presenter==null) return;
        presenter.setBubbleFlags(buyToggle.isChecked(), animToggle.isChecked());
        // The success toast is shown as soon as the flags are handed to the presenter.
        ToastUtils.show("保存成功");
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPresenter(GameBubbleView presenter) {
        this.presenter = presenter;
    }

    /**
     * CompoundButton.setChecked calls the change listener synchronously when the state changes, so
     * the gate is lowered before each write. Toggles not yet inflated are skipped, and the gate
     * ends up true in every case.
     */
    public void setToggles(boolean show, boolean buy, boolean anim) {
        if (showToggle != null) {
            checkEnabled = false;
            showToggle.setChecked(show);
        }

        if (buyToggle != null) {
            checkEnabled = false;
            buyToggle.setChecked(buy);
        }

        if (animToggle != null) {
            checkEnabled = false;
            animToggle.setChecked(anim);
        }
        checkEnabled = true;

    }
}
