package com.quavatro.cyvozo.business.imchat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ChatEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.mainpage.HomeTabManager;
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.star.activty.RelationSearchActivity;
import com.pelvonia.amino.star.fragment.userRelationshipFragment.RelationFriendsFragment;
import com.ralmevia.chatdata.entity.IChatContact;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The messages tab of the main page lists the conversations the server holds for the user, with their unread counts. */
@RunWith(RobolectricTestRunner.class)
public class TabMessageFragmentTest {

    private static final int ME = 3101;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /**
     * Returns peer ids in adapter order, or an empty list while the adapter is not yet created, so
     * polling can begin before the fragment has loaded.
     */
    private static List<Integer> peers(ChatListFragment list) {
        List<Integer> peers = new ArrayList<>();
        if (list.getMAdapter() != null) {
            for (IChatContact contact : list.getMAdapter().getData()) {
                peers.add(contact.getPeer_id());
            }
        }
        return peers;
    }

    /**
     * Assumes the adapter exists and has a row at position; call it only after peers has reported
     * rows.
     */
    private static int unread(ChatListFragment list, int position) {
        return list.getMAdapter().getData().get(position).getUnread_count();
    }

    @Test
    public void conversationsFromTheServerShowInTheListAndANewOneArrives() {
        ChatEndpoints server = ChatEndpoints.of(StandInServer.start());
        server.deliverText(3201, ME, "one");
        server.deliverText(3202, ME, "two");
        StartedApp.loggedIn(ME);
        Application app = RuntimeEnvironment.getApplication();
        MainPageActivity.start(app, HomeTabManager.TAB_CONVERSATION);
        ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MainPageActivity page = controller.get();

        Fragment tab = page.getSupportFragmentManager().findFragmentByTag(HomeTabManager.FragmentTag.TAG_CONVERSATION);
        ChatListFragment list = null;
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (child instanceof ChatListFragment) {
                list = (ChatListFragment) child;
            }
        }
        // A final copy, because the lambdas below can capture only effectively final locals and
        // list is reassigned in the loop.
        ChatListFragment shown = list;
        StartedApp.waitFor(() -> peers(shown).size() == 2);
        // 3202 was delivered after 3201 and comes first, so the list is ordered newest message
        // first.
        assertEquals("[3202, 3201]", peers(shown).toString());

        // A message pushed over the long connection brings its conversation to the top.
        server.deliverText(3203, ME, "three");
        StartedApp.waitFor(() -> peers(shown).size() == 3);
        assertEquals("[3203, 3202, 3201]", peers(shown).toString());

        // Its row counts the unread message; opening it marks it read, which the list shows on return.
        assertEquals(1, unread(shown, 0));
        // Calls the adapter's click listener directly for position 0, the row of 3203, with a null
        // view instead of a laid-out row.
        shown.getMAdapter().getOnItemClickListener().onItemClick(shown.getMAdapter(), null, 0);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(3203, ((UserModel) open.getParcelableExtra(ChatActivity.KEY_USER_INFO)).id);
        // Pausing before ChatActivity is built and resuming afterwards mimics leaving the page and
        // coming back; the zero unread count is awaited only after the resume.
        controller.pause();
        Robolectric.buildActivity(ChatActivity.class, open).setup();
        assertTrue(StartedApp.waitFor(() -> server.conversation(ME, 3203).get(0).optInt("has_read") == 1));
        controller.resume();
        assertTrue(StartedApp.waitFor(() -> unread(shown, 0) == 0));
        assertEquals("[3203, 3202, 3201]", peers(shown).toString());
    }

    @Test
    public void theFriendsPagesSearchHeadOpensTheSearch() {
        StartedApp.loggedIn(ME + 1);
        Application app = RuntimeEnvironment.getApplication();
        MainPageActivity.start(app, HomeTabManager.TAB_CONVERSATION);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Fragment tab = page.getSupportFragmentManager().findFragmentByTag(HomeTabManager.FragmentTag.TAG_CONVERSATION);
        // the pager's friends tab, then its page's search head
        ViewGroup tabs = tab.requireView().findViewById(R.id.imChatPagerTabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // A one-element array lets the polling lambda hand out the view it finds, since a captured
        // local cannot be reassigned.
        View[] search = new View[1];
        // The friends page appears only after the tab click, so each poll searches the child
        // fragments again until its search head is attached and shown.
        assertTrue(StartedApp.waitFor(() -> {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (child instanceof RelationFriendsFragment && child.getView() != null) {
                    search[0] = child.getView().findViewById(R.id.view_search_head);
                }
            }
            return search[0] != null && search[0].isShown();
        }));
        search[0].performClick();
        assertEquals(RelationSearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
