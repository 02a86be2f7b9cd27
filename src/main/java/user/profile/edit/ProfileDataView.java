/*
 * View contract for profile editing: a picked photo path and user data.
 */
package user.profile.edit;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface ProfileDataView {
    void onPhotoPicked(String photoPath);

    void setData(UserModel user);
}
