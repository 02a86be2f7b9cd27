// Stand-in for the RongCloud IM SDK (not served): its conversation page, which the app's layout hosts. It opens the
// conversation its activity was started for (rong://.../conversation/private?targetId=<id>), which marks its messages
// read, lists the messages, and sends a typed text.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConversationFragment extends Fragment {

    private String targetId;
    private Conversation conversation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getActivity().getIntent().getData().getQueryParameter("targetId");
        conversation = RongIM.getInstance().openConversation(targetId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout messages = new LinearLayout(inflater.getContext());
        messages.setOrientation(LinearLayout.VERTICAL);
        if (conversation != null) {
            for (String text : conversation.getMessages()) {
                addMessage(messages, text);
            }
        }
        EditText input = new EditText(inflater.getContext());
        Button send = new Button(inflater.getContext());
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!text.isEmpty()) {
                RongIM.getInstance().sendText(targetId, text);
                addMessage(messages, text);
                input.setText("");
            }
        });
        page.addView(messages);
        page.addView(input);
        page.addView(send);
        return page;
    }

    private static void addMessage(LinearLayout messages, String text) {
        TextView message = new TextView(messages.getContext());
        message.setText(text);
        messages.addView(message);
    }
}
