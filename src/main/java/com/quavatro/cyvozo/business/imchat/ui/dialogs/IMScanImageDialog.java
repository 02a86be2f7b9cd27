/*
 * Full-screen viewer that pages through the images of a list of chat messages and lets the user
 * save the one on screen. The constructor filters the messages into entities, hands that list to
 * IMDraweePagerAdapter and jumps to the selected message. Each page parses the message's image
 * JSON, prefers a usable local file over the remote URL, and loads the image through loadImage
 * into a zoomable PhotoDraweeView. The more button opens an IMChatMsgOperDialog whose save action
 * runs saveImage on an io thread. saveImage and resolveLocalFile build the same hashed file name
 * and use the same Fresco disk-cache lookup, so an image saved once is found again later.
 */
package com.quavatro.cyvozo.business.imchat.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvivo.starstar.R;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.common.widget.MultiTouchViewPager;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.photodraweeview.PhotoDraweeView;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.core.base.chat.emoticon.loader.check.ImageFileChecker;
import app.fresco.util.ImageUrlUtils;
import json.JsonUtils;
import app.base.AppContext;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.util2.CodecUtils;
import app.util2.FileUtil;
import app.util2.ProfileViewHelper;
import app.storage.AppDirs;
import app.core.base.util.widget.photo.OnPhotoTapListener;
import app.core.base.util.widget.photo.PhotoTapListener;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * IM + 查看大图
 **/
public class IMScanImageDialog extends CommonDialog {
    public CyvoZoBaseActivity ownerActivity;
    public MultiTouchViewPager viewPager;
    public View rootView;


    public UiMessageEntity initialEntity;
    public List<UiMessageEntity> entities = new ArrayList<>();
    /**
     * Screen size in pixels, read once; used as the reference width for the open animation, as the
     * decode size, and to compute zoom scales.
     */
    public int screenWidth;
    public int screenHeight;
    public IMDraweePagerAdapter pagerAdapter;

    /**
     * The context must be an CyvoZoBaseActivity, or the cast fails. The screen size is read once
     * here and used for scaling and decode size.
     */
    public IMScanImageDialog(Context context, List<UiMessageEntity> entityList, UiMessageEntity selectEntity) {
        super(context, R.style.a13);
        screenWidth = DensityUtils.getScreenWidth(AppContext.get());
        screenHeight = DensityUtils.getScreenHeight(AppContext.get());
        ownerActivity = (CyvoZoBaseActivity) context;
        setOwnerActivity(ownerActivity);
        rootView = LayoutInflater.from(ownerActivity).inflate(getLayoutId(), null);
        setContentView(rootView);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setGravity(Gravity.CENTER);

        // The pager must be found before setEntities runs, because that method installs the
        // adapter on it.
        viewPager = (MultiTouchViewPager)findViewById(R.id.view_pager);
        findViewById(R.id.more_oper).setOnClickListener(v -> onMoreOperClick(v));

        // Must be assigned before setEntities, which looks this entity up to choose the starting
        // page.
        initialEntity = selectEntity;
        setEntities(entityList);

    }

    private void onMoreOperClick(View view) {
        // Indexes the adapter's filtered list by the current page, so the entity matches the page
        // shown and not a position in the caller's original list.
        showOperDialog(pagerAdapter.getEntities().get(viewPager.getCurrentItem()));
    }

    public final void saveImage(UiMessageEntity entity) {
        if (entity == null) {
            return;
        }

        // Makes sure the per-user save folder exists; every target name built below points into
        // this folder.
        File dir = new File(AppDirs.getImageDir() + ProfileViewHelper.getUserCacheDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String chatContent = entity.getImageContent();
        // Missing or unparsable image JSON ends the save with the same failure toast.
        if (TextUtils.isEmpty(chatContent)) {
            ToastUtils.show(getContext().getString(R.string.ml));
            return;
        }

        IMChatMessageImageContent content = (IMChatMessageImageContent) JsonUtils.fromJson(chatContent, IMChatMessageImageContent.class);
        if (content == null) {
            ToastUtils.show(getContext().getString(R.string.ml));
            return;
        }
        //检测本地有无此图片
        if (!TextUtils.isEmpty(content.localUrl)) {
            if (new File(content.localUrl).exists()) {
                ToastUtils.show(getContext().getString(R.string.mn));
                ProfileViewHelper.notifyMediaScanner(getContext(), content.localUrl);
                return;
            }
        }
        String url = content.url;
        // The name is the hash of the remote URL plus "_chat.png", which is the same name
        // resolveLocalFile tries, so an image saved here is found there as well.
        String hasCode = CodecUtils.hash(url);
        final String fileName = AppDirs.getImageDir() + ProfileViewHelper.getUserCacheDir() + hasCode + "_chat.png";

        //检测是否存在同名文件
        File checkDe = new File(fileName);
        if (checkDe.exists()) {
            ToastUtils.show(getContext().getString(R.string.mn));
            ProfileViewHelper.notifyMediaScanner(getContext(), fileName);
            return;
        }


        // The cache key is built from the screen-half URL because loadImage requests that URL for
        // remote images, so an image that has already been viewed is copied straight from Fresco's
        // disk cache instead of being fetched again.
        String dstUrl = ImageUrlUtils.buildScreenHalfUrl(url);
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(dstUrl), null);
        File cacheFile = findCachedFile(key);
        if (cacheFile != null) {
            FileUtil.copyFile(cacheFile.getAbsolutePath(), fileName);
            ToastUtils.show(getContext().getString(R.string.mn));
            ProfileViewHelper.notifyMediaScanner(getContext(), fileName);
        } else {
            // On a cache miss the image is fetched and decoded through the pipeline; because of
            // CallerThreadExecutor, the subscriber runs on whichever thread delivers the result.
            ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(dstUrl)).setProgressiveRenderingEnabled(true).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imgRequest, getContext());
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable final Bitmap bitmap) {
                    File file = new File(fileName);
                    if (bitmap == null) {
                        ToastUtils.show(getContext().getString(R.string.ml));
                        return;
                    }
                    FileOutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(file);
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        }
                        fOut.flush();
                        fOut.close();
                        ToastUtils.show(getContext().getString(R.string.mn));
                        ProfileViewHelper.notifyMediaScanner(getContext(), fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed write removes the partial file, so the exists check above does
                        // not later mistake it for a finished save.
                        file.delete();
                        ToastUtils.show(getContext().getString(R.string.ml));
                    } finally {
                        try {
                            if (fOut != null) {
                                fOut.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void onFailureImpl(DataSource dataSource) {
                    ToastUtils.show(getContext().getString(R.string.ml));
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    public final void setEntities(List<UiMessageEntity> entityList) {
        // Keeps only messages that have non-empty image content and a UI status other than 2,
        // appending them to entities; a second call adds to what is already there and installs a
        // new adapter.
        for (UiMessageEntity e : entityList) {
            if (!TextUtils.isEmpty(e.getImageContent())
                    && e.getMsgUiStatus() != 2) {
                entities.add(e);
            }
        }

        pagerAdapter = new IMDraweePagerAdapter(entities);
        viewPager.setAdapter(pagerAdapter);

        // indexOf gives -1 when the selected entity was filtered out or is absent, and the pager
        // then stays on page 0.
        int pos = entities.indexOf(initialEntity);
        if (pos >= 0 && pos < entities.size()) {
            viewPager.setCurrentItem(pos);
        }
    }


    public void showWithAnimation(int left, int top, int[] plusVec) {
        show();
        startOpenAnimation(left, top, plusVec);
    }

    /**
     * Scales the root view on both axes from left/screenWidth up to 1 over 200 ms, around a pivot
     * at plusVec plus half of left and top (integer division). For example, left 270, top 400 and
     * plusVec {100, 300} on a 1080-wide screen give a start scale of 0.25 and a pivot of (235,
     * 500); plusVec needs at least two elements.
     */
    public final void startOpenAnimation(int left, int top, int[] plusVec) {
        float initialScale = left * 1.0f / screenWidth;
        ScaleAnimation animation = new ScaleAnimation(initialScale, 1.0f, initialScale,
                1.0f, Animation.ABSOLUTE, plusVec[0] + left / 2, Animation.ABSOLUTE,
                plusVec[1] + top / 2);
        animation.setDuration(200);
        rootView.startAnimation(animation);
    }

    public final void showOperDialog(UiMessageEntity entity) {
        // Only CANCEL and SAVE are made visible here; the other rows keep the visibility set in
        // the layout.
        IMChatMsgOperDialog dialog = new IMChatMsgOperDialog(getContext(), entity);
        dialog.setButtonTextColor(Color.parseColor("#007AFF"));
        dialog.showItems(IMChatMsgOperDialog.ClickItemType.CANCEL, IMChatMsgOperDialog.ClickItemType.SAVE
        );
        dialog.setClickOperListener(new IMChatMsgOperDialog.ClickOperListener() {
            @Override
            public void onItemClick(IMChatMsgOperDialog.ClickItemType clickType, Dialog dialog, UiMessageEntity clickedEntity) {
                // Only SAVE needs work here, since the menu dismisses itself after reporting any
                // click. Saving runs saveImage, for the entity this menu was opened with, on the
                // io scheduler so the disk and cache work stays off the main thread; the mapped
                // value is not used.
                switch (clickType) {
                    case SAVE:
                        Observable.just(entity)
                                .subscribeOn(Schedulers.io())
                                .map(new Func1<UiMessageEntity, Boolean>() {
                                    @Override
                                    public Boolean call(UiMessageEntity uiMessageEntity) {
                                        saveImage(entity);
                                        return null;
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .subscribe(new DefaultSubscriber("showOptionDialog"));
                        return;
                    default:
                        break;
                }
            }
        });
        // Any exception from show() is swallowed, so a menu that fails to appear leaves the viewer
        // unchanged.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public final int getLayoutId() {
        return R.layout.oj;
    }


    /**
     * Serves one page per filtered entity. Each page object is its own inflated view, which is why
     * isViewFromObject compares identity and destroyItem removes the object as a View.
     */
    public class IMDraweePagerAdapter extends PagerAdapter {
        public List<UiMessageEntity> entities;

        public IMDraweePagerAdapter(List<UiMessageEntity> imageContentList) {
            this.entities = imageContentList;
        }

        public List<UiMessageEntity> getEntities() {
            return entities;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Unparsable JSON, or having neither a local path nor a URL, yields no page view for
            // that position.
            IMChatMessageImageContent item = JsonUtils.fromJson(entities.get(position).getImageContent(), IMChatMessageImageContent.class);
            if (item == null) {
                return null;
            }
            String dstImageUrl;
            // A non-empty local path is used only when ImageFileChecker accepts it; otherwise the
            // remote URL is loaded.
            if (!TextUtils.isEmpty(item.localUrl) && ImageFileChecker.isAvailable(item.localUrl)) {
                dstImageUrl = item.localUrl;
            } else {
                dstImageUrl = item.url;
            }

            if (dstImageUrl == null) {
                return null;
            }
            View pagerView = LayoutInflater.from(container.getContext()).inflate(R.layout.ok, null);
            final PhotoDraweeView photoView = (PhotoDraweeView) pagerView.findViewById(R.id.photo_view);
            // Taps on the view and taps on the photo both close the whole viewer.
            photoView.setOnViewTapListener(new PhotoTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    IMScanImageDialog.this.dismiss();
                }
            });

            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    IMScanImageDialog.this.dismiss();
                }
            });
            loadImage(photoView, dstImageUrl, screenWidth, screenHeight, ImageRequest.CacheChoice.DEFAULT, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null) {
                        return;
                    }
                    // For an image narrower than the screen, the medium zoom fits its width and
                    // the maximum zoom is three times that; the posted scale is the fit-width
                    // scale times the ratio of image height to screen height. For example, a
                    // 540x1920 image on a 1080x1920 screen gives initialScale 2.0 and heightScale
                    // 1.0, so medium 2.0, maximum 6.0 and a starting scale of 2.0 anchored at (0,
                    // 0).
                    if (imageInfo.getWidth() < screenWidth) {
                        final float initialScale = screenWidth * 1.0f / imageInfo.getWidth();
                        final float heightScale = imageInfo.getHeight() * 1.0f / screenHeight;
                        photoView.setMaximumScale(3.0f * initialScale);
                        photoView.setMediumScale(initialScale);
                        // Applied on a later pass of the UI thread, after the scale limits above
                        // are set and this callback has returned.
                        photoView.post(new Runnable() {
                            @Override
                            public void run() {
                                photoView.setScale(heightScale * initialScale, 0, 0, false);
                            }
                        });
                    }
                    // Every loaded image, narrow or not, reports its size to the view.
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }

            });

            try {
                // An exception from addView is only logged; the view is still returned as the page
                // object.
                container.addView(pagerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pagerView;
        }
    }

    public final void loadImage(SimpleDraweeView draweeView, final String path, final int width, final int height,
                           ImageRequest.CacheChoice sourceType, final ControllerListener listener) {
        // The view's tag holds the last URL requested for it (empty when unset), so a repeat call
        // whose path maps to the same URL does not reload.
        Object tag = draweeView.getTag();
        String url = tag == null ? "" : (String) tag;

        // Only decides the placeholder below; the request itself is built from path.
        File localFile = resolveLocalFile(path);
        boolean hasExist = localFile != null;
        final File imageFile = new File(path);

        final String runUrl;
        if (path.startsWith("http") || !imageFile.exists()) {
            runUrl = ImageUrlUtils.buildScreenHalfUrl(path);
        } else {
            runUrl = "file://" + path;
        }
        // only reload when the url differs from the one already set
        if (runUrl.compareTo(url) != 0) {
            draweeView.setTag(runUrl);

            // The decode is resized toward the given width and height, and the view's old
            // controller is passed on so it can be reused.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(runUrl))
                    .setCacheChoice(sourceType)
                    .setResizeOptions(new ResizeOptions(width, height, 10240))
                    .build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController())
                    .setControllerListener(listener)
                    .build();

            // The placeholder drawable depends on whether resolveLocalFile found the image on
            // disk.
            draweeView.getHierarchy().setPlaceholderImage(hasExist ? ContextCompat.getDrawable(draweeView.getContext(), R.drawable.s5) : ContextCompat.getDrawable(draweeView.getContext(), R.drawable.a14), ScalingUtils.ScaleType.FIT_CENTER);
            draweeView.setController(controller);
        }
    }


    @Nullable
    public static File findCachedFile(@Nullable CacheKey key) {
        if (key == null) {
            return null;
        }

        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(key)) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
            if (resource instanceof FileBinaryResource) {
                return ((FileBinaryResource) resource).getFile();
            } else {
                return null;
            }
        } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(key)) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(key);
            if (resource instanceof FileBinaryResource) {
                return ((FileBinaryResource) resource).getFile();
            } else {
                return null;
            }
        }

        return null;
    }

    @Nullable
    public static File resolveLocalFile(String path) {
        if (path == null) {
            return null;
        }

        File file = new File(path);
        if (file.exists()) {
            return file;
        }

        // Must build the name exactly as saveImage does, or saved images are no longer recognised
        // here.
        String hasCode = CodecUtils.hash(path);
        final String fileName = AppDirs.getImageDir() + ProfileViewHelper.getUserCacheDir() + hasCode + "_chat.png";

        file = new File(fileName);
        if (file.exists()) {
            return file;
        }

        String runUrl = ImageUrlUtils.buildScreenHalfUrl(path);
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(runUrl), null);

        File imageFile = findCachedFile(key);
        return (imageFile != null && imageFile.exists()) ? imageFile : null;
    }
}
