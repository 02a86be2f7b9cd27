package com.cyvozo.gift.prinolia.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import com.pelvonia.amino.base.ComponentCenter;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.prinolia.PrinoLiaCallbacks;
import app.prinolia.PrinoLiaView2;
import gift.send.GiftSendRequest;

/** The gift wall as a room builds it: the stand-in's gifts fill the page, the send button sends the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class PrinoLiaViewTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** The user has agreed to the privacy terms: the components are ready, as after the splash. */
    @Before
    public void componentsReady() {
        PreferenceStore.ofBoolean("SafetyProtocol", false).set(true);
        ComponentCenter.onAppReady(RuntimeEnvironment.getApplication());
    }

    @Test
    public void wallShowsTheStandInGiftsAndSendSendsTheSelectedGift() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<GiftSendRequest> sent = new ArrayList<>();
        PrinoLiaDelegate.Builder builder = new PrinoLiaDelegate.Builder(activity);
        builder.setRowCount(2);
        builder.setColumnCount(4);
        builder.setSource("gift_wall_audio");
        builder.setComboCode("room-1");
        builder.setListener(new Recorder(sent));
        PrinoLiaView2 wall = builder.build();
        activity.setContentView((View) wall);
        wall.onCreate();
        wall.show();
        for (int i = 0; i < 50 && !texts((View) wall).contains("Crown"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<String> shown = texts((View) wall);
        assertTrue(shown.toString(), shown.contains("Rose") && shown.contains("Heart") && shown.contains("Crown"));

        ((View) wall).findViewById(R.id.btn_gift_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).id);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static final class Recorder implements PrinoLiaCallbacks {
        private final List<GiftSendRequest> sent;

        Recorder(List<GiftSendRequest> sent) {
            this.sent = sent;
        }

        @Override public void onRefresh3() { }
        @Override public void sendContinueEnd(ReqContinueGiftEndParam param) { }
        @Override public void showGiftDetail(GiftSendRequest giftRequest) { sent.add(giftRequest); }
        @Override public void showLoading2() { }
        @Override public void setClickable2(boolean clickable2) { }
        @Override public void updateGift(int continueNum, GiftModel giftModel) { }
        @Override public void refresh() { }
        @Override public void dismiss2() { }
    }
}
