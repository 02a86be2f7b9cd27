/*
 * Robolectric tests that drive OrderAnchorSearchActivity through its edit field. Setting a key and
 * sending IME_ACTION_SEARCH lists the matching anchors in the fragment tagged "CONTENT". The
 * second test searches once so that the word is stored in user 1012's "skill" history, then
 * finishes that page and opens a new one. There, tapping the history tag in the fragment tagged
 * "HISTORY" must search the whole stored word.
 */
package com.quavatro.cyvozo.business.main.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import app.search.presenter.SearchHistoryPresenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The anchor search as OrderAnchorSearchActivity.start(context) sends it: the search key lists the matching anchors. */
@RunWith(RobolectricTestRunner.class)
public class OrderAnchorSearchActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /**
     * Returns -1 while the content fragment, its view or its adapter is missing, so a waitFor
     * predicate can compare the result with a count without null checks; -1 never equals a real
     * count.
     */
    private static int results(OrderAnchorSearchActivity page) {
        Fragment content = page.getSupportFragmentManager().findFragmentByTag("CONTENT");
        if (content == null || content.getView() == null) {
            return -1;
        }
        RecyclerView list = content.getView().findViewById(R.id.rvSearch);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void theSearchKeyListsTheMatchingAnchors() throws Exception {
        StartedApp.loggedIn(1001);
        // Of the nicks "singer a" and "dancer", only the first contains "singer", so the search
        // expects one row.
        StandInServer.start().state.put("main.anchors", new JSONArray()
                .put(new JSONObject().put("user", new JSONObject().put("id", 5001).put("nick", "singer a")).put("order_num", 3))
                .put(new JSONObject().put("user", new JSONObject().put("id", 5002).put("nick", "dancer")).put("order_num", 1)));
        Application app = RuntimeEnvironment.getApplication();
        OrderAnchorSearchActivity page = Robolectric.buildActivity(OrderAnchorSearchActivity.class,
                new Intent(app, OrderAnchorSearchActivity.class)).setup().get();

        EditText edit = page.findViewById(R.id.edit);
        edit.setText("singer");
        // Sends the search action as the keyboard's search key would, which starts the search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartedApp.waitFor(() -> results(page) == 1);
        assertEquals(1, results(page));
    }

    /** A history word longer than its tag (eight characters and "...") is searched whole when its tag is tapped. */
    @Test
    public void aLongHistoryTagSearchesItsWholeWord() throws Exception {
        // Uses its own user, so the history queried for 1012 holds only this test's word and
        // exactly one tag shows.
        StartedApp.loggedIn(1012);
        StandInServer.start().state.put("main.anchors", new JSONArray()
                .put(new JSONObject().put("user", new JSONObject().put("id", 5003).put("nick", "singer of the night")).put("order_num", 2)));
        Application app = RuntimeEnvironment.getApplication();
        OrderAnchorSearchActivity first = Robolectric.buildActivity(OrderAnchorSearchActivity.class,
                new Intent(app, OrderAnchorSearchActivity.class)).setup().get();
        EditText firstEdit = first.findViewById(R.id.edit);
        firstEdit.setText("singer of the night");
        firstEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the result and also for the word to be stored under "skill" for 1012 (up to 50
        // entries read), so the next page finds it in the history.
        assertTrue(StartedApp.waitFor(() -> results(first) == 1
                && SearchHistoryPresenter.Companion.create("skill").query(1012, 50).size() == 1));
        // Finishes the first page, so the second page is a fresh instance that reads the stored
        // history.
        first.finish();

        OrderAnchorSearchActivity page = Robolectric.buildActivity(OrderAnchorSearchActivity.class,
                new Intent(app, OrderAnchorSearchActivity.class)).setup().get();
        // flHistory holds one child view per history word.
        ViewGroup tags = page.getSupportFragmentManager().findFragmentByTag("HISTORY").requireView().findViewById(R.id.flHistory);
        assertTrue(StartedApp.waitFor(() -> tags.getChildCount() == 1));
        // "singer of the night" has 19 characters, so its tag shows the first eight and "..."; the
        // click must search the stored whole word, not the tag's text.
        tags.getChildAt(0).performClick();
        assertTrue(StartedApp.waitFor(() -> results(page) == 1));
        assertEquals("singer of the night", ((EditText) page.findViewById(R.id.edit)).getText().toString());
    }
}
