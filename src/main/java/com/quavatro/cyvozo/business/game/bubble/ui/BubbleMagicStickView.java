/*
 * Shows the panel where the user picks or types a number of magic sticks and buys them with
 * diamonds. After inflation it binds its child views and watches the number field, so every edit
 * runs updateStickFromInput. That method clamps the typed number, clears any preset choice and
 * shows the diamond cost. The confirm button hides the keyboard and calls buySticks, which checks
 * the balance with canAfford. When the balance is enough it asks the presenter to buy; otherwise
 * it sends a charge event. The presenter must be set through setPresenter before most methods do
 * anything.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.game.bubble.adapter.BubbleStickAdapter;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;
import app.game.bubble.presenter.BuyCallback;
import app.game.bubble.presenter.GameBubbleView;
import settings.Options;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Acts as the BuyCallback passed to presenter.bindBubble, but onBought does nothing here.
 */
public class BubbleMagicStickView extends CustomBaseViewLinear implements View.OnClickListener, BuyCallback {

    /**
     * Used by selectStick to read and redraw the preset list; while it is null, selectStick does
     * nothing.
     */
    public BubbleStickAdapter adapter;
    public RecyclerView recyclerView;
    public TextView numView, diamondBalanceView, needDiamondView;
    public EditText numberInput;
    /**
     * Receives the back click and any other click that reaches the default branch of onClick.
     */
    public View.OnClickListener clickListener;
    public GameBubbleView presenter;
    public ImageView needDiamondIcon, stickIcon, deleteButton;
    /**
     * The chosen preset; null means the count comes from the typed number instead.
     */
    public Options selectedStick;

    public BubbleMagicStickView(Context context) {
        super(context);
    }

    public BubbleMagicStickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleMagicStickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.oo;
    }

    @Override
	public void afterInflate() {
        findViewById(R.id.bubble_stick_back).setOnClickListener(this);
        findViewById(R.id.stick_root).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        numView = (TextView) findViewById(R.id.tv_num);
        diamondBalanceView = (TextView) findViewById(R.id.tv_diamond_balance);
        needDiamondView = (TextView) findViewById(R.id.tv_need_diamond);
        needDiamondIcon = (ImageView) findViewById(R.id.iv_need_diamond);
        stickIcon = (ImageView) findViewById(R.id.iv_stick);
        deleteButton = (ImageView) findViewById(R.id.iv_del);
        // The delete button starts hidden and appears only once a valid number has been typed.
        deleteButton.setVisibility(GONE);
        deleteButton.setOnClickListener(this);
        numberInput = (EditText) findViewById(R.id.et_num);
        // Long-click is turned off, so the field cannot use the usual long-press actions; input
        // then arrives only by typing.
        numberInput.setLongClickable(false);
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including the setText calls inside updateStickFromInput, runs the
                // check again.
                refreshInputState(BubbleMagicStickView.this);
            }
        });
        findViewById(R.id.btn_buy_confirm).setOnClickListener(this);
        RelativeLayout hammerLayout = (RelativeLayout) findViewById(R.id.rl_hammer);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one tap on confirm cannot start two purchases.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            // Any id not listed here, such as stick_root, falls through to the back handling. The
            // keyboard is hidden and the click is forwarded to clickListener.
            default:
            case R.id.bubble_stick_back:
                hideKeyboard();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
            case R.id.iv_del:
                // Clearing the text fires the watcher, which sets the panel back to its empty
                // state.
                numberInput.setText("");
                break;
            case R.id.btn_buy_confirm:
                hideKeyboard();
                buySticks();
                break;
        }
    }


    /**
     * Shortens a diamond count, truncating rather than rounding. For example, 99999 gives "99999",
     * 123456 gives 12.3456 and so "12.3万", and 2345678 gives "234万". 123456789 gives "1.2亿" and
     * 12345678901 gives "123亿"; anything from 99,900,000,000 up gives "999+亿".
     */
    public final String formatDiamonds(double diamonds) {
        String result;
        if (diamonds < 100000) {
            result = String.valueOf((int) (diamonds));
        } else if ((diamonds >= 100000) && (diamonds < 1000000)) {
            DecimalFormat decimalFormat = new DecimalFormat("###.0");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            result = decimalFormat.format(diamonds / 10000.0) + "万";
        } else if ((diamonds >= 1000000) && (diamonds < 100000000)) {
            result = (int) (diamonds / 10000.0) + "万";
        } else if ((diamonds >= 100000000) && (diamonds < 10000000000.0)) {
            DecimalFormat decimalFormat = new DecimalFormat("###.0");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            result = decimalFormat.format(diamonds / 100000000.0) + "亿";
        } else if (diamonds < 99900000000.0) {
            result = (int) (diamonds / 100000000.0) + "亿";
        } else {
            result = "999+亿";
        }
        return result;
    }


    /**
     * The balance comes from presenter.getBubbleId(); zero or below always means the user cannot
     * afford it. With a typed number, the cost is read back from needDiamondView, and an empty
     * field counts as affordable. With a preset, the cost is its length times its offset, so
     * length 10 and offset 5 need a balance of at least 50.
     */
    public final boolean canAfford() {
        int balance = presenter.getBubbleId();
        if (balance <= 0) {
            return false;
        }
        if (selectedStick == null) {
            String input = needDiamondView.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                return true;
            }
            int stick = Integer.valueOf(input);
            return balance >= stick;
        }
        return balance >= selectedStick.length * selectedStick.offset;
    }


    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setHammers(boolean hammers) {
        if (!hammers) {
            // A false value only shows a message; true changes nothing.
            ToastUtils.show(getContext().getResources().getString(R.string.er));
        }
    }

    public void setPresenter(GameBubbleView presenter) {
        this.presenter = presenter;
    }

	@Override
	public void onBought(Bundle result) {

	}


	public void hideKeyboard() {
        if (this.context == null) {
            return;
        }
        if (this.context instanceof Activity) {
            ((InputMethodManager) ((Activity) this.context).getSystemService("input_method")).hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
        }
    }

    public final void buySticks() {
        if (presenter == null) {
            return;
        }
        if (!canAfford()) {
            ShareSender sender = ServiceLocator.get(ShareSender.class);
            // When the balance is too low, a charge-click event is sent instead of buying.
            sender.sendText(context, "live", "click_charge");
            return;
        }
        // The count is the typed number when no preset is chosen, otherwise the preset's length;
        // this view is passed as the buy callback.
        presenter.bindBubble(selectedStick == null ? Integer.valueOf(numberInput.getText().toString().trim()) : selectedStick.length, this);
    }

    public final void updateStickFromInput() {
        if (presenter == null || numberInput == null) {
            return;
        }
        String input = numberInput.getText().toString().trim();
        // An empty field selects the first preset, shows a cost of 0 and swaps the delete button
        // back for the stick icon.
        if (TextUtils.isEmpty(input)) {
            selectStick(0);
            needDiamondView.setText("0");
            needDiamondIcon.setImageResource(R.drawable.zk);
            deleteButton.setVisibility(GONE);
            stickIcon.setVisibility(VISIBLE);
            return;
        } else {
            stickIcon.setVisibility(GONE);
            Integer stick = 0;
            try {
                stick = Integer.valueOf(input);
            } catch (Exception e) {
                // A value that cannot be parsed leaves stick at 0, so it is handled like a typed
                // 0. An example is a number too large for an int.
                IKLog.e("BubbleMagicStickView:input-" + e.getMessage());
            }
            if (stick == 0) {
                // Clearing the text re-runs this method through the watcher, so it ends in the
                // empty-field state.
                numberInput.setText("");
                ToastUtils.show(getContext().getResources().getString(R.string.ed));
                return;
            }
            // The length test catches padded input that parses small, such as "0000000001". Such
            // input and anything above 500 is replaced with 500, and the watcher runs again with
            // that value. The cursor is then moved to the end.
            if (stick > 500 || input.length() > 9) {
                numberInput.setText("500");
                ToastUtils.show(getContext().getResources().getString(R.string.ed));
                numberInput.setSelection(numberInput.getText().toString().length());
                return;
            }
            // Passing -1 clears every preset's enabled flag, so no preset stays highlighted while
            // a typed number is in use.
            selectStick(-1);
            selectedStick = null;
            deleteButton.setVisibility(VISIBLE);
            // The cost is the count times presenter.getBubbleType(); for example, 3 sticks at 10
            // each show "30".
            needDiamondView.setText("" + stick * presenter.getBubbleType());
            needDiamondIcon.setImageResource(R.drawable.zm);
            return;
        }
    }

    /**
     * A non-negative index selects that preset; if it is already enabled, the method returns
     * without redrawing. Otherwise only the entry at index is enabled, so -1 disables them all,
     * and the list is redrawn.
     */
    public final void selectStick(int index) {
        if (adapter == null) {
            return;
        }
        List<Options> list = (List<Options>) adapter.getDataList();
        if (index >= 0) {
            selectedStick = list.get(index);
            if (selectedStick.enabled) {
                return;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).enabled = i == index;
        }
        adapter.notifyDataSetChanged();
    }

    public void showNumView() {
        if (presenter == null || numView == null) {
            return;
        }
        // The trailing space is added after the presenter's getBubbleDuration value.
        numView.setText(presenter.getBubbleDuration() + " ");
    }

    /**
     * 显示钻石余额
     */
    public void showDiamondBalance() {
        if (presenter == null || diamondBalanceView == null) {
            return;
        }
        // The value shown is presenter.getBubbleId(), the same value canAfford compares against,
        // shortened by formatDiamonds.
        diamondBalanceView.setText("" + formatDiamonds(presenter.getBubbleId()));
    }

    /**
     * A static bridge that the text watcher uses to call back into this view.
     */
    public static void refreshInputState(BubbleMagicStickView stickView) {
        stickView.updateStickFromInput();
    }

}
