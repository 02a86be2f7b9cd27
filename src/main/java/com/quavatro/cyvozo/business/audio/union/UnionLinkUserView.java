/*
 * Renders one mic seat with the same click wiring and setter contract as UnionLinkUserBaseView,
 * but with fewer features. afterInflate wires the children, setLinkInfo shows either an occupied
 * or an empty seat, and the setters update headView and copy mute and love value into linkInfo. It
 * reads no styled attributes, supplies its layout through getLayoutId, draws the nick without a
 * badge, ignores away state and hands emojis to SeatEmojiHelper. setLiveModel and
 * setClickLinkUserView must run before setLinkInfo and the first click.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewFrameLayout;
import com.quavatro.cyvozo.render.EmojiEntity;

import app.font.FontCache;
import app.ui.page.base.PageBase;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.util2.DensityUtils;
import app.util2.ProfileViewHelper;
import f.n.c.y.a.friend.seat.AudioSeatView;
import app.base.core.business.audio.friend.seat.SeatEmojiHelper;

import java.util.Locale;

/**
 * 旧版麦位控件
 *
 * @see UnionLinkUserBaseView
 */
@Deprecated
public class UnionLinkUserView extends CustomBaseViewFrameLayout implements View.OnClickListener, AudioSeatView {
    /**
     * readAttributes sets nothing, so this stays 0 unless a caller assigns the public field before
     * afterInflate. A value of 0 makes clicks treat this seat as the host seat.
     */
    public int position;
    public int layoutMode;
    public UnionUserHeadView headView;
    public View emptyView;
    public TextView nickNameView;
    public View infoLayout;
    public OnClickLinkUserListener clickListener;
    public AudioLinkInfo linkInfo;
    public LiveModel liveModel;
    public TextView loveValueView;
    public ImageView heartImage;

    public UnionLinkUserView(Context context) {
        super(context);
    }

    public UnionLinkUserView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public int toSeatNumber(int position) {
        return position + 1;
    }

    @Override
    public void setSeatIndex(int seatIndex) {
        if (headView != null) {
            headView.setLinkSeat(seatIndex);
        }
    }

    @Override
    public AudioLinkInfo getLinkInfo() {
        return linkInfo;
    }

    /**
     * afterInflate looks up emptyView, user_layout_empty_text, unionUserHeadView, userinfoLayout,
     * heartImg and unionLinkValueText in this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.k3;
    }

    /**
     * Reads nothing, so position and layoutMode keep whatever values the fields hold.
     */
    @Override
    public void readAttributes(Context context, AttributeSet attributeSet) {
    }

    @Override
    public void afterInflate() {
        emptyView = findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);
        nickNameView = findViewById(R.id.user_layout_empty_text);
        // The empty-seat label is built from the raw position, not the 1-based seat number.
        nickNameView.setText(String.format(Locale.getDefault(), "%d\u53f7\u9ea6", position));
        headView = findViewById(R.id.unionUserHeadView);
        headView.setOnClickListener(this);
        headView.applySeatLayout(position, layoutMode);
        infoLayout = findViewById(R.id.userinfoLayout);
        infoLayout.setClickable(true);
        infoLayout.setOnClickListener(this);

        heartImage = findViewById(R.id.heartImg);
        loveValueView = findViewById(R.id.unionLinkValueText);
    }

    @Override
    public void setLinkInfo(AudioLinkInfo linkInfo) {
        this.linkInfo = linkInfo;

        if (linkInfo != null && linkInfo.u != null) {
            emptyView.setVisibility(GONE);
            infoLayout.setVisibility(VISIBLE);
            // The nick is ellipsized to one line within 70dp and is always white, with no badge
            // lookup.
            nickNameView.setText(ProfileViewHelper.ellipsizeText(linkInfo.u.nick, nickNameView.getPaint(),
                    1, DensityUtils.dpToPx(getContext(), 70)));
            nickNameView.setTextColor(getContext().getResources().getColor(R.color.white));
            // liveModel must already be set, since its mode is read. The head is bound through
            // bindMutedUserHead, and no away state is applied.
            headView.bindMutedUserHead(linkInfo.u.getPortrait(), linkInfo.u.head_frame_url, linkInfo.u.head_frame_dy_url, linkInfo.u.headFramePluginUrl, linkInfo.u.gender, liveModel.mode);
            headView.setMuteState(linkInfo.mute == 1 ? true : false);

            // Gender 1 gets the ac0 heart and any other gender value gets ac1.
            if (linkInfo.u.gender == 1) {
                heartImage.setBackgroundResource(R.drawable.ac0);
            } else {
                heartImage.setBackgroundResource(R.drawable.ac1);
            }
        } else {
            showEmptySeat();
        }
    }

    @Override
    public void onClick(View v) {
        // A second click on the same view within 1000 ms is dropped before the PageBase event and
        // the callback.
        if (ClickUtils.isFastClick(1000, v)) {
            return;
        }
        de.greenrobot.event.EventBus.getDefault().post(new PageBase());
        int id = v.getId();
        switch (id) {
            case R.id.emptyView:
                clickListener.onEmptySeatClick(toSeatNumber(position));
                break;
            case R.id.unionUserHeadView:
                // With no link info, the host seat (position 0) opens the room creator with slt
                // -1, and any other seat acts like an empty-seat click.
                if (linkInfo == null) {
                    if (position == 0) {
                        clickListener.onHeadClick(liveModel.creator, toSeatNumber(position), -1);
                    } else {
                        clickListener.onEmptySeatClick(toSeatNumber(position));
                    }
                } else {
                    clickListener.onHeadClick(linkInfo.u, toSeatNumber(position), linkInfo.slt);
                }
                break;
            case R.id.userinfoLayout:
                if (infoLayout.getVisibility() != VISIBLE) { // 隐藏的情况下不响应
                    return;
                }
                // The host seat always reports the room creator; other seats report the seated
                // user.
                if (position == 0) {
                    clickListener.onUserInfoClick(liveModel.creator);
                } else {
                    clickListener.onUserInfoClick(linkInfo.u);
                }
                break;
        }
    }

    /**
     * Unlike the base view, this does not reset the nick colour. The INVISIBLE infoLayout keeps
     * its space, and onClick ignores taps on it.
     */
    public void showEmptySeat() {
        headView.resetView();
        nickNameView.setVisibility(VISIBLE);
        nickNameView.setText(String.format(Locale.getDefault(), "%d\u53f7\u9ea6", position));
        emptyView.setVisibility(VISIBLE);
        infoLayout.setVisibility(INVISIBLE);
    }

    /**
     * Away state is ignored by this view.
     */
    @Override
    public void setMicLeave(int isAway) {
    }

    @Override
    public void showEmoji(EmojiEntity emojiEntity) {
        // Matching the emoji to this seat and showing it are both left to SeatEmojiHelper.
        SeatEmojiHelper.applyEmoji(this, emojiEntity);
    }

    public void setClickLinkUserView(OnClickLinkUserListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setLiveModel(LiveModel mLiveModel) {
        this.liveModel = mLiveModel;
    }

    @Override
    public void setLoveLabel(int lnk) {
        // 0 hides the flower and 1 and 2 show their own drawables; any other value leaves the
        // flower as it was.
        switch (lnk) {
            case 0:
                headView.flowerImage.setImageResource(0);
                headView.flowerImage.setVisibility(GONE);
                break;
            case 1:
                headView.flowerImage.setImageResource(R.drawable.ac5);
                headView.flowerImage.setVisibility(VISIBLE);
                break;
            case 2:
                headView.flowerImage.setImageResource(R.drawable.a7w);
                headView.flowerImage.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setLoveValue(int loveValue) {
        // Copies the value into linkInfo when one is bound; unlike the base view, no field keeps
        // it.
        if (linkInfo != null) {
            linkInfo.love_value = loveValue;
        }
        Typeface typeface = FontCache.getInstance().loadTypeface(getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");
        loveValueView.setTypeface(typeface);
        loveValueView.setText(MakeFriendLoveValueListDialog.formatPoint(loveValue));
    }

    @Override
    public void setMute(int type) {
        // linkInfo must be non-null, because the mute type is copied into it after the head is
        // updated.
        headView.setMuteState(type == 1 ? true : false);
        linkInfo.mute = type;
    }

    @Override
    public void setStatus(boolean isOnline) {
        // Online starts the breath light at a level taken from the seated user's gender, so
        // linkInfo and its user must be set; offline stops the light.
        if (isOnline) {
            headView.setBreathLightLevel(linkInfo.u.gender);
        } else {
            headView.stopBreathing();
        }
    }

    public interface OnClickLinkUserListener {
        /**
         * position is the 1-based seat number produced by toSeatNumber.
         */
        void onEmptySeatClick(int position);

        void onUserInfoClick(UserModel userModel);

        /**
         * slt is linkInfo.slt for a seated user, or -1 when the host seat is clicked without link
         * info.
         */
        void onHeadClick(UserModel userModel, int position, int slt);
    }
}
