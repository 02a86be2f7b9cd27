package com.quavatro.cyvozo.business.audio.user.manager.model.manager;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

/**
 * Room admin operations. The list and quota getters return cached values that adminList()
 * refreshes asynchronously.
 */
public interface AdminManager {
	void setIsManager(boolean isManager);

	boolean getIsManager();

	void setCanKickPerson(boolean canKickPerson);

	boolean getCanKickPerson();

	ArrayList<UserModel> getAdminList();

	int getAdminLimitNum();

	void setAdmin(Context context, int userId, String liveId);

	void delAdmin(int userId, String liveId);

	void adminList();

	void report(int userId);

	boolean userIsAdmin(int userId);
}
