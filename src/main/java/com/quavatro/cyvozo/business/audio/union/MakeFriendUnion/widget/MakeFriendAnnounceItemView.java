/*
 * Shows one seat in the announce-result view: an avatar with a matte, the seat index in two
 * labels, a reveal label and a selection-result label. The index comes from the AnnounceItemView
 * styleable at construction and is written into both index labels when the layout is inflated. The
 * view starts disabled. setUserData enables it and shows the avatar only for a seat with a user id
 * and a portrait. showRevealed disables it again and switches the label to the revealed state.
 * setSelectResult turns the model's selected code into the result text and its round background
 * color.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;

import app.fresco.util.PicLoadUtils;
import app.util2.StringUtils;

/**
 * DESC：模板相亲 - 公布结果view
 */
public class MakeFriendAnnounceItemView extends RelativeLayout {

    public SafetySimpleDraweeView headIcon;
    public ImageView headMatte;
    public TextView indexText;
    public TextView smallIndexText;
    public TextView selectResultText;
    public TextView seatText;

    /**
     * Seat number read from attribute 0 of the AnnounceItemView styleable; it defaults to 0 when
     * the attribute is absent.
     */
    public int index;

    public MakeFriendAnnounceItemView(Context context) {
        this(context, null);
    }

    public MakeFriendAnnounceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeFriendAnnounceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources r = this.getResources();
        // The index has to be read before initView runs, because initView copies it into the index
        // labels.
        TypedArray a = context.obtainStyledAttributes(attrs, com.quavatro.cyvozo.R.styleable.AnnounceItemView);
        try {
            index = a.getInteger(0, 0);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading the integer
            // throws.
            a.recycle();
        }
        initView(context);
    }

    /**
     * A null or empty url skips the load, so the icon keeps whatever image it already shows.
     */
    private void setUserHeadUrl(String headUrl) {
        if (!StringUtils.isEmpty(headUrl)) {
            PicLoadUtils.loadPic(headUrl, this.headIcon);
        }
    }

    /**
     * Marks the seat as finished: the view is disabled and the label gets the revealed text, color
     * and background.
     */
    public void showRevealed() {
        setEnabled(false);
        setRevealed(true);
    }

    /**
     * true applies the revealed text with color dr and drawable jm; false applies the reveal text
     * with color h_ and drawable jl.
     */
    public void setRevealed(boolean show) {
        if (show) {
            seatText.setText("已揭晓");
            seatText.setTextColor(ContextCompat.getColor(getContext(), R.color.dr));
            seatText.setBackgroundResource(R.drawable.jm);
        } else {
            seatText.setText("揭晓");
            seatText.setTextColor(ContextCompat.getColor(getContext(), R.color.h_));
            seatText.setBackgroundResource(R.drawable.jl);
        }
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.v8, this);
        headIcon = (SafetySimpleDraweeView) findViewById(R.id.announce_head_icon);
        headMatte = (ImageView) findViewById(R.id.announce_head_matt);
        indexText = (TextView) findViewById(R.id.announce_head_index);
        selectResultText = (TextView) findViewById(R.id.seat_select_result);
        seatText = (TextView) findViewById(R.id.seat_text);
        smallIndexText = (TextView) findViewById(R.id.announce_head_index_small);
        // Concatenating with "" turns the int into text, so a seat with no attribute shows "0".
        indexText.setText(index + "");
        smallIndexText.setText(index + "");
        // Stays disabled until setUserData finds a user for this seat.
        this.setEnabled(false);
    }

    public final void applyRoundBackground(View view, int colorId) {
        // mutate() gives this view its own drawable state, so the color set next does not change
        // other views that use drawable ly.
        GradientDrawable gd = (GradientDrawable) getResources().getDrawable(R.drawable.ly).mutate();
        gd.setColor(getResources().getColor(colorId));
        view.setBackgroundDrawable(gd);
    }

    public void setSelectResult(FriendSelectModel model) {

        // dr is applied first as the default, and only the chosen branch replaces it.
        applyRoundBackground(selectResultText, R.color.dr);
        String sText = "未选";

        // -1 shows the give-up text. Values 0 to 2 keep the not-chosen text. A larger value shows
        // "选" plus the value minus 2, so 5 becomes "选3", on a background picked by the seat user's
        // gender (1 gives d3, anything else gives dq).
        if (model.selected == -1) {
            sText = "放弃";
        } else if (model.selected > 2) {
            sText = "选" + (model.selected - 2);
            applyRoundBackground(selectResultText, model.slot_user.gender == 1 ? R.color.d3 : R.color.dq);
        }

        selectResultText.setText(sText);
    }

    public void setUserData(FriendSelectModel model, boolean revealed) {
        // A seat uid of 0 short-circuits before slot_user is read. In either early return, the
        // view stays disabled and nothing is shown.
        if (model.slot_uid == 0 || TextUtils.isEmpty(model.slot_user.portrait)) {
            return;
        }
        this.setEnabled(true);
        headIcon.setVisibility(VISIBLE);
        smallIndexText.setVisibility(VISIBLE);
        selectResultText.setVisibility(VISIBLE);
        // false leaves the matte's current visibility as it is.
        if (revealed) {
            headMatte.setVisibility(VISIBLE);
        }
        // Resets the label to the not-yet-revealed state each time user data is applied.
        setRevealed(false);
        setUserHeadUrl(model.slot_user.getPortrait());
    }

    /**
     * Only the matte is touched: true shows it, and false changes nothing.
     */
    public void setIndexVisible(boolean revealed) {

        if (revealed) {
            headMatte.setVisibility(VISIBLE);
        }

    }
}
