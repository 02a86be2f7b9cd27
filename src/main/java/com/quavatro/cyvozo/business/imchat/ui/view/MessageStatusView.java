/*
 * Status badge for a chat message. It inflates a failure icon and a progress bar into itself, and
 * updateStatus uses the message's UI status code to show one of them or to hide the whole view.
 */
package com.quavatro.cyvozo.business.imchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;

import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;

public class MessageStatusView extends FrameLayout {

    public ImageView failIcon;

    public ProgressBar progressBar;

    public MessageStatusView(@NonNull Context context) {
        this(context, null);
    }

    public MessageStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pq, this, true);
        failIcon = view.findViewById(R.id.msg_fail);
        progressBar = view.findViewById(R.id.msg_sending);
    }

    /**
     * A null item returns early and leaves the badge as it was.
     */
    public void updateStatus(@Nullable ChatMessageItem messageItem) {
        if (messageItem == null) {
            return;
        }
        // Code 4 shows only the spinner, and 5 shows only the failure icon. Code 0 and any other
        // code hide the whole view, while the children keep their last visibility.
        switch (messageItem.getMsgUiStatus()) {
            // sending
            case 4:
                setVisibility(View.VISIBLE);
                failIcon.setVisibility(GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            // send failed
            case 5:
                setVisibility(View.VISIBLE);
                failIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(GONE);
                break;
            case 0:
            default:
                setVisibility(GONE);
                break;
        }
    }
}
