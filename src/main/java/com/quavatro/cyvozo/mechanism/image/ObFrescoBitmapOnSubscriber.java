/*
 * Adapts a Fresco image data source into an RxJava Observable of Bitmaps. Subscribing attaches a
 * bitmap data subscriber to the data source. Each new decoded bitmap goes to onNext, and a failure
 * goes to onError with the data source's failure cause.
 */
package com.quavatro.cyvozo.mechanism.image;

import android.graphics.Bitmap;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import rx.Observable;
import rx.Subscriber;

class ObFrescoBitmapOnSubscriber implements Observable.OnSubscribe<Bitmap> {
    /**
     * Set once by the constructor and shared by every subscription to the Observable.
     */
    private DataSource<CloseableReference<CloseableImage>> mDataSource;

    ObFrescoBitmapOnSubscriber(DataSource<CloseableReference<CloseableImage>> dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public void call(final Subscriber<? super Bitmap> subscriber) {
        BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // 当网络图片加载完成，调用 onNext() 发送 Bitmap 到下一步
                subscriber.onNext(bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                subscriber.onError(dataSource.getFailureCause());
            }
        };
        // Callbacks run through CallerThreadExecutor, so they fire on whatever thread delivers the
        // result. A null data source means the subscriber receives no events at all.
        if (mDataSource != null) {
            mDataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
        }
    }
}
