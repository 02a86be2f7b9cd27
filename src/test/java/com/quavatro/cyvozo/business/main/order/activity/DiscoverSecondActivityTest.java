package com.quavatro.cyvozo.business.main.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.main.order.adapter.HomeDiscoverAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.route.RouteInitializer;

/** The discover tabs as the "discover_second" link's route opens them: the tab of the link's class_id lists its anchors. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSecondActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /**
     * Returns null until the pager has created the tab whose DISCOVER_TAB_ID matches and that
     * fragment has a view, so callers must poll.
     */
    private static RecyclerView rowsOfTab(DiscoverSecondActivity page, int tabId) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("DISCOVER_TAB_ID") == tabId && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * Passes null through, so a waitFor predicate can test for null before it calls getItemCount.
     */
    private static HomeDiscoverAdapter listOfTab(DiscoverSecondActivity page, int tabId) {
        RecyclerView rows = rowsOfTab(page, tabId);
        return rows == null ? null : (HomeDiscoverAdapter) rows.getAdapter();
    }

    @Test
    public void theLinksTabListsTheAnchorsOfItsSkill() throws Exception {
        StartedApp.loggedIn(1001);
        StandInServer s = StandInServer.start();
        // Tag ids 7 and 8 in that order, so the tab for class_id 8 sits at pager position 1.
        s.state.put("main.skillTags", new JSONArray().put(new JSONObject().put("id", 7).put("text", "sing"))
                .put(new JSONObject().put("id", 8).put("text", "chat")));
        // Each anchor's skill id decides its tab; only dan has skill 8.
        s.state.put("main.anchors", new JSONArray()
                .put(new JSONObject().put("user", new JSONObject().put("id", 3001).put("nick", "cat"))
                        .put("skill", new JSONObject().put("id", 7).put("name", "sing").put("price", 10)))
                .put(new JSONObject().put("user", new JSONObject().put("id", 3002).put("nick", "dan"))
                        .put("skill", new JSONObject().put("id", 8).put("name", "chat").put("price", 20))));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route must accept the URI and start an activity on the host; the page is built from
        // that started intent.
        assertTrue(RouteInitializer.routeUri(host, "meetlive://pname=discover_second&class_id=8", "push"));
        DiscoverSecondActivity page = Robolectric.buildActivity(DiscoverSecondActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        ViewPager2 pager = page.findViewById(R.id.viewPager);
        assertTrue(StartedApp.waitFor(() -> listOfTab(page, 8) != null && listOfTab(page, 8).getItemCount() == 1));
        // class_id 8 must have moved the pager to position 1, the tab of tag 8.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("dan", listOfTab(page, 8).getData().get(0).getRecommendItem().getUser().getNick());
        // The other tag's text, "sing", also shows on the page.
        assertTrue(StartedApp.shows(page.getWindow().getDecorView(), "sing"));
    }

    /** A skill's name colour shows as its label's gradient, each label with its own. */
    @Test
    public void eachAnchorsSkillLabelShowsItsColourAsItsOwnGradient() throws Exception {
        StartedApp.loggedIn(1001);
        StandInServer s = StandInServer.start();
        // A single tag, 9, and two anchors with the same skill and the same name_color, so any
        // sharing of one background between rows would show up.
        s.state.put("main.skillTags", new JSONArray().put(new JSONObject().put("id", 9).put("text", "games")));
        s.state.put("main.anchors", new JSONArray()
                .put(new JSONObject().put("user", new JSONObject().put("id", 3003).put("nick", "eve"))
                        .put("skill", new JSONObject().put("id", 9).put("name", "games").put("name_color", "#FF6A00")))
                .put(new JSONObject().put("user", new JSONObject().put("id", 3004).put("nick", "fay"))
                        .put("skill", new JSONObject().put("id", 9).put("name", "games").put("name_color", "#FF6A00"))));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(RouteInitializer.routeUri(host, "meetlive://pname=discover_second&class_id=9", "push"));
        DiscoverSecondActivity page = Robolectric.buildActivity(DiscoverSecondActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertTrue(StartedApp.waitFor(() -> listOfTab(page, 9) != null && listOfTab(page, 9).getItemCount() == 2));
        // boundRow binds the row, so its label has its background set before it is read.
        View first = StartedApp.boundRow(rowsOfTab(page, 9), 0).itemView.findViewById(R.id.orderLabelView);
        View second = StartedApp.boundRow(rowsOfTab(page, 9), 1).itemView.findViewById(R.id.orderLabelView);
        // The label's background is a GradientDrawable, which is where the name colour is applied.
        assertTrue(first.getBackground() instanceof GradientDrawable);
        // each label's gradient draws and invalidates that label
        assertSame(first, first.getBackground().getCallback());
        assertSame(second, second.getBackground().getCallback());
    }
}
