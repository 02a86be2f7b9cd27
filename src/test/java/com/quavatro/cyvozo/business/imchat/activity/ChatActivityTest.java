/*
 * Opens ChatActivity with a peer id and name, and drives it through a sent text, the emoji panel,
 * a picked picture, a pushed message and stored history. open builds the page and waits until the
 * title no longer shows the name passed in, which the test takes as the peer's profile being
 * shown. texts collects getMsgUiText from the adapter's UiMessageEntity rows in order. Each test
 * uses its own peer id, 2002 to 2006. Sent messages are read back from ChatEndpoints'
 * conversations and stored ones are written through ChatDBManager.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.ChatEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.util.viewmodel.PictureSelectViewModel;
import com.quavatro.cyvozo.business.imchat.fragment.ChatFragment;
import com.quavatro.cyvozo.business.imchat.ui.view.EmojiconView;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListAdapter;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListView;
import com.ralmevia.chatdata.ChatDBManager;
import com.ralmevia.chatdata.ChatDataOrigin;
import com.ralmevia.chatdata.entity.ChatMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/** A private chat opened by user id, as ChatActivity.start sends it: send a text, an emoji, a picture, receive one pushed. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static final int ME = 1001;
    private static final int PEER = 2002;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** The chat with peer as ChatActivity.start opens it, once the peer's profile from the server is shown. */
    private static ChatActivity open(int peer) {
        // The extras match the ones ChatActivity.start puts, so the page opens as it would from
        // there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.KEY_USER_ID, peer).putExtra(ChatActivity.KEY_USER_NAME, "peer");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TextView title = chat.findViewById(R.id.tvBarTitle);
        StartedApp.waitFor(() -> !"peer".contentEquals(title.getText()));
        return chat;
    }

    private static List<String> texts(ChatActivity chat) {
        return texts((MessagesListView) chat.findViewById(R.id.recyclerView));
    }

    /** The texts of the message rows that a chat page's list shows. */
    static List<String> texts(MessagesListView list) {
        // A row that is not a UiMessageEntity is skipped, so the result holds only message texts,
        // in adapter order.
        List<String> texts = new ArrayList<>();
        for (Object row : ((MessagesListAdapter<?>) list.getAdapter()).getList()) {
            if (row instanceof UiMessageEntity) {
                texts.add(((UiMessageEntity) row).getMsgUiText());
            }
        }
        return texts;
    }

    @Test
    public void sentTextIsStoredAndShownAndAPushedOneArrives() {
        StartedApp.loggedIn(ME);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.KEY_USER_ID, PEER).putExtra(ChatActivity.KEY_USER_NAME, "peer");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // StandInServer.start() is called after the page opened, and ChatEndpoints.of wraps the
        // server whose conversations are checked.
        ChatEndpoints server = ChatEndpoints.of(StandInServer.start());

        // The chat is ready to send once the peer's profile from the server has replaced the passed name.
        TextView title = chat.findViewById(R.id.tvBarTitle);
        StartedApp.waitFor(() -> !"peer".contentEquals(title.getText()));
        EditText input = chat.findViewById(R.id.messageInput);
        input.setText("hello");
        chat.findViewById(R.id.messageSendButton).performClick();
        // Waits for both the server's single message and the shown row; the asserts below then
        // check each one separately.
        StartedApp.waitFor(() -> server.conversation(ME, PEER).size() == 1 && texts(chat).contains("hello"));

        assertEquals(1, server.conversation(ME, PEER).size());
        // With a limit of 10, exactly one stored message for PEER means the sent text was also
        // saved locally.
        assertEquals(1, ChatDBManager.getDescLimitMessages(10, PEER).size());
        assertTrue(texts(chat).contains("hello"));

        // The text goes from PEER to ME, and the open page must add it to its list.
        server.deliverText(PEER, ME, "hi back");
        StartedApp.waitFor(() -> texts(chat).contains("hi back"));
        // Passing the texts as the assertion message shows the list's content if the check fails.
        assertTrue(texts(chat).toString(), texts(chat).contains("hi back"));
    }

    @Test
    public void anEmojiPickedFromThePanelIsSentInTheText() {
        StartedApp.loggedIn(ME);
        ChatActivity chat = open(2003);
        ChatEndpoints server = ChatEndpoints.of(StandInServer.start());

        chat.findViewById(R.id.emojiButton).performClick();
        EmojiconView panel = chat.findViewById(R.id.emojiView);
        StartedApp.waitFor(() -> !panel.pages.isEmpty());
        GridView page = (GridView) panel.pages.get(0);
        // The first grid item is picked with a null view, once the panel has filled its pages.
        page.performItemClick(null, 0, 0);
        chat.findViewById(R.id.messageSendButton).performClick();
        StartedApp.waitFor(() -> server.conversation(ME, 2003).size() == 1);

        String sent = server.conversation(ME, 2003).get(0).optJSONObject("content").optJSONObject("text_content").optString("content");
        // The sent content, read from content.text_content.content, must equal the single
        // character built from code point 128516.
        assertEquals(new String(Character.toChars(128516)), sent);
    }

    @Test
    public void aPickedPictureIsUploadedAndSentAsAnImage() throws Exception {
        StartedApp.loggedIn(ME);
        ChatActivity chat = open(2004);
        ChatEndpoints server = ChatEndpoints.of(StandInServer.start());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40×30 PNG written to the cache directory gives the upload a real file to send.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageBean bean = new ImageBean();
        // The map is keyed by file path with an empty ImageBean, in the form the picked-pictures
        // LiveData holds.
        LinkedHashMap<String, ImageBean> picked = new LinkedHashMap<>(Collections.singletonMap(picture.getPath(), bean));

        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatFragment) {
                // Setting the picked pictures on ChatFragment's own PictureSelectViewModel takes
                // the place of the picker's result, and the page is then expected to send one
                // message.
                ViewModelProviders.of(fragment).get(PictureSelectViewModel.class).picturesLiveData.setValue(picked);
            }
        }
        StartedApp.waitFor(() -> server.conversation(ME, 2004).size() == 1);

        // The picture goes out as an image message (type 2) after its upload to IMAGE_UPLOAD was tried.
        assertEquals(2, server.conversation(ME, 2004).get(0).optInt("type"));
        // An image message carries image_content in its content rather than text_content.
        assertTrue(server.conversation(ME, 2004).get(0).optJSONObject("content").has("image_content"));
    }

    /** What the store keeps of a chat shows when the chat opens, though the server has none of it. */
    @Test
    public void theStoredHistoryShowsWhenTheChatOpens() {
        StartedApp.loggedIn(ME);
        ChatMessage kept = new ChatMessage();
        // Stored for peer 2005 with message id and sequence id 7, in the same content shape
        // (text_content.content) that the texts are read from.
        kept.setPeer_id(2005);
        kept.setMsgid(7);
        kept.setSeq_id(7);
        kept.setType(1);
        kept.setIs_sender(true);
        kept.setCreate_time(System.currentTimeMillis());
        kept.setContent("{\"text_content\":{\"content\":\"kept\"}}");
        // Inserted before the page opens, so the page can only show it from the store.
        ChatDBManager.insertMessages(Collections.singletonList(kept), 2005);

        ChatActivity chat = open(2005);
        StartedApp.waitFor(() -> texts(chat).contains("kept"));
        assertTrue(texts(chat).toString(), texts(chat).contains("kept"));
    }

    /** Stored messages show in the order of their ids, also where the ids have more digits (9 before 10). */
    @Test
    public void theStoredHistoryShowsInTheOrderOfItsIds() {
        StartedApp.loggedIn(ME);
        // Inserting must wait until the DAO session exists; the inline comment ties the session to
        // login.
        assertTrue(StartedApp.waitFor(() -> ChatDataOrigin.getDaoSession() != null)); // the user's store, opened at login
        List<ChatMessage> kept = new ArrayList<>();
        // Ids 9 and 10 would sort as "10" before "9" if compared as text, so [m9, m10] holds only
        // for numeric order.
        for (int id : new int[] {9, 10}) {
            ChatMessage message = new ChatMessage();
            message.setPeer_id(2006);
            message.setMsgid(id);
            message.setSeq_id(id);
            message.setType(1);
            message.setIs_sender(true);
            message.setCreate_time(System.currentTimeMillis());
            message.setContent("{\"text_content\":{\"content\":\"m" + id + "\"}}");
            kept.add(message);
        }
        ChatDBManager.insertMessages(kept, 2006);

        ChatActivity chat = open(2006);
        StartedApp.waitFor(() -> texts(chat).size() == 2);
        assertEquals("[m9, m10]", texts(chat).toString());
    }
}
