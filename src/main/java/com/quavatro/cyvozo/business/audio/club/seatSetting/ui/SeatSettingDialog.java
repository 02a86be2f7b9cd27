/*
 * Bottom-sheet menu for one seat, with buttons to go on mic, hold the mic, change a seat setting
 * or cancel. setSeatInfo must run after initViews has bound the buttons, because it writes their
 * labels and visibility. It also stores seatType and seatIndex for the confirm alert. Every button
 * closes the sheet and reports clicks to the SeatSettingListener, except the seat setting button,
 * which first opens a confirm alert; only that alert's right button calls onSeatSet.
 */
package com.quavatro.cyvozo.business.audio.club.seatSetting.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.room.ui.dialog.InkeBaseBottomSheetDialog;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;

import app.base.AppContext;
import com.quavatro.cyvozo.business.audio.club.ClubPermissionManager;
import app.audio.club.link.ConnectionState;
import app.client.core.feature.audio.roomstatus.seat.SeatLabelFormatter;
import app.ui.dialog.DialogHelper;

/**
 * 服务座位Dialog
 */

public class SeatSettingDialog extends InkeBaseBottomSheetDialog implements View.OnClickListener {
    public SeatSettingListener listener = null;

    public TextView upMicButton;
    public TextView holdMicButton;
    public TextView seatSetButton;
    public TextView cancelButton;
    /**
     * Seat position shown in the confirm alert's text, formatted by SeatLabelFormatter.
     */
    public int seatIndex = 0;
    /**
     * Only the value 1 is checked; it switches the seat setting label and the confirm title to
     * their alternate strings.
     */
    public int seatType = 0;


    public SeatSettingDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.g0;
    }

    @Override
    public void initViews() {
        cancelButton = (TextView) findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(this);

        upMicButton = (TextView) findViewById(R.id.txt_up_mic);
        upMicButton.setOnClickListener(this);
        holdMicButton = (TextView) findViewById(R.id.txt_hold_mic);
        holdMicButton.setOnClickListener(this);
        seatSetButton = (TextView) findViewById(R.id.txt_seat_set);
        seatSetButton.setOnClickListener(this);

    }

    public void setSeatInfo(int seatType, int index) {
        this.seatIndex = index;
        this.seatType = seatType;
        int upMicLabelResId = R.string.a3l;
        // While a link connection is in progress, the go-on-mic button shows a different label.
        if (ConnectionState.getInstance().isConnecting()) {
            upMicLabelResId = R.string.a3h;
        }
        upMicButton.setText(AppContext.getString(upMicLabelResId));
        // The creator never sees the go-on-mic button.
        if (ClubPermissionManager.isCreator()) {
            upMicButton.setVisibility(View.GONE);
        } else {
            upMicButton.setVisibility(View.VISIBLE);
        }
        int seatSetLabelResId = R.string.a3j;
        if (this.seatType == 1) {
            seatSetLabelResId = R.string.a3f;
        }
        seatSetButton.setText(AppContext.getString(seatSetLabelResId));


    }

    public final void showSeatSettingConfirm() {
        int title = R.string.a3g;
        if (seatType == 1) {
            title = R.string.a3k;
        }
        // The title and both button texts are passed empty; the message is the title string filled
        // with the formatted seat label. Without a listener, the right button only closes the
        // alert.
        DialogHelper.showAlert(getContext(), "", AppContext.getFormattedString(title, SeatLabelFormatter.formatSeatLabel(seatIndex)), "", "", new InkeAlertDialog.OnAlertButtonClickListener() {
            @Override
            public void onRightClick(InkeAlertDialog dlg) {
                dlg.dismiss();
                if (listener != null) {
                    listener.onSeatSet();
                }

            }

            @Override
            public void onLeftClick(InkeAlertDialog dlg) {
                dlg.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                SeatSettingDialog.this.dismiss();
                break;
            case R.id.txt_up_mic:
                if (listener != null) {
                    listener.onUpMic();
                }
                SeatSettingDialog.this.dismiss();
                break;
            case R.id.txt_hold_mic:
                if (listener != null) {
                    listener.onHoldMic();
                }
                SeatSettingDialog.this.dismiss();
                break;
            // The confirm alert opens first and then the sheet closes; onSeatSet fires only from
            // the alert's right button.
            case R.id.txt_seat_set:
                showSeatSettingConfirm();
                SeatSettingDialog.this.dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener. With null, go on mic and hold mic only close the sheet, while
     * seat set still shows the alert.
     */
    public void setSeatSettingListener(SeatSettingListener listener) {
        this.listener = listener;
    }


    /**
     * Each callback runs on the click, before the sheet is dismissed.
     */
    public interface SeatSettingListener {
        void onUpMic();

        void onHoldMic();

        void onSeatSet();
    }
}
