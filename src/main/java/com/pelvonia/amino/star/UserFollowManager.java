/*
 * Keeps one shared instance that sends follow and unfollow requests through the star repository
 * and tells registered observers the new state when a request succeeds. It also builds a
 * follow-tracking event, rewriting its object type and position from the screen and source values
 * before sending it. Observers live in one shared set that is created on the first registration,
 * and both request callbacks read that set.
 */
package com.pelvonia.amino.star;

import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.util.track.Trackers;
import app.util2.StringUtils;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFollowUserAction;

import java.util.HashSet;
import java.util.Set;

public class UserFollowManager {
    /**
     * Created lazily by getInstance on its first call; there is no locking around the check.
     */
    private static UserFollowManager sInstance;
    /**
     * Stays null until the first registerObserver; a HashSet, so registering the same observer
     * twice keeps one entry.
     */
    private Set<IFollowStatusObserver> observers;

    private UserFollowManager() {

    }

    public static UserFollowManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserFollowManager();
        }
        return sInstance;
    }

    public void registerObserver(IFollowStatusObserver observer) {
        if (observers == null) {
            observers = new HashSet<>();
        }
        observers.add(observer);
    }

    public void unregisterObserver(IFollowStatusObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * The target uid is final because the callback captures it. Observers are notified from
     * onSafeSuccess only, so nothing is reported when that callback does not run.
     */
    public void follow(final int targetUid) {
        StarRepository.getInstance().relationsFollow(targetUid, -1, "")
                .subscribe(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel responseModel) {
                        if (observers == null) {
                            return;
                        }
                        for (IFollowStatusObserver observer : observers) {
                            observer.onFollowStatusChanged(targetUid, true);
                        }
                    }
                });
    }

    /**
     * Mirrors follow but calls relationsUnFollow and reports false to every observer.
     */
    public void unFollow(final int targetUid) {
        StarRepository.getInstance().relationsUnFollow(targetUid, -1, "")
                .subscribe(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel responseModel) {
                        if (observers == null) {
                            return;
                        }
                        for (IFollowStatusObserver observer : observers) {
                            observer.onFollowStatusChanged(targetUid, false);
                        }
                    }
                });
    }

    /**
     * Delegates with an empty type, so the live-stream branches that compare the type against
     * fixed values do not match it.
     */
    public void trackFollowAction(int targetUid, String scr, String action,
                                  String objId, String objType, String role, String pos) {
        trackFollowAction(targetUid, scr, action, objId, objType, role, pos, "");
    }

    /**
     * Fields are first copied from the arguments, and then the first matching branch below may
     * overwrite obj_type and pos. Screen values are checked before objType, pos and type, so scr
     * "srh_rec" gives pos "list" and obj_type "srh" whatever objType holds.
     */
    public void trackFollowAction(int targetUid, String scr, String action,
                                  String objId, String objType, String role, String pos, String type) {
        TrackFollowUserAction followUserAction = new TrackFollowUserAction();
        followUserAction.action = action;
        followUserAction.follow_uid = String.valueOf(targetUid);
        followUserAction.obj_id = objId;
        followUserAction.role = role;
        followUserAction.obj_type = objType;
        followUserAction.pos = pos;

        if ("srh_wh".equalsIgnoreCase(scr)) {
            followUserAction.pos = "wh";
            followUserAction.obj_type = "srh";
        } else if ("result_otheruc".equalsIgnoreCase(scr)) {
            followUserAction.pos = "result_otheruc";
            followUserAction.obj_type = "srh";
        } else if ("srh_rec".equalsIgnoreCase(scr)) {
            // 从搜索推荐
            followUserAction.pos = "list";
            followUserAction.obj_type = "srh";
        } else if ("mess".equalsIgnoreCase(scr)
                || "mess_list".equalsIgnoreCase(scr)) {
            // 从消息
            followUserAction.obj_type = "mess";
        } else if ("1".equalsIgnoreCase(objType)) {
            // 重写objtype
            if (StringUtils.isBlank(type)) {
                followUserAction.obj_type = "live";
            } else {
                // 从直播
                if (type.equals("friendlive")) {
                    followUserAction.obj_type = "mlive";
                } else if (type.equals("normal_live")) {
                    followUserAction.obj_type = "live";
                } else {
                    followUserAction.obj_type = type;
                }
            }
        } else if ("2".equalsIgnoreCase(objType)) {
            followUserAction.obj_type = "record"; // 点播
        } else if ("feed".equalsIgnoreCase(objType)) {
            followUserAction.obj_type = "feed"; // 用户发表的feed
        } else if ("4".equalsIgnoreCase(pos)) {
            followUserAction.obj_type = "game_guide";
        } else if (("friendlive").equals(type)) {
            followUserAction.obj_type = "mlive";
        } else if ("otheruc".equalsIgnoreCase(scr)) {
            followUserAction.obj_type = "otheruc";
        } else if("user_relationship".equalsIgnoreCase(scr)){
            followUserAction.pos = "uc_fans_tab";
        }

        Trackers.sendTrackData(followUserAction);
    }

    /**
     * Receives the uid and its new follow state after a follow or unfollow request succeeds.
     */
    public interface IFollowStatusObserver {
        void onFollowStatusChanged(int targetUid, boolean followed);
    }

}
