/*
 * Full-screen dialog that records a display event when shown. A tap on its button records a click
 * event and opens the market page for a fixed package, then closes. Views are bound in the
 * constructor against the inflated layout. dismiss releases the binding and show binds again if
 * needed, so one instance can be shown repeatedly. dismiss does nothing when the owning activity
 * is finishing or destroyed.
 */
package com.pelvonia.amino.mainpage.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.util.GoToScoreUtils;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

public class EvaluateDialog extends CommonDialog {

    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.bt_bottom)
    Button btBottom;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    private Unbinder bind;
    private Activity mActivity;

    public EvaluateDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        View view = View.inflate(activity, R.layout.dialog_evaluate, null);
        setContentView(view);
        // The layout is applied after setContentView so the window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bind = ButterKnife.bind(this, view);
    }

    @Override
    public void show() {
        if (bind == null) {
            // Rebinds against the dialog's own window when an earlier dismiss released the
            // binding.
            bind = ButterKnife.bind(this);
        }
        super.show();
        VdsAgent.showDialog((Dialog) this);
        // The same event name goes to both trackers.
        TrackerUtility.leaveTrace(mActivity, "GuideEvaluateAlert");
        MobclickAgent.onEvent(mActivity, "GuideEvaluateAlert");
    }

    @Override
    public void dismiss() {
        // When the activity is going away, neither the dismiss nor the unbind happens, and the
        // bindings stay in place.
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            super.dismiss();
            // The Unbinder is nulled after use because a second unbind would throw.
            if (bind != null) {
                bind.unbind();
                bind = null;
            }
        }
    }

    @OnClick({R.id.bt_bottom, R.id.iv_close, R.id.rl_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_bottom:
                TrackerUtility.leaveTrace(mActivity, "GuideEvaluateAlertClick");
                MobclickAgent.onEvent(mActivity, "GuideEvaluateAlertClick");
                // There is no break here, so a button tap falls through and also dismisses the
                // dialog.
                GoToScoreUtils.goToMarket(mActivity, "com.ixvivo.starstar");
            case R.id.iv_close:
            case R.id.rl_content:
                dismiss();
                break;
        }
    }


}
