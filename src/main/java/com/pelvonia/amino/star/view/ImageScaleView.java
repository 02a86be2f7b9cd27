/*
 * Full-screen image viewer cell that shows gifs and normal pictures in a PhotoView, and long,
 * uncompressible or original-size pictures in a SubsamplingScaleImageView. bindData measures the
 * image against the screen width and rewrites the url through ImageUtils when compression applies.
 * It then routes to showImageView or showLargeImageView. Both load with Glide and share the
 * loading view, the original-image button and the fields that bindData sets. Touch listeners
 * attached at construction forward taps to the caller's listeners. In browser mode they also turn
 * a long press into a save sheet, whose download and copy run on a thread pool.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.ui.dialog.BottomSheetUtil;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.base.view.BaseLoadingView;
import com.pelvonia.amino.star.article.browser.listener.OnItemClickListener;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.storage.MediaStorageUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixvivo.starstar.R;
import com.luck.picture.lib.photoview.PhotoView;
import com.umeng.analytics.MobclickAgent;

import imageloader.libin.com.images.config.SingleConfig;
import imageloader.libin.com.images.loader.ImageDownloadTarget;
import imageloader.libin.com.images.loader.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * The Context passed in must be an Activity for the share buttons to work, since onClickShare
 * casts it.
 */
public class ImageScaleView extends RelativeLayout {

    private static final String TAG = "ImageScaleView";
    public static final int FROM_DETAIL = 0;// 从图文帖中的图片点击查看大图
    public static final int FROM_THREAD_LIST = 1;// 从帖子列表中的图片点击查看大图
    public static final int FROM_BROWSER_BIG_PICTURE = 2;// 从图文帖浏览中底部的大图点击查看大图
    public static final int FROM_OTHER = 3;// 从其它地方点击图片查看大图
    @BindView(R.id.iv_scale_image_large)
    SubsamplingScaleImageView ivScaleImageView;
    @BindView(R.id.view_scale_image)
    PhotoView photoView;
    @BindView(R.id.iv_share_top)
    ImageView ivShareTop;
    @BindView(R.id.iv_share_bottom)
    ImageView ivShareBottom;
    @BindView(R.id.view_browser_loading)
    BaseLoadingView baseLoadingView;
    @BindView(R.id.tv_original_image)
    TextView tvOriginalImage;
    @BindView(R.id.tv_debug_info)
    TextView debugInfoTv;

    /**
     * Entry mode, one of the FROM_ constants. It decides which share icon shows, whether the
     * loading view and the original-image button appear, and which gestures reach the listeners.
     */
    private int from;
    private Context context;
    private OnClickShareListener onClickShareListener;

    /**
     * Screen width, read once at construction. getBaseWidth derives the compression width from it,
     * and detail mode scales the photo view height with it.
     */
    private int targetImageWith;
    private String bgColor;
    /**
     * Uncompressed url of the bound bean. It is used for the original-image request, for sharing
     * and for the long-press save.
     */
    private String originUrl;
    /**
     * Target display size computed by getFinalSize. Both stay 0 when the bean has no width or
     * height.
     */
    private int tWidth;
    private int tHeight;
    /**
     * Set only after the user taps the original-image button. While it is true, download progress
     * is written into that button, and the button hides once the large image is ready.
     */
    private boolean showOriginImage;
    /**
     * True when height is more than twice the width. Such pictures go to the subsampling view and
     * are anchored at their start.
     */
    private boolean isLongImage;
    private ImageBean imageBean;

    public OnItemClickListener onViewClickListener;
    public OnDoubleItemClickListener onDoubleItemClickListener;

    public interface OnDoubleItemClickListener {
        void onClick();
    }

    public ImageScaleView(Context context) {
        this(context, null);
    }

    public ImageScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout must be inflated before ButterKnife.bind so every @BindView id resolves.
        // initView runs last because it attaches listeners to the bound views.
        inflate(context, R.layout.view_scale_image_with_share, this);
        ButterKnife.bind(this);
        targetImageWith = DisplayUtil.getScreenWidth(context);
        initView();
    }

    /**
     * Url of a smaller, already shown picture. When it is cached and differs from the requested
     * url, showImageView draws it from cache until the real load arrives.
     */
    private String compressUrls;
    /**
     * Caller's source mode, compared only with FROM_OTHER to hide both share icons. It is 0 until
     * the four-argument bindData sets it, and it keeps its last value across two-argument calls.
     */
    private int source;

    /**
     * Stores the extra values before delegating, because the two-argument bindData reads source
     * and showImageView reads compressUrls.
     */
    public void bindData(final ImageBean imageBean, int from, String compressUrls, int source) {
        this.compressUrls = compressUrls;
        this.source = source;
        bindData(imageBean, from);
    }

    private int getBaseWidth() {
        // Example: a 1080-pixel screen gives 1080, while a 720-pixel screen gives 720.
        return targetImageWith > 720 ? 1080 : 720;
    }

    /**
     * Caps the width at the base width and keeps the aspect ratio. Example with base 1080:
     * 2000x3000 has multiplier 1.5 and becomes 1080x1620, while 800x600 stays 800x600.
     */
    private int[] getFinalSize(int width, int height) {
        int maxWidth = getBaseWidth();
        int[] out = new int[2];
        float multiplier = (height * 1.0f) / width;
        // The comparison is strict, so a width equal to the base takes the else branch and its
        // height is recomputed from the float ratio.
        if (maxWidth > width) {
            out[0] = width;
            out[1] = height;
        } else {
            out[0] = maxWidth;
            out[1] = (int) (maxWidth * multiplier);
        }
        return out;
    }

    public void bindData(ImageBean imageBean, int from) {
        this.from = from;
        this.imageBean = imageBean;
        // Browser mode shows the bottom share icon; every other mode shows the top one.
        if (from == FROM_BROWSER_BIG_PICTURE) {
            ivShareBottom.setVisibility(VISIBLE);
        } else {
            ivShareTop.setVisibility(VISIBLE);
        }

        originUrl = imageBean.url;
        bgColor = imageBean.bgColor;

        int width = imageBean.width;
        int height = imageBean.height;
        String compressUrl = imageBean.url;
        if (this.source == FROM_OTHER) {
            ivShareTop.setVisibility(GONE);
            ivShareBottom.setVisibility(GONE);
        }
        // These are reset on every bind so size and mode flags from a previously bound image never
        // carry over.
        tWidth = 0;
        tHeight = 0;
        isLongImage = false;
        showOriginImage = false;
        // without a known size the compressed url is always used
        boolean compress = true;
        // With an unknown size the url is compressed to the base width, and tWidth and tHeight
        // stay 0.
        if (width == 0 || height == 0) {
            compressUrl = ImageUtils.getCompressUrl(compressUrl, getBaseWidth());
        } else {
            // Example: 1000x2500 gives a ratio of 2.5, so the picture is long and goes to the
            // large view. 1000x2000 gives exactly 2, which is not long.
            if (height * 1.0f / width > 2) {
                isLongImage = true;
            }
            int[] newSize = getFinalSize(width, height);
            tWidth = newSize[0];
            tHeight = newSize[1];
            // When compression applies, the url is rewritten for the target width. Otherwise
            // compress becomes false and the picture is sent to the large view.
            if (ImageUtils.isCompressEnabled(width, height, tWidth, tHeight)) {
                compress = true;
                compressUrl = ImageUtils.getCompressUrl(compressUrl, newSize[0]);
            } else {
                compress = false;
            }
        }

        if (ImageUtils.isGif(originUrl)) {
            // gif pictures are always shown in the photo view
            if (width != 0 && height != 0 && from == FROM_DETAIL) {
                // Integer arithmetic on the screen width. Example: a 1080 screen and an 800x600
                // gif give a height of 1080*600/800 = 810.
                photoView.getLayoutParams().height = targetImageWith * height / width;
            }
            showImageView(compressUrl, tWidth, tHeight);
        } else {
            // for hq picture, show origin picture if necessary
            if (imageBean.showOrigin) {
                // showOrigin stays set in the bean after a tap on the original-image button, so
                // rebinding the same bean goes straight to the original url.
                showLargeImageView(originUrl, tWidth, tHeight);
            } else {
                // height / width > 2 or the picture cannot be compressed, show as large picture
                if (!isLongImage && compress) {
                    if (width != 0 && height != 0 && from == FROM_DETAIL) {
                        photoView.getLayoutParams().height = targetImageWith * height / width;
                    }
                    showImageView(compressUrl, tWidth, tHeight);
                } else {
                    showLargeImageView(compressUrl, tWidth, tHeight);
                }
            }
        }
        // The button appears only outside detail mode, for a compressed picture with known
        // positive sizes that is larger than its target. Example: 2000x3000 targeted at 1080x1620
        // shows it, while 800x600 stays at its own size and hides it.
        if (from != FROM_DETAIL) {
            if (compress && !imageBean.showOrigin && width > 0 && height > 0 && tWidth > 0 && tHeight > 0) {
                if (width > tWidth || height > tHeight) {
                    tvOriginalImage.setVisibility(VISIBLE);
                    tvOriginalImage.setText(R.string.show_origin);
                } else {
                    tvOriginalImage.setVisibility(GONE);
                }
            } else {
                tvOriginalImage.setVisibility(GONE);
            }
        } else {
            tvOriginalImage.setVisibility(GONE);
        }
    }

    public ImageBean getImageBean() {
        return imageBean;
    }

    /**
     * The loading view is never shown in detail mode. The hide calls elsewhere run regardless of
     * mode.
     */
    private void showLoadingIfNeed() {
        if (from != ImageScaleView.FROM_DETAIL) {
            baseLoadingView.show();
        }
    }

    /**
     * The subsampling view is hidden so only the photo view displays.
     */
    private void showImageView(String url, int w, int h) {
        ivScaleImageView.setVisibility(GONE);
        photoView.setVisibility(VISIBLE);
        if (ImageUtils.isGif(url)) {
            // Gifs are loaded without a listener and without showing the loading view.
            ImageLoader.with(getContext()).url(url).overridePx(w, h).scale(1).into(photoView);
        } else {
            // show the already cached compressed picture first while the requested one loads
            if (!TextUtils.isEmpty(compressUrls) && !TextUtils.equals(compressUrls, url)
                    && ImageUtils.isCached(compressUrls)) {
                // onlyRetrieveFromCache stops this from starting a network load. The main request
                // into the same view follows immediately.
                Glide.with(photoView).load(compressUrls).onlyRetrieveFromCache(true).into(photoView);
            }
            showLoadingIfNeed();
            // Both callbacks only hide the loading view and return false, so the loader still
            // delivers the image or error drawable to the view itself.
            RequestListener listener = new RequestListener() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target target, boolean isFirstResource) {
                    ImageScaleView.this.baseLoadingView.hide();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model,
                                               Target target, DataSource dataSource, boolean isFirstResource) {
                    ImageScaleView.this.baseLoadingView.hide();
                    return false;
                }
            };

            SingleConfig.ConfigBuilder configBuilder = ImageLoader.with(getContext()).url(url).overridePx(w, h)
                    .scale(1);
            configBuilder.listener(listener);
            // The bean's background color is used as a placeholder only in detail mode.
            if (from == ImageScaleView.FROM_DETAIL) {
                configBuilder.placeholderColor(bgColor);
            }
            configBuilder.into(photoView);
        }
    }

    @OnClick(R.id.tv_original_image)
    void onClickOriginImage(View view) {
        // The request is recorded both here and in the bean. That makes progress text appear, and
        // a later bindData of the same bean loads the original directly.
        showOriginImage = true;
        imageBean.showOrigin = true;
        showLargeImageView(originUrl, tWidth, tHeight);
    }

    private void showLargeImageView(String url, int w, int h) {
        // Long pictures start at their top edge; others fit inside the view at minimum scale.
        int scaleType = isLongImage ? SubsamplingScaleImageView.SCALE_TYPE_START : SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE;
        ivScaleImageView.setMinimumScaleType(scaleType);
        ivScaleImageView.setQuickScaleEnabled(true);
        ivScaleImageView.setZoomEnabled(true);
        ivScaleImageView.setPanEnabled(true);
        ivScaleImageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        // The large view always fills the parent, whatever size the photo view was given.
        ivScaleImageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        ivScaleImageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        ivScaleImageView.setVisibility(VISIBLE);
        ivScaleImageView.setDebug(false);
        showLoadingIfNeed();
        // Glide downloads the url to a file through this target. The file is then decoded by the
        // subsampling view, which tiles it instead of decoding it whole.
        ImageDownloadTarget target = new ImageDownloadTarget(url) {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onProgress(int progress) {
                // Example: a progress of 42 is shown as "42%" on the original-image button, but
                // only after the user asked for the original.
                String progressText = progress + "%";
                if (showOriginImage) {
                    tvOriginalImage.setText(progressText);
                }
            }

            @Override
            public void onDownloadFinish() {
                String progressText = "100%";
                if (showOriginImage) {
                    tvOriginalImage.setText(progressText);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                handleLargeImageError();
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                super.onResourceReady(resource, transition);
                // The event listener is set before setImage so that onReady and onImageLoadError
                // for this image are delivered to it.
                ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                ivScaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                    @Override
                    public void onReady() {
                        // The photo view is hidden and the loading view dismissed only once the
                        // subsampling view has decoded the file.
                        ivScaleImageView.setVisibility(VISIBLE);
                        photoView.setVisibility(GONE);
                        baseLoadingView.hide();
                        if (showOriginImage) {
                            tvOriginalImage.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onImageLoaded() {
                    }

                    @Override
                    public void onPreviewLoadError(Exception e) {
                    }

                    @Override
                    public void onImageLoadError(Exception e) {
                        handleLargeImageError();
                    }

                    @Override
                    public void onTileLoadError(Exception e) {
                    }

                    @Override
                    public void onPreviewReleased() {
                    }
                });
                ivScaleImageView.setImage(imageSource);
            }
        };
        Glide.with(ivScaleImageView).asFile().placeholder(R.drawable.default_icon).load(url).into(target);
    }

    /**
     * Used for both download and decode errors. The button goes back to the show-original label so
     * the user can retry, and the loading view is hidden.
     */
    private void handleLargeImageError() {
        tvOriginalImage.setText(R.string.show_origin);
        baseLoadingView.hide();
    }

    private void initView() {
        initPhotoView();
        initSubsamplingImageView();
    }

    private void initPhotoView() {
        photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Outside browser mode, a double tap goes to the caller's listener and is consumed
                // only if that listener exists.
                if (from != FROM_BROWSER_BIG_PICTURE && null != onDoubleItemClickListener) {
                    onDoubleItemClickListener.onClick();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Every event within a double-tap sequence is consumed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap is always consumed, whether or not a listener is set.
                if (null != ImageScaleView.this.onViewClickListener) {
                    ImageScaleView.this.onViewClickListener.onItemClick(photoView);
                }
                return true;
            }
        });
        photoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only in browser mode does a long press open the save sheet for the original url.
                // In other modes the event is left unconsumed.
                if (from == FROM_BROWSER_BIG_PICTURE) {
                    onPictureLongPress(originUrl);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initSubsamplingImageView() {
        // The subsampling view gets no tap callbacks of its own here, so its raw touches are fed
        // to this detector from the touch listener below.
        final GestureDetector gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent curE) {
                        if (from == FROM_BROWSER_BIG_PICTURE) {
                            onPictureLongPress(originUrl);
                        }
                        super.onLongPress(curE);
                    }
                });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (null != onViewClickListener) {
                    onViewClickListener.onItemClick(ivScaleImageView);
                }
                // The single tap is reported to the listener but left unconsumed.
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Outside browser mode a double tap is consumed even when no listener is set,
                // unlike the photo view's handler.
                if (from != FROM_BROWSER_BIG_PICTURE) {
                    if (null != onDoubleItemClickListener) {
                        onDoubleItemClickListener.onClick();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        ivScaleImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector returns false, Android passes the event on to the view's own
                // onTouchEvent, which keeps pan and zoom working. A true result withholds that
                // event from the view.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /*
     * Release References and such ,prevent memory leaks
     */
    public void recycle() {
        // SubsamplingScaleImageView在setImage后，调用setImageResource()没用
        if (null != ivScaleImageView && ivScaleImageView.getVisibility() == VISIBLE) {
            // Only a visible view is cleared, so a hidden one keeps its current image.
            ivScaleImageView.setImage(ImageSource.resource(0));
        }
        if (null != photoView && photoView.getVisibility() == VISIBLE) {
            photoView.setImageResource(0);
        }
    }

    @OnClick({R.id.iv_share_top, R.id.iv_share_bottom})
    public void onClickShare(View view) {
        // Nothing is shared or tracked until both a url and a share listener exist.
        if (TextUtils.isEmpty(originUrl) || onClickShareListener == null) {
            return;
        }
        if (view.getId() == R.id.iv_share_top) {
            // The top icon records a thread-image share event and the bottom icon a browser-image
            // share event. Both the tracker call and the analytics event fire before the listener.
            TrackerUtility.leaveTrace((Activity) context, "ThreadImageShare", "ThreadImageShare");
            MobclickAgent.onEvent(context, "ThreadImageShare");
        } else {
            TrackerUtility.leaveTrace((Activity) context, "BrowserImageShare", "BrowserImageShare");
            MobclickAgent.onEvent(context, "BrowserImageShare");
        }
        onClickShareListener.onClick(originUrl);
    }

    public void setOnClickShareListener(OnClickShareListener onClickShareListener) {
        this.onClickShareListener = onClickShareListener;
    }

    public interface OnClickShareListener {
        void onClick(String originUrl);
    }

    public void setOnViewClickListener(OnItemClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setOnDoubleClickListener(OnDoubleItemClickListener onDoubleItemClickListener) {
        this.onDoubleItemClickListener = onDoubleItemClickListener;
    }

    /**
     * 保存到图片到相册
     */
    public void saveImageToGallery(String selectedUrl) {
        // An empty or null url returns without starting any work.
        if (TextUtils.isEmpty(selectedUrl)) {
            return;
        }
        // The suffix is chosen from the selected url only. Any url that is not a gif is saved with
        // a .jpg name.
        if (ImageUtils.isGif(selectedUrl)) {
            downImageView(selectedUrl, ".gif");
        } else {
            downImageView(selectedUrl, ".jpg");
        }
    }

    private void downImageView(final String selectedUrl, final String suffixName) {
        // Runs on the pool because getImagePath blocks until Glide finishes the download.
        ThreadPoolManager.submit(new Runnable() {

            @Override
            public void run() {
                String path = getImagePath(getContext(), selectedUrl);
                double rand = Math.random();
                // The random part lies in [100000, 1000000) and is written as a double. Example:
                // rand 0.5 gives 550000.0, so the name ends in 550000.0.jpg.
                String filePath = MediaStorageUtil.getCameraPath() + "StarStar" + String.valueOf((rand * 9 + 1) * 100000) + suffixName;
                copyFile(path, filePath);
                // Broadcasting a media scan for the new file lets the gallery index it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(filePath));
                intent.setData(uri);
                ContextCompat.sendBroadcast(intent);
            }
        });
    }


    /**
     * 通过glide得到网络图片的 路径
     *
     * @param url 图片的url地址
     * @return 返回图片的路径
     */
    private String getImagePath(Context context, String url) {
        String path = null;
        // SIZE_ORIGINAL on both axes asks for the full-resolution file rather than a resized one.
        FutureTarget<File> future = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            // Blocks the calling thread until the download finishes, which is why only the pool
            // thread calls this method.
            File cacheFile = future.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Returns null when the wait is interrupted or the download fails.
        return path;
    }

    /**
     * 文件的复制
     */
    private void copyFile(String src, String dest) {
        try {
            // A missing source file writes nothing and shows no toast. A null path makes new File
            // throw a NullPointerException, which the outer catch turns into the failure toast.
            if (new File(src).exists()) {
                try (InputStream inputStream = new FileInputStream(src);
                     FileOutputStream fileOutputStream = new FileOutputStream(dest)) {
                    // Copies the file in 1444-byte chunks until read returns -1. The
                    // try-with-resources block closes both streams even when a write fails.
                    byte[] buffer = new byte[1444];
                    int byteReaded;
                    while ((byteReaded = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteReaded);
                    }
                }
                // The success toast is shown only after both streams have closed without error.
                HqToastUtils.showToast(context.getString(R.string.save_success));
            }
        } catch (Exception e) {
            HqToastUtils.showToast("保存失败，请重试");
            e.printStackTrace();
        }
    }

    /**
     * 长按图片时弹出保存原图的菜单
     */
    public void onPictureLongPress(final String selectedUrl) {
        try {
            // The sheet has a single item that saves the given url to the gallery.
            BottomSheetUtil mBottomSheetUtil = new BottomSheetUtil(context)
                    .addSheetItem(context.getResources().getString(
                            R.string.save_origin_picture), which -> saveImageToGallery(selectedUrl));
            mBottomSheetUtil.show();
        } catch (Exception ex) {
            // Any exception while building or showing the sheet is printed and swallowed, so the
            // long press simply does nothing.
            ex.printStackTrace();
        }
    }
}
