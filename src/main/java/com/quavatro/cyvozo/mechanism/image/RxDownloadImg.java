/*
 * Fetches images through Fresco's image pipeline and exposes the results as RxJava Observables.
 * downloadAndSaveImg pairs a fetch with ObBitmapDataOnSubscriber, which writes the decoded bitmap
 * as PNG data into the resource directory and emits the stored name. getBitmapFromUrl hands its
 * fetch to ObFrescoBitmapOnSubscriber, and getBitmapFromView renders a view into a new bitmap on
 * the main thread. Empty or null input gives an Observable that completes without emitting.
 */
package com.quavatro.cyvozo.mechanism.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;

import app.base.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 使用Rx实现图片下载
 *
 */
public class RxDownloadImg {


    /***
     * @param url      地址
     * @param fileName 文件名字
     * @return Observable<String> 保存的文件名（不含扩展名）
     *
     * Example:
     * 1)Observable.zip(
     * RxDownloadImg.downloadAndSaveImg(normalFile, "name.png"),
     * RxDownloadImg.downloadAndSaveImg(pushFile, "name.png"),
     * (s, s2) ->"xxxxxxxx-xxx-xxxxx"
     * )
     * .subscribe(s -> {
     * <p>
     * });
     */
    public static Observable<String> downloadAndSaveImg(final String url, final String fileName) {
        // With an empty url or fileName the subscriber gets only onCompleted, so a zip like the
        // one above completes without emitting.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return Observable.empty();
        }

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
        // fetchDecodedImage starts the request when this method runs, not when the Observable is
        // subscribed.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().
                fetchDecodedImage(request, GlobalContext.getAppContext());
        // Only the last extension is stripped, so name.png is stored as name and photo.v2.png as
        // photo.v2; a name without a dot is used as it is.
        return Observable.create(new ObBitmapDataOnSubscriber(dataSource, fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName));
    }

    /**
     * from server to bitmap
     *
     * @param url image url
     * @return Observable<Bitmap>
     */
    public static Observable<Bitmap> getBitmapFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return Observable.empty();
        }

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().
                fetchDecodedImage(request, GlobalContext.getAppContext());
        return Observable.create(new ObFrescoBitmapOnSubscriber(dataSource));
    }

    /**
     * from view to bitmap
     *
     * @param view view
     * @return Observable<Bitmap>
     */
    public static Observable<Bitmap> getBitmapFromView(View view) {
        if (view == null) {
            return Observable.empty();
        }

        // observeOn moves the drawing onto the main thread, where the view is read and drawn.
        return Observable.just(view).observeOn(AndroidSchedulers.mainThread()).map(new Func1<View, Bitmap>() {
            @Override
            public Bitmap call(View view) {
                // createBitmap throws for a zero width or height, so a view that has not been laid
                // out ends the Observable with onError.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                return bitmap;
            }
        });
    }

    /**
     * ObBitmapDataOnSubscriber
     */
    static class ObBitmapDataOnSubscriber implements Observable.OnSubscribe<String> {
        private DataSource<CloseableReference<CloseableImage>> mDataSource;
        /**
         * Receives the extension-stripped file name from downloadAndSaveImg, which serves both as
         * the stored file's name and as the emitted value.
         */
        private String url;

        ObBitmapDataOnSubscriber(DataSource<CloseableReference<CloseableImage>> dataSource, String url) {
            this.mDataSource = dataSource;
            this.url = url;
        }

        @Override
        public void call(final Subscriber<? super String> subscriber) {
            // Fresco releases the bitmap once onNewResultImpl returns, so the PNG has to be
            // written inside this callback.
            BaseBitmapDataSubscriber baseBitmapDataSubscriber = new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    // mkdir creates only the last directory level; if the parent is missing,
                    // opening the output stream fails and the IOException goes to onError.
                    File localDir = new File(StorageUtils.getResourcePath());
                    if (!localDir.exists()) {
                        localDir.mkdir();
                    }
                    File localFile = new File(localDir, url);
                    // When the file already exists its name is emitted without writing. Both
                    // branches call onCompleted after emitting.
                    if (!localFile.exists()) {
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(localFile);
                            // The file receives PNG data, and the quality value is ignored for
                            // PNG, even though the stored name has no extension.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            subscriber.onNext(url);
                            subscriber.onCompleted();
                        } catch (IOException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            IoUtils.closeQuietly(outputStream);
                        }
                    } else {
                        subscriber.onNext(url);
                        subscriber.onCompleted();
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Pipeline failures reach the subscriber as onError carrying the cause that
                    // Fresco recorded.
                    subscriber.onError(dataSource.getFailureCause());
                }

            };
            // CallerThreadExecutor runs these callbacks on the thread that delivers the result, so
            // the file write and the downstream onNext happen on that thread.
            mDataSource.subscribe(baseBitmapDataSubscriber, CallerThreadExecutor.getInstance());
        }
    }
}
