package com.quavatro.cyvozo.business.imchat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.view.IMChattingView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;

/**
 * The private chat with one user shown over the current page (a room), with the same view and
 * arguments that IMChatRoomActivity passes to IMChattingView.
 */
public class IMChatRoomChatDialog extends Dialog implements View.OnClickListener {

    public IMChattingView chattingView;

    public IMChatRoomChatDialog(Context context, UserModel user, int peerType, boolean isShield, String followFrom, String enterPv, String sourcePv) {
        super(context, R.style.dialog);
        Bundle extras = new Bundle();
        // is_dialog makes IMChattingView use its dialog layout without the follow, person and
        // voice controls.
        extras.putBoolean("is_dialog", true);
        extras.putBoolean("is_shield", isShield);
        extras.putString("follow_from", followFrom);
        extras.putString("pv_enter", enterPv);
        extras.putString("pv_manner", sourcePv);

        ViewParam viewParam = new ViewParam();
        viewParam.data = user;
        viewParam.peerType = peerType;
        viewParam.extras = extras;

        chattingView = new IMChattingView(context);
        chattingView.setViewParam(viewParam);
        setContentView(chattingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chattingView.markRefreshed();
        chattingView.onViewLoaded();
        chattingView.setBackClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
