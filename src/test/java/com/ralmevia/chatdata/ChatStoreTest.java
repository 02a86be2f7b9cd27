/*
 * Sends chat messages through ChatDataCenterManager with a supplied network step, then reads back
 * what ChatDBManager stored for the peer. setUp makes RxJava's computation scheduler and
 * RxAndroid's main-thread scheduler run work immediately on the calling thread, so
 * toBlocking().single() returns only after everything has been written. tearDown undoes both
 * hooks. ChatDataOrigin is initialised with a database name before each test. An answer with
 * status 0 gives the message id 900, which also becomes the contact's last message id. An answer
 * with status 5 keeps the local row and puts it among the failed messages.
 */
package com.ralmevia.chatdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.param.SendMessageParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The chat store: a sent message is kept in the per-user database with its contact row. */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

    /**
     * The peer id for every message, and the key under which both messages and the contact row are
     * looked up.
     */
    private static final int PEER = 2002;

    @Before
    public void setUp() {
        // Work scheduled on the computation scheduler runs inline, so writes have finished before
        // the assertions read the database.
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        // Reset first, because RxAndroidPlugins refuses to register a schedulers hook when one is
        // already set.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // The name passed in picks the database the messages and contacts go to. It is set again
        // before every test.
        ChatDataOrigin.initChatDataOrigin(RuntimeEnvironment.getApplication(), "meet_star_chat1001");
    }

    @After
    public void tearDown() {
        // Both hooks are cleared so the immediate schedulers don't carry over into other tests in
        // the same JVM.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
    }

    /**
     * Builds a text message to PEER with seq_id 77 and type 1. It then sends it with a network
     * step that echoes the stored message back as the server's answer.
     */
    private ChatMessage send(String text, int answerStatus) {
        SendMessageParam param = new SendMessageParam();
        param.peer_id = PEER;
        param.seq_id = 77;
        param.type = 1;
        param.content = "{\"text_content\":{\"content\":\"" + text + "\"}}";
        param.contact_user = "{\"id\":" + PEER + ",\"nick\":\"peer\"}";
        ChatDataCenterManager<IChatMessage, IChatContact> manager = ChatDataCenterManager.getInstance();
        // The lambda receives the locally stored message and answers once with a copy carrying
        // answerStatus. Only status 0 assigns server id 900; any other status keeps the local
        // msgid. The third argument is null.
        return (ChatMessage) manager.sendMessage(param, stored -> {
            ChatMessage answer = new ChatMessage();
            answer.setPeer_id(stored.getPeer_id());
            answer.setSeq_id(stored.getSeq_id());
            answer.setContent(stored.getContent());
            answer.setType(stored.getType());
            answer.setIs_sender(true);
            answer.setMsgid(answerStatus == 0 ? 900 : stored.getMsgid());
            answer.setStatus(answerStatus);
            return Observable.just((IChatMessage) answer);
        }, null).toBlocking().single();
    }

    @Test
    public void sentMessageIsStoredWithTheServersIdAndBecomesTheContactsLastMessage() {
        ChatMessage sent = send("hello", 0);

        // Newest first, at most 10. A single send must yield exactly one row, so the answer
        // updated the local row rather than adding a second one.
        List<ChatMessage> stored = ChatDBManager.getDescLimitMessages(10, PEER);
        assertEquals(1, stored.size());
        assertEquals(900, stored.get(0).getMsgid());
        assertEquals(0, stored.get(0).getStatus());
        // The stored row has the same local id as the returned message, so the row was updated in
        // place.
        assertEquals(sent.getId(), stored.get(0).getId());

        ChatContact contact = ChatDBManager.findContactByPeerId(PEER);
        assertNotNull(contact);
        // The contact row, built from contact_user, now points at the server id 900.
        assertEquals(900, contact.getLast_msgid());
    }

    @Test
    public void failedSendKeepsTheLocalCopyMarkedFailed() {
        send("lost", 5);

        // Status 5 is the one answered here, and the failed query returns the row with that
        // status.
        List<ChatMessage> failed = ChatDBManager.getFailAllMessages(PEER);
        assertEquals(1, failed.size());
        assertEquals(5, failed.get(0).getStatus());
    }
}
