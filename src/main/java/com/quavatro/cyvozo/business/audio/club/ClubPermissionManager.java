/*
 * Keeps the current room and the user's permission model in static fields and answers creator,
 * manager and offline-host checks from them. setPermission must run first, and it also pushes the
 * manager result into the admin manager's manager and kick flags.
 */
package com.quavatro.cyvozo.business.audio.club;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.user.manager.CyvozoFactory;

/**
 * 陪伴直播权限判断管理类
 */

public class ClubPermissionManager {


    public static String TAG = "ClubPermissionManager";

    private static LiveModel mLiveModel;
    private static ClubPermissionModel mPermissionModel;

    public static void setPermission(LiveModel liveModel,ClubPermissionModel model) {
        mLiveModel = liveModel;
        mPermissionModel = model;

        if (null != mPermissionModel) {
            ClubLogger.i(TAG, "setPermission::" + mPermissionModel.toString());
        } else {
            ClubLogger.i(TAG, "setPermission::null");
        }

        if (ClubPermissionManager.isClubManager()) {
            CyvozoFactory.getAdminManager().setIsManager(true);
            CyvozoFactory.getAdminManager().setCanKickPerson(true);
        } else {
            CyvozoFactory.getAdminManager().setIsManager(false);
            CyvozoFactory.getAdminManager().setCanKickPerson(false);
        }

    }

    /**
     * Only the permission model is dropped, so the model-based checks turn false while
     * isCreator(int) still reads the last room.
     */
    public static void releasePermission() {
        mPermissionModel = null;
    }

    /**
     * A null permission model gives false even when the room reports the user as creator, because
     * that check comes after.
     */
    public static boolean isClubManager() {
        if(null == mPermissionModel) return false;
        if(isCreatorByLiveModel()) return true;
        return mPermissionModel.isManager();
    }

    public static boolean isCreator() {
        if(null == mPermissionModel){
            return false;
        }
        if(isCreatorByLiveModel()) return true;
        return mPermissionModel.isCreator();
    }
    /**
     * Compares uid with the room creator's id and needs no permission model.
     */
    public static boolean isCreator(int uid) {
        if(mLiveModel != null && mLiveModel.creator != null && mLiveModel.creator.id == uid){
            return true;
        }
        return false;
    }

    private static boolean isCreatorByLiveModel() {
        if(null != mLiveModel)
            return mLiveModel.isCreator();
        else
            return false;
    }

    /**
     * False until setPermission supplies a model.
     */
    public static boolean isOfflineHost() {
        if(null == mPermissionModel) return false;

        return mPermissionModel.isOfflineHost();
    }

}
