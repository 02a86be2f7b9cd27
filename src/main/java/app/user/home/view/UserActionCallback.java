/*
 * Callback for a chosen location with coordinates, a union switch result, and a user operation
 * result with success flag.
 */
package app.user.home.view;

import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;

public interface UserActionCallback {
    void onLocationSelected(String name, String address, double latitude, double longitude);

    void onUnionSwitched(UnionSwitchModel unionSwitchModel);

    void onUserResult(boolean success, UserResultModel userResultModel);
}
