/*
 * View contract for a profile home screen: user data and relation-based text.
 */
package app.user.home.view;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface ProfileHomeView {
    void setData(UserModel user);

    void setUserHomeTextByRelation(boolean related);
}
