package com.pelvonia.amino.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivo.starstar.StartedApp;
import com.pelvonia.amino.im.receiver.SealNotificationReceiver;
import com.pelvonia.amino.mainpage.MainPageActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The IM cloud's pages, opened as the host opens their declared components, over the IM-cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    /** A row as the list shows it: name, newest message, unread count ("-" when hidden). */
    private static String row(ListView rows, int position) {
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(position, null, rows);
        TextView unread = (TextView) row.getChildAt(2);
        return ((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText()
                + "|" + (unread.getVisibility() == View.VISIBLE ? unread.getText() : "-");
    }

    @Test
    public void theListShowsEachConversationAndATapOpensIt() {
        StartedApp.loggedIn(1401);
        RongCloudManager.refreshUserInfoCache2(new UserInfo("1402", "Ann", Uri.parse("")));
        RongIM.getInstance().receiveText("1402", "hi");
        RongIM.getInstance().receiveText("1402", "there");
        RongIM.getInstance().sendText("1403", "hello");
        ActivityController<ConversationListActivity> controller = Robolectric.buildActivity(ConversationListActivity.class).setup();
        ConversationListActivity list = controller.get();
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                list.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ListView rows = (ListView) list.getSupportFragmentManager().findFragmentByTag("conversationlist").getView();
        assertEquals("1403|hello|-", row(rows, 0));
        assertEquals("Ann|there|2", row(rows, 1));

        // a tap opens that conversation, which reads its messages
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                list.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertFalse(conversation.isFinishing());
        controller.pause().resume();
        assertEquals("Ann|there|-", row(rows, 1));
    }

    @Test
    public void aClickedNotificationOpensTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        new SealNotificationReceiver().onNotificationMessageClicked(app, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
