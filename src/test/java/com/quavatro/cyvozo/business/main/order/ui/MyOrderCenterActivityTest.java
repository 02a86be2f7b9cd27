/*
 * Seeds one order under "main.orders", opens MyOrderCenterActivity with the "type" extra set to 1,
 * and polls rvOrder until its adapter exists and holds items, then expects exactly one.
 */
package com.quavatro.cyvozo.business.main.order.ui;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The order centre opened as MyOrderCenterActivity.startActivity(context, 1) sends it: the first tab lists the server's orders. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderCenterActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void firstTabListsTheOrdersFromTheServer() throws Exception {
        // Logs in before the orders are seeded and the page requests them.
        StartedApp.loggedIn(1001);
        StandInServer.start().state.put("main.orders", new JSONArray()
                .put(new JSONObject().put("order_id", "o1").put("status", 1).put("class_text", "sing").put("num", 1)));
        Application app = RuntimeEnvironment.getApplication();
        // The same extra that MyOrderCenterActivity.startActivity(context, 1) puts in.
        Intent intent = new Intent(app, MyOrderCenterActivity.class).putExtra("type", 1);
        MyOrderCenterActivity page = Robolectric.buildActivity(MyOrderCenterActivity.class, intent).setup().get();

        RecyclerView list = page.findViewById(R.id.rvOrder);
        // Up to 100 rounds of running posted main-looper work and sleeping 50 ms, about 5 s in
        // all. The loop stops as soon as the adapter exists and is not empty.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
