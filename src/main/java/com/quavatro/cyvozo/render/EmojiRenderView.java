/*
 * Overlays emoji effects on a FrameLayout. Each EmojiPlayTask positions an SVGA view and an image
 * view at its bounds and plays the entity's SVGA animations one after another through
 * AnimQueueRunner. It then shows the static image for its duration and publishes a chat message
 * for it. Recycling a task removes its views, drops its pendingRunnables entry and notifies
 * resourceLoader. Detaching the view sets detached, cancels queued handler work, recycles pending
 * tasks and unsubscribes resource loads, so callbacks that finish later see the flag and stop.
 */
package com.quavatro.cyvozo.render;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.layout.PublicMessageCarrier;
import com.quavatro.cyvozo.network.download.DownloadWorker;
import app.download.AnimationListenerAdapter;
import app.download.ListenerFactory;
import app.download.ResourceCache;
import app.download.StateListener;
import app.audio.club.link.ClubRoomManager;
import app.functional.Optional;
import app.fresco.util.PicLoadUtils;
import app.base.io.IoUtils;
import ui.display.ScreenUtils;

import com.opensource.svgaplayer.SVGADrawable;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class EmojiRenderView extends FrameLayout {

    /**
     * Created lazily by the first AnimQueueRunner and then shared by every later task in this
     * view.
     */
    public SVGAParser parser;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a flag set on detach is seen by any thread that later reads it; tasks and parse
     * callbacks check it before touching views.
     */
    public volatile boolean detached;
    public StateListener resourceLoader = ListenerFactory.create();
    /**
     * Tasks waiting or playing; each value must be an EmojiPlayTask, since detach casts them, and
     * recycle removes them by to_uid.
     */
    public SparseArray<Runnable> pendingRunnables = new SparseArray<>();

    public CompositeSubscription disposables = new CompositeSubscription();

    public EmojiRenderView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmojiRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared on reattach so tasks started afterwards can play again.
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        detached = true;
        if (mainHandler != null) {
            // This also drops pending recycle posts, which is why each pending task is recycled
            // directly below.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (pendingRunnables != null) {
            // Iterates a clone because recycle removes its own entry from pendingRunnables while
            // the loop runs.
            SparseArray<Runnable> snapshot = pendingRunnables.clone();
            for (int i = 0; i < snapshot.size(); i++) {
                EmojiPlayTask excmd = (EmojiPlayTask) snapshot.valueAt(i);
                excmd.recycle();
            }
            pendingRunnables.clear();
        }
        if (disposables != null) {
            disposables.clear();
        }

        try {
            removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        super.onDetachedFromWindow();
    }

    /**
     * Fields are set by the caller before run(); run() dereferences container, svgaView and
     * imageView, so those must be non-null.
     */
    public class EmojiPlayTask implements Runnable {
        public EmojiEntity entity;
        public SimpleDraweeView imageView;
        public SVGAImageView svgaView;
        public EmojiRenderView container;
        public Rect bounds;

        /**
         * Releases both views, then drops the task from the pending map by uid and reports that
         * uid to the resource loader. container must be non-null; without an entity only the
         * views are released.
         */
        public final void recycle() {
            if (imageView != null) {
                imageView.setController(null);
                imageView.setTag(null);
                try {
                    container.removeView(imageView);

                } catch (Exception e) {
                    IKLog.d(e.getMessage());
                }
            }
            if (svgaView != null) {
                svgaView.setCallback(null);
                svgaView.stopAnimation();
                svgaView.clear();
                try {
                    container.removeView(svgaView);
                } catch (Exception e) {
                    IKLog.d(e.getMessage());
                }
            }
            if (entity != null) {
                container.pendingRunnables.remove(entity.to_uid);
                container.resourceLoader.onStateChanged(entity.to_uid);
            }
        }

        /**
         * Final phase: shows the result image and schedules recycle after the resource's duration
         * in seconds, so a duration of 3 gives a 3000 ms delay; with no result resource, the task
         * is recycled on the next main-loop pass instead.
         */
        public void playEmoji() {
            //显示图片
            Optional<EmojiEntity.ResourceBea.ResultBean> opt = Optional.ofNullable(entity)
                    .map(emojiEntity -> emojiEntity.res)
                    .map(resource -> resource.result);

            if (opt.isPresent()) {
                if (!container.detached) {
                    imageView.setVisibility(View.VISIBLE);
                    PicLoadUtils.loadPicDp(opt.get().url, imageView, 0, 40, 40);
                }
                EmojiPlayTask task = EmojiPlayTask.this;
                container.mainHandler.postDelayed(
                        () -> task.recycle(),
                        opt.get().duration * 1000);
            } else {
                container.mainHandler.post(
                        ()-> EmojiPlayTask.this.recycle());
            }
            // The chat message is published whenever desc is present, whether or not an image was
            // shown.
            Optional.ofNullable(entity)
                    .map(emojiEntity -> emojiEntity.desc)
                    .ifPresent(this::publishEmojiMessage);
        }

        /**
         * Builds a public message for entity.liveId from desc and the optional sender, then both
         * posts it on EventBus and adds it to ClubRoomManager.
         */
        private void publishEmojiMessage(EmojiEntity.DescBean desc) {
            PublicMessage message = new PublicMessage(entity.liveId);
            message.content = desc.content;
            if(entity.from != null){
                message.fromUser = entity.from.mapUserModel();
            }
            message.type = 66;
            message.emoji = desc.img;
            EventBus.getDefault().post(new PublicMessageCarrier(message));
            ClubRoomManager.getInstance().addMessage(message);
        }


        @Override
        public void run() {
            // A detached container, or a task missing bounds or entity, cannot be shown, so the
            // task is only recycled, posted to the main handler.
            if (container.detached
                    || bounds == null
                    || entity == null) {
                container.mainHandler.post(
                        ()-> EmojiPlayTask.this.recycle());
                return;
            }
            FrameLayout.LayoutParams params = new LayoutParams(bounds.width(), bounds.height());
            params.leftMargin = bounds.left;
            params.topMargin = bounds.top;
            // getBottom() - getHeight() is the container's top within its parent, so this converts
            // parent coordinates into container-local ones: bounds.top 500 with the container at
            // 120 gives a top margin of 380.
            params.topMargin -= container.getBottom() - container.getHeight();
            if (Build.VERSION.SDK_INT < 21) {
                params.topMargin -= ScreenUtils.getStatusBarHeight(container.getContext());
            }
            // Views already attached from an earlier run are only repositioned; both share the
            // same params, and imageView, added last, draws above svgaView.
            if (svgaView.getParent() == null) {
                container.addView(svgaView, params);
            } else {
                svgaView.setLayoutParams(params);
            }
            if (imageView.getParent() == null) {
                container.addView(imageView, params);
            } else {
                imageView.setLayoutParams(params);
            }
            Optional<List<EmojiEntity.ResourceBea.AnimBean>> animOpt = Optional.ofNullable(entity)
                    .map(emojiEntity -> emojiEntity.res)
                    .map(resource -> resource.animation);

            // With an animation list, the image phase starts only after the queue runs dry; an
            // empty list reaches playEmoji at once.
            if (animOpt.isPresent()) {
                AnimQueueRunner animRunner = new AnimQueueRunner(animOpt.get().iterator());
                animRunner.run();
            } else {
                playEmoji();
            }
        }

        /**
         * Plays the animation URLs in order: each run() takes the next URL, loads its file and
         * plays it, and the finish callback calls run() again until the iterator is exhausted,
         * then hands over to playEmoji.
         */
        public class AnimQueueRunner implements Runnable {
            public final Iterator<EmojiEntity.ResourceBea.AnimBean> animations;

            public AnimQueueRunner(Iterator<EmojiEntity.ResourceBea.AnimBean> animations) {
                this.animations = animations;
                if (container.parser == null) {
                    container.parser = new SVGAParser(container.getContext());
                }
            }

            @Override
            public void run() {
                if (container.detached) { // 优先检查一下状态，否则动效不会停止
                    return;
                }
                if (!animations.hasNext()) {
                    playEmoji();
                } else {
                    // The callback is set before loading, so when this animation finishes run()
                    // advances; with two URLs the view plays both in turn and then shows the
                    // image.
                    svgaView.setCallback(new AnimationListenerAdapter() {
                        @Override
                        public void onFinished() {
                            AnimQueueRunner.this.run();
                        }
                    });
                    String url = this.animations.next().url;
                    // Adding the subscription to disposables lets detach unsubscribe it; the
                    // loaded file or the error drives the next step, so a failed URL is skipped
                    // rather than ending the queue.
                    container.disposables.add(ResourceCache.getInstance()
                            .getResourceFile(url)
                            .subscribe(this::parseAndPlay, e -> onLoadError(url, e)));
                }
            }

            /**
             * Clears the cached download for the failed URL and moves on to the next animation, so
             * one bad file does not stall the queue.
             */
            private void onLoadError(String url, Throwable e) {
                IKLog.d("EmojiRenderView.Animator.run() 发生异常：" + e.toString());
                DownloadWorker.clearCache(url, true);
                this.run();
            }

            public void parseAndPlay(File file) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (inputStream == null) {
                    IKLog.d("EmojiRenderView.Animator.parserAndPlay(): inputStream == null");
                    this.run();
                    return;
                }
                FileInputStream input = inputStream;
                container.parser.p(inputStream, file.getName(),
                        new SVGAParser.b() {
                            @Override
                            public void a(SVGAVideoEntity videoItem) {
                                // Plays only if the view is still attached and svgaView has not
                                // been removed by recycle; the stream is closed either way.
                                if (!container.detached
                                        && svgaView != null
                                        && svgaView.getParent() != null) {
                                    SVGADrawable svg = new SVGADrawable(videoItem);
                                    svgaView.setVisibility(View.VISIBLE);
                                    svgaView.setImageDrawable(svg);
                                    svgaView.q();
                                }
                                IoUtils.closeQuietly(input);
                            }

                            @Override
                            public void j() {
                                IKLog.d("EmojiRenderView.Animator.parserAndPlay(): onError()");
                                // Advances past this animation to the next one, or to playEmoji if
                                // none remain.
                                AnimQueueRunner.this.run();
                                IoUtils.closeQuietly(input);
                            }
                        }, true);

            }
        }


    }
}
