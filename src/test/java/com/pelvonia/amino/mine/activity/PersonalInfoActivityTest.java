package com.pelvonia.amino.mine.activity;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.event.UpdataUserInfoEvent;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.activty.UserRelationshipActivity;

import org.junit.Before;
import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The user's own page and another user's page, as PersonalInfoActivity.start sends them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * Package-visible, so the editor tests log in and check the server as the same uid.
     */
    static final int ME = 20001;
    private static final int OTHER = 20002;
    private ProfileEndpoints server;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** Logged in as ME, after the privacy agreement (as the start leaves it). */
    static ProfileEndpoints logIn() {
        StartedApp.agreed();
        UserManager.ins().saveUserInfo(new Gson().fromJson("{\"uid\":" + ME + ",\"nickname\":\"me\"}", UserInfoModel.class));
        // The "profile" entry of the server state is cast to ProfileEndpoints; the cast fails if
        // that entry holds anything else.
        return (ProfileEndpoints) StandInServer.start().state.get("profile");
    }

    static void waitFor(BooleanSupplier done) {
        // Fails the test when StartedApp.waitFor returns false.
        assertTrue(StartedApp.waitFor(done));
    }

    /** The text of a view, after a layout pass (the page's head is a list header, laid out with the list). */
    static String text(Activity a, int id) {
        View root = a.getWindow().getDecorView();
        // Exact 1080 by 1920 specs force a full measure and layout on every call, so header text
        // set since the last pass is in place when read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView view = a.findViewById(id);
        // An empty string for a missing view lets a poll keep waiting instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    @Before
    public void setUp() {
        server = logIn();
    }

    private Activity open(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("target_uid", uid);
        return Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
    }

    @Test
    public void ownPageShowsTheStoredProfileAndItsButtonOpensTheEditor() throws Exception {
        // The server's profile for ME is seeded before the page opens; the toolbar and the head
        // must both show it.
        server.profile(ME).put("nickname", "小星");
        Activity page = open(ME);
        waitFor(() -> "小星".equals(text(page, R.id.tv_toolbar_name)));
        assertEquals("小星", text(page, R.id.tv_top_name));
        // On the own page the bottom bar stays gone.
        assertEquals(View.GONE, page.findViewById(R.id.view_personal_info_bottom).getVisibility());

        click(page.findViewById(R.id.iv_toolbar_more));
        assertEquals(EditMyDataActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingAnotherUserIsStoredAndCountsHimAFan() {
        Activity page = open(OTHER);
        waitFor(() -> ("用户" + OTHER).equals(text(page, R.id.tv_toolbar_name)));
        // OTHER starts with "0" fans; the count must turn to "1" once the follow reaches the
        // server.
        assertEquals("0", text(page, R.id.tv_personal_top_fans));

        click(page.findViewById(R.id.ll_attention)); // the row that ButterKnife binds onClickFollow to
        waitFor(() -> server.follows(ME, OTHER));
        waitFor(() -> "1".equals(text(page, R.id.tv_personal_top_fans)));
    }

    @Test
    public void anotherUsersPageKeepsHisProfileWhenTheOwnProfileChanges() {
        Activity page = open(OTHER);
        waitFor(() -> ("用户" + OTHER).equals(text(page, R.id.tv_toolbar_name)));

        EventBus.getDefault().post(new UpdataUserInfoEvent()); // as the profile editor sends on leaving
        ShadowLooper.idleMainLooper();
        // After the event the page must still show OTHER's name, not ME's.
        assertEquals("用户" + OTHER, text(page, R.id.tv_toolbar_name));
    }

    @Test
    public void ownFansCounterOpensTheFansList() {
        // addFollow(OTHER, ME) makes OTHER a fan of ME, so the counter should read 1.
        server.addFollow(OTHER, ME);
        Activity page = open(ME);
        waitFor(() -> "1".equals(text(page, R.id.tv_personal_top_fans)));

        click(page.findViewById(R.id.ll_personal_top_fans));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserRelationshipActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be 2; with the default of 0, a missing extra fails here.
        assertEquals(2, next.getIntExtra("which", 0));
        Activity fans = Robolectric.buildActivity(UserRelationshipActivity.class, next).setup().get();
        // The fans list fills in later, so the test waits until OTHER's default name shows in it.
        waitFor(() -> shows(fans.getWindow().getDecorView(), "用户" + OTHER));
    }

    /** A tap; the looper runs after it so ButterKnife's one-click-a-frame guard lets the next tap through. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static boolean shows(View view, String text) {
        return withText(view, text) != null;
    }

    /** The first view under view that shows text (null if none). */
    static View withText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so spanned text matches a
        // plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Searches depth-first in child order, so the first match in that order is returned
            // even if later views show the same text.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
