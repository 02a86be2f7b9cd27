/*
 * Wires up the tracking setup: it supplies the current page path, user id, log id and a per-record
 * check source to a single lazily built Tracker that uploads through TrackDataUploader. init()
 * gives Tracker a context and installs the session generator. sendTrackData is the entry point for
 * model objects and logs any error instead of throwing it.
 */
package com.pelvonia.amino.util.track;

import android.util.Log;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.base.utils.digest.DigestUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.util.AminoConfig;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.inke.base.track.DefaultTrackDataFactory;
import com.quavatro.inke.base.track.SessionManager;
import com.quavatro.inke.base.track.TrackData;
import com.quavatro.inke.base.track.Tracker;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

public class Trackers implements ProguardKeep {

    public static final Supplier<String> pathSupplier = new Supplier<String>() {
        @Override
        public String get() {
            return PageStackManager.getInstance().traverse();
        }
    };

    public static final Supplier<Integer> uidSupplier = new Supplier<Integer>() {
        @Override
        public Integer get() {
            return UserManager.ins().getUid();
        }
    };

    public static final Supplier<String> logIdSupplier = new Supplier<String>() {
        @Override
        public String get() {
            // getLogId is read twice; a null result becomes an empty string.
            return StarPrefUtil.getLogId() != null ? StarPrefUtil.getLogId() : "";
        }
    };

    public static final Func1<TrackData, String> chkSupplier = new Func1<TrackData, String>() {
        @Override
        public String call(TrackData trackData) {
            // trackData.when must hold decimal digits, or parseLong throws NumberFormatException.
            return buildCheckSource(Long.parseLong(trackData.when), trackData.userId, trackData.session);
        }
    };

    /**
     * memoize builds the Tracker once on the first getTracker call, and the synchronized wrapper
     * keeps concurrent first calls from building two.
     */
    private static final Supplier<Tracker> trackerSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Tracker>() {
        @Override
        public Tracker get() {
            // The first argument is 15 seconds converted to 15000 milliseconds.
            return new Tracker(TimeUnit.SECONDS.toMillis(15), new TrackDataUploader(), new DefaultTrackDataFactory(pathSupplier, uidSupplier, logIdSupplier, chkSupplier));
        }
    }));

    private Trackers() {
    }

    public static void init() {
        // Failures are only printed; if the context was not set here, the next sendTrackData call
        // sets it instead.
        try {
            Tracker.setContext(GlobalContext.getApplication());
            initSessionGen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initSessionGen() {
        SessionManager.setSessionGenerator(new SessionManager.SessionGenerator() {
            @Override
            public String newSession() {
                // Each digest contributes characters 8 to 23, sixteen each, so every session is 32
                // characters: half derived from the client version, half random.
                String clientVersion = DigestUtils.md5Hex(AminoConfig.getClientVersion());
                String random = DigestUtils.md5Hex(UUID.randomUUID().toString());
                return clientVersion.substring(8, 24) + random.substring(8, 24);
            }
        });
        SessionManager.initializeIfNot();
    }

    public static Tracker getTracker() {
        return trackerSupplier.get();
    }


    public static void sendTrackData(Object trackData) {
        try {
            // When no context is set yet, this call sets one and returns, so the record passed in
            // is not sent.
            if (Tracker.getContext() == null) {
                Tracker.setContext(GlobalContext.getAppContext());
                return;
            }
            getTracker().sendTrackData(trackData);
        } catch (Throwable throwable) {
            Logger.e("Trackers.sendTrackData e: " + Log.getStackTraceString(throwable));
        }
    }

    // Builds the salted source string for a track record's check value.
    public static String buildCheckSource(long when, String userId, String session) {
        // Order is when, userId, salt, session, then optional padding: when = 1700000000000 (13
        // digits) adds none, while when = 123 appends the first padding string.
        StringBuilder check = new StringBuilder("");
        check.append(when);
        check.append(userId);
        check.append("CHECK_SALT_PLACEHOLDER");
        check.append(session);
        if (String.valueOf(when).length() < 10) {
            check.append("ooooooonnnnuuuyyyyyy");
        }
        // userId must be non-null; one shorter than five characters, e.g. "42", gets the second
        // padding string.
        if (userId.length() < 5) {
            check.append("nnnnnnnshuashuashsushsh");
        }
        return check.toString();
    }
}
