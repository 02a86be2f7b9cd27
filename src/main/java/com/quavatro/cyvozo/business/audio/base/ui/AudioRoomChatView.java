/*
 * Builds a chat bar in code, made of a field that takes the spare width and a send button, and
 * turns its trimmed text into a public room message through PublicMessageDispatcher. A reply from
 * a user card sets the addressee and prefills the field, and showing or hiding the bar also tells
 * the bound fragment. The fragment, the room id and the addressee are state shared between calls,
 * and onUnbind resets all three.
 */
package com.quavatro.cyvozo.business.audio.base.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.business.audio.base.AudioRoomBaseFragment;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.room.chat.PublicMessageDispatcher;

/**
 * The room's public-chat input: a text field and a send button. A reply from a user card
 * prefills "@nick " and addresses the message to that user.
 */
public class AudioRoomChatView extends LinearLayout implements RoomUserInfoBaseDialog.UserActionListener {
    /**
     * May be null; show, hide and private-chat calls then skip it.
     */
    public AudioRoomBaseFragment roomDialog;
    public String roomId = "";
    /**
     * Addressee of the next message; replyToUser sets it, and send and onUnbind reset it to 0.
     */
    public int toUserId;
    public EditText inputView;
    public Button sendButton;

    public AudioRoomChatView(Context context) {
        this(context, null);
    }

    public AudioRoomChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputView = new EditText(context);
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRoomDialog(AudioRoomBaseFragment roomDialog) {
        this.roomDialog = roomDialog;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void showInput() {
        setVisibility(VISIBLE);
        if (roomDialog != null) {
            roomDialog.onChatStateChanged(true);
        }
    }

    public void focusInput() {
        // Focus comes first, since showSoftInput opens the keyboard for the focused view.
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden first, while the field still has focus; then focus is cleared
            // and the bar is gone.
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        inputView.clearFocus();
        setVisibility(GONE);
        if (roomDialog != null) {
            roomDialog.onChatStateChanged(false);
        }
    }

    public void pause() {
        hideInput();
    }

    /**
     * Resets state without hiding the bar or notifying the fragment.
     */
    public void onUnbind() {
        roomDialog = null;
        roomId = "";
        toUserId = 0;
        inputView.setText("");
    }

    /**
     * Sends the trimmed text as a public message of the room; empty text sends nothing.
     */
    public void send() {
        String content = inputView.getText().toString().trim();
        // Text of only spaces sends nothing and leaves the bar open; a "@nick " prefix is sent as
        // part of the content.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        PublicMessage message = new PublicMessage(roomId);
        message.type = 1;
        message.isLocalMessage = true;
        message.toUserId = toUserId;
        message.content = content;
        PublicMessageDispatcher.getInstance().sendMessage(getContext(), message);
        inputView.setText("");
        // Reset so the next message starts unaddressed.
        toUserId = 0;
        hideInput();
    }

    @Override
    public void replyToUser(UserModel user) {
        if (user == null) {
            return;
        }
        toUserId = user.id;
        // Shown before focusing, since a gone view cannot take focus; for nick "Ann" the text
        // becomes "@Ann " and the cursor goes to index 5, after the space.
        showInput();
        inputView.setText("@" + user.nick + " ");
        inputView.setSelection(inputView.getText().length());
        focusInput();
    }

    @Override
    public void startPrivateChat(UserModel user) {
        if (roomDialog != null) {
            roomDialog.startPrivateChat(user);
        }
    }
}
