/*
 * Opens the IM pages and a notification click under Robolectric. The first test logs user 1401 in
 * and checks that the list page survives creation with the full-screen window flag. It then checks
 * that the conversation page also survives creation. The second calls the receiver's click handler
 * with a null message and checks that it starts MainPageActivity in a new task.
 */
package com.pelvonia.amino.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import com.ixvivo.starstar.StartedApp;
import com.pelvonia.amino.im.receiver.SealNotificationReceiver;
import com.pelvonia.amino.mainpage.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM cloud's pages, opened as the host opens their declared components, over the plain IM-cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    @Test
    public void theListOpensFullScreenAndAConversationOpens() {
        StartedApp.loggedIn(1401);
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        assertFalse(list.isFinishing());
        // Masking with FLAG_FULLSCREEN tests that one bit and ignores the window's other flags.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                list.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // the unread count asked of the IM cloud gets its error answer and the page stays
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        assertFalse(conversation.isFinishing());
    }

    @Test
    public void aClickedNotificationOpensTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The click handler is given the application context and a null message.
        new SealNotificationReceiver().onNotificationMessageClicked(app, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from the application context rather than an activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
