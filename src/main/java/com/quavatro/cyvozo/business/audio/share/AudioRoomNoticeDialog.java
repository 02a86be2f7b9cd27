/*
 * Bottom-sheet dialog that shows a title, a formatted count message, a remaining-count line with a
 * colored span, and a confirm button. It is built from a fixed layout in the constructor. Its show
 * and dismiss overrides turn SwitchSettings on and off while RoomManager reports the user is in a
 * room. Callers fill the text with the setter methods and attach a confirm handler with
 * setOnConfirmClickListener.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

import app.room.settings.SwitchSettings;
import app.base.AppContext;
import app.util2.DensityUtils;

public class AudioRoomNoticeDialog extends CustomBottomSheetDialog {

    public TextView confirmView;

    public TextView titleView;

    public TextView contentView;

    public TextView remainView;

    /**
     * The context is cast to Activity to become the owner activity, so callers must pass an
     * Activity. The sheet height is fixed at 233dp, converted to pixels.
     */
    public AudioRoomNoticeDialog(Context context) {
        super(context, R.style.ig);
        setOwnerActivity((Activity) context);
        View customView = LayoutInflater.from(context).inflate(R.layout.ft, null);
        confirmView = customView.findViewById(R.id.tv_notify_confirm);
        titleView = customView.findViewById(R.id.tv_notify_title);
        contentView = customView.findViewById(R.id.tv_notify_content);
        remainView = customView.findViewById(R.id.tv_notify_remain);
        setContentView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 233)));
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        // The isShowing guard means a second dismiss on a hidden dialog does nothing, so the
        // setting is not touched again.
        if (isShowing()) {
            super.dismiss();
            if (RoomManager.ins().isInRoom) {
                SwitchSettings.getInstance().setEnabled(false);
            }
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // The setting is enabled only after the base show has run, and only while in a room.
        if (RoomManager.ins().isInRoom) {
            SwitchSettings.getInstance().setEnabled(true);
        }
    }

    /**
     * Fills the content string resource with the given number as its format argument.
     */
    public void setContentCount(int time) {
        contentView.setText(String.format(getContext().getString(R.string.a52), time));
    }

    public void setRemainCount(int count) {
        String remain = String.format(getContext().getString(R.string.a53), count);
        SpannableString spannableString = new SpannableString(remain);
        int color = AppContext.getResources().getColor(R.color.h_);
        // Colors the text from index 5 up to two characters before the end. For example, a
        // formatted string of length 12 gets the span on indices 5 through 9, leaving the first
        // five and the last two characters in the default color.
        spannableString.setSpan(new ForegroundColorSpan(color), 5, remain.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainView.setText(spannableString);
        remainView.setVisibility(View.VISIBLE);
        // A count of zero or less leaves the text visible but disables the confirm button.
        confirmView.setEnabled(count > 0);
    }

    public void setNoticeTitle(String title) {
        titleView.setText(title);
    }
}
