/*
 * Exercises the star page, the star detail page and a thread's page against StarEndpoints
 * installed on the StandInServer, with user 7 logged in before each test. Tests seed data through
 * StarRepository calls that block until the server answers, build the page, and poll with await
 * until a shown text or a server-side map reflects the action. texts and shows read the visible
 * texts of a window, and stand gives direct access to the server's members, comments, likers and
 * following. Some tests briefly switch to user 8 to create data that user 7 then sees.
 */
package com.pelvonia.amino.star.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.StarEndpoints;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.view.ImageScaleView;
import com.pelvonia.amino.video.TextureRenderView;
import com.pelvonia.amino.video.VideoPlayerViewModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The star page and a thread's page, with their data from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StarActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /**
     * Runs before each test, so every test starts as user 7 even after one switched to user 8.
     */
    @Before
    public void logIn() {
        // as after the privacy agreement (SplashActivity), then a login
        ComponentCenter.onAppReady(RuntimeEnvironment.getApplication());
        UserManager.ins().saveUserInfo(new Gson().fromJson("{\"uid\":7,\"nickname\":\"七\"}", UserInfoModel.class), false);
    }

    /**
     * Polls at most 200 times with 25 ms sleeps, about five seconds plus idling, then idles once
     * more. It never fails on its own, so each test asserts its condition again afterwards.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    public static List<String> texts(View view, List<String> out) {
        // Only shown, non-editable TextViews count, so typed input such as the comment text does
        // not count as shown until it appears in the list.
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // Walks children depth-first in layout order, filling the same out list.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Whether a shown text of the activity's window holds the given text. */
    public static boolean shows(android.app.Activity activity, String text) {
        // Matches against the list's joined toString, so a match may also span two neighbouring
        // texts across the ", " separator.
        return texts(activity.getWindow().getDecorView(), new ArrayList<>()).toString().contains(text);
    }

    @Test
    public void starPageShowsTheStarAndItsThreads() throws Exception {
        // Joins user 7 to star 31 before posting to it; blockingGet waits for the server's answer.
        StarRepository.getInstance().joinStar(7, 31).blockingGet();
        StarRepository.getInstance().postArticle(31, "第一帖", new ArrayList<>(), null, null, 1, 0, "").blockingGet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarActivity.class).putExtra("star_id", 31);
        StarActivity star = Robolectric.buildActivity(StarActivity.class, intent).setup().get();
        TextView name = star.findViewById(R.id.tv_starname);
        await(() -> shows(star, "第一帖"));
        // The name the server gives star 31; the join and the post have already finished by now.
        assertEquals("星球31", name.getText().toString());
        // On failure, the message lists every shown text of the window.
        assertTrue(texts(star.getWindow().getDecorView(), new ArrayList<>()).toString(), shows(star, "第一帖"));
    }

    @Test
    public void theStarPageCountsWhoIsOnlineInTheStar() throws Exception {
        // another user's star page says they are in star 32
        UserManager.ins().saveUserInfo(new Gson().fromJson("{\"uid\":8,\"nickname\":\"八\"}", UserInfoModel.class), false);
        // Recorded as user 8; logIn below switches back to 7 before the page opens.
        StarRepository.getInstance().starOnline(32).blockingGet();
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarActivity.class).putExtra("star_id", 32);
        StarActivity star = Robolectric.buildActivity(StarActivity.class, intent).setup().get();
        // the viewer's page says so too, and shows both online
        await(() -> shows(star, "User online count 2"));
        assertTrue(shows(star, "User online count 2"));
    }

    @Test
    public void aPictureThreadShowsItsPictureOnTheStarPage() throws Exception {
        StarRepository.getInstance().joinStar(7, 38).blockingGet();
        java.util.Map<String, Object> picture = new java.util.HashMap<>();
        picture.put("type", "image");
        picture.put("value", "http://127.0.0.1/p/38.png");
        picture.put("width", 800);
        picture.put("height", 600);
        StarRepository.getInstance().postArticle(38, "图帖", Collections.singletonList(picture), null, null, 1, 0, "").blockingGet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarActivity.class).putExtra("star_id", 38);
        StarActivity star = Robolectric.buildActivity(StarActivity.class, intent).setup().get();
        await(() -> shows(star, "图帖"));
        // the row shows the picture under the title, as high as its ratio (600/800) of the screen's width
        ImageView shown = StartedApp.first(star.findViewById(R.id.layout_thread_list_item_media_wrapper), ImageView.class);
        assertTrue(shown != null && shown.isShown());
        // Height = screen width × 600/800, computed as width*3/4 with the multiplication first.
        // For a 1080-pixel-wide screen that is 810.
        assertEquals(star.getResources().getDisplayMetrics().widthPixels * 3 / 4, shown.getLayoutParams().height);
    }

    @Test
    public void aStarLinkOpensTheStarPage() throws Exception {
        // A deep link carrying sid=37, sent explicitly to IntentEntryActivity by class name.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("starstar://star/look?sid=37"))
                .setClassName("com.ixvivo.starstar", com.ixvivo.starstar.IntentEntryActivity.class.getName());
        android.app.Activity entry = Robolectric.buildActivity(com.ixvivo.starstar.IntentEntryActivity.class, link).setup().get();
        // The star page is built from the intent the entry activity started, so it receives star
        // 37 from the link.
        StarActivity star = Robolectric.buildActivity(StarActivity.class, Shadows.shadowOf(entry).getNextStartedActivity()).setup().get();
        TextView name = star.findViewById(R.id.tv_starname);
        await(() -> "星球37".contentEquals(name.getText()));
        assertEquals("星球37", name.getText().toString());
    }

    @Test
    public void joiningFromTheJoinHeaderMakesTheViewerAMember() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarActivity.class).putExtra("star_id", 33);
        StarActivity star = Robolectric.buildActivity(StarActivity.class, intent).setup().get();
        // The join header only appears once the star has loaded and user 7 is not a member, so the
        // button is polled for.
        await(() -> star.findViewById(R.id.tv_star_join_button) != null);
        star.findViewById(R.id.tv_star_join_button).performClick();
        // The server's member set for star 33 gains user 7; the null check covers the time before
        // any member is stored.
        await(() -> stand().starMembers.get(33) != null && stand().starMembers.get(33).contains(7));
        assertTrue(stand().starMembers.get(33).contains(7));
    }

    @Test
    public void aMemberLeavesTheStarFromItsDetail() throws Exception {
        StarRepository.getInstance().joinStar(7, 36).blockingGet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarActivity.class).putExtra("star_id", 36);
        StarActivity star = Robolectric.buildActivity(StarActivity.class, intent).setup().get();
        TextView name = star.findViewById(R.id.tv_starname);
        await(() -> "星球36".contentEquals(name.getText()));
        name.performClick();
        // Idling lets the click's activity start be recorded before the intent is read.
        ShadowLooper.idleMainLooper();
        StarDetailActivity detail = Robolectric.buildActivity(StarDetailActivity.class,
                Shadows.shadowOf(star).getNextStartedActivity()).setup().get();
        await(() -> shows(detail, "星球36"));
        detail.findViewById(R.id.tv_bottom).performClick();
        // Leaving asks for confirmation; the latest dialog's confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Both the server-side removal and the page finishing are awaited in one poll.
        await(() -> !stand().starMembers.get(36).contains(7) && detail.isFinishing());
        assertFalse(stand().starMembers.get(36).contains(7));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCommentSentOnAThreadShowsAndALikeIsCounted() throws Exception {
        // The new thread's id from the post response, used for the page intent and for the server
        // lookups.
        int id = StarRepository.getInstance().postArticle(32, "第二帖", new ArrayList<>(), null, null, 0, 0, "").blockingGet().data.id;
        ThreadDetailActivity page = Robolectric.buildActivity(ThreadDetailActivity.class,
                ThreadDetailActivity.getIntent(RuntimeEnvironment.getApplication(), null, id, 0, "")).setup().get();
        await(() -> shows(page, "第二帖"));
        assertTrue(texts(page.getWindow().getDecorView(), new ArrayList<>()).toString(), shows(page, "第二帖"));

        ((EditText) page.findViewById(R.id.et_comment_enter)).setText("好帖");
        page.findViewById(R.id.iv_comment_send).performClick();
        await(() -> stand().comments.get(id) != null && shows(page, "好帖"));
        // Exactly one comment is stored for the thread.
        assertEquals(1, stand().comments.get(id).size());
        assertTrue(shows(page, "好帖"));

        page.findViewById(R.id.rl_bottom_like).performClick();
        await(() -> stand().threadLikers.get(id) != null);
        // The liker list is exactly [7], so one tap records one like by the viewer.
        assertEquals(Collections.singletonList(7), stand().threadLikers.get(id));
    }

    @Test
    public void followingAThreadsAuthorShowsWhenTheThreadOpensAgain() throws Exception {
        // Posting as user 8 makes 8 the thread's author; logIn then switches back to 7, who
        // follows 8.
        UserManager.ins().saveUserInfo(new Gson().fromJson("{\"uid\":8,\"nickname\":\"八\"}", UserInfoModel.class), false);
        int id = StarRepository.getInstance().postArticle(35, "八的帖", new ArrayList<>(), null, null, 0, 0, "").blockingGet().data.id;
        logIn();
        Intent intent = ThreadDetailActivity.getIntent(RuntimeEnvironment.getApplication(), null, id, 0, "");
        ThreadDetailActivity page = Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get();
        await(() -> shows(page, "八的帖"));
        page.findViewById(R.id.thread_detail_top_follow).performClick();
        await(() -> stand().following.contains(8));
        // A second page built from the same intent has to reflect the follow that is now stored on
        // the server.
        ThreadDetailActivity again = Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get();
        ImageView follow = again.findViewById(R.id.thread_detail_top_follow);
        await(() -> shows(again, "八的帖"));
        // Robolectric's shadow tells which resource the follow icon's drawable was created from.
        assertEquals(R.drawable.ic_thread_detail_chat, Shadows.shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aVideoThreadPlaysInItsDetailAndItsCommentsLoad() throws Exception {
        String url = "http://127.0.0.1/v/34.mp4";
        // the platform player's answer for the clip: 10 min, prepared at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        java.util.Map<String, Object> video = new java.util.HashMap<>();
        video.put("url", url);
        video.put("width", 1920);
        video.put("height", 1080);
        int id = StarRepository.getInstance().postArticle(34, "视频帖", new ArrayList<>(), null, video, 0, 0, "").blockingGet().data.id;
        StarRepository.getInstance().addCommentThreads(id, "视频评论", new ArrayList<>(), null, 0, "").blockingGet();
        ThreadDetailActivity page = Robolectric.buildActivity(ThreadDetailActivity.class,
                ThreadDetailActivity.getIntent(RuntimeEnvironment.getApplication(), null, id, 0, "")).setup().get();
        // The render view is added to the player only after the thread loads, so it is polled for.
        await(() -> StartedApp.first(page.findViewById(R.id.player_thread_list_item_video), TextureRenderView.class) != null);
        // as the platform does once the player's texture has its surface
        StartedApp.first(page.findViewById(R.id.player_thread_list_item_video), TextureRenderView.class)
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 607);
        VideoPlayerViewModel player = ViewModelProviders.of(page).get(VideoPlayerViewModel.class);
        // Playback is awaited once the surface is available, because the player prepares
        // asynchronously.
        await(() -> player.isPlaying(url));
        assertTrue(player.isPlaying(url));
        // the comments lie below the player and the thread: scrolled to as the user does
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(() -> {
            // Scrolls to the last item on every poll, since the adapter can grow as the comments
            // load.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(page, "视频评论");
        });
        assertTrue(shows(page, "视频评论"));
    }

    /** A clip whose player tells no length (0) shows the thread's own length, 15 s, when it ends. */
    @Test
    public void aVideoWhosePlayerTellsNoLengthShowsTheThreadsLengthWhenItEnds() throws Exception {
        String url = "http://127.0.0.1/v/36.mp4";
        // A length of 0 from the player forces the page to fall back on the thread's own duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(0, 0));
        java.util.Map<String, Object> video = new java.util.HashMap<>();
        video.put("url", url);
        // 15 seconds, later shown as "00:15" on the play-time label.
        video.put("duration", 15);
        video.put("width", 1920);
        video.put("height", 1080);
        int id = StarRepository.getInstance().postArticle(34, "短视频帖", new ArrayList<>(), null, video, 0, 0, "").blockingGet().data.id;
        ThreadDetailActivity page = Robolectric.buildActivity(ThreadDetailActivity.class,
                ThreadDetailActivity.getIntent(RuntimeEnvironment.getApplication(), null, id, 0, "")).setup().get();
        await(() -> StartedApp.first(page.findViewById(R.id.player_thread_list_item_video), TextureRenderView.class) != null);
        View playerView = page.findViewById(R.id.player_thread_list_item_video);
        StartedApp.first(playerView, TextureRenderView.class).onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 607);
        VideoPlayerViewModel player = ViewModelProviders.of(page).get(VideoPlayerViewModel.class);
        // The wait ends when videoState holds 18; the label is then checked against the thread's
        // own duration.
        await(() -> Integer.valueOf(18).equals(player.videoState.getValue()));
        assertEquals(Integer.valueOf(18), player.videoState.getValue());
        assertEquals("00:15", ((TextView) playerView.findViewById(R.id.tv_play_time)).getText().toString());
    }

    @Test
    public void tappingAThreadsPictureShowsItInTheBigPictureBrowser() throws Exception {
        java.util.Map<String, Object> picture = new java.util.HashMap<>();
        picture.put("type", "image");
        picture.put("value", "http://127.0.0.1/p/39.png");
        picture.put("width", 800);
        picture.put("height", 600);
        int id = StarRepository.getInstance().postArticle(39, "大图帖", Collections.singletonList(picture), null, null, 1, 0, "").blockingGet().data.id;
        ThreadDetailActivity page = Robolectric.buildActivity(ThreadDetailActivity.class,
                ThreadDetailActivity.getIntent(RuntimeEnvironment.getApplication(), null, id, 0, "")).setup().get();
        await(() -> page.findViewById(R.id.iv_article_detail_item_image) != null
                && page.findViewById(R.id.iv_article_detail_item_image).findViewById(R.id.view_scale_image) != null);
        // the user taps the picture in the thread's content
        View photo = page.findViewById(R.id.iv_article_detail_item_image).findViewById(R.id.view_scale_image);
        // The centre of the picture, where both touch events land.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        long at = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down followed by an up 50 ms later, at the same point, make one tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles past the double-tap timeout so that the tap counts as a confirmed single tap
        // rather than the start of a double tap.
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 100, TimeUnit.MILLISECONDS);
        View browser = page.findViewById(R.id.v_image_watcher);
        ImageScaleView shown = StartedApp.first(browser.findViewById(R.id.browser_viewpager), ImageScaleView.class);
        // the browser is up, its page showing the tapped picture
        assertTrue(browser.isShown() && shown.isShown());
        // The browser's page has to hold the tapped picture's own URL.
        assertEquals("http://127.0.0.1/p/39.png", shown.getImageBean().url);
    }

    private static StarEndpoints stand() {
        // Installs StarEndpoints on the running server and returns it, so tests can read its maps
        // and sets.
        return StarEndpoints.install(StandInServer.start());
    }
}
