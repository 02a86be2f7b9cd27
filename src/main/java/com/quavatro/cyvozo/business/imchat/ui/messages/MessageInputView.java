package com.quavatro.cyvozo.business.imchat.ui.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceButton;
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceListener;
import com.quavatro.cyvozo.business.imchat.adapter.EmoticonsAdapter;
import com.quavatro.cyvozo.business.imchat.model.EmoticonsItemModel;
import com.quavatro.cyvozo.business.imchat.view.IMChattingView;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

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
    private View voiceParting;
    private View morePanel;
    private RecyclerView emoticonsList;
    private EmoticonsAdapter emoticonsAdapter;
    private IMChattingView.EmoticonsCallback emoticonsCallback;
    private TextWatcher emoticonsWatcher;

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
        voiceParting = findViewById(R.id.voiceParting);
        morePanel = findViewById(R.id.morePanel);
        emoticonsList = findViewById(R.id.emoticonsList);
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
        findViewById(R.id.attachmentButton).setOnClickListener(listener);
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

    public View getVoiceParting() {
        return voiceParting;
    }

    /**
     * Shows or hides the album and camera buttons.
     */
    public void toggleMorePanel() {
        morePanel.setVisibility(morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The system account takes no voice, gifts or pictures: only the text field stays.
     */
    public void applySystemAccountMode() {
        voiceButton.setVisibility(View.GONE);
        voiceParting.setVisibility(View.GONE);
        giftButton.setVisibility(View.GONE);
        findViewById(R.id.attachmentButton).setVisibility(View.GONE);
        morePanel.setVisibility(View.GONE);
    }

    /**
     * The typed text is searched for matching emoticons; clearing the field clears the results,
     * and a picked result is handed to the callback.
     */
    public void setEmoticonsCallback(IMChattingView.EmoticonsCallback callback) {
        this.emoticonsCallback = callback;
        emoticonsAdapter = new EmoticonsAdapter(item -> {
            emoticonsCallback.onEmoticonSelected(item);
            return Unit.INSTANCE;
        });
        emoticonsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        emoticonsList.setAdapter(emoticonsAdapter);
        emoticonsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    emoticonsCallback.onBackspaceClick();
                } else {
                    emoticonsCallback.onEmoticonTextSelected(s.toString());
                }
            }
        };
        inputEditText.addTextChangedListener(emoticonsWatcher);
    }

    /**
     * Shows the emoticons found for a keyword while the field still holds that keyword; an empty
     * list hides them.
     */
    public void showEmoticonResults(Pair<String, List<EmoticonsItemModel>> result) {
        if (emoticonsAdapter == null) {
            return;
        }
        boolean show = !result.getSecond().isEmpty() && result.getFirst().equals(inputEditText.getText().toString());
        emoticonsAdapter.setData(show ? result.getSecond() : java.util.Collections.<EmoticonsItemModel>emptyList());
        emoticonsList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops the text watcher and the callbacks, so the view no longer reaches its chat.
     */
    public void release() {
        if (emoticonsWatcher != null) {
            inputEditText.removeTextChangedListener(emoticonsWatcher);
        }
        emoticonsCallback = null;
        inputListener = null;
    }

    public interface InputListener {
        /**
         * Returns true when the input was taken; the field is cleared then.
         */
        boolean onSubmit(CharSequence input);
    }
}
