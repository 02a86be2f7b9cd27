/*
 * Builds tracking records from objects whose class carries @Track. It takes a pooled TrackData and
 * fills in the session, the time and the UI state, the event fields from the annotation, and the
 * supplied log id, path and user id. It then adds a per-user sequence number and, last, a check
 * value computed from the filled record. recycleTrackData resets a record and returns it to the
 * pool for reuse.
 */
package com.quavatro.inke.base.track;

import com.pelvonia.amino.base.utils.guava.Supplier;

import rx.functions.Func1;

public class DefaultTrackDataFactory implements TrackDataFactory {

    /**
     * Static, so the sequence is shared by every factory instance; read and written only inside
     * synchronized getSeq.
     */
    private static int lastUid;
    private static int seqGenerator;
    private final Supplier<String> pathSupplier;
    private final Supplier<Integer> userIdSupplier;
    private final Supplier<String> logIsSupplier;
    private final Func1<TrackData, String> chkSupplier;

    public DefaultTrackDataFactory(Supplier<String> pathSupplier,
                                   Supplier<Integer> userIdSupplier,
                                   Supplier<String> logIsSupplier,
                                   Func1<TrackData, String> chkSupplier) {
        this.pathSupplier = pathSupplier;
        this.userIdSupplier = userIdSupplier;
        this.logIsSupplier = logIsSupplier;
        this.chkSupplier = chkSupplier;
    }

    @Override
    public TrackData createTrackData(Object trackDataInfo) {
        if (!trackDataInfo.getClass().isAnnotationPresent(Track.class)) {
            throw new IllegalArgumentException("对象没有标注@Track, 不能作为埋点发送");
        }
        TrackData trackData = TrackDataPool.obtainTrackData();
        trackData.info = trackDataInfo;
        trackData.session = SessionManager.getSessionId();
        trackData.when = String.valueOf(System.currentTimeMillis());
        // "1" while the UI is showing, "0" otherwise.
        trackData.mod = SessionManager.isUIShowing() ? "1" : "0";

        Track trackAnn = Util.getAnnotation(trackDataInfo, Track.class);
        trackData.eventId = trackAnn.md_eid();
        trackData.type = LogType.getName(trackAnn.md_etype());
        trackData.logId = logIsSupplier.get();
        trackData.path = trackAnn.isCarryPathInfo() ? pathSupplier.get() : "";
        Integer userId = userIdSupplier.get();
        trackData.userId = String.valueOf(userId).intern();
        trackData.seq = String.valueOf(getSeq(userId));

        // Computed last so the check function sees every other field already set.
        trackData.chk = chkSupplier.call(trackData);

        return trackData;
    }

    @Override
    public void recycleTrackData(TrackData data) {
        data.recycle();
        TrackDataPool.release(data);
    }

    /**
     * Numbers records per run of the same uid: uid 7, 7, 7 gives 1, 2, 3, then uid 9 gives 1, and
     * a return to 7 starts again at 1; after Integer.MAX_VALUE the count wraps to 1 instead of
     * overflowing.
     */
    private static synchronized int getSeq(int uid) {
        int last;
        if (uid == lastUid) {
            last = seqGenerator;
        } else {
            last = 0;
        }
        if (last != Integer.MAX_VALUE) {
            ++last;
        } else {
            last = 1;
        }

        lastUid = uid;
        seqGenerator = last;

        return last;
    }
}
