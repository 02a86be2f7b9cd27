/*
 * Binds PlayerSeekBar's three views by id from a source view and sets them back to null on unbind.
 * The one-argument constructor searches the target view itself. unbind can run only once, because
 * it clears the target reference first and a second call throws IllegalStateException.
 */
package com.pelvonia.amino.video;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class PlayerSeekBar_ViewBinding implements Unbinder {
    private PlayerSeekBar target;

    @UiThread
    public PlayerSeekBar_ViewBinding(PlayerSeekBar target) {
        this(target, target);
    }

    @UiThread
    public PlayerSeekBar_ViewBinding(PlayerSeekBar target, View source) {
        this.target = target;

        // The quoted field name is used in the error Butter Knife raises when the id is missing or
        // the view has a different type.
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_seekbar_current_time, "field 'tvCurrentTime'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_seekbar_total_time, "field 'tvTotalTime'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'seekBar'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerSeekBar target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields are cleared, which makes any further
        // unbind call fail at the null check.
        this.target = null;

        target.tvCurrentTime = null;
        target.tvTotalTime = null;
        target.seekBar = null;
    }
}
