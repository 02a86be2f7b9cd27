package com.quavatro.cyvozo.business.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.DeviceEndpoints;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.network.atom.AtomManager;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;
import com.quavatro.cyvozo.business.login.ui.dialog.country.ChooseCountryDialog;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserSettingActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;

import app.login.UserSessionManager;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The other version's login screens open from their declared intents with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginScreensTest {

    @Test
    public void eachLoginScreenOpensWithItsLayout() {
        StandInServer.start();
        StartedApp.agreed(); // the components ready (image loading among them), as the start leaves them
        Class<?>[] screens = {SelectLoginActivity.class, PhoneLoginActivity.class, PhoneVerifyActivity.class,
                LoginDialogActivity.class, PhoneInfoEditActivity.class};
        // Failures are collected instead of asserted one at a time, so a single run reports every
        // broken screen in the assertion message.
        List<String> failed = new ArrayList<>();
        for (Class<?> screen : screens) {
            // The array holds Class<?>, so each entry is cast back to an Activity class for
            // buildActivity.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen;
            try {
                Activity opened = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
                ViewGroup content = opened.findViewById(android.R.id.content);
                // A screen also fails if its content view is empty or it finished itself during
                // setup, not only when it throws.
                if (content.getChildCount() == 0 || opened.isFinishing()) {
                    failed.add(screen.getSimpleName() + ": empty or closed");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                failed.add(screen.getSimpleName() + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    /** Select-login's phone button (privacy ticked), then the number, the voice code the server sends, and login: the home opens. */
    @Test
    public void aPhoneWithItsVoiceCodeLogsInFromTheSelectLoginPage() {
        DeviceEndpoints device = (DeviceEndpoints) StandInServer.start().state.get("device");
        StartedApp.agreed();
        // Starting with no session means the isLoggedIn check at the end proves this login created
        // one.
        UserSessionManager.getInstance().logout();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Activity select = Robolectric.buildActivity(SelectLoginActivity.class).setup().get();
        select.findViewById(R.id.ivPrivacySelect).performClick();
        // Clears earlier intents so the next started activity is the one the phone button
        // launches.
        app.clearNextStartedActivities();
        select.findViewById(R.id.btn_phone_first).performClick();
        Intent next = app.getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
        ((EditText) page.findViewById(R.id.edit_phone_login_phonenum)).setText("13900000001");
        page.findViewById(R.id.check_bind_count_down).performClick();
        // The code request is asynchronous; a non-empty requestId on the page's login view shows
        // the answer arrived before the code is typed.
        assertTrue(StartedApp.waitFor(() -> !page.loginView.requestId.isEmpty())); // the code's answer reached the page
        ((EditText) page.findViewById(R.id.edit_phone_login_verifycode)).setText(device.codeFor("8613900000001"));
        page.findViewById(R.id.btn_phone_login).performClick();
        assertTrue(StartedApp.waitFor(page::isFinishing));
        assertTrue(device.verified("8613900000001"));
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // requests carry the user, and this version's pages have the same user once it is fetched
        int uid = UserSessionManager.getInstance().getUid();
        // The new uid must appear as a string in AtomManager's request params. UserManager must
        // also reach the same uid once its user is fetched, which is why that check polls.
        assertEquals(String.valueOf(uid), AtomManager.getInstance().getAtomParams().get("uid"));
        assertTrue(StartedApp.waitFor(() -> UserManager.ins().isUserLoggedIn() && UserManager.ins().getUid() == uid));
    }

    /** The phone page's country list: a search narrows it, and clearing the search shows every country again. */
    @Test
    public void clearingTheCountrySearchShowsEveryCountryAgain() {
        StartedApp.agreed();
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        page.findViewById(R.id.phone_login_choose_area).performClick();
        ChooseCountryDialog countries = (ChooseCountryDialog) ShadowDialog.getLatestDialog();
        // all is the unfiltered count; it must be above one for the narrowing to show.
        int all = countries.alphabetList.listView.getAdapter().getCount();
        assertTrue(all > 1);
        // A search text expected to match exactly one country; the adapter is checked at once,
        // without waiting.
        countries.searchCell.editText.setText("香港");
        assertEquals(1, countries.alphabetList.listView.getAdapter().getCount());
        countries.searchCell.editText.setText("");
        assertEquals(all, countries.alphabetList.listView.getAdapter().getCount());
    }

    /** A blocked uid (as LoginDialogActivity sends it on 1403): the phone and its voice code lift the block, then the main page opens. */
    @Test
    public void aBlockedUserLiftsTheBlockWithThePhoneAndItsVoiceCode() {
        DeviceEndpoints device = (DeviceEndpoints) StandInServer.start().state.get("device");
        StartedApp.agreed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVerifyActivity.class).putExtra("relieve_uid", 4303);
        PhoneVerifyActivity page = Robolectric.buildActivity(PhoneVerifyActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.edit_phone_login_phonenum)).setText("13900000003");
        page.findViewById(R.id.check_bind_count_down).performClick();
        assertTrue(StartedApp.waitFor(() -> !page.verifyView.requestId.isEmpty())); // the code's answer reached the page
        ((EditText) page.findViewById(R.id.edit_phone_login_verifycode)).setText(device.codeFor("8613900000003"));
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Cleared here so the next started activity read below is the one the login click starts.
        app.clearNextStartedActivities();
        page.findViewById(R.id.btn_phone_login).performClick();
        assertTrue(StartedApp.waitFor(page::isFinishing));
        assertEquals("8613900000003", device.unlockedBy(4303));
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    /** The settings' logout ends the session and opens select-login again. */
    @Test
    public void loggingOutInTheSettingsOpensSelectLogin() {
        StartedApp.loggedIn(4302);
        Activity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        settings.findViewById(R.id.btn_logout).performClick();
        // One click must log out both UserSessionManager and UserManager, with no waiting.
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertFalse(UserManager.ins().isUserLoggedIn());
        assertEquals(SelectLoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingTheProfileSendsItAndOpensTheMainPage() {
        ProfileEndpoints profiles = (ProfileEndpoints) StandInServer.start().state.get("profile");
        StartedApp.loggedIn(4301);
        PhoneInfoEditActivity page = Robolectric.buildActivity(PhoneInfoEditActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.phone_login_edit_nick)).setText("小新");
        page.findViewById(R.id.phone_login_sex_male).performClick();
        // The click must mark a sex as chosen on the page's edit view before the confirm.
        assertTrue(page.editView.sexSelected);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        page.findViewById(R.id.phone_login_edit_confirm).performClick();
        assertTrue(StartedApp.waitFor(() -> page.isFinishing()));
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals("小新", profiles.profile(4301).optString("nickname"));
        assertEquals(1, profiles.profile(4301).optInt("gender"));
    }

    /** A birthday picked under 18 stops the profile: the alert shows and nothing is sent. */
    @Test
    public void aMinorsBirthdayStopsTheProfile() {
        ProfileEndpoints profiles = (ProfileEndpoints) StandInServer.start().state.get("profile");
        StartedApp.loggedIn(4304);
        PhoneInfoEditActivity page = Robolectric.buildActivity(PhoneInfoEditActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.phone_login_edit_nick)).setText("小小");
        page.findViewById(R.id.phone_login_sex_male).performClick();
        page.findViewById(R.id.phone_login_edit_birth).performClick();
        // The wheel's year is set ten years before the current one, so the birthday is that of a
        // ten-year-old.
        page.editView.birthDialog.dateWheel.setDate(Calendar.getInstance().get(Calendar.YEAR) - 10, 1, 1);
        page.findViewById(R.id.phone_login_edit_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InkeDialogOneButton);
        assertFalse("小小".equals(profiles.profile(4304).optString("nickname")));
    }
}
