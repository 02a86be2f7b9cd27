/*
 * Renders one slot of the selected-identity row: a background that switches between selected and
 * unselected drawables, a center that shows an icon, an add sign or a text, and one of three
 * position marks. setListener assigns the slot position and shows the matching mark. setData picks
 * the center content from a type string. A tap on the background is passed to the listener with
 * the stored position and info, but only once a listener and a non-empty type other than
 * "type_empty" are set.
 */
package com.quavatro.cyvozo.user.privilege.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.user.profile.avatar.AvatarFrameLoader;

/**
 * 已选中的身份类型 -- 自定义View
 */

public class CellCheckedVerify extends ConstraintLayout {
    public ImageView selectedBg;
    public SimpleDraweeView centerIcon;
    public ImageView centerAdd;
    public TextView centerText;
    public TextView firstMark;
    public TextView secondMark;
    public TextView thirdMark;
    public OnVerifyClickListener listener;
    /**
     * Slot index set by setListener. Values 0–2 select a mark; any other value shows none.
     */
    public int position;
    public UserModel.VerifyInfo verifyInfo;
    /**
     * "type_verify", "type_add" and "type_empty" choose a center view. Any other non-empty value
     * leaves the center blank but still allows clicks.
     */
    public String type;

    public CellCheckedVerify(Context context) {
        this(context, null);
    }

    public CellCheckedVerify(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellCheckedVerify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UserModel.VerifyInfo getVerifyInfo() {
        return verifyInfo;
    }

    /**
     * Only swaps the background drawable. The selection state itself is not stored here.
     */
    public void setSelectedState(boolean isSelected) {
        if (isSelected) {
            selectedBg.setImageResource(R.drawable.qx);
        } else {
            selectedBg.setImageResource(R.drawable.qw);
        }
    }

    /**
     * Inflates into this layout, so the children are looked up on this view. Every view field
     * stays null until this returns, which is why all constructors run it.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cb, this);

        selectedBg = (ImageView) findViewById(R.id.verify_selected_bg);
        centerIcon = (SimpleDraweeView) findViewById(R.id.verify_center_icon);
        centerAdd = (ImageView) findViewById(R.id.verify_center_add);
        centerText = (TextView) findViewById(R.id.verify_center_text);
        firstMark = (TextView) findViewById(R.id.first_mark);
        secondMark = (TextView) findViewById(R.id.second_mark);
        thirdMark = (TextView) findViewById(R.id.third_mark);
        selectedBg.setOnClickListener(this::onBgClick);
    }

    private void onBgClick(View view) {
        // Without a listener, before any type is set, or on an empty slot, the tap does nothing.
        if (listener == null || TextUtils.isEmpty(this.type) || this.type.equals("type_empty")) {
            return;
        }
        listener.onVerifyClick(position, verifyInfo);
    }

    /**
     * Hides all three marks first, so a reused cell never keeps a mark from an earlier position.
     * For example, position 1 leaves only secondMark visible.
     */
    public void setListener(OnVerifyClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
        firstMark.setVisibility(View.GONE);
        secondMark.setVisibility(View.GONE);
        thirdMark.setVisibility(View.GONE);

        int index;
        // Maps 0–2 to themselves and every other value to -1, so the second switch shows no mark
        // for out-of-range positions.
        switch (position) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            default:
                index = -1;
                break;
        }

        switch (index) {
            case 0:
                firstMark.setVisibility(View.VISIBLE);
                break;
            case 1:
                secondMark.setVisibility(View.VISIBLE);
                break;
            case 2:
                thirdMark.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides every center view, then shows at most one by type. "type_verify" also needs a non-null
     * verifyInfo, because its url is loaded into the icon.
     */
    public void setData(String type, UserModel.VerifyInfo verifyInfo) {
        this.type = type;
        this.verifyInfo = verifyInfo;
        centerIcon.setVisibility(View.GONE);
        centerAdd.setVisibility(View.GONE);
        centerText.setVisibility(View.GONE);

        // type must not be null, since switching on a null String throws.
        switch (this.type) {
            case "type_verify":
                centerIcon.setVisibility(View.VISIBLE);
                AvatarFrameLoader.loadAvatarFrame(centerIcon, verifyInfo.url, 24);
                break;
            case "type_add":
                centerAdd.setVisibility(View.VISIBLE);
                break;
            case "type_empty":
                centerText.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    public interface OnVerifyClickListener {
        void onVerifyClick(int position, UserModel.VerifyInfo verifyInfo);
    }
}
