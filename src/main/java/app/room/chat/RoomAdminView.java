/*
 * Contract for a view that reads and changes a room's admin state: checks for admin, muted,
 * silenced and manager roles, admin and blocked lists, and actions on users such as adding or
 * removing admins, kicking, reporting and notes. It holds no implementation; AdminCallback offers
 * a single completion hook.
 */
package app.room.chat;

import android.content.Context;

import com.quavatro.cyvozo.business.room.entity.RoomAdminModel;

import java.util.ArrayList;

public interface RoomAdminView {

    ArrayList<RoomAdminModel> getAdminList();

    boolean isAdmin(int uid);

    boolean isMuted(int uid);

    boolean isSilenced();

    boolean isAdminListLoaded();

    boolean hasAdminPermission();

    void setAdminMode(boolean mode);

    void addAdmin(Context context, int uid, String name);

    void removeAdmin(int channelId, String extra, int type);

    void setSilenced(boolean mode);

    void showAdminError(String msg);

    void setAdminNote(int uid, String note);

    void kickUser(int uid, String reason);

    void setAdminVisible(boolean visible);

    ArrayList<RoomAdminModel> getBlockedList();

    void reportUser(Context context, int uid, String reason, int type);

    void setManager(boolean manager);

    void setSuperManager(boolean superManager);

    void setNormalManager(boolean normalManager);

    boolean isManager();

    boolean isSuperManager();

    public interface AdminCallback {
        void onComplete();
    }
}
