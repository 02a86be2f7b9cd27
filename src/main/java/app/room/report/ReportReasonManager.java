/*
 * Lazily fetches and caches two lists of report reason strings, primary and secondary, from
 * LiveNetManager. getReasons returns the list held at the moment of the call and, if that list is
 * empty, starts a load whose result, when it arrives asynchronously, only later calls will see. A
 * successful response replaces the list field wholesale rather than filling the existing list.
 */
package app.room.report;

import com.quavatro.cyvozo.business.audio.report.ReportReasonModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.http.result.ApiResult;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class ReportReasonManager {

    public static volatile ReportReasonManager instance;

    public List<String> secondaryReasons = new ArrayList<>();
    public List<String> primaryReasons = new ArrayList<>();

    public static ReportReasonManager getInstance() {
        if (instance == null) {
            synchronized (ReportReasonManager.class) {
                if (instance == null) {
                    instance = new ReportReasonManager();
                }
            }
        }
        return instance;
    }


    public List<String> getReasons(boolean primary) {
        if (needsLoad(primary)) {
            loadReasons(primary);
        }
        return primary ? primaryReasons : secondaryReasons;
    }

    public void loadAllReasons() {
        loadReasons(true);
        loadReasons(false);
    }

    /**
     * A list counts as loaded once it is non-empty, so an empty response leaves it eligible for
     * another request.
     */
    public final boolean needsLoad(boolean primary) {
        return ListUtils.isEmpty(primary ? primaryReasons : secondaryReasons);
    }

    public final void loadReasons(final boolean primary) {
        if (!needsLoad(primary)) {
            return;
        }

        // Primary maps to request argument "2", secondary to "1". Null or unsuccessful responses
        // are filtered out and a null data payload is ignored, so the list stays empty and the
        // next getReasons call requests again.
        LiveNetManager.getReportReasons(primary ? "2" : "1").filter(new Func1<ApiResult<ReportReasonModel>, Boolean>() {
            @Override
            public Boolean call(ApiResult<ReportReasonModel> result) {
                return result != null && result.isSuccess();
            }
        }).doOnNext(new Action1<ApiResult<ReportReasonModel>>() {
            @Override
            public void call(ApiResult<ReportReasonModel> result) {
                ReportReasonModel model = result.getData();
                if (model == null) return;

                if (primary) {
                    primaryReasons = model.reasons;
                } else {
                    secondaryReasons = model.reasons;
                }
            }
        }).subscribe(new DefaultSubscriber<>("RoomUserInfoDialog setData()"));
    }
}
