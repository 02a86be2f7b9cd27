/*
 * Simulates a notification tap from each vendor SDK by calling the receiver's click callback
 * directly, then follows its effect. startedBy takes the latest broadcast the application sent,
 * checks that it targets PushMsgReceiver, hands it to a fresh PushMsgReceiver and reads the
 * activity that receiver started. The @Before step starts StandInServer and records agreement
 * through StartedApp before any tap. Each tap needs its own startedBy call, because that method
 * reads only the latest broadcast and the next started activity.
 */
package com.quavatro.cyvozo.push.platform.meizu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.quavatro.cyvozo.business.push.receiver.PushMsgReceiver;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.push.platform.vivo.InkeVivoMsgReceiver;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Meizu or vivo notification tap goes through PushDispatcher's broadcast to PushMsgReceiver, which starts the app with it. */
@RunWith(RobolectricTestRunner.class)
public class VendorClickReceiversTest {
    /**
     * The Robolectric application, used as the receivers' context and also to read what was
     * broadcast and started.
     */
    private Application app;

    @Before
    public void appReady() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        StartedApp.agreed();
    }

    /** The app started by the dispatcher's broadcast for the tap, as PushMsgReceiver receives it. */
    private Intent startedBy(String message) {
        // Broadcasts are recorded in send order, so the last one is the one the tap just caused.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(PushMsgReceiver.class.getName(), broadcast.getComponent().getClassName());
        // Delivered by hand, because the shadow only records broadcasts. onReceive runs
        // synchronously on this thread.
        new PushMsgReceiver().onReceive(app, broadcast);
        Intent start = shadowOf(app).getNextStartedActivity();
        // The "msg" extra must be the same JSON the vendor message carried, passed on unchanged.
        assertEquals(message, start.getStringExtra("msg"));
        return start;
    }

    @Test
    public void meizuAndVivoTapsStartTheAppWithTheirMessage() {
        MzPushMessage meizu = new MzPushMessage();
        // Meizu's tap carries its payload in the self-defined content string, while vivo's carries
        // it in the skip content.
        meizu.setSelfDefineContentString("{\"type\":\"link\",\"taskid\":\"mz-7\"}");
        new InkeMzMsgReceiver().onNotificationClicked(app, meizu);
        // The "pushType" extra tells which vendor the tap came from. It is compared with equals
        // against the Serializable extra.
        assertEquals(InkePushType.MEIZUPUSH, startedBy("{\"type\":\"link\",\"taskid\":\"mz-7\"}").getSerializableExtra("pushType"));

        UPSNotificationMessage vivo = new UPSNotificationMessage();
        vivo.setSkipContent("{\"type\":\"link\",\"taskid\":\"v-7\"}");
        new InkeVivoMsgReceiver().onNotificationMessageClicked(app, vivo);
        assertEquals(InkePushType.VIVOPUSH, startedBy("{\"type\":\"link\",\"taskid\":\"v-7\"}").getSerializableExtra("pushType"));
    }
}
