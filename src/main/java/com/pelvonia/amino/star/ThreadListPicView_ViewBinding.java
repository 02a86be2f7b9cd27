/*
 * Connects ThreadListPicView's view fields to the children of a source view by id, and later
 * clears them. The constructor looks up each id with findRequiredViewAsType, which fails if a view
 * is missing or has the wrong type, so every field is set once construction returns. unbind sets
 * the same fields back to null and may be called only once per binding.
 */
package com.pelvonia.amino.star;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class ThreadListPicView_ViewBinding<T extends ThreadListPicView> implements Unbinder {
    protected T target;

    @UiThread
    public ThreadListPicView_ViewBinding(T target, View source) {
        this.target = target;

        target.ivLy1 = Utils.findRequiredViewAsType(source, R.id.iv_ly_1, "field 'ivLy1'", ImageView.class);
        target.ly1 = Utils.findRequiredViewAsType(source, R.id.ly_1, "field 'ly1'", LinearLayout.class);
        target.iv1Ly2 = Utils.findRequiredViewAsType(source, R.id.iv_1_ly_2, "field 'iv1Ly2'", ImageView.class);
        target.iv2Ly2 = Utils.findRequiredViewAsType(source, R.id.iv_2_ly_2, "field 'iv2Ly2'", ImageView.class);
        target.ly2 = Utils.findRequiredViewAsType(source, R.id.ly_2, "field 'ly2'", LinearLayout.class);
        target.iv1Ly3 = Utils.findRequiredViewAsType(source, R.id.iv_1_ly_3, "field 'iv1Ly3'", ImageView.class);
        target.iv2Ly3 = Utils.findRequiredViewAsType(source, R.id.iv_2_ly_3, "field 'iv2Ly3'", ImageView.class);
        target.iv3Ly3 = Utils.findRequiredViewAsType(source, R.id.iv_3_ly_3, "field 'iv3Ly3'", ImageView.class);
        target.ly3 = Utils.findRequiredViewAsType(source, R.id.ly_3, "field 'ly3'", LinearLayout.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivLy1 = null;
        target.ly1 = null;
        target.iv1Ly2 = null;
        target.iv2Ly2 = null;
        target.ly2 = null;
        target.iv1Ly3 = null;
        target.iv2Ly3 = null;
        target.iv3Ly3 = null;
        target.ly3 = null;
        target.fl = null;

        // Clearing target is what makes the check above fail on a repeat call, and it releases the
        // bound view.
        this.target = null;
    }
}
