/*
 * Plays a one-shot SVGA gift animation from a local file and fills two avatar slots in it with
 * images loaded from the event's URLs. play() opens and parses the file, then playParsedEntity
 * loads both avatars together, builds a drawable from them and starts the animation on the main
 * thread. The library's finish callback, release() and every failure path all end in
 * finishPlayback, which notifies the listener, clears playing and posts a GiftFinishedEvent. The
 * listener is dropped when the view detaches, so later endings only post the event.
 */
package com.cyvozo.gift.spine.svga;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.util2.StringUtils;
import spine.gift.SpineGiftEvent;
import spine.gift.SpineLogMessages;
import app.spine.gift.event.GiftFinishedEvent;
import app.gift.core.spine.player.GiftPlayListener;
import app.gift.BitmapUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SVGAGiftView extends SVGAImageView {
    /**
     * Set true when play starts and false only in finishPlayback; play itself never checks it.
     */
    public boolean playing = false;
    /**
     * Told when the animation starts and ends; cleared in onDetachedFromWindow.
     */
    public GiftPlayListener listener;

    public SVGAGiftView(Context context) {
        super(context);
        initCallback();
    }

    public SVGAGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCallback();
    }

    public SVGAGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCallback();
    }

    /**
     * Runs from each constructor, so every instance plays once per gift and routes the library's
     * finish signal into finishPlayback.
     */
    public final void initCallback() {
        setLoops(1); // 礼物只播1次
        setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
                IKLog.d("--->onRepeat:");
            }

            @Override
            public void onFinished() {
                IKLog.d("--->onFinished:");
                finishPlayback();
            }

            @Override
            public void onPause() {
                IKLog.d("--->onPause:");
            }

            @Override
            public void onStep(int i, double percentage) {
            }
        });
    }

    /**
     * Control goes file check, then stream open, then asynchronous parse, then playParsedEntity;
     * each failure step ends playback at once, so the listener gets onPlayEnd without ever getting
     * onPlayStart.
     */
    public void play(final SpineGiftEvent event) {
        playing = true;
        IKLog.d(SpineLogMessages.playMessage(0));
        if (StringUtils.isEmpty(event.filePath)) {
            IKLog.d(SpineLogMessages.playMessage(1));
            finishPlayback();
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = openFileStream(event.filePath);
        } catch (FileNotFoundException e) {
            IKLog.d(SpineLogMessages.playMessage(2));
            finishPlayback();
            e.printStackTrace();
            return;
        }
        SVGAParser parser = new SVGAParser(getContext());
        try {
            parser.decodeFromInputStream(inputStream, event.filePath, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    playParsedEntity(event, svgaVideoEntity);
                    IKLog.d(SpineLogMessages.playMessage(3));
                }

                @Override
                public void onError() {
                    IKLog.d(SpineLogMessages.playMessage(4));
                    finishPlayback();
                }
            }, true);
        } catch (Exception ignored) {
            IKLog.d(SpineLogMessages.playMessage(4));
            finishPlayback();
        }
    }

    /**
     * Room kind has no effect on SVGA playback.
     */
    public void setRoomKind(int roomKind) {
        // do not implement
    }

    public void setListener(GiftPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drop the owner's listener so an animation ending after detach does not call back into
        // it.
        listener = null;
    }

    public void release() {
        stopAnimation();
        finishPlayback();
    }

    /**
     * Has no guard, so each call notifies the listener and posts a GiftFinishedEvent again.
     */
    public final void finishPlayback() {
        if (listener != null) {
            listener.onPlayEnd();
        }
        playing = false;
        IKLog.d(SpineLogMessages.playMessage(9));
        EventBus.getDefault().post(new GiftFinishedEvent());
    }

    public final void playParsedEntity(final SpineGiftEvent event, final SVGAVideoEntity svgaVideo) {
        // try 2 load sender & anchor's head
        if (listener != null) {
            IKLog.d(SpineLogMessages.playMessage(5));
            // onPlayStart fires before the avatars finish loading, not when frames first appear.
            listener.onPlayStart();
        }
        // zip emits only when both avatar loads have produced a bitmap; an error in either one
        // goes to onErrorReturn.
        Observable.zip(BitmapUtils.loadBlurredBitmap(event.senderUrl), BitmapUtils.loadBlurredBitmap(
                event.receiverUrl), new Func2<Bitmap, Bitmap, SVGADrawable>() {
            @Override
            public SVGADrawable call(Bitmap senderHead, Bitmap anchorHead) {
                IKLog.d(SpineLogMessages.playMessage(6));
                return createDrawable(senderHead, anchorHead, svgaVideo);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<SVGADrawable>() {
            @Override
            public void call(SVGADrawable drawable) {
                setImageDrawable(drawable);
                startAnimation();
                IKLog.d(SpineLogMessages.playMessage(7));
            }
        }).onErrorReturn(new Func1<Throwable, SVGADrawable>() {
            @Override
            public SVGADrawable call(Throwable throwable) {
                IKLog.d(SpineLogMessages.playMessage(8));
                finishPlayback();
                return null;
            }
        }).subscribe(new DefaultSubscriber<>("playSVGAStart svga"));
    }

    /**
     * A missing file throws FileNotFoundException, which play catches and turns into
     * finishPlayback.
     */
    public InputStream openFileStream(String filePath) throws FileNotFoundException {
        File file = new File(filePath);
        return new BufferedInputStream(new FileInputStream(filePath));
    }

    public final SVGADrawable createDrawable(Bitmap senderHead, Bitmap anchorHead, SVGAVideoEntity entity) {
        // redirect 2 fill head image bitmap for entity
        SVGADynamicEntity imageMap = new SVGADynamicEntity();
        // An invalid bitmap leaves its key without a dynamic image, so that slot gets no
        // replacement.
        if (BitmapUtils.isValidBitmap(senderHead)) {
            imageMap.setDynamicImage(senderHead, "sender_head");
        }
        if (BitmapUtils.isValidBitmap(anchorHead)) {
            imageMap.setDynamicImage(anchorHead, "anchor_head");
        }

        return new SVGADrawable(entity, imageMap);
    }
}
