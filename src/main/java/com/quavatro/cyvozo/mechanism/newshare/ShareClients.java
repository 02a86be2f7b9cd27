/*
 * Gives the app one shared share client and an image loader that turns an image URL into a local
 * file for sharing. The first call to getGlobalShareClient fills the share config's QQ id, WeChat
 * id and image loader suppliers. loadImage derives a file path from saveDir and the URL's hashCode
 * and returns at once if that file exists. Otherwise fetchImageToFile asks the Fresco pipeline for
 * the decoded image, closes it, finds the matching encoded file in the main disk cache and copies
 * it to the path. Results go to the LoadCallback, which may be null, on the UI thread.
 */
package com.quavatro.cyvozo.mechanism.newshare;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.share.core.ShareException;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;

import app.lib.core.base.share.client.ImageLoader;
import app.lib.core.base.share.client.ShareClient;
import app.module.common.lib.share.sdk.ShareConfig;
import app.base.AppContext;
import app.util2.FileUtil;
import app.ui.common.qq.QqShareManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareClients implements ProguardKeep {
    /**
     * Set once by compareAndSet, so the config suppliers are assigned a single time even if
     * several threads call getGlobalShareClient together.
     */
    private static final AtomicBoolean hasInitialize = new AtomicBoolean(false);
    private static ShareClient globalShareClient = new ShareClient();

    private ShareClients() {
    }

    public static ShareClient getGlobalShareClient() {
        // The app ids are read when this branch runs and then held by fixed-value suppliers, so
        // later changes to them are not seen.
        if (hasInitialize.compareAndSet(false, true)) {
            ShareConfig.qqAppIdSupplier = Suppliers.ofInstance(QqShareManager.getInstance().getAppId());
            ShareConfig.wxAppIdSupplier = Suppliers.ofInstance(WXAccount.getAppId());
            ShareConfig.imageLoaderSupplier = Suppliers.ofInstance(ImageShareLoader.getInstance());
        }

        return globalShareClient;
    }

    /**
     * Stateless apart from its single instance; every result of a load goes through the caller's
     * LoadCallback.
     */
    public static class ImageShareLoader implements ImageLoader {

        public static final ImageShareLoader INSTANCE = new ImageShareLoader();

        public static ImageLoader getInstance() {
            return INSTANCE;
        }

        @Override
        public final void loadImage(String url, String saveDir, LoadCallback callback) {

            // 非法检查
            if (TextUtils.isEmpty(url)) {
                if (null != callback) {
                    callback.onFailure(url);
                }
                return;
            }
            // 构造存储文件路径
            String filePath = buildCachePath(AppContext.getContext(), url, saveDir);
            if (TextUtils.isEmpty(filePath)) {
                if (null != callback) {
                    callback.onFailure(url);
                }
                return;
            }
            // 文件存在
            File file = new File(filePath);
            // A file already on disk means success without onStart, so callers must not rely on
            // onStart always arriving before onSuccess.
            if (file.exists()) {
                if (null != callback) {
                    callback.onSuccess(file.getAbsolutePath());
                }
                return;
            }

            // The result comes back later from the pipeline subscriber, not before this method
            // returns.
            fetchImageToFile(url, filePath, callback);
        }


        /**
         * 构建缓存文件路径，文件名取自url的hashCode
         */
        public final String buildCachePath(Context context, String url, String saveDir) throws ShareException {
            if (null == context || TextUtils.isEmpty(url) || TextUtils.isEmpty(saveDir)) {
                return null;
            }

            File dirFile = new File(saveDir);

            // Different URLs with the same hashCode share one file; for example "abc" has hashCode
            // 96354 and maps to saveDir/96354. A negative hashCode gives a name that starts with
            // '-'.
            String fileName = String.valueOf(url.hashCode());

            File imageFile = new File(dirFile, fileName);

            // An existing file is returned before the folder check, so the folder is only made
            // when a new file will be written.
            if (imageFile.exists()) {
                return imageFile.getAbsolutePath();
            }

            if (!dirFile.exists()) {
                if (!dirFile.mkdirs()) {
                    return null;
                }
            }

            return imageFile.getAbsolutePath();
        }

        /**
         * 从图片库读取图片并复制到filePath
         */
        public final void fetchImageToFile(final String url, final String filePath, final LoadCallback callback) {

            // onStart is called only on this fetch path, before the request is sent.
            if (null != callback) {
                callback.onStart();
            }

            ImageRequest request = ImageRequest.fromUri(url);
            final DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(request, null);
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                    // 检查解码结果是否存在
                    CloseableReference<CloseableImage> result = dataSource.getResult();
                    if (result != null) {
                        // The decoded bitmap is not needed; it is closed at once so the pipeline
                        // can free it, and only the cached encoded file is used.
                        CloseableReference.closeSafely(result);

                        ImageRequest imageRequest = ImageRequest.fromUri(url);
                        // The key is built from a new request for the same URI with no caller
                        // context, so the disk cache lookup matches the key the fetch stored
                        // under.
                        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
                        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
                        // A missing resource, or one not backed by a file, falls through to
                        // onFailure below.
                        if (resource instanceof FileBinaryResource) {
                            File cacheFile = ((FileBinaryResource) resource).getFile();
                            try {
                                // 复制文件
                                FileUtil.copy(cacheFile, new File(filePath));

                                // 保存成功
                                if (null != callback) {
                                    callback.onSuccess(filePath);
                                }
                                // Returning here keeps onFailure from firing after a successful
                                // copy.
                                return;
                            } catch (IOException e) {
                                // A failed copy also falls through to onFailure below.
                                e.printStackTrace();
                            }
                        }
                    }

                    // 加载失败
                    if (null != callback) {
                        callback.onFailure(url);
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // 加载失败
                    if (null != callback) {
                        callback.onFailure(url);
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }

    }
}
