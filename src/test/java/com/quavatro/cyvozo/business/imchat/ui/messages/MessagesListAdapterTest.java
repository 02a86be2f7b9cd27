/*
 * Tests MessagesListAdapter's seq-id bookkeeping without an activity. Every message comes from one
 * helper, and the adapter is filled through refreshAllMessage and addToEnd. One test replaces a
 * pending row by its seq id and then deletes it. The other refreshes the adapter from its own
 * list.
 */
package com.quavatro.cyvozo.business.imchat.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.quavatro.cyvozo.business.imchat.entity.ChatUser;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

/** The chat list: a sent message's row is found again by its local seq id and replaced by the send result. */
@RunWith(RobolectricTestRunner.class)
public class MessagesListAdapterTest {

    private static final ChatUser ME = new ChatUser("1001", "me", "", "", "", "", true);

    private static UiMessageEntity message(String id, long seqId, String text, int status) {
        // seqId is passed in two places, so row 7 stays findable by updateBySeqId(7) while its id
        // string changes from 0 to 42.
        return new UiMessageEntity(seqId, id, seqId, ME, text, new Date(), status, null);
    }

    @Test
    public void sendResultReplacesThePendingRow() {
        MessagesListAdapter<UiMessageEntity> adapter = new MessagesListAdapter<>("1001", new MessageHolders(), null);
        adapter.refreshAllMessage(Arrays.asList(message("1", 1, "old", 0)), false);
        adapter.addToEnd(message("0", 7, "hello", 1), true);

        UiMessageEntity sent = message("42", 7, "hello", 0);
        adapter.updateBySeqId(7, sent);

        assertEquals(2, adapter.getItemCount());
        assertSame(sent, adapter.getMessageBySeqId(7));
        // Index 1 shows the update kept the row in place, after the message set by
        // refreshAllMessage, rather than appending it.
        assertSame(sent, adapter.getList().get(1));
        adapter.deleteBySeqId(7);
        assertNull(adapter.getMessageBySeqId(7));
    }

    @Test
    public void refreshWithItsOwnListKeepsTheRows() {
        MessagesListAdapter<UiMessageEntity> adapter = new MessagesListAdapter<>("1001", new MessageHolders(), null);
        adapter.addToEnd(message("1", 1, "a", 0), false);
        adapter.addToEnd(message("2", 2, "b", 0), false);

        // The argument is the very list the adapter returns, and its rows must survive being
        // refreshed from it.
        adapter.refreshAllMessage(adapter.getList(), false);

        assertEquals(2, adapter.getItemCount());
    }
}
