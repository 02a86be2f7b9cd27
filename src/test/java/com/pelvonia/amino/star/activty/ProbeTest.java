package com.pelvonia.amino.star.activty;

import android.app.Activity;
import android.content.Intent;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.HttpStandIn;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.star.model.RelationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    Intent in(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void probe() {
        StandInServer s = StandInServer.start();
        StartedApp.loggedIn(1003);
        Intent[] intents = {
                in(ChooseStarActivity.class),
                in(LeaderboardActivity.class).putExtra("starId", 31),
                in(MyFavoriteActivity.class),
                in(RelationSearchActivity.class).putExtra("relation_data", (Serializable) new ArrayList<RelationModel.ListBean>()),
                in(RoomRecommendActivity.class),
                in(SearchStarActivity.class),
                in(SendArticleActivity.class).putExtra("star_id", 31).putExtra("main_color", 0xffff6159),
                in(StarAddTagActivity.class).putExtra("star_id", 31),
                in(StarDetailActivity.class).putExtra("star_id", 31).putExtra("is_member", true).putExtra("from_page", 0),
                in(StarMemberActivity.class).putExtra("star_id", 31).putExtra("main_color", 0xffff6159),
                in(StarMessageActivity.class).putExtra("star_id", 31).putExtra("isFromPush", false),
                in(StarMoreActivity.class).putExtra("star_id", 31),
                in(StarNoticeManagerActivity.class).putExtra("star_id", 31),
                in(StarTotalLikeActivity.class).putExtra("isFromPush", false),
                in(StarTotalMsgActivity.class).putExtra("isFromPush", false),
        };
        for (Intent intent : intents) {
            int before = s.http.requests().size();
            String result;
            try {
                @SuppressWarnings("unchecked")
                Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
                StartedApp.waitFor(() -> false == true && a != null);
                result = "OK " + StarActivityTest.texts(a.getWindow().getDecorView(), new ArrayList<>());
            } catch (Throwable e) {
                StringBuilder b = new StringBuilder(e.toString());
                Throwable c = e;
                while (c.getCause() != null) { c = c.getCause(); b.append(" <- ").append(c); }
                for (StackTraceElement el : c.getStackTrace()) {
                    if (el.getClassName().startsWith("com.")) { b.append(" @ ").append(el); break; }
                }
                result = "CRASH " + b;
            }
            StringBuilder paths = new StringBuilder();
            java.util.List<HttpStandIn.Request> reqs = s.http.requests();
            for (int i = before; i < reqs.size(); i++) paths.append(reqs.get(i).path).append(' ');
            System.out.println("PROBE " + intent.getComponent().getShortClassName() + " : " + result + "\n   PATHS " + paths);
        }
    }
}
