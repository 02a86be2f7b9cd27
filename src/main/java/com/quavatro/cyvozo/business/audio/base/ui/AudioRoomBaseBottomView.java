package com.quavatro.cyvozo.business.audio.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.view.AudioUserLinkNewBtn;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The room's bottom bar (chat, emoji, gift, favourite, more, music and the link-mic button). Subclasses
 * say how the bar slides away when the gift panel opens and back when it closes.
 */
public abstract class AudioRoomBaseBottomView extends RelativeLayout {
    public static final int[] OPER_BUTTON_IDS = {R.id.img_chat, R.id.img_emoji_enter, R.id.img_like,
            R.id.img_favorite, R.id.img_more, R.id.img_audio_music, R.id.audio_room_user_link_btn};

    public LiveModel liveModel;
    public OnClickListener operBtnClickListener;

    public AudioRoomBaseBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The gift panel opened: the bar gets out of the way. */
    public abstract void onBottomInit();

    /** The gift panel closed: the bar comes back with its animation. */
    public abstract void onRoomResume();

    /** The bar comes back at once, without a visible slide. */
    public abstract void onRoomPause();

    public void setData(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public void setOnOperBtnClickListener(OnClickListener listener) {
        this.operBtnClickListener = listener;
    }

    /**
     * Wires every button of the bar to the listener given before; the favourite button shows
     * whether the room is already a favourite.
     */
    public void initOperButtons() {
        for (int id : OPER_BUTTON_IDS) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(operBtnClickListener);
            }
        }
        View favorite = findViewById(R.id.img_favorite);
        if (favorite != null && liveModel != null) {
            favorite.setSelected(liveModel.isFavorite);
        }
    }

    public AudioUserLinkNewBtn getAudioUserLinkBtn() {
        return findViewById(R.id.audio_room_user_link_btn);
    }

    public void showLinkedState() {
        AudioUserLinkNewBtn button = getAudioUserLinkBtn();
        if (button != null) {
            button.updateUserStatusView(2);
        }
    }

    public void showUnlinkedState() {
        AudioUserLinkNewBtn button = getAudioUserLinkBtn();
        if (button != null) {
            button.updateUserStatusView(0);
        }
    }

    public void refreshLinkedState() {
        AudioUserLinkNewBtn button = getAudioUserLinkBtn();
        if (button != null) {
            button.refreshBadge();
        }
    }

    public void showOperations() {
        setVisibility(VISIBLE);
        onRoomResume();
    }

    public void showOperationsDirectly() {
        setVisibility(VISIBLE);
        onRoomPause();
    }

    /** The first-charge "limit buy" mark on the bar. */
    public void setLimitBuyVisible(boolean visible) {
        View limitBuy = findViewById(R.id.img_limit_buy);
        if (limitBuy != null) {
            limitBuy.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
