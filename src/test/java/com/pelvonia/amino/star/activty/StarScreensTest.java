/*
 * Robolectric tests that open each star screen with the Intent its callers would build, then check
 * what it shows or does against the StandInServer. The server is started once for the class, and
 * ME is logged in before each test. A test may switch users to seed data as someone else, but
 * switches back before opening the screen under test. Seeding goes through StarRepository calls
 * finished with blockingGet, or by writing into the endpoint objects from stand() or the server's
 * state map. Results are read from shown text, from result or started intents through Robolectric
 * shadows, or from server state, polled with StartedApp.waitFor because answers arrive
 * asynchronously.
 */
package com.pelvonia.amino.star.activty;

import static com.pelvonia.amino.star.activty.StarActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.wxapi.WXPayEntryActivityTest;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.StarEndpoints;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.fragment.RecommendFragment;
import com.pelvonia.amino.star.fragment.userRelationshipFragment.RelationAttentionFragment;
import com.pelvonia.amino.star.fragment.userRelationshipFragment.RelationFansFragment;
import com.pelvonia.amino.star.model.RelationModel;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.utils.SaveSendArticleManager;
import com.pelvonia.amino.star.view.AttentionStatusView;
import com.pelvonia.amino.star.viewmodel.RecommendViewModel;
import com.pelvonia.amino.star.viewmodel.SearchViewModel;
import com.pelvonia.amino.util.route.RouteUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/** The star screens as their callers open them, each with its data from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StarScreensTest {

    /**
     * Uid of the logged-in user under test. Seeds made as another uid are followed by a switch
     * back to ME.
     */
    private static final int ME = 1003;

    /**
     * Runs once for the class. The tests below also call StandInServer.start() to get the server
     * object whose http log and state they read and write.
     */
    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /**
     * Runs before each test, so a test that switched to another uid does not leave that user
     * logged in for the next one.
     */
    @Before
    public void logIn() {
        StartedApp.loggedIn(ME);
    }

    /**
     * Installs the star endpoints on the server and returns them. Tests put seed data into their
     * public collections and read back what the screens stored.
     */
    private static StarEndpoints stand() {
        return StarEndpoints.install(StandInServer.start());
    }

    /**
     * Explicit intent on the Robolectric application context. Callers chain their own extras onto
     * it.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * setup() drives the activity through create, start, post-create, resume and visible, so its
     * views exist and its first requests have been sent when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void chooseStarListsTheStarsTheUserJoined() {
        // ME joins star 41 first so the chooser's list has a row to show and tap.
        StarRepository.getInstance().joinStar(ME, 41).blockingGet();
        ChooseStarActivity page = open(ChooseStarActivity.class, intent(ChooseStarActivity.class));
        // waitFor's result is asserted, so the test fails if the star's text never appears.
        assertTrue(StartedApp.waitFor(() -> shows(page, "星球41")));
        // a tap on the star's name returns it to the post
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvStarName).performClick();
        // The result intent is whatever the chooser passed to setResult. Its STAR_INFO extra must
        // hold the tapped star, with id 41.
        Intent picked = org.robolectric.Shadows.shadowOf(page).getResultIntent();
        assertEquals(41, ((StarInfoModel) picked.getSerializableExtra("STAR_INFO")).id);
    }

    @Test
    public void starDetailShowsTheStar() {
        // The detail screen reads the star id from the "star_id" extra.
        StarDetailActivity page = open(StarDetailActivity.class, intent(StarDetailActivity.class).putExtra("star_id", 49));
        assertTrue(StartedApp.waitFor(() -> shows(page, "星球49")));
    }

    @Test
    public void aJoinedStarsDetailOpenedByLinkHandsItsEntryCodeToTheStarPage() {
        // The star must already be joined for the detail screen to forward to the star page.
        StarRepository.getInstance().joinStar(ME, 58).blockingGet();
        // A bare host activity gives parseIntentUrl a context whose started intents the shadow
        // records.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.parseIntentUrl(host, "starstar://star/detail?sid=58");
        // The detail screen is opened with exactly the intent the route started, so the sid value
        // 58 reaches it as the route passed it.
        StarDetailActivity page = open(StarDetailActivity.class, org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
        // peek does not consume the started intent, so the get on the next line still finds it.
        assertTrue(StartedApp.waitFor(() -> org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity() != null));
        // -1 is returned when the extra is absent, so a missing sourcePage fails the check instead
        // of matching by chance.
        assertEquals(15, org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getIntExtra("sourcePage", -1));
    }

    @Test
    public void starMoreShowsTheStar() {
        StarMoreActivity page = open(StarMoreActivity.class, intent(StarMoreActivity.class).putExtra("star_id", 48));
        assertTrue(StartedApp.waitFor(() -> shows(page, "星球48")));
    }

    @Test
    public void memberListShowsTheStarsMembers() {
        StarRepository.getInstance().joinStar(ME, 42).blockingGet();
        // main_color is an ARGB int. ME joined star 42, so the member list should include ME's own
        // name.
        StarMemberActivity page = open(StarMemberActivity.class, intent(StarMemberActivity.class)
                .putExtra("star_id", 42).putExtra("main_color", 0xffff6159));
        assertTrue(StartedApp.waitFor(() -> shows(page, "用户" + ME)));
    }

    @Test
    public void leaderboardRanksTheMembers() {
        StarRepository.getInstance().joinStar(ME, 45).blockingGet();
        // This screen takes its id under "starId", not the "star_id" key the other screens use.
        LeaderboardActivity page = open(LeaderboardActivity.class, intent(LeaderboardActivity.class).putExtra("starId", 45));
        assertTrue(StartedApp.waitFor(() -> shows(page, "用户" + ME)));
    }

    @Test
    public void addTagListsTheStarsChannels() throws Exception {
        // One channel, id 5, is seeded for star 43 as raw JSON before the screen asks for it. Its
        // id is what the result intent must carry.
        stand().starChannels.put(43, Collections.singletonList(new JSONObject("{\"id\":5,\"name\":\"日常\",\"show\":1,\"star_id\":43}")));
        StarAddTagActivity page = open(StarAddTagActivity.class, intent(StarAddTagActivity.class).putExtra("star_id", 43));
        assertTrue(StartedApp.waitFor(() -> shows(page, "日常")));
        // a tap on the channel returns it to the post
        ((RecyclerView) page.findViewById(R.id.recycler_tag)).getChildAt(1).performClick(); // below the "no tag" header
        // 0 is the default for a missing extra, so only the seeded channel's id 5 passes.
        assertEquals(5, org.robolectric.Shadows.shadowOf(page).getResultIntent().getIntExtra(StarAddTagActivity.STAR_TAG_ID, 0));
    }

    @Test
    public void turningACommentNoticeOffIsStored() {
        StarNoticeManagerActivity page = open(StarNoticeManagerActivity.class, intent(StarNoticeManagerActivity.class).putExtra("star_id", 44));
        assertTrue(StartedApp.waitFor(() -> shows(page, "评论通知")));
        ((CompoundButton) page.findViewById(R.id.siv_comment_notice).findViewById(R.id.sh_switch)).setChecked(false);
        // The server records turned-off notices as uid/star/type strings, here "1003/44/2".
        assertTrue(StartedApp.waitFor(() -> stand().noticesOff.contains(ME + "/44/2")));
    }

    @Test
    public void myFavoritesShowTheCollectedThread() {
        // postArticle's answer carries the new thread's id in data.id. The remaining arguments are
        // left empty or zero.
        int id = StarRepository.getInstance().postArticle(46, "收藏的帖", new ArrayList<>(), null, null, 0, 0, "").blockingGet().data.id;
        // The test relies on this call, with false, storing the thread in ME's favourites before
        // the screen loads them.
        StarRepository.getInstance().collectThreadOrNot(id, false).blockingGet();
        MyFavoriteActivity page = open(MyFavoriteActivity.class, intent(MyFavoriteActivity.class));
        assertTrue(StartedApp.waitFor(() -> shows(page, "收藏的帖")));
    }

    @Test
    public void searchShowsTheHotWords() {
        // The hot word is added before the screen opens, so the screen's first request already
        // returns it.
        stand().hotWords.add("热门词");
        SearchStarActivity page = open(SearchStarActivity.class, intent(SearchStarActivity.class));
        assertTrue(StartedApp.waitFor(() -> shows(page, "热门词")));
    }

    /** Turning the screen keeps the search view model: its last answer and the new screen's own request show each hot word once. */
    @Test
    public void hotWordsShowOnceAfterTheScreenTurns() {
        stand().hotWords.add("转屏热词");
        // The controller is kept rather than just the activity so the screen can be recreated
        // below.
        org.robolectric.android.controller.ActivityController<SearchStarActivity> screen =
                Robolectric.buildActivity(SearchStarActivity.class, intent(SearchStarActivity.class)).setup();
        assertTrue(StartedApp.waitFor(() -> shows(screen.get(), "转屏热词")));
        // The view model comes from the screen's ViewModelStore. It is retained across recreate,
        // so the same instance serves the new activity.
        SearchViewModel model = ViewModelProviders.of(screen.get()).get(SearchViewModel.class);
        // A one-element array lets the lambda count, since a captured local must be effectively
        // final.
        int[] answers = {0};
        androidx.lifecycle.Observer<Object> counter = m -> answers[0]++;
        model.mSearchHotWord.observeForever(counter); // counts the answer already given
        // The rebuilt screen observes the retained model again and sends its own hot-word request.
        screen.recreate();
        // Two answers: the one already held, counted when observing began, plus the answer to the
        // new screen's request.
        assertTrue(StartedApp.waitFor(() -> answers[0] == 2));
        // A forever observer is not tied to a lifecycle, so it is removed here so it does not
        // outlive the test.
        model.mSearchHotWord.removeObserver(counter);
        android.view.ViewGroup hot = screen.get().findViewById(R.id.fl_search_hot);
        int chips = 0;
        // Counts chips whose text equals the word. A chip added once per answer would give 2 here.
        for (int i = 0; i < hot.getChildCount(); i++) {
            chips += "转屏热词".contentEquals(((android.widget.TextView) hot.getChildAt(i)).getText()) ? 1 : 0;
        }
        assertEquals(1, chips);
    }

    @Test
    public void aSearchListsTheMatchingRoomsThenUsers() {
        // A room titled with the searched text is opened by uid 2061, so the room search has a
        // match.
        AudioEndpoints.of(StandInServer.start()).openRoom("search1", 2061, "主播", "找得到的房间");
        // Posting as 2062 gives that user a thread, which the user search below is expected to
        // find.
        StartedApp.loggedIn(2062);
        StarRepository.getInstance().postArticle(61, "2062的帖", new ArrayList<>(), null, null, 0, 0, "").blockingGet();
        StartedApp.loggedIn(ME);
        SearchStarActivity page = open(SearchStarActivity.class, intent(SearchStarActivity.class));
        EditText keyword = page.findViewById(R.id.et_search_star);
        keyword.setText("找得到");
        // onEditorAction with IME_NULL runs the field's editor action listener, as the keyboard's
        // action key would.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_NULL);
        assertTrue(StartedApp.waitFor(() -> shows(page, "找得到的房间")));
        keyword.setText("用户2062");
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_NULL);
        // The user tab is picked after the second search, so it lists the results for the uid's
        // name.
        page.findViewById(R.id.search_tab_user).performClick();
        assertTrue(StartedApp.waitFor(() -> shows(page, "用户2062")));
        // The count line is the screen's own format string filled with 1, the single matching
        // user.
        assertTrue(StartedApp.waitFor(() -> shows(page, page.getString(R.string.search_user_num, 1))));
    }

    @Test
    public void relationSearchKeepsTheMatchingNames() {
        // Gson builds two rows. The ArrayList goes into the intent as a Serializable extra.
        ArrayList<RelationModel.ListBean> list = new Gson().fromJson("[{\"uid\":1,\"nickname\":\"小明\"},{\"uid\":2,\"nickname\":\"阿花\"}]",
                new TypeToken<ArrayList<RelationModel.ListBean>>() { }.getType());
        RelationSearchActivity page = open(RelationSearchActivity.class, intent(RelationSearchActivity.class)
                .putExtra(RelationSearchActivity.RELATION_DATA, list));
        ((EditText) page.findViewById(R.id.et_search_star)).setText("小");
        // Typing one character must keep the row whose name contains it and drop the other.
        assertTrue(StartedApp.waitFor(() -> shows(page, "小明") && !shows(page, "阿花")));
    }

    @Test
    public void noticeListsOpenAndAskTheServer() {
        // Requests made so far are counted so that skip(before) checks only those sent by the
        // three screens below.
        int before = StandInServer.start().http.requests().size();
        open(StarMessageActivity.class, intent(StarMessageActivity.class).putExtra("star_id", 47));
        open(StarTotalLikeActivity.class, intent(StarTotalLikeActivity.class));
        StarTotalMsgActivity msgs = open(StarTotalMsgActivity.class, intent(StarTotalMsgActivity.class));
        // Paths are gathered into a set, so the order in which the three screens asked does not
        // matter.
        assertTrue(StartedApp.waitFor(() -> StandInServer.start().http.requests().stream().skip(before)
                .map(r -> r.path).collect(java.util.stream.Collectors.toSet()).containsAll(java.util.Arrays.asList(
                        "/api/v1/notifications/starV2", "/api/v1/notifications/gather/like_list", "/api/v1/notifications/gather/list"))));
        // Checked once without waiting, because the requests have already been seen.
        assertTrue(shows(msgs, "星贴动态"));
    }

    @Test
    public void aStarWithoutNoticesShowsTheNoMessageView() {
        // Nothing is seeded for star 57, so its notice list comes back empty.
        StarMessageActivity page = open(StarMessageActivity.class, intent(StarMessageActivity.class).putExtra("star_id", 57));
        // Waits for the list to be hidden after the empty answer, then checks that the no-message
        // view replaced it.
        assertTrue(StartedApp.waitFor(() -> page.findViewById(R.id.recyclerView).getVisibility() == android.view.View.GONE));
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.ll_no_message).getVisibility());
    }

    @Test
    public void aCommentAndALikeOnTheUsersThreadShowInTheirNotices() {
        // ME posts in star 54, so the comment and like below land on ME's thread.
        int id = StarRepository.getInstance().postArticle(54, "我的帖", new ArrayList<>(), null, null, 0, 0, "").blockingGet().data.id;
        // Uid 2054 comments on and likes ME's thread, making notices addressed to ME.
        StartedApp.loggedIn(2054);
        StarRepository.getInstance().addCommentThreads(id, "写得好", new ArrayList<>(), null, 0, "").blockingGet();
        StarRepository.getInstance().likeThread(54, id, 1, 0, "").blockingGet();
        StartedApp.loggedIn(ME);
        // Back as ME, the combined notice list should show the comment text and who wrote it.
        StarTotalMsgActivity msgs = open(StarTotalMsgActivity.class, intent(StarTotalMsgActivity.class));
        assertTrue(StartedApp.waitFor(() -> shows(msgs, "写得好") && shows(msgs, "用户2054")));
        StarTotalLikeActivity likes = open(StarTotalLikeActivity.class, intent(StarTotalLikeActivity.class));
        assertTrue(StartedApp.waitFor(() -> shows(likes, "用户2054")));
        // The per-star list for 54 should show the same comment.
        StarMessageActivity star = open(StarMessageActivity.class, intent(StarMessageActivity.class).putExtra("star_id", 54));
        assertTrue(StartedApp.waitFor(() -> shows(star, "写得好")));
    }

    /** A notice whose thread is gone comes without target content; every notice list still shows it. */
    @Test
    public void aNoticeWithoutItsThreadShowsInTheNoticeLists() throws Exception {
        // Two notices: is_like_type 0 for a comment and 1 for a like, with msg_id 9000 and 9001.
        for (int like = 0; like <= 1; like++) {
            // create_time is in seconds. Only source_content is given, with no content for the
            // deleted thread.
            JSONObject notice = new JSONObject().put("msg_id", 9000 + like).put("create_time", System.currentTimeMillis() / 1000)
                    .put("title", "用户2055").put("img", "").put("is_like_type", like).put("source_uid", 2055).put("uid", 2055)
                    .put("star_id", 55).put("star_name", "星球55")
                    .put("source_content", new JSONObject().put("type", "text").put("text", "帖已删" + like));
            // computeIfAbsent creates ME's notice list on first use. add(0) puts each notice at
            // the head.
            stand().notices.computeIfAbsent(ME, id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, notice);
        }
        StarTotalMsgActivity msgs = open(StarTotalMsgActivity.class, intent(StarTotalMsgActivity.class));
        // The comment list must show notice 0's text even without thread content.
        assertTrue(StartedApp.waitFor(() -> shows(msgs, "帖已删0")));
        StarTotalLikeActivity likes = open(StarTotalLikeActivity.class, intent(StarTotalLikeActivity.class));
        // The like list is checked by the sender's name, not by notice 1's text.
        assertTrue(StartedApp.waitFor(() -> shows(likes, "用户2055")));
        StarMessageActivity star = open(StarMessageActivity.class, intent(StarMessageActivity.class).putExtra("star_id", 55));
        assertTrue(StartedApp.waitFor(() -> shows(star, "帖已删0")));
    }

    @Test
    public void starLeaderboardRanksTheStarsByTheirThreads() {
        // Three threads in star 51 give it posts to be ranked by.
        for (int i = 0; i < 3; i++) {
            StarRepository.getInstance().postArticle(51, "帖" + i, new ArrayList<>(), null, null, 0, 0, "").blockingGet();
        }
        LeaderboardStarActivity page = open(LeaderboardStarActivity.class, intent(LeaderboardStarActivity.class));
        assertTrue(StartedApp.waitFor(() -> shows(page, "星球51")));
    }

    /** The unfollow answer marks the row whose button was tapped, though another row's profile was opened before it came. */
    @Test
    public void anUnfollowMarksTheTappedRowNotTheOneOpenedSince() {
        // The profile endpoints are kept in the server's state map under "profile".
        ProfileEndpoints users = (ProfileEndpoints) StandInServer.start().state.get("profile");
        // ME follows both users, so the following list has two rows.
        users.addFollow(ME, 2093);
        users.addFollow(ME, 2094);
        // which 1 pairs here with RelationAttentionFragment, and which 2 below with
        // RelationFansFragment.
        UserRelationshipActivity page = open(UserRelationshipActivity.class, intent(UserRelationshipActivity.class)
                .putExtra("showUid", ME).putExtra("which", 1));
        assertTrue(StartedApp.waitFor(() -> shows(page, "用户2093") && shows(page, "用户2094")));
        RecyclerView list = StartedApp.first(page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RelationAttentionFragment).findFirst().get().getView(), RecyclerView.class);
        // The test reads rows again after the server answers, relying on getData being the
        // adapter's own list.
        List<RelationModel.ListBean> rows = ((BaseQuickAdapter<RelationModel.ListBean, ?>) list.getAdapter()).getData();
        // Positions are looked up by uid, so the test does not depend on the order the server
        // returns.
        int tapped = rows.indexOf(rows.stream().filter(row -> row.getUid() == 2094).findFirst().get());
        int opened = rows.indexOf(rows.stream().filter(row -> row.getUid() == 2093).findFirst().get());
        // Saved so the test can show that opening a profile leaves the opened row's relation
        // alone.
        int openedRelation = rows.get(opened).getRelation();
        try {
            // Clears the double-tap guard so neither tap is dropped as too close to a previous
            // one.
            forgetLastTap();
            // Taps the status button on 2094's row, which sends the unfollow.
            list.findViewHolderForAdapterPosition(tapped).itemView.findViewById(R.id.asv_item_status).performClick();
            forgetLastTap();
            // Opens 2093's profile before the unfollow answer is processed.
            list.findViewHolderForAdapterPosition(opened).itemView.findViewById(R.id.rl_relation_top).performClick();
            // The server must drop the follow, and the tapped row's relation must become 0.
            assertTrue(StartedApp.waitFor(() -> !users.follows(ME, 2094) && rows.get(tapped).getRelation() == 0));
            assertEquals(openedRelation, rows.get(opened).getRelation());
        } finally {
            // Resets again in finally, so a failure here does not leave a recent tap time for
            // later tests.
            forgetLastTap();
        }
    }

    /** The double-tap guard keeps the last tap's time across tests (the clock starts anew in each): a tap here is a first tap. */
    private static void forgetLastTap() {
        try {
            // lastClickTime is a static field, so setLong takes null as its target.
            java.lang.reflect.Field last = BtnClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test outright instead of leaving the guard
            // armed.
            throw new AssertionError(e);
        }
    }

    @Test
    public void followingBackAFanFromTheFansListIsStored() {
        ProfileEndpoints users = (ProfileEndpoints) StandInServer.start().state.get("profile");
        // 2071 follows ME, so 2071 appears in ME's fans list.
        users.addFollow(2071, ME);
        UserRelationshipActivity page = open(UserRelationshipActivity.class, intent(UserRelationshipActivity.class)
                .putExtra("showUid", ME).putExtra("which", 2));
        assertTrue(StartedApp.waitFor(() -> shows(page, "用户2071")));
        android.view.View fans = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RelationFansFragment).findFirst().get().getView();
        // 2071 is the only fan, so the first status view in the fans fragment is on that row.
        StartedApp.first(fans, AttentionStatusView.class).performClick();
        assertTrue(StartedApp.waitFor(() -> users.follows(ME, 2071)));
    }

    @Test
    public void autoReplyIsSavedAndShownAgain() {
        AutoReplyActivity page = open(AutoReplyActivity.class, intent(AutoReplyActivity.class));
        ((EditText) page.findViewById(R.id.et_sign)).setText("谢谢关注");
        // The right title-bar button saves the reply.
        page.findViewById(R.id.btn_page_right).performClick();
        // The server keeps auto-replies by uid in followMessages.
        assertTrue(StartedApp.waitFor(() -> "谢谢关注".equals(stand().followMessages.get(ME))));
        // A second, fresh screen must load the saved reply back into its field.
        AutoReplyActivity again = open(AutoReplyActivity.class, intent(AutoReplyActivity.class));
        EditText sign = again.findViewById(R.id.et_sign);
        assertTrue(StartedApp.waitFor(() -> "谢谢关注".contentEquals(sign.getText())));
    }

    @Test
    public void reportOpensWithItsTitle() {
        // Checked right after setup without waiting, since the title needs no server answer.
        assertTrue(shows(open(ReportActivity.class, intent(ReportActivity.class)), "举报"));
    }

    @Test
    public void sendingAPostWithNoStarOpensTheStarPicker() {
        // No star_id extra, so the post has no star when it is sent.
        SendArticleActivity page = open(SendArticleActivity.class, intent(SendArticleActivity.class));
        page.findViewById(R.id.btn_page_right).performClick();
        // lets ButterKnife's click debouncer, shared by all views, take clicks again
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        // The screen started next must be the star picker, not a post request.
        assertTrue(next != null && ChooseStarActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void aUserWithABoundPhonePostsAThreadThatTheStarShows() throws Exception {
        // ME joins star 52, so the post is made as a member.
        StarRepository.getInstance().joinStar(ME, 52).blockingGet();
        // as the phone bind leaves the account
        ((ProfileEndpoints) StandInServer.start().state.get("profile")).profile(ME).put("phone", "13800000052");
        // Only a title is filled in, which the test expects to be enough to post.
        SendArticleActivity page = open(SendArticleActivity.class, intent(SendArticleActivity.class).putExtra("star_id", 52));
        ((EditText) page.findViewById(R.id.et_send_title)).setText("有手机的帖");
        page.findViewById(R.id.btn_page_right).performClick();
        // The thread must reach the server's thread list before the star page is opened.
        assertTrue(StartedApp.waitFor(() -> stand().threads.stream().anyMatch(t -> "有手机的帖".equals(t.optString("title")))));
        StarActivity star = open(StarActivity.class, intent(StarActivity.class).putExtra("star_id", 52));
        assertTrue(StartedApp.waitFor(() -> shows(star, "有手机的帖")));
    }

    /** Uid 100 with star 355 and uid 1003 with star 55 run together to the same digits. */
    @Test
    public void anotherUsersDraftIsNotShownInThePost() {
        StartedApp.loggedIn(100);
        // The draft is saved while uid 100 is logged in, for star 355.
        SaveSendArticleManager.setSaveData(RuntimeEnvironment.getApplication(), 355, 0, "", "别人的草稿",
                new ArrayList<>(), "", null, "", false, new LinkedHashMap<>());
        StartedApp.loggedIn(ME);
        // ME opens star 55: "100"+"355" and "1003"+"55" both give "100355", so a joined key would
        // find uid 100's draft.
        SendArticleActivity page = open(SendArticleActivity.class, intent(SendArticleActivity.class).putExtra("star_id", 55));
        assertFalse(((EditText) page.findViewById(R.id.et_send_title)).getText().toString().contains("别人的草稿"));
    }

    @Test
    public void withoutABoundPhoneThePostAsksForTheBindFirst() {
        ((ProfileEndpoints) StandInServer.start().state.get("profile")).profile(ME).remove("phone");
        // The phone was removed from ME's profile just above, so sending should ask for the bind
        // first.
        SendArticleActivity page = open(SendArticleActivity.class, intent(SendArticleActivity.class).putExtra("star_id", 53));
        page.findViewById(R.id.btn_page_right).performClick();
        // The bind dialog is found by its fragment tag.
        assertTrue(StartedApp.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("BindPhoneDialog") != null));
        // No thread for star 53 may have been stored while the bind is pending.
        assertTrue(stand().threads.stream().noneMatch(t -> t.optInt("star_id") == 53));
    }

    @Test
    public void roomRecommendGetsTheOpenRoomsFromTheLobby() {
        // Uid 2001 opens a room in the lobby, which the recommend list should pick up.
        AudioEndpoints.of(StandInServer.start()).openRoom("lobby1", 2001, "主播", "推荐的房间");
        RoomRecommendActivity page = open(RoomRecommendActivity.class, intent(RoomRecommendActivity.class));
        // The view model is scoped to RecommendFragment, not the activity, so it is looked up
        // through that fragment.
        RecommendViewModel model = ViewModelProviders.of(page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommendFragment).findFirst().get()).get(RecommendViewModel.class);
        // liveListModel holds null until the first answer, so the null check comes before reading
        // list.
        assertTrue(StartedApp.waitFor(() -> model.liveListModel.getValue() != null
                && model.liveListModel.getValue().list.stream().anyMatch(room -> "推荐的房间".equals(room.title))));
    }

    @Test
    public void roomRecommendShowsTheNotes() throws Exception {
        // Notes are served from the server's state under "main.notes".
        StandInServer.start().state.put("main.notes", new JSONArray().put(new JSONObject().put("id", 1).put("tag_id", 0).put("des", "来听歌")));
        RoomRecommendActivity page = open(RoomRecommendActivity.class, intent(RoomRecommendActivity.class));
        assertTrue(StartedApp.waitFor(() -> shows(page, "来听歌")));
    }

    @Test
    public void creatStarListsTheCategoriesAndCreatesTheStarInThePickedOne() {
        CreatStarActivity page = open(CreatStarActivity.class, intent(CreatStarActivity.class));
        // A category name showing means the category list has loaded.
        assertTrue(StartedApp.waitFor(() -> shows(page, "游戏")));
        RecyclerView types = page.findViewById(R.id.vp_type_btn);
        // The test expects the button on child 1, the second row, to pick category 2, as checked
        // below.
        types.getChildAt(1).findViewById(R.id.btn_recycler).performClick();
        ((EditText) page.findViewById(R.id.et_starname)).setText("新建的星球");
        ((EditText) page.findViewById(R.id.et_stardetails)).setText("简介");
        page.findViewById(R.id.btn_common).performClick();
        // The created star must carry the typed name, ME as creator and category 2.
        assertTrue(StartedApp.waitFor(() -> stand().stars.values().stream().anyMatch(star ->
                "新建的星球".equals(star.optString("name")) && star.optInt("creator_id") == ME && star.optInt("category") == 2)));
    }

    /** The server refuses a name with a sensitive word (2015); the screen says why and stays open. */
    @Test
    public void aRefusedStarNameIsExplained() {
        // Removed again in finally, because the server's word set outlives this test.
        stand().sensitiveWords.add("禁用词");
        try {
            CreatStarActivity page = open(CreatStarActivity.class, intent(CreatStarActivity.class));
            ((EditText) page.findViewById(R.id.et_starname)).setText("有禁用词的星球");
            ((EditText) page.findViewById(R.id.et_stardetails)).setText("简介");
            page.findViewById(R.id.btn_common).performClick();
            // toastSays checks the text of the toast shown for the refused name.
            assertTrue(WXPayEntryActivityTest.toastSays("您输入的内容含有敏感词汇，请修改后尝试"));
            // The screen must still be open after the refusal.
            assertFalse(page.isFinishing());
        } finally {
            stand().sensitiveWords.remove("禁用词");
        }
    }
}
