/*
 * Keeps the current room's permission model and live model in static fields and answers role
 * checks from them. setPermission stores both, then copies the result into the AdminHolder admin
 * manager as manager, super-manager and normal-manager flags. For a known room it also asks
 * AdminManagerImpl to show admin errors and load super admins. The checks read whatever was last
 * stored, so they reflect only the latest setPermission call.
 */
package app.audio.club.link;

import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.ui.common.AdminHolder;

public class ClubPermissionHelper {
    public static String TAG = "ClubPermissionManager";
    public static ClubPermissionModel permission;
    public static LiveModel liveModel;

    /**
     * With no permission model the answer is false even in the user's own room; super manager or
     * creator room then wins over the model's own manager flag.
     */
    public static boolean isManager() {
        if (permission == null) {
            return false;
        }

        if (isSuperManager()) {
            return true;
        }

        if (isCreatorRoom()) {
            return true;
        }

        return permission.isManager();

    }

    /**
     * Same order as isManager: no model gives false, the creator room gives true, otherwise the
     * model's creator flag decides.
     */
    public static boolean isRoomOwner() {
        if (permission == null) {
            return false;
        }

        if (isCreatorRoom()) {
            return true;
        }

        return permission.isCreator();
    }

    /**
     * False when no live model or no creator is stored.
     */
    public static boolean isCreatorId(int userId) {
        return liveModel != null && liveModel.creator != null && liveModel.creator.id == userId;
    }

    public static boolean isCreatorRoom() {
        return liveModel != null && liveModel.isCreator();
    }

    public static boolean isSuperManager() {
        if (permission == null) {
            return false;
        }

        return permission.isSuperManager();
    }

    /**
     * Both fields are assigned before isManager runs, so the flags follow the new values; a null
     * permission clears all three flags.
     */
    public static void setPermission(LiveModel audioLive, ClubPermissionModel permissionModel) {
        ClubPermissionHelper.liveModel = audioLive;
        permission = permissionModel;

        if (permission != null) {
            ClubLogger.logInfo(TAG, "setPermission::" + permission.toString());
        } else {
            ClubLogger.logInfo(TAG, "setPermission::null");
        }

        // A manager is exactly one of super or normal; the other flag is always set false.
        if (isManager()) {
            AdminHolder.getAdminManager().setManager(true);

            if (isSuperManager()) {
                AdminHolder.getAdminManager().setSuperManager(true);
                AdminHolder.getAdminManager().setNormalManager(false);
            } else {
                AdminHolder.getAdminManager().setNormalManager(true);
                AdminHolder.getAdminManager().setSuperManager(false);
            }

        } else {
            AdminHolder.getAdminManager().setNormalManager(false);
            AdminHolder.getAdminManager().setSuperManager(false);
            AdminHolder.getAdminManager().setManager(false);
        }

        if (audioLive != null) {
            AdminManagerImpl.getInstance().showAdminError(audioLive.id);
            AdminManagerImpl.getInstance().loadSuperAdmins(audioLive.id);
        }
    }

    public static void clearPermission() {
        // Only the permission is cleared; liveModel stays, so isCreatorId and isCreatorRoom keep
        // answering while isManager and isRoomOwner return false.
        permission = null;
    }
}
