// Stand-in for the RongCloud IM SDK (not served): its private-conversation list page, which the app's layout hosts. A row
// shows the other user's name (from the app's user info, else the id), the newest message and the unread count (hidden
// at 0); a tap opens the conversation. The list is read again on every resume.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {

    private ArrayAdapter<Conversation> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<Conversation>(inflater.getContext(), 0, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(parent.getContext());
                Conversation conversation = getItem(position);
                UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
                TextView name = new TextView(parent.getContext());
                name.setText(user != null ? user.getName() : conversation.getTargetId());
                TextView latest = new TextView(parent.getContext());
                latest.setText(conversation.getLatestText());
                TextView unread = new TextView(parent.getContext());
                unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
                unread.setVisibility(conversation.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
                row.addView(name);
                row.addView(latest);
                row.addView(unread);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                RongIM.getInstance().startPrivateChat(getActivity(), adapter.getItem(position).getTargetId()));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                adapter.clear();
                adapter.addAll(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE);
    }
}
