/*
 * A fixed 250dp-wide dialog shows an image, a message and one confirm button that closes it. The
 * constructor binds its views through ButterKnife, and they are unbound on the first dismiss that
 * actually runs. Both show and dismiss first check a weakly held activity, so nothing is shown on
 * or removed from a finishing activity.
 */
package com.pelvonia.amino.star.advertise;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

import java.lang.ref.WeakReference;

public class InspireVideoDialog extends CommonDialog {

    private final WeakReference<FragmentActivity> activityWeakRef;
    @BindView(R.id.ivSpireDialogImage)
    ImageView ivSpireDialogImage;
    @BindView(R.id.tvSpireDialogText)
    TextView tvSpireDialogText;
    @BindView(R.id.btnInspireDialogConfirm)
    Button btnInspireDialogConfirm;
    private Unbinder bind;
    private FragmentActivity context;

    public InspireVideoDialog(FragmentActivity context, int imageId, String text, String actionText) {
        super(context);
        activityWeakRef = new WeakReference<>(context);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_inspire_video, null);
        setContentView(view);
        // This runs after setContentView so the size applies to the set content; the height
        // follows the content.
        getWindow().setLayout(DisplayUtil.dip2px(getContext(), 250), ViewGroup.LayoutParams.WRAP_CONTENT);
        bind = ButterKnife.bind(this, view);
        ivSpireDialogImage.setImageResource(imageId);
        tvSpireDialogText.setText(text);
        btnInspireDialogConfirm.setText(actionText);
    }

    @Override
    public void show() {
        // Showing a dialog on the window of a finished activity fails, so the call is dropped
        // instead.
        if (activityWeakRef.get() == null || activityWeakRef.get().isFinishing()) {
            return;
        }
        super.show();
        // Reports the dialog to the VdsAgent SDK once it has been shown.
        VdsAgent.showDialog((Dialog) this);
    }

    @Override
    public void dismiss() {
        // The isShowing check keeps unbind from running a second time, because a second unbind
        // throws.
        if (activityWeakRef.get() == null || activityWeakRef.get().isFinishing() || !isShowing())
            return;
        super.dismiss();
        if (bind != null) {
            // This clears the bound view fields, so the dialog cannot have its views set again
            // after it is dismissed.
            bind.unbind();
        }
    }

    @OnClick(R.id.btnInspireDialogConfirm)
    public void onViewClicked() {
        dismiss();
    }
}
