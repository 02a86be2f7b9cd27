/*
 * Shows a round portrait with a decoration frame over it, either as a static image or as an SVGA
 * animation. showFrame picks one of three cases: an http(s) animation URL outside a virtual box
 * shows the animation, otherwise a non-empty frame URL shows the static image, otherwise no frame
 * is shown. Animation entities come from the shared SVGAParser2, whose callback this view
 * registers only while attached. When an entity is ready, the helper merges it into the SVGA view
 * as a cancellable Job, after any earlier merge is cancelled. frameUrl, svgaUrl and frameKey are
 * the state shared by showFrame, the callbacks and recycle2; clearing them turns late callbacks
 * into no-ops.
 */
package com.quavatro.cyvozo.user.privilege.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.ixvivo.starstar.R;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.privilege.HeadFramePluginHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.fresco.util.PicLoadUtils;
import app.util2.DensityUtils;
import app.base.AppContext;
import app.util2.StringUtils;
import app.player.svga.SVGAParser2;
import ui.geometry.VirtualBoxUtil;

import kotlinx.coroutines.Job;

/**
 * 头像view(包含svga动画框)
 */

public class UserHeadView extends FrameLayout {
    public static String TAG = "UserHeadViewTAG";
    /**
     * Default divisor of totalWidth when computing the portrait size.
     */
    public static float DEFAULT_RATIO = 1.36f;
    public SafetySimpleDraweeView portraitView;
    public SafetySimpleDraweeView frameView;
    public SVGAImageView svgaView;
    public int borderWidth;
    public int totalWidth;
    public float ratio;
    /**
     * Portrait pixel size used for image requests. updateLayout sets it, and onMeasure resets it
     * to a smaller value.
     */
    public int size;

    public String frameUrl;
    public String svgaUrl;
    public String frameKey;
    /**
     * Handle of the current merge. It is cancelled before a new merge starts and in recycle2.
     */
    public Job imageLoadJob;

    /**
     * The parser is shared, so it notifies every registered view. A completion or failure for a URL
     * other than the current svgaUrl is ignored. This includes those after svgaUrl was cleared.
     */
    public final SVGAParser2.SvgaLoadCallback loaderCallback = new SVGAParser2.SvgaLoadCallback() {

        @Override
        public void onLoaded(String url) {
            if (!url.equals(svgaUrl)) {
                return;
            }
            // Reads the entity from the parser cache. If the entity or the SVGA view is missing,
            // nothing is merged.
            SVGAVideoEntity videoEntity = SVGAParser2.INSTANCE.getCachedEntity(svgaUrl);
            if (svgaView != null && videoEntity != null) {
                IKLog.d(TAG, "UserHeadView onLoaded() url " + svgaUrl, new Object[0]);
                // Cancels a merge started by showFrame or an earlier callback, so only one job
                // writes into svgaView.
                cancelImageLoader2();
                imageLoadJob = HeadFramePluginHelper.INSTANCE.mergeHeadFramePlugin(svgaView, videoEntity, frameKey);
            }
        }

        @Override
        public void onFailed(String url) {
            if (!url.equals(svgaUrl)) {
                return;
            }
            // Falls back to the static frame saved by showFrame. An empty frameUrl just hides the
            // frame view.
            setPortraitFrameUrl(frameUrl);
        }
    };

    public UserHeadView(Context context) {
        this(context, null);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by styleable index: 2 is the total width (default 50 dp), 0 the
        // portrait border width (default 0) and 1 the ratio (default DEFAULT_RATIO). Reordering
        // the styleable would change which value each field gets.
        TypedArray a = context.obtainStyledAttributes(attrs, com.quavatro.cyvozo.R.styleable.UserHeadView, defStyleAttr, 0);
        totalWidth = a.getDimensionPixelSize(2, DensityUtils.dp2px(context, 50.0f));
        borderWidth = a.getDimensionPixelSize(0, 0);
        ratio = a.getFloat(1, DEFAULT_RATIO);
        a.recycle();
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.p_, this);
        portraitView = (SafetySimpleDraweeView) findViewById(R.id.drawable_user_portrait);
        frameView = (SafetySimpleDraweeView) findViewById(R.id.drawable_user_portrait_frame);
        // Uses the stub's inflated SVGA view while the layout still holds the stub. Otherwise it
        // takes the already-inflated view with that id.
        ViewStub vs = (ViewStub) findViewById(R.id.head_svga_stub);
        if (vs == null) {
            svgaView = (SVGAImageView) findViewById(R.id.drawable_user_portrait_frame_dy);
        } else {
            svgaView = (SVGAImageView) vs.inflate();
        }

        RoundingParams roundingParams = portraitView.getHierarchy().getRoundingParams();
        // A white border is added only when the portrait hierarchy already rounds its image and a
        // positive border width was given.
        if (roundingParams != null && borderWidth > 0) {
            roundingParams.setBorder(Color.WHITE, borderWidth);
        }

        // Must run after all three children are found, because updateLayout sets their layout
        // params.
        updateLayout();
    }

    public final void updateLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(totalWidth, totalWidth);
        layoutParams.gravity = Gravity.CENTER;
        // The frame and SVGA views share one centered totalWidth square, so the animation lies
        // exactly where the static frame would.
        frameView.setLayoutParams(layoutParams);
        svgaView.setLayoutParams(layoutParams);

        // Example: totalWidth 136, ratio 1.36 and border 2 give 100 + 1 + 4 = 105 px. Existing
        // portrait params only get new width and height, so their gravity is kept.
        size = (int) (totalWidth / ratio) + 1 + borderWidth * 2;
        if (portraitView.getLayoutParams() != null) {
            portraitView.getLayoutParams().width = size;
            portraitView.getLayoutParams().height = size;
        } else {
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(size, size);
            layoutParams2.gravity = Gravity.CENTER;
            portraitView.setLayoutParams(layoutParams2);
        }
    }


    public void setData(String avatarUrl, String frameUrl, String svgaUrl, String key) {
        setPortraitUrl(avatarUrl);
        showFrame(frameUrl, svgaUrl, key);
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
        // Requires layout params to be present, for instance after being added to a parent.
        // Otherwise getLayoutParams returns null and this throws.
        getLayoutParams().width = totalWidth;
        getLayoutParams().height = totalWidth;
        updateLayout();
    }

    public void setPortraitUrl(String avatarUrl) {
        // An empty URL keeps whatever image was shown before.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        // Requests the image at size × size. After a measure pass this is totalWidth / ratio
        // rather than the larger value from updateLayout.
        PicLoadUtils.loadPicSizedChoice(avatarUrl, portraitView, R.drawable.a18, size, size, ImageRequest.CacheChoice.SMALL);
    }

    /**
     * The animation is used only for an http(s) URL outside a virtual box. URL, frame and key are
     * saved so the parser callbacks can match and fall back. If the entity is not ready yet, the
     * merge happens in onLoaded.
     */
    public final void showFrame(String frameUrl, String svgaUrl, String frameKey) {
        if (!StringUtils.isEmpty(svgaUrl) && (svgaUrl.startsWith("http://") || svgaUrl.startsWith("https://")) &&
                !VirtualBoxUtil.getInstance().isVirtualBox()) {
            this.frameUrl = frameUrl;
            this.svgaUrl = svgaUrl;
            this.frameKey = frameKey;
            frameView.setVisibility(GONE);
            svgaView.setVisibility(VISIBLE);
            // Returns a cached entity or null. On null the merge waits for onLoaded, which arrives
            // only while this view is attached.
            SVGAVideoEntity videoEntity = SVGAParser2.INSTANCE.loadEntity(AppContext.getContext(), this.svgaUrl);
            if (videoEntity != null && svgaView != null) {
                // cancel last image merge
                cancelImageLoader2();

                imageLoadJob = HeadFramePluginHelper.INSTANCE.mergeHeadFramePlugin(svgaView, videoEntity, frameKey);
            }
        } else if(!StringUtils.isEmpty(frameUrl)){
            // Clearing the saved URLs makes any pending parser callback for an earlier animation a
            // no-op.
            this.frameUrl = null;
            this.svgaUrl = null;
            this.frameKey = null;
            svgaView.setVisibility(GONE);
            frameView.setVisibility(VISIBLE);
            setPortraitFrameUrl(frameUrl);
        } else {
            this.frameUrl = null;
            this.svgaUrl = null;
            this.frameKey = null;
            frameView.setVisibility(GONE);
            svgaView.setVisibility(GONE);
        }
    }

    private void setPortraitFrameUrl(String frameUrl) {
        if (TextUtils.isEmpty(frameUrl)) {
            frameView.setVisibility(GONE);
            return;
        }

        frameView.setVisibility(VISIBLE);
        PicLoadUtils.loadPic(frameUrl, frameView);
    }

    public final void cancelImageLoader2() {
        // Only an active job is cancelled; a null or finished job is left as it is.
        if (imageLoadJob != null && imageLoadJob.isActive()) {
            IKLog.d(TAG, "cancelImageLoader()", new Object[0]);
            imageLoadJob.cancel(null);
        }
    }

    public final boolean isSvgaVisible() {
        return svgaView != null && svgaView.getVisibility() == VISIBLE;
    }

    public void resume2() {
        // Does nothing while the static frame or no frame is shown.
        if (isSvgaVisible()) {
            IKLog.d(TAG, "UserHeadView resume()", new Object[0]);
            svgaView.startAnimation();
        }
    }

    public void pause2() {
        if (isSvgaVisible()) {
            IKLog.d(TAG, "UserHeadView pause()", new Object[0]);
            svgaView.stopAnimation();
        }
    }

    public void recycle2() {
        // Acts only while the animation is showing. The saved URLs are cleared first so later
        // callbacks are ignored, and the merge is cancelled so it stops writing into the cleared
        // view.
        if (isSvgaVisible()) {
            IKLog.d(TAG, "UserHeadView recycle()", new Object[0]);
            frameUrl = null;
            svgaUrl = null;
            frameKey = null;
            svgaView.stopAnimation();
            svgaView.clear();
            svgaView.setVisibility(GONE);
            // cancel last image merge
            cancelImageLoader2();
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached and is paired with removeCallback on detach, so
        // the shared parser stops notifying a detached view.
        SVGAParser2.INSTANCE.addCallback(loaderCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setTag("");

        SVGAParser2.INSTANCE.removeCallback(loaderCallback);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Resets size to totalWidth / ratio, without the +1 and border added in updateLayout, and
        // forces a totalWidth square whatever the parent offers. Example: with 136 and 1.36, size
        // becomes 100.
        size = (int) (totalWidth / ratio);
        setMeasuredDimension(totalWidth, totalWidth);
    }
}
