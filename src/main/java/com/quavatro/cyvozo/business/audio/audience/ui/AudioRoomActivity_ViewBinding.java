/*
 * Uses ButterKnife helpers to bind AudioRoomActivity's rootView to the view with id
 * activity_fragment_container, and nulls it again on unbind.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class AudioRoomActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
    private AudioRoomActivity target;

    public AudioRoomActivity_ViewBinding(AudioRoomActivity target) {
        // The one-argument form looks the view up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AudioRoomActivity_ViewBinding(AudioRoomActivity target, View source) {
        super(target, source);
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.activity_fragment_container, "field 'rootView'");
    }

    @Override
    public void unbind() {
        AudioRoomActivity target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;

        super.unbind();
    }
}
