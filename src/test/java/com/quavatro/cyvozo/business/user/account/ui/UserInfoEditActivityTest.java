/*
 * Robolectric tests that drive the own-account pages against the running StandInServer: the info
 * editor (nickname, portrait, gender, hometown, private album), the discovery gift switch, the
 * push row of the settings and the portrait preview. Most tests log a uid in with
 * BlackListActivityTest.loggedIn, seed that uid's profile, and fetch it with
 * UserInfoCtrl.getUserInfo so the session user matches the server. They then open the page through
 * the same DMGT route the program uses and check both what the server stored and what the page
 * shows. Server work finishes off the main thread, so every check polls with StartedApp.waitFor
 * instead of asserting at once.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.NetworkEndpoints;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.UserPagesEndpoints;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivityTest;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.widget.selectcity.legacy.DistrictDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import app.login.UserSessionManager;
import app.permission2.AlertDialogUtils;
import app.startup.ChannelManager;

/** The own-account pages of the user settings: the data editor, the discovery switches, the push switch. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {

    /**
     * Runs once before this class's tests. Later calls to StandInServer.start() in the tests are
     * used only to reach its state map of endpoint objects.
     */
    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void anEditedNicknameIsSavedAndShowsAgain() throws Exception {
        // loggedIn returns the server's ProfileEndpoints. Fields put into profile(20031) are what
        // the page will later load for this uid.
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20031);
        server.profile(20031).put("nickname", "旧名字");
        server.profile(20031).put("birthday", "2000-05-01");
        // the session user as the login's user-info fetch leaves it: the server's user
        UserInfoCtrl.getUserInfo(null, 20031).subscribe();
        // Waiting for the session nick makes sure the fetch has landed before the page opens.
        // Otherwise the page could start from the session as it was before the fetch.
        assertTrue(StartedApp.waitFor(() -> "旧名字".equals(UserSessionManager.getInstance().getCurrentUserModel().nick)));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity only records the intent it is asked to start. The page is then built
        // from that intent, the way the program would start it.
        DMGT.openUserInfoEdit(host, "", "1");
        // The same Intent object is kept, so a second instance of the page can be built from it
        // further down.
        Intent sent = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UserInfoEditActivity.class, sent).setup().get();
        TextView nickname = page.findViewById(R.id.txt_nickname);
        assertTrue(StartedApp.waitFor(() -> "旧名字".contentEquals(nickname.getText())));

        // getLatestDialog returns the most recently shown dialog, so it is read right after the
        // click that opens the nickname dialog.
        page.findViewById(R.id.nickname_edit).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("新名字");
        // In this dialog the sub_title view is the control that submits the typed name. The two
        // checks after it show that the save reaches the server and is then copied into the
        // session user.
        dialog.findViewById(R.id.sub_title).performClick();
        assertTrue(StartedApp.waitFor(() -> "新名字".equals(server.profile(20031).optString("nickname"))));
        assertTrue(StartedApp.waitFor(() -> "新名字".equals(UserSessionManager.getInstance().getCurrentUserModel().nick)));

        // A fresh page built from the same intent shows that the new name is loaded again, not
        // just left in the first page's text view.
        Activity again = Robolectric.buildActivity(UserInfoEditActivity.class, sent).setup().get();
        TextView shown = again.findViewById(R.id.txt_nickname);
        assertTrue(StartedApp.waitFor(() -> "新名字".contentEquals(shown.getText())));
    }

    @Test
    public void aPortraitPickedFromTheAlbumIsUploadedAndSaved() throws Exception {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20033);
        server.profile(20033).put("nickname", "换头像的人");
        UserInfoCtrl.getUserInfo(null, 20033).subscribe();
        assertTrue(StartedApp.waitFor(() -> "换头像的人".equals(UserSessionManager.getInstance().getCurrentUserModel().nick)));
        // Storage permission is granted to the application through its shadow before the portrait
        // button is used.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(AlertDialogUtils.storage);

        Activity page = openInfoEdit();
        page.findViewById(R.id.tv_modify_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photoalbum).performClick();
        // Only the intent is kept from the recorded start-for-result. receiveResult matches the
        // result to that intent.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Three arbitrary bytes are enough here, because the check below only looks for an
        // uploaded link and not at the picture.
        File photo = new File(page.getCacheDir(), "picked.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Delivers RESULT_OK with the file's URI, as the album app would return it to the page.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The stored avatar must be a download link whose name starts with "image-". It can only
        // come from the server's upload step, not from the local file URI.
        assertTrue(StartedApp.waitFor(() -> server.profile(20033).optString("avatar").contains(NetworkEndpoints.DOWNLOAD_PATH + "?name=image-")));
    }

    @Test
    public void aChangedGenderIsSavedAndCannotBeChangedAgain() throws Exception {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20034);
        // put returns the same JSONObject, so the nickname and gender 0 are seeded in one chain.
        server.profile(20034).put("nickname", "改性别的人").put("gender", 0);
        UserInfoCtrl.getUserInfo(null, 20034).subscribe();
        assertTrue(StartedApp.waitFor(() -> "改性别的人".equals(UserSessionManager.getInstance().getCurrentUserModel().nick)));

        Activity page = openInfoEdit();
        // The nickname must be showing before the gender row is tapped, so the page has loaded the
        // profile first.
        assertTrue(StartedApp.waitFor(() -> "改性别的人".contentEquals(((TextView) page.findViewById(R.id.txt_nickname)).getText())));
        page.findViewById(R.id.gender_edit).performClick();
        android.app.Dialog genders = ShadowDialog.getLatestDialog();
        genders.findViewById(R.id.choice_male).performClick();
        // Choosing male opens a second dialog on top of the gender list. The latest dialog at this
        // point is that confirmation, not the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Male is stored as 1. The list dialog must also have closed, which shows the save went
        // all the way through.
        assertTrue(StartedApp.waitFor(() -> server.profile(20034).optInt("gender") == 1 && !genders.isShowing()));

        // The latest dialog is recorded before the second tap. If the tap opened any new dialog,
        // getLatestDialog would return a different object.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.gender_edit).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog()); // once per account: no second gender dialog
    }

    @Test
    public void theDiscoveryGiftSwitchSetsTheHostSwitch() {
        StartedApp.agreed();
        Activity page = Robolectric.buildActivity(UserDiscoveryActivity.class).setup().get();
        ToggleButton gift = page.findViewById(R.id.togglebtn_gift_switch);
        // The switch is compared with whatever ChannelManager holds at the start, so the test does
        // not depend on the switch's starting state.
        boolean before = ChannelManager.isHostSwitchEnabled();
        assertEquals(before, gift.isChecked());
        gift.performClick();
        assertEquals(!before, ChannelManager.isHostSwitchEnabled());
    }

    @Test
    public void theSettingsPushRowHandsOverToTheSystemSwitchAndCloses() {
        // Logs 20032 in without seeding a profile; only the settings rows are used.
        BlackListActivityTest.loggedIn(20032);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openUserSettings(host);
        Activity settings = Robolectric.buildActivity(UserSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The push row must start UserSettingMsgNoDisturbActivity.
        settings.findViewById(R.id.manage_push).performClick();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserSettingMsgNoDisturbActivity.class.getName(), sent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(UserSettingMsgNoDisturbActivity.class, sent).setup().get();
        // Building that page already starts another activity and finishes it. Only that some
        // activity was started is checked, not which one.
        assertNotNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePortraitPreviewOpensWithTheEditedPortraitAndBackClosesIt() {
        StartedApp.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // createIntent takes an ArrayList, so the single URL is wrapped in one.
        Intent sent = UserPortraitPreviewActivity.createIntent(host, new java.util.ArrayList<>(java.util.Collections.singletonList("http://127.0.0.1/p.png")));
        UserPortraitPreviewActivity page = Robolectric.buildActivity(UserPortraitPreviewActivity.class, sent).setup().get();
        // List equality compares elements, so the page's list equals the singleton list when it
        // holds the same one URL.
        assertEquals(java.util.Collections.singletonList("http://127.0.0.1/p.png"), page.imageUrls);
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPrivatePhotosNewPriceFromTheEditorIsKeptAndShows() throws Exception {
        // loggedIn returns the ProfileEndpoints, so the nickname can be seeded in the same
        // statement.
        BlackListActivityTest.loggedIn(20035).profile(20035).put("nickname", "私密相册的人");
        UserInfoCtrl.getUserInfo(null, 20035).subscribe();
        assertTrue(StartedApp.waitFor(() -> "私密相册的人".equals(UserSessionManager.getInstance().getCurrentUserModel().nick)));
        // The photo is seeded at PRIVATE_PRICES[0]. Choosing the second price later is therefore a
        // real change the check can see.
        UserPagesEndpoints pages = (UserPagesEndpoints) StandInServer.start().state.get("userpages");
        pages.addPrivatePhoto(20035, "http://127.0.0.1/private.png", UserPagesEndpoints.PRIVATE_PRICES[0]);
        Activity page = openInfoEdit();
        View dialog = tapPrivateAlbum(page, 2, 1); // the add entry and the photo
        chooseSecondPriceAndSave(dialog);

        // The photo dialog is a fragment of the page, so an empty fragment list means the dialog
        // closed after saving.
        FragmentManager fragments = ((FragmentActivity) page).getSupportFragmentManager();
        assertTrue(StartedApp.waitFor(() -> fragments.getFragments().isEmpty()));
        JSONObject kept = pages.privateAlbum(20035, 1).get(0);
        assertEquals(UserPagesEndpoints.PRIVATE_PRICES[1], kept.getInt("price"));
        assertEquals("http://127.0.0.1/private.png", kept.getString("url"));
        // The album grid's inner RecyclerView uses an id from the com.quavatro.cyvozo R class, not
        // the app's R, so it is looked up inside the album view.
        RecyclerView grid = page.findViewById(R.id.user_private_album_view).findViewById(com.quavatro.cyvozo.R.id.recyclerView);
        // the reloaded album: the photo shows its new price
        String shown = page.getString(R.string.j2, UserPagesEndpoints.PRIVATE_PRICES[1]);
        // Two items are expected: the add entry at 0 and the photo at 1. A child count of 2 shows
        // both rows were laid out before child 1's label is read.
        assertTrue(StartedApp.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2
                && shown.contentEquals(((TextView) grid.getChildAt(1).findViewById(com.quavatro.cyvozo.R.id.txtLabelView)).getText())));
    }

    @Test
    public void aHometownPickedFromTheCityWheelsIsSavedAndShowsAgain() throws Exception {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20036);
        // Hometowns are stored as province and city joined by "&". The page shows them with no
        // separator, as the checks on txt_hometown expect.
        server.profile(20036).put("nickname", "选家乡的人").put("hometown", "浙江&杭州");
        UserInfoCtrl.getUserInfo(null, 20036).subscribe();
        assertTrue(StartedApp.waitFor(() -> "浙江&杭州".equals(UserSessionManager.getInstance().getCurrentUserModel().hometown)));
        // Location permission is granted before the hometown row is tapped.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(AlertDialogUtils.locationPermissions);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openUserInfoEdit(host, "", "1");
        Intent sent = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UserInfoEditActivity.class, sent).setup().get();
        assertTrue(StartedApp.waitFor(() -> "浙江杭州".contentEquals(((TextView) page.findViewById(R.id.txt_hometown)).getText())));

        page.findViewById(R.id.hometown_edit).performClick();
        DistrictDialog wheels = (DistrictDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartedApp.waitFor(() -> "杭州".equals(wheels.mWv1.getCurrentCity()))); // the city list loaded, the stored hometown chosen
        // The province wheel is stepped one index at a time until it reads the wanted province.
        // The cap of 40 keeps the loop finite if it is never found, and the check below would then
        // fail.
        for (int i = 0; !"四川".equals(wheels.mWv1.getCurrentProvince()) && i < 40; i++) {
            wheels.mWv1.provinceWheel.setCurrentItem(i);
        }
        // The city wheel's index 5 under that province is the city the server check below expects,
        // giving "四川&绵阳".
        wheels.mWv1.cityWheel.setCurrentItem(5);
        // No confirm button is clicked: dismissing the wheels dialog is what sends the pick to the
        // server.
        wheels.dismiss();
        assertTrue(StartedApp.waitFor(() -> "四川&绵阳".equals(server.profile(20036).optString("hometown"))));

        // A fresh page from the same intent shows the saved hometown, with no separator, once it
        // reloads.
        Activity again = Robolectric.buildActivity(UserInfoEditActivity.class, sent).setup().get();
        assertTrue(StartedApp.waitFor(() -> "四川绵阳".contentEquals(((TextView) again.findViewById(R.id.txt_hometown)).getText())));
    }

    /** Fresco's blur postprocessor calls native code, which no JVM loads: Fresco's own Java box blur does that work here. */
    @Implements(className = "com.facebook.imagepipeline.nativecode.NativeBlurFilter")
    public static class JavaBlurFilter {
        /**
         * Replacing the static initializer with an empty one stops the shadowed class from running
         * its own static setup.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void iterativeBoxBlur(android.graphics.Bitmap bitmap, int iterations, int blurRadius) {
            // The blur is done in place on the same bitmap, with the iterations and radius passed
            // through unchanged.
            com.facebook.imagepipeline.filter.IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, blurRadius);
        }
    }

    /**
     * Fresco as it runs on a JVM: without its native code (Java memory, transcoder and bitmap copies), decoding with BitmapFactory
     * alone (Robolectric's BitmapFactory never decodes into the pooled bitmap Fresco hands it).
     */
    public static void frescoWithoutNativeCode() {
        // The application context that Fresco is set up with again below.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Buffer memory and the Java transcoder avoid the native paths. The decoder turns the
        // stream into a new bitmap with BitmapFactory and wraps it as a static image that keeps
        // the quality and rotation angle Fresco passes in.
        com.facebook.imagepipeline.core.ImagePipelineConfig.Builder config = com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER)
                .setImageDecoder((image, length, quality, options) -> new com.facebook.imagepipeline.image.CloseableStaticBitmap(
                        android.graphics.BitmapFactory.decodeStream(image.getInputStream()),
                        com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser.getInstance(), quality, image.getRotationAngle()));
        config.experiment().setNativeCodeDisabled(true);
        // Fresco is shut down first so that the new config replaces the one already in place.
        com.facebook.drawee.backends.pipeline.Fresco.shutDown();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app, config.build(), null, false);
    }

    @Test
    @Config(shadows = JavaBlurFilter.class)
    public void aNewPrivatePhotoIsUploadedWithItsBlurredCopyAndItsPrice() throws Exception {
        BlackListActivityTest.loggedIn(20037).profile(20037).put("nickname", "新私密照的人");
        UserInfoCtrl.getUserInfo(null, 20037).subscribe();
        assertTrue(StartedApp.waitFor(() -> "新私密照的人".equals(UserSessionManager.getInstance().getCurrentUserModel().nick)));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(AlertDialogUtils.storage);
        // Called before the page opens, so the page's images go through the JVM-only pipeline.
        frescoWithoutNativeCode();
        Activity page = openInfoEdit();
        View dialog = tapPrivateAlbum(page, 1, 0); // the add entry
        // The add button inside the photo dialog opens the source chooser, whose album button
        // starts the pick below.
        dialog.findViewById(com.quavatro.cyvozo.R.id.imageAddView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photoalbum).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = new File(page.getCacheDir(), "private.png");
        // Unlike the portrait test, a real 40x30 PNG is needed, because this image is decoded and
        // blurred before upload.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        chooseSecondPriceAndSave(dialog);

        FragmentManager fragments = ((FragmentActivity) page).getSupportFragmentManager();
        UserPagesEndpoints pages = (UserPagesEndpoints) StandInServer.start().state.get("userpages");
        // Waits for both conditions: exactly one photo stored and the dialog closed.
        assertTrue(StartedApp.waitFor(() -> pages.privateAlbum(20037, 2).size() == 1 && fragments.getFragments().isEmpty()));
        JSONObject kept = pages.privateAlbum(20037, 2).get(0);
        assertEquals(UserPagesEndpoints.PRIVATE_PRICES[1], kept.getInt("price"));
        // Both the photo and its blurred copy must be server downloads, and they must differ, so
        // two separate uploads were made.
        assertTrue(kept.getString("url").contains(NetworkEndpoints.DOWNLOAD_PATH));
        assertTrue(kept.getString("url_vague").contains(NetworkEndpoints.DOWNLOAD_PATH));
        assertTrue(!kept.getString("url").equals(kept.getString("url_vague")));
    }

    /** The edit page as the program opens it for the user's own profile. */
    private static Activity openInfoEdit() {
        // The same route and arguments the nickname test uses, built into the page in one step.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openUserInfoEdit(host, "", "1");
        return Robolectric.buildActivity(UserInfoEditActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Taps the private album's item at index once the album shows count items; the photo dialog it opens. */
    private static View tapPrivateAlbum(Activity page, int count, int index) {
        // The grid's id belongs to the com.quavatro.cyvozo R class, so it is looked up inside the
        // album view.
        RecyclerView grid = page.findViewById(R.id.user_private_album_view).findViewById(com.quavatro.cyvozo.R.id.recyclerView);
        // Items arrive from the server, so it waits for count items before tapping.
        assertTrue(StartedApp.waitFor(() -> grid.getAdapter().getItemCount() == count));
        // Robolectric does not lay views out on its own, and without measure and layout the grid
        // has no children to tap. measure(0, 0) passes unspecified specs, and layout gives a 900
        // by 900 area.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        grid.getChildAt(index).performClick();
        FragmentManager fragments = ((FragmentActivity) page).getSupportFragmentManager();
        // Runs the pending transaction so the dialog fragment is added. It is then taken as the
        // first and only fragment.
        fragments.executePendingTransactions();
        return fragments.getFragments().get(0).requireView();
    }

    /** Picks the second of the stand-in's private prices in the photo dialog and saves. */
    private static void chooseSecondPriceAndSave(View dialog) {
        // The price list's id belongs to the com.quavatro.cyvozo R class.
        RecyclerView prices = dialog.findViewById(com.quavatro.cyvozo.R.id.priceRecyclerView);
        // Waits until the list holds one row for each entry of PRIVATE_PRICES, so index 1 exists.
        assertTrue(StartedApp.waitFor(() -> prices.getAdapter().getItemCount() == UserPagesEndpoints.PRIVATE_PRICES.length));
        // Measured and laid out by hand for the same reason as the album grid, so the price rows
        // become children.
        prices.measure(0, 0);
        prices.layout(0, 0, 900, 900);
        prices.getChildAt(1).performClick();
        dialog.findViewById(com.quavatro.cyvozo.R.id.btnSaveView).performClick();
    }
}
