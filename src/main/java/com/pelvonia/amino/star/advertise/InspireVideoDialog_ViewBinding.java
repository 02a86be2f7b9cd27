/*
 * Fills InspireVideoDialog's three view fields from a view tree and wires the confirm button to
 * onViewClicked; unbind reverses both steps. Each lookup fails fast with the quoted field
 * description when a view is missing or has the wrong type.
 */
package com.pelvonia.amino.star.advertise;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class InspireVideoDialog_ViewBinding implements Unbinder {
    private InspireVideoDialog target;

    private View confirmButtonView;

    @UiThread
    public InspireVideoDialog_ViewBinding(InspireVideoDialog target) {
        // Uses the dialog window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InspireVideoDialog_ViewBinding(final InspireVideoDialog target, View view) {
        this.target = target;

        target.ivSpireDialogImage = Utils.findRequiredViewAsType(view, R.id.ivSpireDialogImage, "field 'ivSpireDialogImage'", ImageView.class);
        target.tvSpireDialogText = Utils.findRequiredViewAsType(view, R.id.tvSpireDialogText, "field 'tvSpireDialogText'", TextView.class);
        // Kept as confirmButtonView so that unbind can later detach its listener.
        View view1 = Utils.findRequiredView(view, R.id.btnInspireDialogConfirm, "field 'btnInspireDialogConfirm' and method 'onViewClicked'");
        target.btnInspireDialogConfirm = Utils.castView(view1, R.id.btnInspireDialogConfirm, "field 'btnInspireDialogConfirm'", Button.class);
        this.confirmButtonView = view1;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // dismisses only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        InspireVideoDialog target = this.target;
        // A second unbind throws here; the dialog avoids this by unbinding only while it is
        // showing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSpireDialogImage = null;
        target.tvSpireDialogText = null;

        target.btnInspireDialogConfirm = null;

        // Detaching the listener stops the button from holding a reference to the dialog after
        // unbind.
        confirmButtonView.setOnClickListener(null);

        confirmButtonView = null;
    }

}
