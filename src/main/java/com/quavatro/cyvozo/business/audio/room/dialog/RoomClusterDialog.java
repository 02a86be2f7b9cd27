/*
 * Bottom sheet offering report, blacklist and cancel actions for a room member. The constructor
 * inflates the layout and wires the three text views. setIsBlack must follow, because it labels
 * the blacklist item and supplies the listener that onClick forwards to. Every click that passes
 * the double-click check ends by dismissing the sheet.
 */
package com.quavatro.cyvozo.business.audio.room.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

public class RoomClusterDialog extends CustomBottomSheetDialog implements View.OnClickListener {

    private BaseViewModelActivity mContext;
    private TextView txt_report, txt_black, txt_cancel;

    private boolean isBlack;

    public RoomClusterDialog(Context context) {
        super(context);
        // The context must be a BaseViewModelActivity, otherwise this cast throws.
        mContext = (BaseViewModelActivity) context;
        setOwnerActivity(mContext);
        setContentView(LayoutInflater.from(mContext).inflate(getLayoutId(), null));
        initView();
    }
    protected int getLayoutId() {
        return R.layout.dialog_cluster;
    }

    protected void initView() {
        txt_report = (TextView) findViewById(R.id.txt_report);
        txt_report.setOnClickListener(this);
        txt_black = (TextView) findViewById(R.id.txt_black);
        txt_black.setOnClickListener(this);
        txt_cancel=(TextView)findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        if (ClickUtils.isFastDoubleClick(v)) {
            // A rapid repeat click returns before the dismiss below, so the sheet stays open.
            return;
        }

        switch (v.getId()) {
            case R.id.txt_report:
                if(null != listener){
                    listener.doReport();
                }
                break;
            case R.id.txt_black:
                if(null != listener){
                    // This passes the state given to setIsBlack, that is, whether the user was
                    // already blacklisted, so the listener knows whether to add or to remove.
                    listener.doBlack(isBlack);
                }
                break;
        }
        // Cancel has no case and comes straight here. Without a listener, report and blacklist
        // also just close the sheet.
        dismiss();
    }

    private IClusterListener listener;

    public void setIsBlack(boolean isBlack, IClusterListener listener) {
        this.isBlack = isBlack;
        // A user who is already blacklisted gets the remove label; anyone else gets the add label.
        if (isBlack) {
            txt_black.setText(R.string.black_list_remove);
        } else {
            txt_black.setText(R.string.black_list_add);
        }

        this.listener = listener;
    }

    public interface IClusterListener {
        void doReport();

        void doBlack(boolean isBlack);
    }
}
