/*
 * Runs two periodic jobs from one process-wide instance: a heartbeat that tracks network state and
 * sends a network check log, and a template tips refresh. The timer tasks do no work themselves;
 * each posts a message to a Handler, and handleMessage then performs the job on the handler's
 * thread. The Handler is built when the singleton is constructed, so the first getInstance call
 * must run on a thread with a Looper, and that thread runs all the work. start() must be called
 * for either job to run.
 */
package app.tracking;

import android.os.Handler;
import android.os.Message;

import com.quavatro.cyvozo.mechanism.log.IKLogNetManager;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBasicHeartbeat;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;

import app.emoji2.StackManager;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.base.timer.RepeatingTimer;
import app.base.timer.ScheduledTask;

import java.lang.ref.WeakReference;

public class HeartbeatManager {
    public final RepeatingTimer heartbeatScheduler = new RepeatingTimer();
    public final RepeatingTimer templateScheduler = new RepeatingTimer();
    public HeartbeatManager.HeartbeatTask heartbeatTask;
    public HeartbeatManager.TemplateRefreshTask templateTask;
    /**
     * Last state sent by trackHeartbeat, shared across threads through the volatile field. Only
     * consecutive 2s are collapsed: the state sequence 1, 2, 2, 1 sends three events and skips the
     * second 2.
     */
    public static volatile int currentNetState = 1;
    /**
     * Built during field initialisation, so it binds to the Looper of the thread that first
     * creates the singleton.
     */
    public final HeartbeatManager.HeartbeatHandler handler = new HeartbeatManager.HeartbeatHandler(this);
    public class NetworkCheckCallback implements HttpCallback<ApiResult<String>> {
        public long startTime = 0L;

        public NetworkCheckCallback() {
            // Taken when the callback is created inside the flatMap step, so the elapsed time runs
            // from just before the request is issued.
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onSuccess(ApiResult<String> object) {
            long spendTimeLong = System.currentTimeMillis() - this.startTime;
        }

        @Override
        public void onFail(int errCode, String errName) {
            long spendTimeLong = System.currentTimeMillis() - this.startTime;
        }
    }

    public static class HeartbeatHandler extends Handler {
        /**
         * The handler holds only a weak reference, so queued messages do not keep the manager
         * reachable; messages that arrive after it is collected are dropped.
         */
        public WeakReference<HeartbeatManager> outerRef;

        public HeartbeatHandler(HeartbeatManager mgr) {
            this.outerRef = new WeakReference(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.outerRef != null && this.outerRef.get() != null) {
                HeartbeatManager mgr = this.outerRef.get();
                // what 1 runs the heartbeat and what 2 asks TemplateManager to fetch tips; any
                // other value only reaches super.
                switch(msg.what) {
                    case 1:
                        HeartbeatManager.runHeartbeat(mgr);
                        break;
                    case 2:
                        TemplateManager.getInstance().fetchTips();
                }

                // Reached only while the manager is still alive, so dropped messages skip the base
                // handler too.
                super.handleMessage(msg);
            }
        }
    }

    public static class InstanceHolder {
        /**
         * Holder-class idiom: the JVM builds INSTANCE once, on the first getInstance call, with
         * thread-safe class initialisation and no explicit locking.
         */
        public static final HeartbeatManager INSTANCE = new HeartbeatManager();

        public static HeartbeatManager getInstance() {
            return INSTANCE;
        }
    }

    public class HeartbeatTask extends ScheduledTask {
        public HeartbeatTask() {
        }

        @Override
        public void run() {
            if (HeartbeatManager.this.handler != null) {
                // Removing any queued heartbeat before sending leaves at most one pending, so a
                // busy handler thread runs one check rather than a backlog.
                HeartbeatManager.this.handler.removeMessages(1);
                HeartbeatManager.this.handler.sendEmptyMessage(1);
            }

        }
    }

    public class TemplateRefreshTask extends ScheduledTask {
        public TemplateRefreshTask() {
        }

        @Override
        public void run() {
            if (HeartbeatManager.this.handler != null) {
                // Unlike the heartbeat task, this does not clear earlier pending messages before
                // sending.
                HeartbeatManager.this.handler.sendEmptyMessage(2);
            }

        }
    }


    public static HeartbeatManager getInstance() {
        return HeartbeatManager.InstanceHolder.getInstance();
    }

    public static void trackHeartbeat(int errcode, String duration, int netstate) {
        // An event is skipped only when both the new and the previous state are 2. Any state 1 is
        // sent, and it also resets the state so the next 2 is sent again.
        if (netstate != 2 || currentNetState != 2) {
            currentNetState = netstate;
            TrackBasicHeartbeat heart = new TrackBasicHeartbeat();
            heart.action = String.valueOf(netstate);
            heart.duration_ms = duration;
            heart.errcode = String.valueOf(errcode);
            // Location fields are sent blank.
            heart.latitude = "";
            heart.longitude = "";
            Trackers.getInstance().sendTrackData(heart);
        }
    }

    public final void startHeartbeat() {
        try {
            this.heartbeatTask = new HeartbeatManager.HeartbeatTask();
            // First run after 5000 ms, then every 60000 ms.
            this.heartbeatScheduler.schedule(this.heartbeatTask, 5000L, 60000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void startTemplateTimer() {
        try {
            this.templateTask = new HeartbeatManager.TemplateRefreshTask();
            // Runs at once, then every 600000 ms, which is ten minutes.
            this.templateScheduler.schedule(this.templateTask, 0L, 600000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public final int getNetworkType() {
        // Returns 2 when StackManager reports active and 1 otherwise; this value feeds the repeat
        // check in trackHeartbeat.
        boolean up = StackManager.getInstance().isActive();
        return up ? 2 : 1;
    }

    private static void runHeartbeat(HeartbeatManager mgr) {
        mgr.sendNetworkCheck();
    }

    public final void sendNetworkCheck() {

        // The heartbeat event is tracked with error 0 and duration "0" before the request, so it
        // does not wait on the request's outcome.
        trackHeartbeat(0, String.valueOf(0), this.getNetworkType());
        // Single-item pipeline: blank the location fields, then flatMap into logNetworkCheck with
        // a fresh timing callback. No scheduler is set, so the subscription runs on the calling
        // handler thread.
        rx.Observable.just(new IKLogNetManager.ReqLogNetWorkParam()).doOnNext(new rx.functions.Action1<IKLogNetManager.ReqLogNetWorkParam>() {
            @Override
            public void call(IKLogNetManager.ReqLogNetWorkParam param) {
                param.l_lati = "";
                param.l_long = "";
            }
        }).flatMap(new rx.functions.Func1<IKLogNetManager.ReqLogNetWorkParam, rx.Observable<ApiResult<String>>>() {
            @Override
            public rx.Observable<ApiResult<String>> call(IKLogNetManager.ReqLogNetWorkParam param) {
                return IKLogNetManager.logNetworkCheck(param, HeartbeatManager.this.new NetworkCheckCallback());
            }
        }).subscribe(new DefaultSubscriber("LogNetWorCheckTimer requestLogNetWorCheckData()->IKLogNetManager.logNetworkCheck()"));
    }

    /**
     * Starts the heartbeat timer first, then the template timer.
     */
    public void start() {
        this.startHeartbeat();
        this.startTemplateTimer();
    }
}
