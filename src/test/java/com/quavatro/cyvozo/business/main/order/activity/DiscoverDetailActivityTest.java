/*
 * Robolectric tests of DiscoverDetailActivity, built with the extras "DISCOVER_DATA_SKILL_ID" and
 * "DISCOVER_DATA_USER_ID" that name one anchor's skill. The first test seeds two anchors and
 * checks that the asked-for anchor comes first, with its skill title. It also checks that the
 * order button is selected and only shows a refusal toast when the click is made. The second test
 * opens ordering for anchor 3001 and gives the anchor two skill cards through MineEndpoints. It
 * then goes from the order button to SkillOrderEditDialog and then to SkillSelectDialog. After
 * recreating the activity, a skill picked in the restored list must reach the restored edit
 * dialog.
 */
package com.quavatro.cyvozo.business.main.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.MineEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.wxapi.WXPayEntryActivityTest;
import com.quavatro.cyvozo.business.main.order.adapter.HomeDiscoverAdapter;
import com.quavatro.cyvozo.business.main.order.ui.SkillOrderEditDialog;
import com.quavatro.cyvozo.business.main.order.ui.SkillSelectDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The discover detail page as DiscoverDetailActivity.start(context, skillId, userId) sends it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverDetailActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void showsTheAnchorsSkillThenTheOthers() throws Exception {
        StartedApp.loggedIn(1001);
        // Two anchors: cat (3001, skill 7 "sing") and dan (3002, skill 8 "chat"); the extras ask
        // for 7 and 3001, so cat must lead the list.
        StandInServer.start().state.put("main.anchors", new JSONArray()
                .put(new JSONObject().put("user", new JSONObject().put("id", 3001).put("nick", "cat"))
                        .put("skill", new JSONObject().put("id", 7).put("name", "sing").put("price", 10)).put("order_num", 5))
                .put(new JSONObject().put("user", new JSONObject().put("id", 3002).put("nick", "dan"))
                        .put("skill", new JSONObject().put("id", 8).put("name", "chat").put("price", 20))));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DiscoverDetailActivity.class)
                .putExtra("DISCOVER_DATA_SKILL_ID", 7).putExtra("DISCOVER_DATA_USER_ID", 3001);
        DiscoverDetailActivity page = Robolectric.buildActivity(DiscoverDetailActivity.class, intent).setup().get();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The result is not asserted; the assertEquals that follows reports the real count if the
        // wait times out.
        StartedApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The anchor asked for comes first as the detail row (its adapter loads the Komet font), then the other.
        HomeDiscoverAdapter adapter = (HomeDiscoverAdapter) list.getAdapter();
        assertEquals("cat", adapter.getData().get(0).getRecommendItem().getUser().getNick());
        // Row 0 must have item type 4, the type of the detail row the asked-for anchor is shown
        // in.
        assertEquals(4, adapter.getData().get(0).getItemType());
        // its row shows the skill's title (in the YouSheBiaoTiHei font)
        assertEquals("sing", ((TextView) StartedApp.boundRow(list, 0).itemView.findViewById(R.id.orderTitleView)).getText().toString());
        // cat's skill orders are not open (can_make_order): the order button refuses
        assertTrue(StartedApp.waitFor(() -> page.findViewById(R.id.ivOrder).isSelected()));
        page.findViewById(R.id.ivOrder).performClick();
        // The click must raise the refusal toast instead of opening an order dialog.
        assertTrue(WXPayEntryActivityTest.toastSays("Discover order forbid toast"));
    }

    @Test
    public void aSkillChosenInTheSkillListAfterTheScreenIsRecreatedIsTaken() throws Exception {
        StartedApp.loggedIn(1001);
        StandInServer s = StandInServer.start();
        s.state.put("main.anchors", new JSONArray().put(new JSONObject().put("user", new JSONObject().put("id", 3001).put("nick", "cat"))
                .put("skill", new JSONObject().put("id", 7).put("name", "sing").put("price", 10))));
        // Opens 3001's skill orders, so the order button opens SkillOrderEditDialog instead of the
        // refusal toast.
        s.state.put("main.orderSwitch.3001", new JSONObject().put("is_skill_order_open", 1));
        // The test adds cards to the list returned by skillCardsOf, which is the list whose
        // contents it expects the skill select dialog to show.
        List<JSONObject> cards = ((MineEndpoints) s.state.get("mine")).skillCardsOf(3001);
        cards.add(new JSONObject().put("id", 7).put("name", "sing").put("price", 10).put("status", 2));
        // Two cards, skills 7 and 8; position 1 of the skill list, "chat", is picked after the
        // rotation.
        cards.add(new JSONObject().put("id", 8).put("name", "chat").put("price", 20).put("status", 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverDetailActivity.class)
                .putExtra("DISCOVER_DATA_SKILL_ID", 7).putExtra("DISCOVER_DATA_USER_ID", 3001);
        ActivityController<DiscoverDetailActivity> controller = Robolectric.buildActivity(DiscoverDetailActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // Only one anchor is seeded, so the list settles at one row.
        assertTrue(StartedApp.waitFor(() -> list.getAdapter().getItemCount() == 1));
        controller.get().findViewById(R.id.ivOrder).performClick();
        // Runs the pending transaction, so the edit dialog is already among the fragments when
        // getFragments().get(0) reads it.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        SkillOrderEditDialog edit = (SkillOrderEditDialog) controller.get().getSupportFragmentManager().getFragments().get(0);
        // the skill button opens the list once the anchor's cards have come
        assertTrue(StartedApp.waitFor(() -> {
            edit.requireView().findViewById(R.id.vGoodAtSkillClick).performClick();
            edit.getChildFragmentManager().executePendingTransactions();
            return !edit.getChildFragmentManager().getFragments().isEmpty();
        }));

        // recreate() destroys the activity and builds a new one whose fragments are restored from
        // saved state, so controller.get() and every fragment must be looked up again; the old
        // edit reference now points at the destroyed dialog.
        controller.recreate(); // a rotation
        Fragment restored = controller.get().getSupportFragmentManager().getFragments().get(0);
        // The select dialog is a child of the restored edit dialog, not of the activity.
        SkillSelectDialog select = (SkillSelectDialog) restored.getChildFragmentManager().getFragments().get(0);
        RecyclerView skills = select.requireView().findViewById(R.id.rvCategoryMenu);
        // Waits until row 1 is bound, so it has a view holder to click.
        assertTrue(StartedApp.waitFor(() -> skills.findViewHolderForAdapterPosition(1) != null));
        skills.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.requireView().findViewById(R.id.tvSubmit).performClick();
        // Reads tvGoodAtSkill from the restored edit dialog, so it passes only if the restored
        // select dialog delivers its choice to that new instance.
        assertTrue(StartedApp.waitFor(() -> "chat".contentEquals(((TextView) restored.requireView().findViewById(R.id.tvGoodAtSkill)).getText())));
    }
}
