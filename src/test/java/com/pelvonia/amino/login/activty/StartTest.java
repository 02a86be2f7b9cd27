package com.pelvonia.amino.login.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.BaseApplication;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.login.safety.UserSafetyProtocolDialog;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start as the launcher makes it: BaseApplication, then SplashActivity's privacy dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application's shadow before the activity is built, so permission checks
        // made during the splash's setup find both granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The real launcher intent from the merged manifest, not a hand-made one; the next line
        // fails if the manifest's launcher is not SplashActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the privacy dialog the
        // tests read is already showing on return.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void agreeingToPrivacyOnFirstLaunchStoresItAndOpensLogin() {
        // Robolectric builds the application class named in the manifest; this checks that class
        // is BaseApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserSafetyProtocolDialog);
        // The dialog's right button agrees; idling the main looper then runs what the click
        // posted, before the preference and the next activity are read.
        dialog.findViewById(R.id.btn_dialog_right).performClick();
        ShadowLooper.idleMainLooper();
        // Read with default false, so this passes only if agreeing wrote true.
        assertTrue(PreferenceStore.ofBoolean("SafetyProtocol", false).get());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingPrivacyClosesTheSplashAndOpensNothing() {
        SplashActivity splash = launch();
        // The cancel button refuses: the splash must finish, start nothing and leave the agreement
        // unstored.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(!PreferenceStore.ofBoolean("SafetyProtocol", false).get());
    }

    /** Each agreement link in the privacy dialog opens its own page. */
    @Test
    public void privacyDialogLinksOpenTheirOwnAgreements() {
        launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The first character of each link title is used to find the clickable span over it, so
        // the two links must lead to different urls.
        assertEquals(H5Url.URL_USER.getUrl(), openedUrl(content, text, text.toString().indexOf("《服务协议》")));
        assertEquals(H5Url.URL_PRIVATE.getUrl(), openedUrl(content, text, text.toString().indexOf("《隐私政策》")));
    }

    private static String openedUrl(TextView content, Spanned text, int at) {
        // getSpans returns the spans covering [at, at+1); taking [0] throws if no clickable span
        // covers that character.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        // The WebActivity intent is read from the application's shadow, and the WebKitParam
        // parcelable under "KEY_PARAM" carries the url.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return ((WebKitParam) web.getParcelableExtra("KEY_PARAM")).getUrl();
    }

    @Test
    public void aLoggedInUsersLaunchOpensTheMainPage() {
        // Stores user 5001 before the launch, so after the looper idles the splash must open the
        // main page.
        StartedApp.loggedIn(5001);
        try {
            SplashActivity splash = launch();
            ShadowLooper.idleMainLooper();
            assertEquals(MainPageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The cleanup runs even if an assertion fails, so user 5001 does not carry into the
            // other tests.
            UserManager.ins().logout();
            PreferenceStore.ofBoolean("SafetyProtocol", false).set(false); // the first-launch tests want it unset
        }
    }

    /** A stored user that the server still wants a phone from is logged out at launch and sent to login. */
    @Test
    public void aUserWhoMustStillBindAPhoneIsLoggedOutAtLaunch() {
        StartedApp.agreed();
        // need_bind_phone set to 1 on the stored user is what sends this launch to login and logs
        // the user out, where user 5001 above reached the main page.
        UserManager.ins().saveUserInfo(new Gson().fromJson("{\"uid\":5002,\"need_bind_phone\":1}", UserInfoModel.class));
        try {
            SplashActivity splash = launch();
            ShadowLooper.idleMainLooper();
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertFalse(UserManager.ins().isUserLoggedIn());
        } finally {
            PreferenceStore.ofBoolean("SafetyProtocol", false).set(false);
        }
    }
}
