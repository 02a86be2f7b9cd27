/*
 * Seeds two orders under "main.orders", opens OrderListActivity with "ORDER_LIST_TYPE" set to 1,
 * and expects rvOrder to list both.
 */
package com.quavatro.cyvozo.business.main.order.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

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

/** The order list as OrderListActivity.start(context, 1) sends it: the centre's orders from the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void listsTheCentreOrdersFromTheServer() throws Exception {
        // Logs in before the page is built and requests its orders.
        StartedApp.loggedIn(1001);
        StandInServer.start().state.put("main.orders", new JSONArray()
                .put(new JSONObject().put("order_id", "o1").put("status", 1).put("class_text", "sing").put("num", 1))
                .put(new JSONObject().put("order_id", "o2").put("status", 5).put("class_text", "chat").put("num", 2)));
        Application app = RuntimeEnvironment.getApplication();
        // The same extra that OrderListActivity.start(context, 1) puts in.
        Intent intent = new Intent(app, OrderListActivity.class).putExtra("ORDER_LIST_TYPE", 1);
        OrderListActivity page = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();

        RecyclerView list = page.findViewById(R.id.rvOrder);
        // The result is not asserted; the assertEquals that follows reports the real count if the
        // wait times out.
        StartedApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
