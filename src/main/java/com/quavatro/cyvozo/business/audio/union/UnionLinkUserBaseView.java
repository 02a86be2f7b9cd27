/*
 * Renders one seat of a voice room's mic row. afterInflate looks up the child views and wires
 * their clicks, and setLinkInfo switches between an occupied seat (nickname, avatar, mute, away
 * state and gender heart) and showEmptySeat. Later setters push love value, love label, mute, away
 * and online state into headView and mirror some of them into linkInfo. A nickname with a badge
 * URL is drawn with a badge bitmap that is loaded asynchronously and brought back onto the main
 * thread through handler. Clicks are throttled and become OnClickLinkUserListener calls that carry
 * the 1-based seat number, so setLiveModel and setClickLinkUserView must run before setLinkInfo
 * and the first click.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewFrameLayout;
import com.quavatro.cyvozo.render.EmojiEntity;

import app.fresco.util.ImageUrlUtils;
import app.image2.BitmapUtils;
import app.font.FontCache;
import app.room.pk.PkRoomState;
import app.ui.page.base.PageBase;
import app.util2.DensityUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.base.core.util.text.BadgeDrawable;
import app.util2.ProfileViewHelper;
import ui.display.CenteredImageSpan;
import f.n.c.y.a.friend.seat.AudioSeatView;

import java.util.Locale;

/**
 * 麦位控件的抽象基类
 */
public abstract class UnionLinkUserBaseView extends CustomBaseViewFrameLayout implements View.OnClickListener,
        AudioSeatView {
    /**
     * Zero-based seat index read from the first styled attribute, default 1. Index 0 is treated as
     * the host seat in clicks and PK hiding, and index 8 gets the R.color.dw nickname colour.
     */
    public int position;
    /**
     * Read from the second styled attribute, default 0, and passed with position to
     * headView.applySeatLayout.
     */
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
    /**
     * Last value given to setLoveValue, kept even when no user is seated.
     */
    public int loveValue = 0;

    public UnionLinkUserBaseView(Context context) {
        super(context);
    }

    public UnionLinkUserBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Main-looper handler: bitmap load callbacks and badge rendering are posted here so that view
     * updates run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Converts the zero-based position into the seat number given to the listener, e.g. position 0
     * becomes seat 1.
     */
    public int toSeatNumber(int position) {
        return position + 1;
    }

    /**
     * Prepends two spaces to the nick and ellipsizes it to one line within 70dp. It then covers
     * the first character (range 0 to 1) with a centred badge image span with padding 2, so the
     * second space separates the badge from the name.
     */
    private void showNickWithBadge(final String userNick ,final Bitmap bitmap) {
        String balancedUserNick = "  " + userNick;
        SpannableString stringBuilder = new SpannableString(ProfileViewHelper.ellipsizeText(balancedUserNick, nickNameView.getPaint(),
                1, DensityUtils.dpToPx(getContext(), 70)));
        int startIndex = 0;
        int endIndex = startIndex + 1;
        int padding = 2;
        CenteredImageSpan centeredImageSpan =
                new CenteredImageSpan(new BadgeDrawable(AppContext.getAppContext(),bitmap), padding);
        stringBuilder.setSpan(centeredImageSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nickNameView.setText(stringBuilder);

    }

    /**
     * Scales the badge to 12dp high, keeps its aspect ratio and never makes it narrower than it is
     * high. At 3x density h is 36px, so a 100x50 bitmap gives w = 36*100/50 = 72, while a 20x40
     * bitmap gives 18, which is raised to 36. An invalid bitmap falls back to the plain ellipsized
     * nick.
     */
    private void applyNickBadge(String userNick, Bitmap bitmap, String url) {
        if (BitmapUtils.isBitmapValid(bitmap)) {
            final int H_DP = 12;
            int h = (int) AndroidUnit.DP.toPx(H_DP);
            int w = 0;
            // Guards the division: with zero height w stays 0, and the next check then makes the
            // badge square.
            if (bitmap.getHeight() > 0) {
                w = (int) ((h * bitmap.getWidth()) / bitmap.getHeight());
            }
            if (w <= 0 || w < h) {
                w = h;
            }
            final Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, w, h);
            // The span is applied on a later main-loop pass, after this callback has returned.
            handler.post(() -> {
                showNickWithBadge(userNick, scaledBitmap);
            });
        } else {
            nickNameView.setText(ProfileViewHelper.ellipsizeText(userNick, nickNameView.getPaint(),
                    1, DensityUtils.dpToPx(getContext(), 70)));
        }
    }

    /**
     * Without a badge URL the nick text is set at once. Otherwise it is set only when the badge
     * bitmap arrives, so until then the label keeps whatever text it had before.
     */
    private void setUserNickName(UserModel userModel) {
        String nickName = userModel.getNick();
        String userNickUrl = userModel.roomVipVerifyUrl;
        nickNameView.setVisibility(VISIBLE);
        nickNameView.setTextColor(AppContext.getAppContext().getColor(position == 8 ? R.color.dw : R.color.white));
        if (TextUtils.isEmpty(userNickUrl)) {
            nickNameView.setText(ProfileViewHelper.ellipsizeText(nickName, nickNameView.getPaint(),
                    1, DensityUtils.dpToPx(getContext(), 70)));
        } else {
            final String balancedUserNick = nickName;
            // Loads the half-screen variant of the badge URL. Its callback is posted to handler
            // before anything touches the views.
            BitmapUtils.loadFromUrl(ImageUrlUtils.buildScreenHalfUrl(userNickUrl),
                    (bitmap, url) -> handler.post(() -> {
                        // Reference check against the user bound now: if setLinkInfo has since
                        // bound another user or cleared the seat, the late bitmap is dropped
                        // instead of writing a stale name.
                        if (linkInfo != null && linkInfo.u == userModel) {
                            applyNickBadge(balancedUserNick, bitmap, url);
                        }
                    }));
        }
    }

    @Override
    public AudioLinkInfo getLinkInfo() {
        return linkInfo;
    }

    @Override
    public void setSeatIndex(int seatIndex) {
        if (headView != null) {
            headView.setLinkSeat(seatIndex);
        }
    }

    @Override
    public void showEmoji(EmojiEntity emojiEntity) {
        if (!isTargetUser(emojiEntity)) {
            return;
        }
        headView.showEmoji(emojiEntity);
    }

    /**
     * True only when a user is seated, the emoji targets a positive uid and that uid equals the
     * seated user's id. A missing headView, emoji or seated user, or a uid of 0 or below, yields
     * false, so showEmoji does nothing.
     */
    public final boolean isTargetUser(EmojiEntity emojiEntity) {
        if (headView == null || emojiEntity == null || emojiEntity.to_uid <= 0 || linkInfo == null || linkInfo.u == null) {
            return false;
        }
        if (emojiEntity.to_uid == linkInfo.u.id) {
            return true;
        }
        return false;
    }

    @Override
    public void readAttributes(Context context, AttributeSet attributeSet) {
        // Indices 0 and 1 of the styleable array give position and layoutMode. afterInflate uses
        // both, so they must be read before it runs.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, com.quavatro.cyvozo.R.styleable.UnionLinkUserBaseView);
        position = typedArray.getInt(0, 1);
        layoutMode = typedArray.getInt(1, 0);
        typedArray.recycle();
        String message = "UnionLinkUserBaseView,initAttr:" + layoutMode + ",position:" + position;
    }

    @Override
    public void afterInflate() {
        // All three clickable children route to onClick, which tells them apart by view id.
        emptyView = findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);
        nickNameView = findViewById(R.id.user_layout_empty_text);
        // The initial empty-seat label uses the raw position, while listener callbacks receive
        // toSeatNumber(position).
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
        // The new info is stored before any check, so a null or user-less info is kept as linkInfo
        // while the view shows the empty seat.
        this.linkInfo = linkInfo;

        if (linkInfo != null && linkInfo.u != null) {
            emptyView.setVisibility(GONE);
            infoLayout.setVisibility(VISIBLE);
            if (position == 0 && PkRoomState.isPkActive()) {//上麦PK状态下隐藏房主信息
                infoLayout.setVisibility(View.GONE);
            }

            setUserNickName(linkInfo.u);
            // liveModel must already be set, since its mode is read here.
            headView.bindUserHeadWithState(linkInfo.u.getPortrait(), linkInfo.u.head_frame_url, linkInfo.u.head_frame_dy_url,
                    linkInfo.u.headFramePluginUrl, linkInfo.u.gender, true, liveModel.mode);
            headView.setMuteState(linkInfo.mute == 1 ? true : false);
            headView.setMicLeaveState(linkInfo.is_away);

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
        // A second click on the same view within 1000 ms is dropped before any event or callback
        // fires.
        if (ClickUtils.isFastClick(1000, v)) {
            return;
        }
        // Every accepted click posts a PageBase event on the EventBus before the listener is
        // called.
        de.greenrobot.event.EventBus.getDefault().post(new PageBase());
        int id = v.getId();
        switch (id) {
            case R.id.emptyView:
                clickListener.onEmptySeatClick(toSeatNumber(position));
                break;
            case R.id.unionUserHeadView:
                // With no link info, the host seat (position 0) still opens the room creator with
                // slt -1, and any other seat acts like an empty-seat click.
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
                // The host seat always reports the room creator, whatever linkInfo holds; other
                // seats report the seated user.
                if (position == 0) {
                    clickListener.onUserInfoClick(liveModel.creator);
                } else {
                    clickListener.onUserInfoClick(linkInfo.u);
                }
                break;
        }
    }

    /**
     * infoLayout becomes INVISIBLE rather than GONE, so it keeps its space, and the visibility
     * check in onClick then ignores taps on it.
     */
    public void showEmptySeat() {
        headView.resetView();
        nickNameView.setVisibility(VISIBLE);
        nickNameView.setText(String.format(Locale.getDefault(), "%d\u53f7\u9ea6", position));
        nickNameView.setTextColor(AppContext.getAppContext().getColor(position == 8 ? R.color.dw : R.color.white));
        emptyView.setVisibility(VISIBLE);
        infoLayout.setVisibility(INVISIBLE);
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
        // Also writes the value into linkInfo, so later reads of the model match the label.
        if (linkInfo != null) {
            linkInfo.love_value = loveValue;
        }
        this.loveValue = loveValue;
        // The typeface is fetched through FontCache on each call, and the number format is left to
        // formatPoint.
        Typeface typeface = FontCache.getInstance().loadTypeface(getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");
        loveValueView.setTypeface(typeface);

        loveValueView.setText(MakeFriendLoveValueListDialog.formatPoint(loveValue));
    }

    @Override
    public void setMicLeave(int isAway) {
        // Updates the head first and then copies the flag into linkInfo, which must be non-null
        // here.
        headView.setMicLeaveState(isAway);
        linkInfo.is_away = isAway;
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
