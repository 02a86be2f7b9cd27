/*
 * Exercises the skill library screen (SkillIdentifyActivity) and the screens it opens, with
 * StandInServer's "mine" state holding each user's skill cards. libraryWith logs a user in, adds
 * one card JSON to that user's list and opens the library. It then waits until the adapter holds
 * that card rather than a placeholder, and lays out the window so RecyclerView children exist to
 * click. Each test follows the recorded intent by building the next activity by hand: editing and
 * saving the card's explanation, opening its images in SkillAlbumPreviewActivity, or pressing
 * download on an image that cannot be fetched. Each test uses its own uid (20071, 20072, 20073),
 * so cards added to the shared state don't mix.
 */
package com.quavatro.cyvozo.user.skill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.wxapi.WXPayEntryActivityTest;
import com.ixvivo.starstar.standin.MineEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivityTest;
import com.quavatro.cyvozo.user.skill.adapter.SkillConfigAdapter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The skill library (as the order list opens it) and a card edited there, saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SkillEditActivityTest {

    /**
     * The uid for the edit test. The other two tests pass 20072 and 20073.
     */
    private static final int ME = 20071;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /**
     * Measures and lays out the decor view at exactly 1080 by 1920. Without a layout pass the
     * RecyclerView creates no child views, and getChildAt(0) would return null.
     */
    private static void layOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Logged in as uid, who holds the given card: the skill library, laid out once the card shows. */
    private static Activity libraryWith(int uid, String card) throws Exception {
        // Only the login side effect is used; the returned ProfileEndpoints is dropped.
        BlackListActivityTest.loggedIn(uid);
        ((MineEndpoints) StandInServer.start().state.get("mine")).skillCardsOf(uid).add(new JSONObject(card));
        // The card was added to the server state first, so the screen's first load already
        // includes it.
        Activity library = Robolectric.buildActivity(SkillIdentifyActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SkillIdentifyActivity.class)).setup().get();
        SkillConfigAdapter adapter = (SkillConfigAdapter) ((RecyclerView) library.findViewById(R.id.rvSKillCard)).getAdapter();
        // Requires exactly one item that is not a placeholder, so a placeholder alone does not
        // pass.
        assertTrue(StartedApp.waitFor(() -> adapter.getData().size() == 1 && !adapter.getData().get(0).isPlaceHolder()));
        // Laid out only after the data is in, so the card's view exists when the tests click it.
        layOut(library);
        return library;
    }

    @Test
    public void anEditedSkillIsSavedAndShowsAgain() throws Exception {
        Activity library = libraryWith(ME, "{\"id\":501,\"name\":\"王者荣耀\",\"explain\":\"十年老玩家带你轻松上分\",\"status\":2,"
                + "\"images\":[\"http://127.0.0.1/shot.png\"],\"attributes\":[{\"title\":\"段位\",\"tags\":[{\"content\":\"星耀\",\"id\":12}]}]}");
        // The same "mine" state the card was seeded into. It is read back after saving.
        MineEndpoints server = (MineEndpoints) StandInServer.start().state.get("mine");
        RecyclerView cards = library.findViewById(R.id.rvSKillCard);
        SkillConfigAdapter adapter = (SkillConfigAdapter) cards.getAdapter();
        // Clicking the card row opens the editor. The intent is only recorded and is built on
        // below.
        cards.getChildAt(0).performClick();

        Intent sent = shadowOf(library).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(SkillEditActivity.class, sent).setup().get();
        EditText explain = edit.findViewById(R.id.etDesc);
        // The edit screen must be prefilled with the card's current explanation.
        assertEquals("十年老玩家带你轻松上分", explain.getText().toString());
        explain.setText("周末晚上在线陪你打上王者");
        edit.findViewById(R.id.tvSubmit).performClick();

        // Saving is asynchronous, so the server's copy is polled until its explain field matches
        // the new text.
        assertTrue(StartedApp.waitFor(() -> "周末晚上在线陪你打上王者".equals(server.skillCardsOf(ME).get(0).optString("explain"))));
        assertEquals(12, server.skillCardsOf(ME).get(0).optJSONArray("attributes").optJSONObject(0).optJSONArray("tags")
                .optJSONObject(0).optInt("id")); // the tag the card held stays chosen
        // The library's own adapter item must then show the new text as well.
        assertTrue(StartedApp.waitFor(() -> "周末晚上在线陪你打上王者".equals(adapter.getData().get(0).getExplain())));
    }

    @Test
    public void aCardsImageOpensInThePreview() throws Exception {
        Activity library = libraryWith(20072, "{\"id\":501,\"name\":\"王者荣耀\",\"explain\":\"十年老玩家带你轻松上分\",\"status\":2,"
                + "\"images\":[\"http://127.0.0.1/a.png\",\"http://127.0.0.1/b.png\"],\"attributes\":[]}");
        RecyclerView cards = library.findViewById(R.id.rvSKillCard);
        // Tapping the thumbnail rather than the row opens the preview instead of the editor.
        cards.getChildAt(0).findViewById(R.id.imgThumbView).performClick();

        Intent sent = shadowOf(library).getNextStartedActivity();
        SkillAlbumPreviewActivity preview = Robolectric.buildActivity(SkillAlbumPreviewActivity.class, sent).setup().get();
        // One page per image: the card has a.png and b.png, so there are 2 pages, and the
        // indicator starts at the first page as "1/2".
        assertEquals(2, preview.viewPager.getAdapter().getCount());
        assertEquals("1/2", preview.indicatorView.getText().toString());
    }

    @Test
    public void aPictureThatCannotBeSavedSaysSoAndItsButtonStaysUsable() throws Exception {
        Activity library = libraryWith(20073, "{\"id\":501,\"name\":\"王者荣耀\",\"explain\":\"十年老玩家带你轻松上分\",\"status\":2,"
                + "\"images\":[\"http://127.0.0.1/a.png\"],\"attributes\":[]}");
        ((RecyclerView) library.findViewById(R.id.rvSKillCard)).getChildAt(0).findViewById(R.id.imgThumbView).performClick();
        SkillAlbumPreviewActivity preview = Robolectric.buildActivity(SkillAlbumPreviewActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
        // Storage permissions are granted before the click, so the save attempt goes ahead and the
        // failure comes from the fetch.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(app.permission2.AlertDialogUtils.storageAndInfo);
        // the picture can't be fetched (nothing serves it), so nothing is saved
        preview.downloadButton.performClick();
        // Expects the preview's save-failed toast text, checked through
        // WXPayEntryActivityTest.toastSays.
        assertTrue(WXPayEntryActivityTest.toastSays("保存失败"));
        // The button must still accept clicks after the failure, so another attempt stays
        // possible.
        assertTrue(preview.downloadButton.isClickable());
    }
}
