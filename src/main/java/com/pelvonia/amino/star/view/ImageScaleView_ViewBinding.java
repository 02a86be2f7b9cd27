/*
 * Connects ImageScaleView to its layout by looking up each required child view in source and
 * assigning it to the target's package-private fields. The two share icons and the original-image
 * button also receive debouncing click listeners, which forward to onClickShare and
 * onClickOriginImage. unbind nulls every field and detaches those listeners, and a second unbind
 * throws.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.view.BaseLoadingView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixvivo.starstar.R;
import com.luck.picture.lib.photoview.PhotoView;

public class ImageScaleView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private ImageScaleView target;

    /**
     * These views are kept only so unbind can remove the click listeners set on them.
     */
    private View ivShareTopView;
    private View ivShareBottomView;
    private View tvOriginalImageView;

    public ImageScaleView_ViewBinding(ImageScaleView target) {
        this(target, target);
    }

    public ImageScaleView_ViewBinding(final ImageScaleView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout lacking any of these views fails at bind time.
        target.ivScaleImageView = Utils.findRequiredViewAsType(source, R.id.iv_scale_image_large, "field 'ivScaleImageView'", SubsamplingScaleImageView.class);
        target.photoView = Utils.findRequiredViewAsType(source, R.id.view_scale_image, "field 'photoView'", PhotoView.class);

        View view = Utils.findRequiredView(source, R.id.iv_share_top, "field 'ivShareTop' and method 'onClickShare'");
        target.ivShareTop = Utils.castView(view, R.id.iv_share_top, "field 'ivShareTop'", ImageView.class);
        ivShareTopView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first is
        // handled, so a rapid double tap on a share icon calls onClickShare once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickShare(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_share_bottom, "field 'ivShareBottom' and method 'onClickShare'");
        target.ivShareBottom = Utils.castView(view, R.id.iv_share_bottom, "field 'ivShareBottom'", ImageView.class);
        ivShareBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickShare(clickedView);
            }
        });

        target.baseLoadingView = Utils.findRequiredViewAsType(source, R.id.view_browser_loading, "field 'baseLoadingView'", BaseLoadingView.class);

        view = Utils.findRequiredView(source, R.id.tv_original_image, "field 'tvOriginalImage' and method 'onClickOriginImage'");
        target.tvOriginalImage = Utils.castView(view, R.id.tv_original_image, "field 'tvOriginalImage'", TextView.class);
        tvOriginalImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickOriginImage(clickedView);
            }
        });

        target.debugInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_debug_info, "field 'debugInfoTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageScaleView target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivScaleImageView = null;
        target.photoView = null;
        target.ivShareTop = null;
        target.ivShareBottom = null;
        target.baseLoadingView = null;
        target.tvOriginalImage = null;
        target.debugInfoTv = null;

        // Listeners are removed before the references are dropped so the views no longer call into
        // the released target.
        ivShareTopView.setOnClickListener(null);
        ivShareTopView = null;
        ivShareBottomView.setOnClickListener(null);
        ivShareBottomView = null;
        tvOriginalImageView.setOnClickListener(null);
        tvOriginalImageView = null;
    }
}
