package com.pelvonia.amino.login.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvonia.amino.mainpage.MainPageActivity;

import com.ixvivo.starstar.IntentEntryActivity;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.LoginEndpoints;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.view.VerificationInputView;
import com.pelvonia.amino.star.event.LogoutEvent;
import com.ixvivo.starstar.wxapi.WXEntryActivity;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.business.user.account.ui.view.home.UserFooterView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;

/** Phone + SMS code login as LoginActivity starts it, against the stand-in's account endpoints. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private static LoginEndpoints server;

    @BeforeClass
    public static void startStandIn() {
        server = (LoginEndpoints) StandInServer.start().state.get("login");
    }

    /** Each test starts logged out: after it, the user logs out as the settings do. */
    @After
    public void logOut() {
        ComponentCenter.onLoginOut();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), and idles the main looper before each read.
     * It returns the first non-null value, or null on timeout. Tests use the null case with
     * assertNull when no page should start.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** The start: splash, privacy agreed, then the login screen. */
    static Activity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The splash is started with the package's launch intent, as the launcher would start it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The dialog's right-hand button is the agree button that the click uses.
        if (ShadowDialog.getLatestDialog() != null) { // the privacy dialog shows until it is agreed once in this JVM
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        }
        // Idling runs the splash's posted work, and the intent it started is used to build
        // LoginActivity.
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** LoginActivity's phone button, the number, then the code page that asks the server for an SMS. */
    static EnterVerifyCodeActivity openCodePage(String phone) throws InterruptedException {
        Activity login = openLogin();
        login.findViewById(R.id.bt_phone_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity number = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
        ((EditText) number.findViewById(R.id.et_phone_num)).setText(phone);
        // The number page uses the same button id to submit the number, and it must start the code
        // page.
        number.findViewById(R.id.bt_phone_login).performClick();
        next = shadowOf(number).getNextStartedActivity();
        assertEquals(EnterVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EnterVerifyCodeActivity.class, next).setup().get();
    }

    static void type(Activity page, String code) {
        // Character i of the code goes into box i, one character per box, as a user would type it.
        List<EditText> boxes = ((VerificationInputView) page.findViewById(R.id.sms_code_layout)).getEditTextList();
        for (int i = 0; i < code.length(); i++) {
            boxes.get(i).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void aNewNumberWithItsSmsCodeLogsInAndGoesOnToTheRegistrationProfile() throws Exception {
        EnterVerifyCodeActivity page = openCodePage("13800000001");
        String code = await(() -> server.codeFor("13800000001"));
        assertNotNull(code);
        type(page, code);
        Intent next = await(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(FillDataActivity.class.getName(), next.getComponent().getClassName());
        int uid = server.accountOf("13800000001").uid;
        // The new account's uid and an isFirstLogin of 1 must be passed on to the profile page.
        assertEquals(uid, next.getIntExtra("userid", 0));
        assertEquals(1, next.getIntExtra("isFirstLogin", 0));
        // The first element of the stored token pair must be the account's access token.
        assertEquals(server.accountOf("13800000001").accessToken, TokenManager.getInstance().getToken().first);
    }

    /** A number whose profile is done (register_state 1) logs straight in to the main page as its user. */
    @Test
    public void aRegisteredNumberLogsStraightInToTheMainPage() throws Exception {
        EnterVerifyCodeActivity first = openCodePage("13800000006");
        type(first, await(() -> server.codeFor("13800000006")));
        assertNotNull(await(() -> shadowOf(first).getNextStartedActivity()));
        // The first login creates the account. Setting registerState to 1 marks its profile as
        // done, and the local logout makes the second pass a fresh login.
        server.accountOf("13800000006").registerState = 1;
        UserManager.ins().logout();
        EnterVerifyCodeActivity page = openCodePage("13800000006");
        type(page, server.codeFor("13800000006"));
        Intent next = await(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        // The logged-in user must be the account's own uid.
        assertEquals(server.accountOf("13800000006").uid, UserManager.ins().getUid());
    }

    /** A session that expires twice, with a login between, ends both times with the stored token cleared. */
    @Test
    public void anExpiredSessionAfterASecondLoginStillClearsTheToken() throws Exception {
        // Two rounds, so the expiry after the second login is checked as well as the one after the
        // first.
        for (int round = 0; round < 2; round++) {
            EnterVerifyCodeActivity page = openCodePage("13800000010");
            type(page, await(() -> server.codeFor("13800000010")));
            assertNotNull(await(() -> shadowOf(page).getNextStartedActivity()));
            // Each round first checks that the login stored this account's token, so the later
            // empty value shows the expiry cleared it.
            assertEquals(server.accountOf("13800000010").accessToken, TokenManager.getInstance().getToken().first);
            EventBus.getDefault().post(new LogoutEvent("SESSION_EXPIRE")); // what a session-expired answer posts
            ShadowLooper.idleMainLooper();
            // The cleared token reads as an empty string, not null.
            assertEquals("", TokenManager.getInstance().getToken().first);
            // The local logout sends the next round through the login screens again.
            UserManager.ins().logout();
        }
    }

    /**
     * After the phone login the other version's screens have the same user: a room link (through the app's link
     * entry) opens the room, whose typed chat line goes out as this user, and the host's home (from the room's user
     * card) shows the host's profile and the follow button.
     */
    @Test
    public void afterThePhoneLoginTheLinkedRoomSendsATypedLineAndTheHostsHomeShowsTheFollowButton() throws Exception {
        EnterVerifyCodeActivity first = openCodePage("13800000009");
        type(first, await(() -> server.codeFor("13800000009")));
        assertNotNull(await(() -> shadowOf(first).getNextStartedActivity()));
        // Marking the profile done makes the second login go straight to the main page.
        server.accountOf("13800000009").registerState = 1;
        EnterVerifyCodeActivity page = openCodePage("13800000009");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the splash's second login screen, while it asked for the privacy agreement
        type(page, server.codeFor("13800000009"));
        Intent main = await(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());
        // The main page is created from its intent before the link is opened.
        Robolectric.buildActivity(MainPageActivity.class, main).setup();
        int me = server.accountOf("13800000009").uid;

        StandInServer stand = StandInServer.start();
        AudioEndpoints.of(stand).openRoom("7209", 2209, "Host", "Linked room");
        ((ProfileEndpoints) stand.state.get("profile")).profile(2209).put("nickname", "房主");
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.boundLinkService();
        // The link names the audio room page and room 7209. The class name routes it to
        // IntentEntryActivity, as the app's link entry would receive it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("starstar://room?pname=audioroom&audioliveid=7209"))
                .setClassName(app.getPackageName(), IntentEntryActivity.class.getName());
        IntentEntryActivity entry = Robolectric.buildActivity(IntentEntryActivity.class, link).setup().get();
        Intent opened = await(() -> shadowOf(entry).getNextStartedActivity()); // once the server has answered for the room
        assertEquals(AudioRoomActivity.class.getName(), opened.getComponent().getClassName());
        // The room fragment is taken from the activity, so its views and chat input can be driven
        // directly.
        AudioRoomFragment room = Robolectric.buildActivity(AudioRoomActivity.class, opened).setup().get().audioRoomFragment;
        assertTrue(StartedApp.waitFor(() -> stand.conn.isSubscribed("7209") && room.uiReady.get()));
        room.rootView.findViewById(R.id.img_chat).performClick();
        room.chatView.inputView.setText("hello from the link");
        room.chatView.sendButton.performClick();
        // the line as the stand-in hands it to the room: from this user
        assertTrue(StartedApp.waitFor(() -> stand.conn.history("7209").stream().map(m -> m.optJSONArray("ms"))
                .anyMatch(ms -> ms != null && "hello from the link".equals(ms.optJSONObject(0).optString("c"))
                        && ms.optJSONObject(0).optJSONObject("from").optInt("id") == me)));

        // The user card for the room's creator is opened directly. Earlier started intents are
        // cleared, so the next one read is the home page the card starts.
        room.showUserInfoDialog(room.liveModel.creator, false);
        shadowOf(app).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_myhome).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), home.getComponent().getClassName());
        Activity hostsHome = Robolectric.buildActivity(OtherUserHomeActivity.class, home).setup().get();
        View follow = hostsHome.findViewById(R.id.view_user_footer);
        // The home must show the nickname set on the host's profile, and the follow container
        // inside the footer must be shown.
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(hostsHome.getWindow().getDecorView(), "房主")
                && follow.isShown() && ((UserFooterView) follow).followContainer.isShown()));
    }

    /** The login dialog over another page (as a visitor's tap opens it): phone and code log in, and only the login pages close. */
    @Test
    public void theLoginDialogLogsInAndLeavesThePageBeneath() throws Exception {
        EnterVerifyCodeActivity first = openCodePage("13800000007");
        type(first, await(() -> server.codeFor("13800000007")));
        assertNotNull(await(() -> shadowOf(first).getNextStartedActivity()));
        // The account is made registered before the local logout, so the dialog's login goes
        // straight through and skips the profile page.
        server.accountOf("13800000007").registerState = 1;
        UserManager.ins().logout();
        FragmentActivity beneath = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The login opens as a dialog over the given page, and the phone page is started from that
        // page.
        LoginActivity.startWithDialog(beneath);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_phone_login).performClick();
        Intent next = shadowOf(beneath).getNextStartedActivity();
        // The phone page started from the dialog carries a from extra of 1.
        assertEquals(1, next.getIntExtra("from", 0));
        Activity number = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
        ((EditText) number.findViewById(R.id.et_phone_num)).setText("13800000007");
        number.findViewById(R.id.bt_phone_login).performClick();
        EnterVerifyCodeActivity page = Robolectric.buildActivity(EnterVerifyCodeActivity.class, shadowOf(number).getNextStartedActivity()).setup().get();
        type(page, server.codeFor("13800000007"));
        // After the code, the code page and the number page both finish while the page beneath
        // stays open. No further page is started.
        assertTrue(StartedApp.waitFor(page::isFinishing));
        assertTrue(number.isFinishing());
        assertFalse(beneath.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(server.accountOf("13800000007").uid, UserManager.ins().getUid());
    }

    /** The registration profile: a picked avatar is uploaded, then nick and birthday go to the server and the main page opens. */
    @Test
    public void aNewUserFillsTheRegistrationProfileAndGoesOnToTheMainPage() throws Exception {
        EnterVerifyCodeActivity page = openCodePage("13800000004");
        type(page, await(() -> server.codeFor("13800000004")));
        // The profile page is built from the intent that the code page started for the new
        // account.
        FillDataActivity fill = Robolectric.buildActivity(FillDataActivity.class, await(() -> shadowOf(page).getNextStartedActivity())).setup().get();
        fill.findViewById(R.id.iv_head_icon).performClick();
        Intent picker = shadowOf(fill).getNextStartedActivity();
        File avatar = new File(fill.getCacheDir(), "avatar.jpg");
        Files.write(avatar.toPath(), new byte[]{1, 2, 3});
        // The cached file comes back as the picker's result. The hidden add-icon label shows that
        // the avatar was taken and uploaded.
        shadowOf(fill).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatar)));
        assertTrue(StartedApp.waitFor(() -> fill.findViewById(R.id.tv_add_icon).getVisibility() == View.GONE));
        ((EditText) fill.findViewById(R.id.et_name)).setText("新人");
        fill.findViewById(R.id.et_birthday).performClick();
        // The date picker's button bar is found as the parent of its first Button, and the bar's
        // last child is clicked as the confirm.
        ViewGroup pickerBar = (ViewGroup) StartedApp.first(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), Button.class).getParent();
        pickerBar.getChildAt(pickerBar.getChildCount() - 1).performClick(); // the picker's confirm
        ShadowLooper.idleMainLooper(); // the screen's clicks are debounced until the looper runs
        fill.findViewById(R.id.tv_finish).performClick();
        Intent next = await(() -> shadowOf(fill).getNextStartedActivity());
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        LoginEndpoints.Account account = server.accountOf("13800000004");
        assertEquals("新人", account.nickname);
        assertEquals(1, account.registerState);
        // The account's avatar URL is fetched and must return the three bytes written above.
        assertEquals(3, new URL(account.avatar).openStream().readAllBytes().length); // the avatar as uploaded
    }

    /** Without an avatar the profile is not sent: the user stays on the page, unregistered. */
    @Test
    public void theRegistrationProfileNeedsAnAvatar() throws Exception {
        EnterVerifyCodeActivity page = openCodePage("13800000008");
        type(page, await(() -> server.codeFor("13800000008")));
        FillDataActivity fill = Robolectric.buildActivity(FillDataActivity.class, await(() -> shadowOf(page).getNextStartedActivity())).setup().get();
        ((EditText) fill.findViewById(R.id.et_name)).setText("新人");
        ((TextView) fill.findViewById(R.id.et_birthday)).setText("2000-01-01");
        // The birthday is set straight into the field without the picker, and idling lets the
        // debounced finish click through.
        ShadowLooper.idleMainLooper();
        fill.findViewById(R.id.tv_finish).performClick();
        // await returns null after about 5 s with no page started.
        assertNull(await(() -> shadowOf(fill).getNextStartedActivity()));
        // Without an avatar the profile was never sent, so registerState stays 0.
        assertEquals(0, server.accountOf("13800000008").registerState);
    }

    /** After the profile, the new user picks three of the stars the server recommends, joins them and goes on to the main page. */
    @Test
    public void aNewUserJoinsThreeRecommendedStarsAndGoesOnToTheMainPage() throws Exception {
        EnterVerifyCodeActivity page = openCodePage("13800000003");
        type(page, await(() -> server.codeFor("13800000003")));
        // The profile page is only created here; the recommend page below is opened with a fresh
        // intent.
        Robolectric.buildActivity(FillDataActivity.class, await(() -> shadowOf(page).getNextStartedActivity())).setup();
        Activity recommend = Robolectric.buildActivity(LoginRecommendActivity.class,
                new Intent(page, LoginRecommendActivity.class)).setup().get();
        RecyclerView grid = recommend.findViewById(R.id.recycle);
        BaseQuickAdapter<?, ?> stars = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        assertNotNull(await(() -> stars.getData().isEmpty() ? null : stars));
        assertEquals(20, stars.getData().size());
        TextView finish = recommend.findViewById(R.id.tv_finish_recommend);
        // Finish is checked as disabled before each of the first three picks, at positions 0, 1
        // and 2. It is then clicked after the third pick.
        for (int i = 0; i < 3; i++) {
            assertFalse(finish.isEnabled());
            stars.getOnItemClickListener().onItemClick(stars, null, i);
        }
        finish.performClick();
        Intent next = await(() -> shadowOf(recommend).getNextStartedActivity());
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, server.accountOf("13800000003").joinedStars.size());
    }

    /** QQ sign-in (stand-in) logs a new user in; the server wants a phone bound, so the phone page opens and binds it. */
    @Test
    public void aNewQqUserIsLoggedInAndAskedToBindAPhone() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity login = openLogin();
        login.findViewById(R.id.bt_qq_login).performClick();
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        // The user is already logged in when the phone page opens, with isNeedBind set.
        assertTrue(next.getBooleanExtra("isNeedBind", false));
        assertTrue(UserManager.ins().isUserLoggedIn());
        // the number and its SMS code bind the phone to the QQ user, and the main page opens
        Activity number = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
        ((EditText) number.findViewById(R.id.et_phone_num)).setText("13800000005");
        number.findViewById(R.id.bt_phone_login).performClick();
        EnterVerifyCodeActivity code = Robolectric.buildActivity(EnterVerifyCodeActivity.class, shadowOf(number).getNextStartedActivity()).setup().get();
        type(code, await(() -> server.codeFor("13800000005")));
        assertEquals(MainPageActivity.class.getName(), await(() -> shadowOf(code).getNextStartedActivity()).getComponent().getClassName());
        // The bound phone's account must carry the same uid as the QQ user.
        assertEquals(UserManager.ins().getUid(), server.accountOf("13800000005").uid);
    }

    /** WeChat (as installed, signed as the SDK checks) gets the auth request; its answer reaches WXEntryActivity and logs the user in. */
    @Test
    public void aWeChatUserIsLoggedInWithTheCodeWeChatAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The SDK's own expected signature is read from WXApiImplComm by reflection and put on the
        // fake package, so the SDK's check that WeChat is installed passes.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Activity login = openLogin();
        login.findViewById(R.id.bt_wechat_login).performClick();
        // The auth request must go to the WeChat package.
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());

        // The answer is built the way WeChat returns one. It holds the response with code
        // wx-code-1 and the token key the SDK checks for, and it is aimed at this app's package.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-code-1";
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        extras.putString("wx_token_key", ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = extras;
        // The wrapper reports com.tencent.mm as its package, so the message appears to come from
        // WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), back.getComponent().getClassName());
        // WXEntryActivity hands on the answer and finishes as soon as it is created.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, back).setup().get().isFinishing());
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserManager.ins().isUserLoggedIn());
    }

    @Test
    public void theVisitorButtonOpensTheMainPageAsAVisitor() {
        Activity login = openLogin();
        login.findViewById(R.id.bt_visitor).performClick();
        ShadowLooper.idleMainLooper(); // the screen's clicks are debounced until the looper runs
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        // The visitor start carries a source of 5 into the main page.
        assertEquals(5, next.getIntExtra("source", 0));
    }

    @Test
    public void aWrongCodeLogsNobodyIn() throws Exception {
        EnterVerifyCodeActivity page = openCodePage("13800000002");
        String code = await(() -> server.codeFor("13800000002"));
        // The typed code always differs from the issued one: 2222 if the real code is 1111, and
        // 1111 otherwise.
        type(page, code.equals("1111") ? "2222" : "1111");
        // A fixed wait is used, since nothing should happen. Idling then runs any posted work
        // before the checks that no page started and no account exists.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(server.accountOf("13800000002"));
    }
}
