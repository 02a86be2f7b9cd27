/*
 * Shows a relationship invite inside a chat and lets the user accept or refuse it. bindInvite
 * stores the invite's ids in fields and picks which buttons show from the invite's status, and
 * only a pending invite gets click listeners. A click sends the response through IMChatNetManager
 * and keeps the Subscription, so onDetachedFromWindow can cancel it. An accepted invite of type 0
 * with result data then opens RoomEditCompanyNameDialog for the stored roomId.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.entity.RelationshipInviteModel;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.RoomEditCompanyNameDialog;

import app.shared.core.business.imchat.message.model.content.MessageContent;
import app.functional.Iterables;

import rx.Subscription;

public class IMChatRelationshipView extends ConstraintLayout implements View.OnClickListener {
    public View lineVertical;

    public TextView contentText;

    public TextView refuseButton;

    public TextView agreeButton;

    /**
     * Set by bindInvite; used only when the company-name dialog is built.
     */
    public int roomId;

    /**
     * Compared with 0 after an accepted response to decide whether the dialog opens.
     */
    public int inviteType;

    /**
     * Sent with the accept or refuse response.
     */
    public int inviteId;

    /**
     * Holds the latest response request so that detaching can cancel it.
     */
    public Subscription subscription;


    public IMChatRelationshipView(Context context) {
        this(context, null);
    }

    public IMChatRelationshipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMChatRelationshipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run before any click, because onClick sends inviteId and handleInviteResult reads
     * inviteType and roomId from the values stored here.
     */
    public void bindInvite(MessageContent.PrivatePhotoContent invite, int roomId) {
        inviteId = invite.getInviteId();
        this.roomId = roomId;
        inviteType = invite.getInviteType();
        contentText.setText(invite.getInviteContent());
        //1-同意 2-拒绝 3-失效
        int relationshipStatus = invite.getRelationshipStatus();
        // Listeners are cleared first so that a view bound again to a settled invite cannot send a
        // response through listeners left from an earlier pending binding; only the default branch
        // attaches them again.
        agreeButton.setOnClickListener(null);
        refuseButton.setOnClickListener(null);
        switch (relationshipStatus) {
            // Settled states hide the divider and keep one labelled button with no listener:
            // status 1 keeps only agree, reading 已同意, and statuses 2 and 3 keep only refuse,
            // reading 已拒绝 or 已失效.
            case 1://同意
                lineVertical.setVisibility(GONE);
                refuseButton.setVisibility(GONE);
                agreeButton.setVisibility(VISIBLE);
                agreeButton.setText("已同意");
                break;
            case 2://拒绝
                lineVertical.setVisibility(GONE);
                refuseButton.setVisibility(VISIBLE);
                agreeButton.setVisibility(GONE);
                refuseButton.setText("已拒绝");
                break;
            case 3://失效
                lineVertical.setVisibility(GONE);
                refuseButton.setVisibility(VISIBLE);
                agreeButton.setVisibility(GONE);
                refuseButton.setText("已失效");
                break;
            // Status 0 and any unrecognised value count as pending: the divider and both buttons
            // show with their action labels, and this is the only case wired to onClick.
            case 0:
            default:
                lineVertical.setVisibility(VISIBLE);
                refuseButton.setVisibility(VISIBLE);
                agreeButton.setVisibility(VISIBLE);
                refuseButton.setText("拒绝");
                agreeButton.setText("同意");

                agreeButton.setOnClickListener(this);
                refuseButton.setOnClickListener(this);
                break;
        }
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.im, this);
        lineVertical = findViewById(R.id.line_vertical);
        contentText = findViewById(R.id.dialog_content);
        refuseButton = findViewById(R.id.btn_refuse);
        agreeButton = findViewById(R.id.btn_agree);
    }

    @Override
    public void onClick(View v) {
        // Refuse sends state 2 and agree sends state 1, the same codes bindInvite reads as the
        // relationship status.
        switch (v.getId()) {
            case R.id.btn_refuse:
                sendInviteAction(2);
                break;
            case R.id.btn_agree:
                sendInviteAction(1);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels a response still in flight so that handleInviteResult cannot open a dialog for a
        // view that has left the window; setting the field to null makes a second detach a no-op.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDetachedFromWindow();
    }

    public final void sendInviteAction(int inviteState) {
        // Errors only go to the stack-trace printer, and success never rebinds the view, so the
        // buttons change only when bindInvite runs again.
        subscription = IMChatNetManager.respondRelationshipInvite(inviteState,inviteId).subscribe(data -> handleInviteResult(inviteState, data), Iterables.getPrintStackTrace());
    }

    private void handleInviteResult(int inviteState, RelationshipInviteModel data) {
        if (null != data && null != data.data) {
            // Refusals, other invite types and empty results end here silently; data.data.jump
            // becomes the dialog's enter flag.
            if (inviteState == 1 && inviteType == 0) {
                showCompanyNameDialog(data.data.jump);
            }
        }
    }

    /**
     * Builds a new dialog on each call, using the roomId from the last bindInvite.
     */
    public final void showCompanyNameDialog(boolean enter) {
        RoomEditCompanyNameDialog dialog = new RoomEditCompanyNameDialog(getContext(), roomId, enter);
        dialog.show();
    }
}
