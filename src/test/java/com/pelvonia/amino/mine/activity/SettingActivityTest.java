/*
 * Drives the settings page and the pages its rows open, each built from the intent the page before
 * it sent, against StandInServer endpoints that the tests seed and then read back. Most tests log
 * in through PersonalInfoActivityTest.logIn, which returns the ProfileEndpoints for ME. They
 * change that profile (phone, wechat) to choose a branch, tap rows and dialog buttons, and poll
 * with waitFor until the server or the view shows the change. open and activityClass turn a tap
 * into the next running activity, so pages can be chained as open(open(settings(), a), b).
 */
package com.pelvonia.amino.mine.activity;

import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.ME;
import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.click;
import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.shows;
import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.waitFor;
import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.LoginEndpoints;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.view.VerificationInputView;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.login.activty.WxCodeEvent;
import com.pelvonia.amino.mine.dialog.LogoutPhoneDialog;
import com.pelvonia.amino.mine.viewmodel.InvitationViewModel;
import com.pelvonia.amino.util.AminoConfig;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.quavatro.cyvozo.mechanism.network.H5Url;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;
import androidx.lifecycle.ViewModelProviders;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.login.UserSessionManager;

/** Settings as MineFragment opens them (SettingActivity.start), and the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startStandIn() {
        // Only starts the server. Tests that need it later call StandInServer.start() again or go
        // through logIn.
        StandInServer.start();
    }

    /** Taps row on page and opens the activity it starts, from the intent it sent. */
    static Activity open(Activity page, int row) {
        // Robolectric records the activity start that the click asks for instead of running it.
        click(page.findViewById(row));
        Intent next = shadowOf(page).getNextStartedActivity();
        // Building from the sent intent keeps its extras, so the opened page sees whatever the row
        // passed.
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent names its target only by class name. The cast is unchecked, so a class
            // that is not an activity would fail only when Robolectric builds it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion rather than as a checked exception.
            throw new AssertionError(e);
        }
    }

    private static Activity settings() {
        // Built with no intent extras; each call gives a new, fully set-up page.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void confirmedLogoutTellsTheServerForgetsTheUserAndOpensLogin() {
        StartedApp.loggedIn(ME);
        Activity settings = settings();

        click(settings.findViewById(R.id.siv_exit));
        // The exit row's confirm dialog is taken as the latest dialog shown after the tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_confirm));

        // These run right after the click with no waiting, so the local logout is expected to
        // happen during the confirm tap itself.
        assertFalse(UserManager.ins().isUserLoggedIn());
        assertFalse(UserSessionManager.getInstance().isLoggedIn()); // the other version's session ends too
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Only the request to the server is polled for, found by path among the requests the
        // server has recorded.
        waitFor(() -> StandInServer.start().http.requests().stream().anyMatch(r -> r.path.equals("/api/v1/account/logout")));
    }

    @Test
    public void safetyPageTurnsAutoExchangeOn() {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        Activity safe = open(settings(), R.id.siv_safe_account);
        assertTrue(safe instanceof SettingSafeActivity);
        View row = safe.findViewById(R.id.siv_auto_exchange_switch);
        // The switch is waited on until it shows "关闭", the value loaded from the server, before it
        // is tapped.
        waitFor(() -> shows(row, "关闭"));

        click(row);
        // The dialog's button is found by its text inside the dialog's decor view, not by an id.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启"));
        waitFor(() -> shows(row, "开启"));
        // The server keeps the value the page sent for ME; after this switch is turned on it must
        // be 1.
        assertEquals(1, server.autoExchange(ME));
    }

    @Test
    public void closingAnAccountWithoutPhoneAsksOnceClosesItAndOpensLogin() {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        server.profile(ME).remove("phone"); // no phone bound: no code is asked
        // Two hops: settings, then the safety page, then the account-closing page opened from its
        // row.
        Activity logout = open(open(settings(), R.id.siv_safe_account), R.id.siv_logout);
        assertTrue(logout instanceof SettingLogoutActivity);

        click(logout.findViewById(R.id.iv_blue_box)); // accepts the agreement
        click(logout.findViewById(R.id.tv_start_check));
        // The dialog can appear only after later looper work, so the poll checks both that it
        // exists and that it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));

        // The server-side closing and the local logout are awaited separately, since each
        // completes on its own schedule.
        waitFor(() -> server.isClosed(ME));
        waitFor(() -> !UserManager.ins().isUserLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindingPageShowsTheBoundPhoneAndUnbindsWechat() throws Exception {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        // The phone is then shown masked, keeping the first three and the last four digits:
        // 13812345678 becomes 138****5678.
        server.profile(ME).put("phone", "13812345678").put("wechat", "wx-code");
        Activity bind = open(settings(), R.id.siv_bind_account);
        assertTrue(bind instanceof BindAccountActivity);
        waitFor(() -> shows(bind.findViewById(R.id.siv_bind_phone), "已绑定138****5678"));
        assertTrue(shows(bind.findViewById(R.id.siv_bind_wechat), "已绑定"));

        click(bind.findViewById(R.id.siv_bind_wechat));
        // Unbinding WeChat asks for confirmation first; the tap confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitFor(() -> shows(bind.findViewById(R.id.siv_bind_wechat), "未绑定"));
        // After the unbind, the server profile no longer holds the wechat key.
        assertFalse(server.profile(ME).has("wechat"));
    }

    @Test
    public void aUserWithoutPhoneBindsOneWithTheTextedCode() {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        server.profile(ME).remove("phone");
        FragmentActivity bind = (FragmentActivity) open(settings(), R.id.siv_bind_account);
        // With no phone in the profile, the phone row shows "未绑定".
        waitFor(() -> shows(bind.findViewById(R.id.siv_bind_phone), "未绑定"));

        click(bind.findViewById(R.id.siv_bind_phone));
        // The phone dialog is a fragment found by the tag "BindPhoneDialog", so its views come
        // from the fragment's view and not from the activity.
        View phoneDialog = bind.getSupportFragmentManager().findFragmentByTag("BindPhoneDialog").getView();
        ((android.widget.EditText) phoneDialog.findViewById(R.id.et_phone_num)).setText("13900001111");
        click(phoneDialog.findViewById(R.id.bt_phone_login));
        // The texted code is read back from the LoginEndpoints state, keyed by phone number, once
        // the request for it has arrived.
        LoginEndpoints login = (LoginEndpoints) StandInServer.start().state.get("login");
        waitFor(() -> login.codeFor("13900001111") != null);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the code dialog focuses its first box after 200 ms
        // The view is looked up again after idling, rather than reusing phoneDialog, and the code
        // boxes are taken from it.
        VerificationInputView code = bind.getSupportFragmentManager().findFragmentByTag("BindPhoneDialog").getView().findViewById(R.id.sms_code_layout);
        // One character goes into each of the four boxes. For a code "1234", box 0 gets "1" and
        // box 3 gets "4", so the code needs at least four characters.
        for (int i = 0; i < 4; i++) {
            code.getEditTextList().get(i).setText(login.codeFor("13900001111").substring(i, i + 1));
        }

        // The page asks again when the finish dialog's animation has played: its clock is advanced.
        waitFor(() -> {
            // Each poll moves the main looper 100 ms forward so the delayed re-query can run; the
            // new phone then shows as 139****1111.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shows(bind.findViewById(R.id.siv_bind_phone), "已绑定139****1111");
        });
    }

    @Test
    public void aboutPageOpensTheUserAgreement() {
        PersonalInfoActivityTest.logIn();
        Activity about = open(settings(), R.id.siv_about_us);
        assertTrue(about instanceof AboutActivity);

        click(about.findViewById(R.id.siv_user_service));
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // WebActivity receives a WebKitParam parcelable under "KEY_PARAM", and its URL must be the
        // user-agreement URL from H5Url.
        assertEquals(H5Url.URL_USER.getUrl(), ((WebKitParam) web.getParcelableExtra("KEY_PARAM")).getUrl());
    }

    @Test
    public void invitationPageShowsTheOwnCodeAndCopiesItAndItsLink() {
        PersonalInfoActivityTest.logIn();
        // Settings, then the invitation code page, then its banner, which opens the page showing
        // the user's own code.
        Activity invite = open(open(settings(), R.id.siv_bind_write_invitation_code), R.id.iv_invitation_code_banner);
        assertTrue(invite instanceof CoinVcodeActivity);
        // The code the server derives for ME; the page has to show exactly this text.
        String code = ProfileEndpoints.invitationCode(ME);
        waitFor(() -> code.equals(((android.widget.TextView) invite.findViewById(R.id.tv_coin_vcode)).getText().toString()));

        click(invite.findViewById(R.id.tv_coin_vcode));
        android.content.ClipboardManager clipboard = invite.getSystemService(android.content.ClipboardManager.class);
        // Tapping the code puts it in the clipboard, read here from the primary clip's first item.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(invite.findViewById(R.id.tv_sendbtn)); // the share sheet's last row copies the link
        // The share sheet's row is found by the copy_link string resource, so a change to that
        // text in the resources still matches.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), invite.getString(R.string.copy_link)));
        // The copied link is the server's base URL followed by "/invite?code=" and the user's
        // code.
        assertEquals(StandInServer.start().baseUrl() + "/invite?code=" + code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(invite.findViewById(R.id.tv_editvcode));
        assertEquals(InvitationCodeActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        click(invite.findViewById(R.id.btn_page_back));
        // The back button finishes the page rather than starting another one.
        assertTrue(invite.isFinishing());
    }

    @Test
    public void labPageForcesTheTestEnvironment() {
        PersonalInfoActivityTest.logIn();
        Activity lab = open(settings(), R.id.tv_page_right);
        assertTrue(lab instanceof LabActivity);

        // The switch sits inside the test-environment row, so the lookup goes through that row
        // first.
        click(lab.findViewById(R.id.btn_test_environment).findViewById(R.id.sh_switch));
        // Read with no waiting, so the switch is expected to set the host flag synchronously
        // during the click.
        assertTrue(AminoConfig.getHostSwitch());
    }

    @Test
    public void closingAnAccountWithAPhoneTakesTheTextedCode() throws Exception {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        server.profile(ME).put("phone", "13812345678");
        Activity logout = open(open(settings(), R.id.siv_safe_account), R.id.siv_logout);

        click(logout.findViewById(R.id.iv_blue_box));
        click(logout.findViewById(R.id.tv_start_check));
        // With a phone bound, the dialog is a LogoutPhoneDialog that asks for a code, so the poll
        // checks its type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoutPhoneDialog);
        VerificationInputView code = ShadowDialog.getLatestDialog().findViewById(R.id.logout_verification);
        for (int i = 0; i < 4; i++) {
            // The server's fixed closing code is entered one character per box, as in the binding
            // test.
            code.getEditTextList().get(i).setText(ProfileEndpoints.CLOSE_ACCOUNT_CODE.substring(i, i + 1));
        }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));

        waitFor(() -> server.isClosed(ME));
        waitFor(() -> !UserManager.ins().isUserLoggedIn());
    }

    @Test
    public void safetyPageTurnsTeenModeOn() {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        Activity safe = open(settings(), R.id.siv_safe_account);
        View row = safe.findViewById(R.id.siv_teen_model_switch);
        // As on the auto-exchange row, the switch starts from "关闭" once the server's setting has
        // loaded.
        waitFor(() -> shows(row, "关闭"));

        click(row);
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启"));
        waitFor(() -> shows(row, "开启"));
        // The server's teen-mode value for ME must be 2 after the switch is turned on.
        assertEquals(2, server.teenMode(ME));
    }

    @Test
    public void wechatsAnswerBindsWechat() {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        server.profile(ME).remove("wechat");
        Activity bind = open(settings(), R.id.siv_bind_account);
        waitFor(() -> shows(bind.findViewById(R.id.siv_bind_wechat), "未绑定"));

        EventBus.getDefault().post(new WxCodeEvent("wx-bind")); // as WXEntryActivity passes WeChat's answer on
        waitFor(() -> shows(bind.findViewById(R.id.siv_bind_wechat), "已绑定"));
        // The code posted on the bus becomes the profile's wechat value on the server.
        assertEquals("wx-bind", server.profile(ME).optString("wechat"));
    }

    @Test
    public void aFriendsInvitationCodeIsTakenAndThePageCloses() throws Exception {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        server.profile(ME).put("phone", "13812345678");
        // Creates a profile for user 20009, whose invitation code ME then enters.
        server.profile(20009);
        Activity invite = open(settings(), R.id.siv_bind_write_invitation_code);
        assertTrue(invite instanceof InvitationCodeActivity);
        // ViewModelProviders.of with the same activity returns that activity's own instance, so
        // this reads the page's live data.
        InvitationViewModel model = ViewModelProviders.of((FragmentActivity) invite).get(InvitationViewModel.class);
        waitFor(() -> Boolean.TRUE.equals(model.mIsBindPhone.getValue())); // the check on open is answered

        ((android.widget.EditText) invite.findViewById(R.id.et_invcode)).setText(ProfileEndpoints.invitationCode(20009));
        // Submitting a valid code finishes the page, so finishing is the signal of success.
        click(invite.findViewById(R.id.btn_common_r5));
        waitFor(invite::isFinishing);
        // The server has recorded 20009 as ME's inviter.
        assertEquals(20009, server.inviterOf(ME));
    }

    @Test
    public void invitationPageAsksAUserWithoutPhoneToBindOne() {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        server.profile(ME).remove("phone");
        FragmentActivity invite = (FragmentActivity) open(settings(), R.id.siv_bind_write_invitation_code);
        // With no phone bound, the invitation page itself opens the bind-phone dialog fragment;
        // the test only checks that it is added.
        waitFor(() -> invite.getSupportFragmentManager().findFragmentByTag("BindPhoneDialog") != null);
    }

    @Test
    public void safetyPageOpensTheAccountSafetyPage() {
        PersonalInfoActivityTest.logIn();
        Activity safe = open(settings(), R.id.siv_safe_account);

        click(safe.findViewById(R.id.siv_account_safe));
        Intent web = shadowOf(safe).getNextStartedActivity();
        // The account-safety row opens the web page with H5Url.ACCOUNT_SAFETY, carried in the same
        // "KEY_PARAM" extra.
        assertEquals(H5Url.ACCOUNT_SAFETY.getUrl(), ((WebKitParam) web.getParcelableExtra("KEY_PARAM")).getUrl());
    }
}
