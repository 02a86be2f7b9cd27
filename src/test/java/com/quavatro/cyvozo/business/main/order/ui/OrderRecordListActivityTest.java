/*
 * Robolectric tests of OrderRecordListActivity, whose tabs are fragments that carry a "type"
 * argument. listOfTab finds a tab's rvOrder by that type, or gives null until the fragment has a
 * view. The first test seeds one order placed by ME and two taken by ME, and expects tab type 3 to
 * list one and type 4 to list two. The second test switches the pager to the taken tab and taps
 * its row. It then builds OrderDetailActivity from the intent that was started and checks that
 * both parties' nicks show.
 */
package com.quavatro.cyvozo.business.main.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order records as OrderRecordListActivity.start(context) sends it: each tab lists its side's orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordListActivityTest {

    /**
     * The logged-in user, who appears as customer or receiver in the seeded orders.
     */
    private static final int ME = 1001;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /**
     * Returns null while no fragment with that type has a view yet, so callers poll.
     */
    private static RecyclerView listOfTab(OrderRecordListActivity page, int type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == type && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rvOrder);
            }
        }
        return null;
    }

    @Test
    public void eachTabListsTheOrdersOfItsSide() throws Exception {
        StartedApp.loggedIn(ME);
        JSONObject me = new JSONObject().put("id", ME);
        JSONObject other = new JSONObject().put("id", 2002);
        // "placed" has ME as customer, while "taken1" and "taken2" have ME as receiver, with
        // statuses 5 and 3.
        StandInServer.start().state.put("main.orders", new JSONArray()
                .put(new JSONObject().put("order_id", "placed").put("status", 5).put("customer", me).put("receiver", other))
                .put(new JSONObject().put("order_id", "taken1").put("status", 5).put("customer", other).put("receiver", me))
                .put(new JSONObject().put("order_id", "taken2").put("status", 3).put("customer", other).put("receiver", me)));
        Application app = RuntimeEnvironment.getApplication();
        OrderRecordListActivity page = Robolectric.buildActivity(OrderRecordListActivity.class,
                new Intent(app, OrderRecordListActivity.class)).setup().get();

        // Tab 3 must hold the one order ME placed and tab 4 the two ME took, whatever their
        // status.
        StartedApp.waitFor(() -> listOfTab(page, 3) != null && listOfTab(page, 3).getAdapter().getItemCount() == 1
                && listOfTab(page, 4) != null && listOfTab(page, 4).getAdapter().getItemCount() == 2);
        // The wait's result is not asserted; these asserts report the real counts.
        assertEquals(1, listOfTab(page, 3).getAdapter().getItemCount());
        assertEquals(2, listOfTab(page, 4).getAdapter().getItemCount());
    }

    @Test
    public void aTakenOrderOpensItsDetailWithBothSides() throws Exception {
        StartedApp.loggedIn(ME);
        StandInServer.start().state.put("main.orders", new JSONArray()
                .put(new JSONObject().put("order_id", "taken9").put("status", 5).put("class_text", "sing")
                        .put("customer", new JSONObject().put("id", 2002).put("nick", "boss"))
                        .put("receiver", new JSONObject().put("id", ME).put("nick", "me"))));
        Application app = RuntimeEnvironment.getApplication();
        OrderRecordListActivity page = Robolectric.buildActivity(OrderRecordListActivity.class,
                new Intent(app, OrderRecordListActivity.class)).setup().get();
        // The "taken" tab.
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.vpOrder)).setCurrentItem(1);
        // getChildCount counts row views that have been laid out, so a row exists to click.
        assertTrue(StartedApp.waitFor(() -> listOfTab(page, 4) != null && listOfTab(page, 4).getChildCount() == 1));

        listOfTab(page, 4).getChildAt(0).performClick();
        // The detail is started through the application, so its intent is read from the
        // application's shadow, not from the page's.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // "boss" is the customer's nick and "me" the receiver's; both must show on the detail.
        assertTrue(StartedApp.shows(detail.getWindow().getDecorView(), "boss"));
        assertTrue(StartedApp.shows(detail.getWindow().getDecorView(), "me"));
    }
}
