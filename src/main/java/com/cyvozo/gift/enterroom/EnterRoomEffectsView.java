/*
 * Plays room-entry effects one at a time from a local queue. Each effect can show up to two
 * layered SVGA animations: a background chosen by the effect's type and a vehicle chosen by its
 * duration field, both decoded from cached files. enqueue adds an effect, putting the signed-in
 * user's own at the front, and calls playNext, which does nothing while either animation is still
 * playing. When an animation finishes or fails to decode, its playing flag is cleared and playNext
 * runs again, so the next effect starts only once both layers are idle. drawEffectContent binds
 * the user's avatar and a text bitmap into each animation before it plays.
 */
package com.cyvozo.gift.enterroom;

import com.cyvozo.gift.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.enterroom.manager.EnterRoomManager;
import app.enterroom.text.EmojiTextUtils;
import app.enterroom.text.VehicleUtils;
import app.enterroom.model.EnterEffectInfo;
import app.gift.MainHandler;
import app.gift.ViewUtils;
import vehicle.res.cache.VehicleResManager;
import app.util2.DensityUtils;
import app.fresco.util.ImageUrlUtils;
import app.login.UserSessionManager;
import ui.display.ScreenUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;

/**
 * 进场特效播放View
 */

public class EnterRoomEffectsView extends CustomBaseViewLinear {

    public EnterRoomEffectsView(Context context) {
        this(context, null);
    }

    public EnterRoomEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used only to measure and draw the nickname line; configured in afterInflate.
     */
    public TextPaint textPaint;

    public SVGAImageView bgSvga;

    public SVGAImageView vehicleSvga;

    /**
     * Created in afterInflate; insertEffect dereferences it without a check, so effects must not
     * be enqueued before inflation.
     */
    public LinkedList<EnterEffectInfo> effectQueue;

    /**
     * Each flag is true from the moment its decode starts until its animation finishes or loading
     * fails; playNext waits while either is set.
     */
    public boolean bgPlaying = false;
    public boolean vehiclePlaying = false;

    /**
     * Set once either layer has been decoded and started; nothing shown here resets it.
     */
    public boolean hasRendered;
    /**
     * Holds the enabled flag of the last effect playNext took from the queue.
     */
    public boolean isSvgaEffect = true;

    @Override
    public int getLayoutId() {
        return R.layout.gift_layout_enter_room_effects;
    }

    @Override
    public void afterInflate() {
        bgSvga = (SVGAImageView) findViewById(R.id.enter_room_bg_svga);
        vehicleSvga = (SVGAImageView) findViewById(R.id.enter_room_bg_svga_vehicle);
        // Both layers start hidden and stopped, so nothing shows until a decode completes.
        hideBgView();
        hideVehicleView();

        effectQueue = new LinkedList<>();
        textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.dimens_sp_24));
        textPaint.setColor(context.getResources().getColor(R.color.inke_color_12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Finishing clears only this layer's flag; playNext still returns early if the vehicle
        // layer is running.
        bgSvga.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                hideBgView();
                IKLog.e("EnterRoomEffectsView onAnimationEnd");
                bgPlaying = false;
                playNext();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });

        vehicleSvga.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                hideVehicleView();
                IKLog.e("EnterRoomEffectsView onAnimationEnd");
                vehiclePlaying = false;
                playNext();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * 绘制进场特效内容
     */
    public final void drawEffectContent(EnterEffectInfo info, SVGADynamicEntity imageMap) {
        if (info == null || info.user == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.user.getPortrait())) {
            // The avatar URL is built from user.ptr at 100 by 100 and bound to the animation's
            // avatar key.
            imageMap.setDynamicImage(ImageUrlUtils.buildSizedUrl(info.user.ptr, 100, 100), "avatar");
        }

        // An empty effect name falls back to a fixed label.
        String effectName = TextUtils.isEmpty(info.name) ? "进入房间" : info.name;

        // The nickname is cut to one line no wider than 200dp, and the effect name is appended
        // after a space.
        String wholeText = EmojiTextUtils.ellipsize(info.user.getNick(), textPaint,
                1, DensityUtils.dpToPx(getContext(), 200.f)) + " " + effectName;
        // The bitmap is the display width plus 300 pixels wide and 200 high; text beyond that
        // width is clipped.
        Bitmap bitmap = Bitmap.createBitmap(DensityUtils.getDisplayWidth(getContext()) + 300
                , 200
                , Bitmap.Config.ARGB_4444);
        Canvas temp = new Canvas(bitmap);
        // Baseline y is (37dp - fontMetrics.top)/2 - 2, and top is negative. With 37dp = 111px and
        // top = -70 this gives (int)(181/2) - 2 = 88.
        temp.drawText(wholeText, 0,
                (int) (DensityUtils.dpToPx(getContext(), 37.f) - textPaint.getFontMetrics().top) / 2 - 2, textPaint);
        imageMap.setDynamicImage(bitmap, "content");
    }

    public void enqueue(EnterEffectInfo effectInfo) {
        if (effectInfo != null) {
            insertEffect(effectInfo);
            playNext();
        }
    }

    public final void insertEffect(EnterEffectInfo effectInfo) {
        if (effectInfo == null || effectInfo.user == null) return;
        // The signed-in user's own entry jumps ahead of all queued effects; a later one of theirs
        // goes in front of the earlier one.
        if (UserSessionManager.getInstance().getUid() == (effectInfo.user.id)) {
            // 自己进场特效
            effectQueue.addFirst(effectInfo);
        } else {
            effectQueue.add(effectInfo);
        }
    }

    public final void playEffect(EnterEffectInfo effectInfo) {
        // The views are looked up again in case playback runs before afterInflate assigned them.
        if (bgSvga == null) {
            bgSvga = (SVGAImageView) findViewById(R.id.enter_room_bg_svga);
        }

        if (vehicleSvga == null) {
            vehicleSvga = (SVGAImageView) findViewById(R.id.enter_room_bg_svga_vehicle);
        }

        IKLog.e("加载并播放进场特效：等级特效ID=" + effectInfo.type + " 座驾特效ID=" + effectInfo.duration);
        // Both layers start for the same effect; either can fail on its own, leaving the other to
        // play alone.
        playBgSvga(bgSvga, effectInfo.type, effectInfo);
        playVehicleSvga(vehicleSvga, effectInfo.duration, effectInfo);
    }

    public final void playNext() {
        // Starting a new effect while a layer is active would replace its drawable, so the queue
        // waits until both are idle.
        if (bgPlaying || vehiclePlaying) return;
        if (effectQueue == null || effectQueue.isEmpty()) {
            IKLog.e("EnterRoomEffectsView Empty:" + (effectQueue == null ? 0 : effectQueue.size()));
            return;
        }
        //播放下一个进场特效
        EnterEffectInfo effectInfo = effectQueue.poll();
        if (effectInfo != null) {
            // effectInfo.enabled 是为了只播放svga特效，不播放png进场特效
            if (isSvgaEffect = effectInfo.enabled) {
                playEffect(effectInfo);
            } else {
                IKLog.d("effects/enter room/ not svga resource!");
                playNext();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bgSvga != null) {
            bgSvga.clear();
        }
        if (vehicleSvga != null) {
            vehicleSvga.clear();
        }
    }

    public final boolean playBgSvga(final SVGAImageView imageView, int effectId,
                               final EnterEffectInfo info) {
        if (imageView == null || info == null) {
            bgPlaying = false;
            return false;
        }
        SVGAParser parser = new SVGAParser(getContext());
        // With no cached file the flag stays false and no callback follows. The queue then
        // advances only when the vehicle layer finishes or another effect is enqueued.
        File svgaFile = EnterRoomManager.getInstance().getCacheFile(effectId);
        if (svgaFile == null) {
            bgPlaying = false;
            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-svgaFile == null");
            return false;
        }

        try {
            // Set before decoding so that a playNext triggered meanwhile, for example by the
            // vehicle layer finishing, does not start another effect.
            bgPlaying = true;
            parser.decodeFromInputStream(new FileInputStream(svgaFile), svgaFile.getPath(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADynamicEntity imageMap = new SVGADynamicEntity();
                    drawEffectContent(info, imageMap);
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, imageMap);
                    imageView.setImageDrawable(drawable);
                    // Visibility and single-loop playback start only after the dynamic images are
                    // bound to the drawable.
                    revealBgView();
                    hasRendered = true;
                }

                @Override
                public void onError() {
                    // The flag is cleared and playNext is called. The queue continues once the
                    // vehicle animation is also no longer playing.
                    bgPlaying = false;
                    IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-onError:" + effectId);
                    playNext();
                }
            }, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            bgPlaying = false;
            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-FileNotFoundException:" + effectId);
            return false;
        }
    }

    public final boolean playVehicleSvga(final SVGAImageView imageView, int aid, final EnterEffectInfo info) {
        if (imageView == null || info == null) {
            vehiclePlaying = false;
            return false;
        }
        SVGAParser parser = new SVGAParser(getContext());
        File svgaFile = VehicleResManager.instance.getResFile(aid);
        if (svgaFile == null) {
            vehiclePlaying = false;
            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-svgaFile == null aid=" + aid);
            return false;
        }
        try {
            vehiclePlaying = true;
            parser.decodeFromInputStream(new FileInputStream(svgaFile), svgaFile.getPath(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // changeHeight fits the animation to the screen width while keeping its aspect
                    // ratio. For example, a 750 by 500 video on a 1080px screen gives 1080*500/750
                    // = 720.
                    double height = svgaVideoEntity.getVideoSize().getWidth();
                    double width = svgaVideoEntity.getVideoSize().getHeight();
                    double screenWidth = ScreenUtils.getScreenWidth(EnterRoomEffectsView.this.getContext());
                    int changeHeight = (int) (screenWidth * width / height);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vehicleSvga.getLayoutParams();
                    if (layoutParams != null) {
                        // Cases 3 and 2 drop the top constraint, with 3 filling the parent height
                        // and 2 using changeHeight. Any other value keeps changeHeight and aligns
                        // the vehicle's bottom with the background view.
                        switch (VehicleUtils.getVehicleParamsType(width)) {
                            case 3:
                                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                                break;
                            case 2:
                                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                                layoutParams.height = changeHeight;
                                break;
                            default:
                                layoutParams.bottomToBottom = bgSvga.getId();
                                layoutParams.height = changeHeight;
                        }
                        vehicleSvga.setLayoutParams(layoutParams);
                    }
                    SVGADynamicEntity imageMap = new SVGADynamicEntity();
                    drawEffectContent(info, imageMap);
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, imageMap);
                    imageView.setImageDrawable(drawable);
                    revealVehicleView();
                    hasRendered = true;
                }

                @Override
                public void onError() {
                    vehiclePlaying = false;
                    IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-onError:" + aid);
                    playNext();
                }
            }, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            vehiclePlaying = false;
            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-FileNotFoundException:" + aid);
            return false;
        }
    }

    /**
     * Only posts on the shared MainHandler that carry this view as their token are removed; other
     * components' posts, such as the runnable CommercialDelegate posts, stay.
     */
    public void clearAll() {
        // Hides both layers with GONE; the animations are not stopped and the playing flags are
        // not reset here.
        hideSvgaViews();
        if (effectQueue != null) {
            effectQueue.clear();
        }
        MainHandler.getHandler().removeCallbacksAndMessages(this);
    }

    public final void hideSvgaViews() {
        ViewUtils.setVisibilityIfChanged(bgSvga, View.GONE);
        ViewUtils.setVisibilityIfChanged(vehicleSvga, View.GONE);
    }

    public final void revealBgView() {
        if (bgSvga != null) {
            bgSvga.setVisibility(VISIBLE);
            // A single loop means onFinished fires once per effect and advances the queue.
            bgSvga.setLoops(1);
            bgSvga.startAnimation();
        }
    }

    public final void revealVehicleView() {
        if (vehicleSvga != null) {
            vehicleSvga.setVisibility(VISIBLE);
            vehicleSvga.setLoops(1);
            vehicleSvga.startAnimation();
        }
    }

    public final void hideBgView() {
        if (bgSvga != null) {
            // INVISIBLE keeps the layer's size in the layout, unlike the GONE used in
            // hideSvgaViews.
            bgSvga.setVisibility(INVISIBLE);
            bgSvga.stopAnimation();
        }
    }

    public final void hideVehicleView() {
        if (vehicleSvga != null) {
            vehicleSvga.setVisibility(INVISIBLE);
            vehicleSvga.stopAnimation();
        }
    }
}
