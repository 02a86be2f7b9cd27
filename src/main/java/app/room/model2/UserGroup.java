/*
 * Keeps only the member count; the user list passed to the constructor is not stored.
 */
package app.room.model2;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

public class UserGroup {

	public int memberCount;

	public UserGroup(int memberCount, List<UserModel> users) {
		this.memberCount = memberCount;
	}
}
