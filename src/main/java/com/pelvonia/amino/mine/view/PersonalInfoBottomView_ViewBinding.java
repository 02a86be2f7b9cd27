/*
 * Connects PersonalInfoBottomView to its layout: it looks up the required asv_status, cv_status
 * and tv_personal_send_msg views in source, stores the first two in the target's fields, and
 * routes taps on asv_status and tv_personal_send_msg to onClickFollow and onClickSendMsg through
 * debouncing listeners. unbind reverses this once, clearing the fields and listeners; a second
 * call throws.
 */
package com.pelvonia.amino.mine.view;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.star.view.AttentionStatusView;
import com.ixvivo.starstar.R;

public class PersonalInfoBottomView_ViewBinding implements Unbinder {
    private PersonalInfoBottomView target;

    private View asvStatusView;
    private View sendMsgView;

    /**
     * Uses the target itself as the root searched for the views.
     */
    public PersonalInfoBottomView_ViewBinding(PersonalInfoBottomView target) {
        this(target, target);
    }

    public PersonalInfoBottomView_ViewBinding(final PersonalInfoBottomView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent, and castView
        // checks that the view is an AttentionStatusView.
        target.asvStatus = Utils.castView(view = Utils.findRequiredView(source, R.id.asv_status, "field 'asvStatus' and method 'onClickFollow'"), R.id.asv_status, "field 'asvStatus'", AttentionStatusView.class);
        asvStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFollow();
            }
        });
        target.cvStatus = Utils.findRequiredViewAsType(source, R.id.cv_status, "field 'cvStatus'", CardView.class);
        view = Utils.findRequiredView(source, R.id.tv_personal_send_msg, "method 'onClickSendMsg'");
        sendMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSendMsg();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes any later unbind fail fast with IllegalStateException.
        PersonalInfoBottomView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.asvStatus = null;
        target.cvStatus = null;

        asvStatusView.setOnClickListener(null);
        asvStatusView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
    }
}
