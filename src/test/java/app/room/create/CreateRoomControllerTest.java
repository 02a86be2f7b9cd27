package app.room.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Opening one's room from the home page's entry, as HomeFragment's create callback receives it. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomControllerTest {

    @Test
    public void theEntryOpensOnesNewRoom() {
        StandInServer server = StandInServer.start();
        StartedApp.loggedIn(1001);
        // A real Activity is needed because the controller takes its context from the view.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<LiveModel> created = new ArrayList<>();
        CreateRoomController entry = new CreateRoomController(new CreateRoomView() {
            public void onCreateFail(int code, String msg) {
            }

            public void showToast(String msg) {
            }

            public Context getContext() {
                return home;
            }

            public void onRoomCreated(LiveModel liveModel, FromEntity entity) {
                created.add(liveModel);
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }
        }, FromEntityConfig.instance.getMine());
        entry.checkAndCreate();
        assertTrue(StartedApp.waitFor(() -> !created.isEmpty()));
        LiveModel room = created.get(0);
        // first_create distinguishes a newly made room from an existing one the entry might
        // reopen.
        assertTrue(room.first_create);
        JSONObject kept = null;
        for (JSONObject live : AudioEndpoints.of(server).rooms()) {
            if (live.optString("id").equals(room.id)) {
                kept = live;
            }
        }
        assertEquals(1001, kept.optJSONObject("creator").optInt("id"));
    }
}
