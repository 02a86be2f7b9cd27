package com.pelvonia.amino.connection.conn.config;

import static org.junit.Assert.assertTrue;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.msgcenter.MsgObserver;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.sa.SaManager;
import com.wellara.conn.sa.SaMsgCenter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A room slot whose broadcast socket can't connect gets its messages through the SA HTTP backup. */
@RunWith(RobolectricTestRunner.class)
public class SaBackupManagerTest {

    private static final int UID = 7101;
    private static final int SLOT = 3;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** Waits up to 30 s (the backup starts 4 s after the socket fails). */
    private static boolean waitLong(BooleanSupplier done) {
        // Runs StartedApp.waitFor for up to six rounds and stops early once the condition holds.
        // The last check gives the result, so a condition met during the sixth round still passes.
        for (int i = 0; i < 6 && !done.getAsBoolean(); i++) {
            StartedApp.waitFor(done);
        }
        return done.getAsBoolean();
    }

    @Test
    public void aRoomWhoseSocketIsDownIsReadOverTheHttpBackup() throws Exception {
        StandInServer server = StandInServer.start();
        StartedApp.loggedIn(UID);
        // All three must hold before the slot is broken: a logged-in user connection, at least one
        // address for the slot and a non-empty backup URL. This makes sure the saved list holds
        // real addresses that can be restored afterwards.
        assertTrue(waitLong(() -> server.conn.isLoggedIn(UID) && !SaIpManager.addrs(SLOT).isEmpty()
                && !SaBackupManager.getUrl(SLOT).isEmpty()));
        List<ConnSocketAddress> live = SaIpManager.addrs(SLOT);
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        MsgObserver observer = got::add;
        SaMsgCenter.getInstance().registerMsgObserver(observer);
        // Requests served so far are counted before the failure, so the check after the push skips
        // them and only sees requests the failure caused.
        int served = server.http.requests().size();
        // the slot's broadcast socket is down; its next config refresh says so too
        server.setSaSlotDown(SLOT, true);
        try {
            // Port 1 on the loopback address becomes the slot's only address, so the broadcast
            // socket has nowhere it can connect.
            SaIpManager.updateSaIpList(Collections.singletonMap(SLOT, Collections.singletonList(new ConnSocketAddress("127.0.0.1", 1))));
            server.pushToRoom("backup-room", new JSONObject().put("tp", "notice").put("text", "over the backup"));
            // Subscribing comes after the push, and the socket cannot connect, so the observer can
            // only get the text from the backup.
            SaManager.subscribe(UInt32.of(UID), "backup-room", SLOT);
            assertTrue(waitLong(() -> got.toString().contains("over the backup")));
            assertTrue(server.http.requests().stream().skip(served)
                    .anyMatch(r -> r.path.equals("/sa/backup")));
        } finally {
            // Cleanup runs even when an assertion fails: the down flag, the observer, SaManager's
            // subscriptions and finally the slot's saved addresses.
            server.setSaSlotDown(SLOT, false);
            SaMsgCenter.getInstance().unregisterMsgObserver(observer);
            SaManager.shutdown();
            SaIpManager.updateSaIpList(Collections.singletonMap(SLOT, live));
        }
    }

    /** While the slot's socket keeps failing, the backup polls in one loop: a request at most every 200 ms. */
    @Test
    public void theHttpBackupPollsInOneLoop() throws Exception {
        StandInServer server = StandInServer.start();
        StartedApp.loggedIn(UID);
        assertTrue(waitLong(() -> server.conn.isLoggedIn(UID) && !SaIpManager.addrs(SLOT).isEmpty()
                && !SaBackupManager.getUrl(SLOT).isEmpty()));
        List<ConnSocketAddress> live = SaIpManager.addrs(SLOT);
        server.setSaSlotDown(SLOT, true);
        try {
            SaIpManager.updateSaIpList(Collections.singletonMap(SLOT, Collections.singletonList(new ConnSocketAddress("127.0.0.1", 1))));
            SaManager.subscribe(UInt32.of(UID), "backup-loop-room", SLOT);
            // the socket's reconnects fail every 2 s meanwhile
            Thread.sleep(12000);
            // After 12 s of failing reconnects, backup requests are counted over a window of about
            // 3 s. At most one request per 200 ms allows ms / 200 + 1 polls, for example 3000 /
            // 200 + 1 = 16, where the +1 covers a request landing on the window's edge. A count
            // above the bound fails, and so does a count of zero.
            long start = System.currentTimeMillis();
            long before = server.http.requests().stream().filter(r -> r.path.equals("/sa/backup")).count();
            Thread.sleep(3000);
            long polls = server.http.requests().stream().filter(r -> r.path.equals("/sa/backup")).count() - before;
            long ms = System.currentTimeMillis() - start;
            assertTrue("polls in " + ms + " ms: " + polls, polls > 0 && polls <= ms / 200 + 1);
        } finally {
            server.setSaSlotDown(SLOT, false);
            SaManager.shutdown();
            SaIpManager.updateSaIpList(Collections.singletonMap(SLOT, live));
        }
    }
}
