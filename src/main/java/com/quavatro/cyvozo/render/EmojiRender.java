/*
 * Queues emojis per target uid and hands them to a render view one at a time. renderEmoji appends
 * an emoji to the queue for its to_uid and notifies the view with that uid. The view calls back
 * onRequest with the uid, which polls the queue head and renders it in the rect the strategy
 * supplies. onCreate subscribes this object for callbacks; onDestroy drops all queues,
 * unsubscribes and releases the view and strategy.
 */
package com.quavatro.cyvozo.render;

import android.util.SparseArray;

import com.pelvonia.amino.base.utils.guava.Supplier;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EmojiRender implements IEmojiRender.RenderView.CallBack {


    /**
     * One queue per to_uid, created on the first emoji for that uid and kept, even when empty,
     * until onDestroy.
     */
    private SparseArray<ConcurrentLinkedQueue<EmojiEntity>> mQueues = new SparseArray<>();
    private Supplier<IEmojiRender.RenderStrategy> mStrategy;
    private IEmojiRender.RenderView mRenderView;


    public EmojiRender(Supplier<IEmojiRender.RenderStrategy> mStrategy,
                       IEmojiRender.RenderView mRenderView) {
        this.mStrategy = mStrategy;
        this.mRenderView = mRenderView;
    }


    public void onCreate() {
        if (mRenderView != null) {
            mRenderView.subscribe(this);
        }
    }


    public void onDestroy() {
        mQueues.clear();
        if (mRenderView != null) {
            mRenderView.subscribe(null);
        }
        mRenderView = null;
        mStrategy = null;
    }


    public void renderEmoji(EmojiEntity emoji) {
        if (emoji == null) return;
        int to_uid = emoji.to_uid;
        ConcurrentLinkedQueue<EmojiEntity> queue = mQueues.get(to_uid);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<EmojiEntity>();
            mQueues.put(to_uid, queue);
        }
        queue.add(emoji);

        if (mRenderView != null) mRenderView.notifyRender(emoji.to_uid);
    }


    @Override
    public void onRequest(int until) {
        ConcurrentLinkedQueue<EmojiEntity> queue = mQueues.get(until);
        // Nothing to draw when no emoji ever arrived for this uid or all of them were already
        // polled.
        if (queue == null || queue.isEmpty()) return;

        if (mStrategy == null) return;

        IEmojiRender.RenderStrategy rs = mStrategy.get();
        if (rs == null) return;

        if (mRenderView != null) {
            // Each request removes exactly one emoji, so three queued emojis for a uid need three
            // callbacks.
            mRenderView.renderEmoji(rs.getRenderRect(until), queue.poll());
        }
    }

}
