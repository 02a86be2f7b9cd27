/*
 * Ties an emoji picker wall, a renderer for received emojis and the event bus together for one
 * live room. The constructor builds a 5-column, 2-row wall inside the given container, hides it,
 * and calls onCreate to start the renderer and register for events. show loads the room's emoji
 * list from EmojiCache and reveals the wall, and picking an emoji hands it to EmojiSender. An
 * incoming EmojiMsgEvent is stamped with the room id and rendered, and an EmojiSendFailEvent
 * refetches the list. setLiveData must run before show, onGetEmoji or onSendError, since each of
 * them reads mModel.id; onDestroy undoes onCreate and resets the shared cache.
 */
package com.quavatro.cyvozo;

import android.view.View;

import com.pelvonia.amino.util.Functions;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.quavatro.cyvozo.business.audio.room.manager.PublicMessageManager;
import com.quavatro.cyvozo.event.EmojiMsgEvent;
import com.quavatro.cyvozo.event.EmojiSendFailEvent;
import com.quavatro.cyvozo.logger.IKLog;
import app.emoji2.EmojiCache;
import com.quavatro.cyvozo.render.EmojiEntity;
import com.quavatro.cyvozo.render.EmojiRender;
import com.quavatro.cyvozo.render.IEmojiRender;
import com.quavatro.cyvozo.req.EmojiListModel;
import com.quavatro.cyvozo.req.EmojiResourceModel;
import com.quavatro.cyvozo.wall.EmojiSender;
import com.quavatro.cyvozo.wall.EmojiWallControl;
import com.quavatro.cyvozo.wall.EmojiWallView;
import com.quavatro.cyvozo.wall.IEmojiWall;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class EmojiManager {

    /**
     * Collects the Rx subscriptions made by show and onSendError so onDestroy can cancel them
     * together.
     */
    private CompositeSubscription composite = new CompositeSubscription();

    private EmojiWallControl wallControl;
    private EmojiRender mRender;
    private EmojiWallView mWall;
    private LiveModel mModel;

    public EmojiManager(IEmojiRender.RenderView renderView, Supplier<IEmojiRender.RenderStrategy> strategy, IEmojiWall view) {

        mRender = new EmojiRender(strategy, renderView);
        // The IEmojiWall passed in must be an EmojiWallControl, or this cast throws
        // ClassCastException; it serves as the container for the wall view.
        wallControl = (EmojiWallControl) view;

        mWall = new EmojiWallView.Builder(wallControl.getContext()).setCallback(new Action1<EmojiResourceModel>() {
            @Override
            public void call(EmojiResourceModel emojiResourceModel) {
                EmojiSender.ins().sendEmoji(emojiResourceModel);
            }
        }).setColumnCount(5).setRowCount(2).build();
        wallControl.addView(mWall);
        // The wall starts hidden and becomes visible only when show receives a list.
        wallControl.setVisibility(View.GONE);
        onCreate();
    }

    public void setLiveData(LiveModel model) {
        mModel = model;
    }

    public void onCreate() {
        mRender.onCreate();
        IKLog.d("EmojiManager:onCreate:");
        PublicMessageManager.ins().setHasShowEmojiView(true);
        // The guard lets onCreate run again without a second registration, which greenrobot
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onDestroy() {

        if (null != wallControl) {
            wallControl.removeView(mWall);
        }
        // Clearing wallControl makes isShowing return false and keeps later callbacks from
        // touching the container.
        wallControl = null;
        // clear unsubscribes any pending list loads, so their callbacks will not reach mWall after
        // teardown.
        if (composite.hasSubscriptions()) {
            composite.clear();
        }
        IKLog.d("EmojiManager:onDestroy:");
        PublicMessageManager.ins().setHasShowEmojiView(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mRender.onDestroy();
        // The cache is a shared singleton, so this reset also affects any other user of
        // EmojiCache.
        EmojiCache.getInstance().reset();
    }


    public void show() {
        Subscription subscription = EmojiCache.getInstance()
                .getEmojiList(mModel.id)
                .subscribe(new Action1<EmojiListModel>() {
                    @Override
                    public void call(EmojiListModel data) {
                        // wallControl is null after onDestroy, so only visibility is skipped here;
                        // the list is still set on mWall.
                        if (null != wallControl) {
                            wallControl.setVisibility(View.VISIBLE);
                        }
                        mWall.setEmojiList(data.data);
                    }
                }, Functions.logError());
        composite.add(subscription);
    }

    public void onGetEmoji(EmojiEntity emojiEntity) {
        if (emojiEntity == null) {
            return;
        }
        // The room id is taken from mModel, so an event that arrives before setLiveData fails with
        // a NullPointerException.
        emojiEntity.liveId = mModel.id;

        if (mRender != null) {
            mRender.renderEmoji(emojiEntity);
        }
    }

    /**
     * Uses fetchEmojiList rather than getEmojiList and only refreshes the wall's contents, leaving
     * its visibility unchanged.
     */
    public void onSendError() {
        Subscription subscription = EmojiCache.getInstance()
                .fetchEmojiList(mModel.id)
                .subscribe(new Action1<EmojiListModel>() {
                    @Override
                    public void call(EmojiListModel emojiListModel) {
                        mWall.setEmojiList(emojiListModel.data);
                    }
                }, Functions.logError());
        composite.add(subscription);
    }

    public boolean isShowing() {
        return null != wallControl && wallControl.getVisibility() == View.VISIBLE;
    }

    /**
     * MAIN delivery keeps the view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmojiSendFailEvent event) {
        IKLog.d("onEventMainThread:send emoji fail");
        onSendError();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmojiMsgEvent event) {
        if (event.entity == null) {
            return;
        }
        IKLog.d("EmojiMsgEvent:show Emoji");
        onGetEmoji(event.entity);
    }
}
