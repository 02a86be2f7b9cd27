package com.quavatro.cyvozo.business.imchat.ui.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceButton;
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceListener;

/**
 * The chat's input bar: a text field with a send button, the voice button and the emoji, gift,
 * album and camera buttons. Send hands the text to the InputListener and clears the field when the
 * listener takes it; the other buttons' clicks go to the "more" click listener.
 */
public class MessageInputView extends LinearLayout implements View.OnClickListener {

    private EditText inputEditText;
    private View inputPanel;
    private ImageView emojiBtn;
    private ImageView giftButton;
    private MessageVoiceButton voiceButton;
    private InputListener inputListener;

    public MessageInputView(Context context) {
        this(context, null);
    }

    public MessageInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_message_input, this);
        inputEditText = findViewById(R.id.messageInput);
        inputPanel = findViewById(R.id.inputPanel);
        emojiBtn = findViewById(R.id.emojiButton);
        giftButton = findViewById(R.id.giftButton);
        voiceButton = findViewById(R.id.voiceButton);
        findViewById(R.id.messageSendButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.messageSendButton && inputListener != null
                && inputListener.onSubmit(inputEditText.getText())) {
            inputEditText.setText("");
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        emojiBtn.setOnClickListener(listener);
        giftButton.setOnClickListener(listener);
        findViewById(R.id.albumButton).setOnClickListener(listener);
        findViewById(R.id.photoButton).setOnClickListener(listener);
    }

    public void setMessageVoiceListener(MessageVoiceListener listener) {
        voiceButton.setVoiceListener(listener);
    }

    public void setEditHint(String hint) {
        inputEditText.setHint(hint);
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public View getInputPanel() {
        return inputPanel;
    }

    public ImageView getEmojiBtn() {
        return emojiBtn;
    }

    public ImageView getGiftButton() {
        return giftButton;
    }

    public MessageVoiceButton getVoiceButton() {
        return voiceButton;
    }

    public interface InputListener {
        /**
         * Returns true when the input was taken; the field is cleared then.
         */
        boolean onSubmit(CharSequence input);
    }
}
