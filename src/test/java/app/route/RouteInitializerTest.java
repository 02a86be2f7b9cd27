package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The route links that the registry's handlers take (RouterComponent registers them): each opens the screen its pname names. */
@RunWith(RobolectricTestRunner.class)
public class RouteInitializerTest {

    @BeforeClass
    public static void startStandIn() {
        // The returned server is not kept; starting it is enough for the handlers that query it.
        StandInServer.start();
    }

    @Test
    public void eachRegisteredLinkOpensItsScreen() {
        StartedApp.loggedIn(1001);
        String[][] links = {
                {"meetlive://pname=invitefriend", "SelectFriendForCpActivity"},
                {"meetlive://pname=userrecall&tab=0", "FriendRecallActivity"},
                {"meetlive://pname=noble", "UserNobilityActivity"},
                {"meetlive://pname=order_center", "OrderListActivity"},
                {"meetlive://pname=homeordercenter&tab=1", "MyOrderCenterActivity"},
                {"meetlive://pname=teenager_setting", "TeenagerSettingActivity"},
                {"meetlive://pname=personalhome&user=7", "OtherUserHomeActivity"},
                {"meetlive://pname=message&tab=2", "IMGreetActivity"},
                {"meetlive://pname=privatemsg&user=7", "IMChatRoomActivity"},
                {"meetlive://pname=web&url=http%3A%2F%2F127.0.0.1%2Fpage", "InKeWebActivity"},
                {"meetlive://pname=charge&option=7", "ChargeActivity"},
        };
        for (String[] link : links) {
            // A fresh host for each link, so an intent left over from an earlier link cannot be
            // read as this one's.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // routeUri returning true means some handler took the link. It does not prove a screen
            // opened, which is checked below.
            assertTrue(link[0], RouteInitializer.routeUri(host, link[0], "push"));
            // some handlers first ask the server (the peer's black state), then open
            StartedApp.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null
                    || shadowOf(host.getApplication()).peekNextStartedActivity() != null);
            Intent opened = shadowOf(host).getNextStartedActivity();
            if (opened == null) {
                opened = shadowOf(host.getApplication()).getNextStartedActivity();
            }
            assertNotNull(link[0], opened);
            // Compares only the simple class name, after the last '.', so the table needs no
            // package names.
            assertEquals(link[0], link[1], opened.getComponent().getClassName().substring(opened.getComponent().getClassName().lastIndexOf('.') + 1));
        }
    }

    @Test
    public void aRecallLinkWithAnEmptyTabOpensNothing() {
        StartedApp.loggedIn(1001);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link is still accepted (true), yet no activity is started: an empty tab value leads
        // to no screen.
        assertTrue(RouteInitializer.routeUri(host, "meetlive://pname=userrecall&tab=", "push"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
