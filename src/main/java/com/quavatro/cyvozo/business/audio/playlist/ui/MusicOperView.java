/*
 * A room operations panel that slides up and holds music and sound entries, PK, wish, order, room
 * VIP skin, mic-leave and gift switches, and a volume slider. show runs animateIn, which slides
 * and fades the panel in, spins the music icon, sets rows from room state, attaches view-model
 * observers and requests their current values, loads the gift switch, restores the volume from
 * ClubRoomManager and registers with EventBus. hide removes the observers, animates out and
 * unregisters. When the hide animation ends, the music and sound rows are hidden and the
 * SvgaCallback is called. The switch rows change through LiveData updates, not directly from
 * clicks.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.audio.playlist.model.MicLeaveStatusModel;
import com.quavatro.cyvozo.business.audio.playlist.viewmodel.MusicOperaViewModel;
import com.quavatro.cyvozo.business.main.order.model.RoomOrderSwitchModel;
import com.quavatro.cyvozo.business.main.order.ui.RoomOrderListDialog;
import com.quavatro.cyvozo.business.room.model.RoomVipSkinSwitchModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.pk.view.PKConfigSettingDialog;
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel;
import com.quavatro.cyvozo.business.room.wish.model.WishSwitchModel;
import com.quavatro.cyvozo.business.room.wish.view.GiftWishEditDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.track.music.RoomTrackEventsKt;
import app.audio.club.link.ClubPermissionHelper;
import app.audio.club.link.ClubRoomManager;
import app.audio.club.link.ConnectionState;
import app.live.svga.LinkSeatView;
import app.live.svga.SvgaCallback;
import com.quavatro.cyvozo.business.audio.playlist.event.AudioMusicEvent;
import app.event.ModeEvent;
import app.event.PlayEvent;
import com.quavatro.cyvozo.business.audio.playlist.event.AudioSoundEvent;
import app.music.playlist.PlaybackState;
import app.room.pk.PkRoomState;
import app.track.order.OrderTrackKt;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import app.login.UserSessionManager;

public class MusicOperView extends CustomBaseViewLinear implements View.OnClickListener, LinkSeatView, SeekBar.OnSeekBarChangeListener {

    public View musicLayout;
    public View soundLayout;
    public View pkSwitchLayout;
    public View wishSwitchLayout;
    public View orderSwitchLayout;
    public View roomVipSwitchLayout;
    public ImageView roomVipSwitchIcon;
    public TextView roomVipSwitchText;
    public ImageView leaveSwitchIcon;
    public TextView leaveSwitchText;
    public ImageView giftSwitchIcon;
    public TextView giftSwitchText;
    public ImageView musicIcon;
    public PreferenceStore.BooleanStore giftSwitch = null;
    public SvgaCallback callBack;
    public ObjectAnimator rotateAnimator;
    /**
     * The panel's own unconstrained height, measured in initView; the show and hide animations
     * slide the panel by this distance.
     */
    public int measuredHeight;
    public AnimatorSet showAnimatorSet;
    public AnimatorSet hideAnimatorSet;
    public RoomVipViewModel roomVipViewModel;
    public MusicOperaViewModel musicOperaViewModel;
    public SeekBar volumeSeekBar;
    public ImageView volumeIcon;
    /**
     * Volume as a slider value from 0 to 100; applyVolume turns it into a zoom factor by dividing
     * by 100.
     */
    public int volume;

    public MusicOperView(Context context) {
        super(context);
    }

    public MusicOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.by;
    }

    @Override
    public void initView() {
        //获取宽高
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured with UNSPECIFIED specs before layout, so this is the natural height of the
        // inflated content and not a laid-out size.
        measuredHeight = getMeasuredHeight();

        musicLayout = findViewById(R.id.ll_music);
        musicLayout.setOnClickListener(this);
        soundLayout = findViewById(R.id.ll_sound);
        soundLayout.setOnClickListener(this);

        pkSwitchLayout = findViewById(R.id.ll_pk_switch);
        pkSwitchLayout.setOnClickListener(this);

        wishSwitchLayout = findViewById(R.id.ll_wish_switch);
        wishSwitchLayout.setOnClickListener(this);

        orderSwitchLayout = findViewById(R.id.ll_order_switch);
        orderSwitchLayout.setOnClickListener(this);

        roomVipSwitchLayout = findViewById(R.id.ll_room_vip_switch);
        roomVipSwitchIcon = findViewById(R.id.iv_room_vip_switch);
        roomVipSwitchText = findViewById(R.id.tv_room_vip_switch);
        roomVipSwitchLayout.setOnClickListener(this);

        leaveSwitchIcon = findViewById(R.id.iv_leave_switch);
        leaveSwitchText = findViewById(R.id.tv_leave_switch);
        findViewById(R.id.ll_leave_switch).setOnClickListener(this);

        findViewById(R.id.ll_gift_switch).setOnClickListener(this);
        giftSwitchIcon = findViewById(R.id.iv_gift_switch);
        giftSwitchText = findViewById(R.id.tv_gift_switch);
        musicIcon = findViewById(R.id.iv_music);

        volumeSeekBar = findViewById(R.id.volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeIcon = findViewById(R.id.iv_volume);
        initViewModels();
    }

    /**
     * The models are fetched only when the context is a FragmentActivity. They are then scoped to
     * that activity and shared with its other users. Otherwise both stay null, and every method
     * that uses them returns early.
     */
    public final void initViewModels() {
        if (context instanceof FragmentActivity) {
            roomVipViewModel = ViewModelProviders.of((FragmentActivity) context).get(RoomVipViewModel.class);
            musicOperaViewModel = ViewModelProviders.of((FragmentActivity) context).get(MusicOperaViewModel.class);
        }
    }

    /**
     * 开始旋转.
     */
    public final void startRotation() {
        if (musicIcon == null) {
            return;
        }
        // The icon spins only while playback is active.
        if (!PlaybackState.getInstance().isActive()) {
            return;
        }
        // A new animator is made on each call: one full turn every 5000 ms at constant speed,
        // repeated without end. resetRotation stops it.
        rotateAnimator = ObjectAnimator.ofFloat(musicIcon, "rotation", 0, 360);
        rotateAnimator.setDuration(5000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.start();
    }

    @Override
    public void show() {
        animateIn();
    }

    public final void animateIn() {
        // The animator set is built once and reused. The panel rises from its own height below to
        // its place while fading from 0 to 1 over 200 ms.
        if (showAnimatorSet == null) {
            showAnimatorSet = new AnimatorSet();
            ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", measuredHeight, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            showAnimatorSet.play(alpha).with(translationY);
            showAnimatorSet.setDuration(200);
        }
        showAnimatorSet.start();

        startRotation();
        // The music and sound rows are shown only while ClubRoomManager's connection state is
        // connecting.
        setMusicAndSoundView(ConnectionState.getInstance().isConnecting());
        updatePkSwitchVisibility();

        observeRoomVip();
        // Observers are attached again on each show. hide removes them, so repeated shows don't
        // pile up duplicate callbacks.
        observeViewModels();

        // Read from preferences with true as the default argument. setGiftSwitchView then shows
        // the stored value, and its write is skipped because the value is unchanged.
        giftSwitch = PreferenceStore.ofBoolean("sp_key_gift_switch", true);
        if (giftSwitch != null)
            setGiftSwitchView(giftSwitch.get());

        volumeSeekBar.setMax(100);
        // The stored zoom factor becomes slider units, truncated by the cast: 0.5 gives 50, 0.567
        // gives 56. Setting the progress is not a user change, so applyVolume is called
        // explicitly.
        volume = (int) (ClubRoomManager.getInstance().getZoom() * 100);
        volumeSeekBar.setProgress(volume);
        applyVolume();

        // The check keeps repeated show calls to a single registration.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void hide() {
        // LiveData.removeObservers drops every observer tied to the host lifecycle owner on these
        // streams, not only the ones added here.
        removeViewModelObservers();
        animateOut();
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    public final void animateOut() {
        if (hideAnimatorSet == null) {
            hideAnimatorSet = new AnimatorSet();
            // Mirror of the show animation: the panel slides down by its own height and fades out
            // over 200 ms. The listener is attached only once, when the set is built.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", 0, measuredHeight);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            hideAnimatorSet.play(alpha).with(translationY);
            hideAnimatorSet.setDuration(200);
            hideAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The spin is stopped as soon as hiding starts.
                    resetRotation();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The rows are hidden only after the panel is out of sight, and then the owner
                    // is told through the callback.
                    setMusicAndSoundView(false);
                    if (callBack != null) {
                        callBack.onComplete();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        hideAnimatorSet.start();
    }

    private void setMusicAndSoundView(boolean isConnecting) {
        if (musicLayout != null) {
            musicLayout.setVisibility(isConnecting ? View.VISIBLE : View.GONE);
        }
        if (soundLayout != null) {
            soundLayout.setVisibility(isConnecting ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Visible to the room owner, a super manager, or a user whose seat state for the current uid
     * is 2.
     */
    public final void updatePkSwitchVisibility() {
        boolean isVisible = ClubPermissionHelper.isRoomOwner() || ClubPermissionHelper.isSuperManager() || (ClubRoomManager.getInstance().getSeatState(UserSessionManager.getInstance().getUid()) == 2);
        pkSwitchLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public final void resetRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            // Rotation is set back to 0 so the next spin starts from the resting angle.
            musicIcon.setRotation(0);
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. A play event
     * that clears the current track stops the spin.
     */
    public void onEventMainThread(PlayEvent playEvent) {
        if (playEvent != null) {
            if (playEvent.clearCurrent) {
                resetRotation();
            }
        }
    }

    @Override
    public void setCallBack(SvgaCallback callback) {
        this.callBack = callback;
    }

    @Override
    public void setLiveModel(LiveModel model) {

    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick(1000, v) flags are dropped before any branch runs.
        if (ClickUtils.isFastClick(1000, v))
            return;
        switch (v.getId()) {
            case R.id.ll_music:
                de.greenrobot.event.EventBus.getDefault().post(new AudioMusicEvent());
                break;
            case R.id.ll_sound:
                de.greenrobot.event.EventBus.getDefault().post(new AudioSoundEvent());
                break;
            case R.id.ll_pk_switch:
                //跳转到pk配置界面
                if (RoomManager.ins().currentLive.mode > 1) {
                    ToastUtils.showRes(R.string.xw);
                    return;
                }
                if (context instanceof FragmentActivity) {
                    PKConfigSettingDialog dialog = new PKConfigSettingDialog((FragmentActivity) context, PkRoomState.INSTANCE.getRound());
                    dialog.show();
                    hide();
                }
                break;
            case R.id.ll_wish_switch:
                if (context instanceof FragmentActivity) {
                    // The wish dialog opens only when the room model's mode is 1; any other mode
                    // shows a toast.
                    if (ClubRoomManager.getInstance().getRoomModel().mode != 1) {
                        String text = AppContext.getString(R.string.a32);
                        ToastUtils.show(text);
                        return;
                    }
                    GiftWishEditDialog.showDialog(((FragmentActivity) context).getSupportFragmentManager());
                }
                break;
            case R.id.ll_order_switch:
                if (context instanceof FragmentActivity) {
                    // The order list opens only when the current live mode is 1. Opening it also
                    // sends a tracking event with the room id.
                    if (RoomManager.ins().currentLive.mode != 1) {
                        ToastUtils.showRes(R.string.w3);
                        return;
                    }
                    RoomOrderListDialog.show4(((FragmentActivity) context).getSupportFragmentManager());
                    OrderTrackKt.trackLiveOrderClick(ClubRoomManager.getInstance().getRoomId());
                }
                break;
            case R.id.ll_room_vip_switch:
                toggleRoomVipSkin();
                break;
            case R.id.ll_leave_switch:
                toggleLeaveStatus();
                break;
            case R.id.ll_gift_switch:
                if (giftSwitch != null) {
                    // The new value is the opposite of the stored one. setGiftSwitchView saves it
                    // and updates the row, and the toast names the new state.
                    boolean isGiftSwitchOpen = !giftSwitch.get();
                    setGiftSwitchView(isGiftSwitchOpen);
                    String text = getContext().getResources().getString(isGiftSwitchOpen ? R.string.c2 : R.string.c1);
                    ToastUtils.show(text);
                }
                break;
        }
    }

    /**
     * 离麦状态设置.
     */
    public final void toggleLeaveStatus() {
        if (musicOperaViewModel == null) {
            return;
        }
        MicLeaveStatusModel currentModel = musicOperaViewModel.getMicLeaveStatusEvent().getValue();
        if (currentModel == null) {
            return;
        }
        int status = currentModel.getLeaveStatus() == 1 ? 0 : 1;
        RoomTrackEventsKt.trackMicLeaveClick(status);
        musicOperaViewModel.setMicLeaveSwitch(ClubRoomManager.getInstance().getRoomId(), status);
    }

    /**
     * 切换房间皮肤.
     */
    public final void toggleRoomVipSkin() {
        if (roomVipViewModel == null) {
            return;
        }
        RoomVipSkinSwitchModel currentModel = roomVipViewModel.getSkinSwitchEvent().getValue();
        if (currentModel == null) {
            return;
        }
        int open = currentModel.isOpen() == 1 ? 0 : 1;
        roomVipViewModel.switchVipSkin(ClubRoomManager.getInstance().getRoomId(), open);
    }

    /**
     * 注册message处理
     */
    public final void observeViewModels() {
        if (musicOperaViewModel == null) {
            return;
        }
        if (!(context instanceof LifecycleOwner)) {
            return;
        }
        // Each observer is attached before its request is sent, so the answer reaches its row.
        musicOperaViewModel.getMicLeaveStatusEvent().observe(((LifecycleOwner) context), (model) -> {
            updateLeaveSwitch(model);
        });
        musicOperaViewModel.getWishSwitchEvent().observe(((LifecycleOwner) context), (model) -> {
            updateWishSwitch(model);
        });
        musicOperaViewModel.getOrderSwitchEvent().observe(((LifecycleOwner) context), (model) -> {
            updateOrderSwitch(model);
        });
        musicOperaViewModel.requestMicLeaveSwitch(ClubRoomManager.getInstance().getRoomId());
        musicOperaViewModel.requestWishSwitch(ClubRoomManager.getInstance().getRoomId());
        musicOperaViewModel.requestOrderSwitch(ClubRoomManager.getInstance().getRoomId());
    }

    public final void observeRoomVip() {
        if (roomVipViewModel == null) {
            return;
        }
        if (!(context instanceof LifecycleOwner)) {
            return;
        }
        roomVipViewModel.getSkinSwitchEvent().observe((LifecycleOwner) context, (model) -> {
            updateRoomVipSwitch(model);
        });
        roomVipViewModel.fetchSkinSwitch(ClubRoomManager.getInstance().getRoomId());
    }

    public final void removeViewModelObservers() {
        // Without a LifecycleOwner context no observers were attached in the first place, so there
        // is nothing to remove.
        if (context instanceof LifecycleOwner) {
            if (roomVipViewModel != null) {
                roomVipViewModel.getSkinSwitchEvent().removeObservers((LifecycleOwner) context);
            }
            if (musicOperaViewModel != null) {
                musicOperaViewModel.getMicLeaveStatusEvent().removeObservers((LifecycleOwner) context);
                musicOperaViewModel.getWishSwitchEvent().removeObservers((LifecycleOwner) context);
                musicOperaViewModel.getOrderSwitchEvent().removeObservers((LifecycleOwner) context);
            }
        }
    }

    private void updateRoomVipSwitch(RoomVipSkinSwitchModel model) {
        // The row is shown only when isVip is 1. isOpen picks the text and icon, and a null model
        // hides the row.
        if (model != null && model.isVip() == 1) {
            roomVipSwitchLayout.setVisibility(View.VISIBLE);
            roomVipSwitchText.setText(AppContext.getString(model.isOpen() == 1 ? R.string.d1 : R.string.d2));
            roomVipSwitchIcon.setImageResource(model.isOpen() == 1 ? R.drawable.a93 : R.drawable.a92);
        } else {
            roomVipSwitchLayout.setVisibility(View.GONE);
        }
    }

    private void updateLeaveSwitch(MicLeaveStatusModel model) {
        // A null model leaves the row as it was.
        if (model == null) {
            return;
        }
        leaveSwitchText.setText(AppContext.getString(model.getLeaveStatus() == 1 ? R.string.c7 : R.string.c8));
        leaveSwitchIcon.setImageResource(model.getLeaveStatus() == 1 ? R.drawable.a8y : R.drawable.a8x);
    }

    private void updateWishSwitch(WishSwitchModel model) {
        // A tracking event is sent every time the row is shown.
        if (model != null && model.isShow() == 1) {
            wishSwitchLayout.setVisibility(View.VISIBLE);
            RoomTrackEventsKt.trackWishSetButtonShow();
        } else {
            wishSwitchLayout.setVisibility(View.GONE);
        }
    }

    private void updateOrderSwitch(RoomOrderSwitchModel model) {
        if (model == null) {
            return;
        }
        // Shown only when the user is a manager and the server permission is 1.
        boolean isManager = ClubPermissionHelper.isManager();
        boolean isVisibleByConfig = model.getPermission() == 1;
        boolean isVisible = isManager && isVisibleByConfig;
        orderSwitchLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public final void updateGiftSwitch(boolean status) {
        // Writes to the preference only when the value really changes. It is called only from
        // setGiftSwitchView, after its null check.
        if (status == giftSwitch.get()) {
            return;
        }
        giftSwitch.set(status);
    }

    private void setGiftSwitchView(boolean status) {
        if (giftSwitch == null || giftSwitchText == null) {
            return;
        }
        updateGiftSwitch(status);
        giftSwitchIcon.setImageResource(status ? R.drawable.a6s : R.drawable.a6r);
        String btnText = status ? getContext().getResources().getString(R.string.bz) : getContext().getResources().getString(R.string.c0);
        giftSwitchText.setText(btnText);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled here; progress set in code is ignored.
        if (!fromUser) return;
        volume = progress;
        applyVolume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the value again when the drag ends, which sends one more ModeEvent with the
        // final volume.
        applyVolume();
    }

    public final void applyVolume() {
        updateVolumeIcon();
        // For example, a volume of 30 sets zoom 0.3 and sends a ModeEvent carrying 30.
        ClubRoomManager.getInstance().setZoom(volume / 100f);
        ModeEvent event = new ModeEvent(volume);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public final void updateVolumeIcon() {
        if (volumeIcon == null || volumeSeekBar == null) {
            return;
        }
        // Volume 0 picks a separate icon and a separate progress drawable, and every other value
        // shares a second pair.
        int icon = volume == 0 ? R.drawable.a9m : R.drawable.a9o;
        volumeIcon.setImageResource(icon);
        // The old drawable's bounds are saved and copied onto the new one, which does not carry
        // them over by itself.
        Rect r = volumeSeekBar.getProgressDrawable().getBounds();
        Drawable drawable = volume == 0 ? getContext().getResources().getDrawable(R.drawable.se) : getContext().getResources().getDrawable(R.drawable.sf);
        volumeSeekBar.setProgressDrawable(drawable);
        volumeSeekBar.getProgressDrawable().setBounds(r);
    }
}
