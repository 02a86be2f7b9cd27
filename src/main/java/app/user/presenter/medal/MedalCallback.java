/*
 * Declares the callback that receives a user's medal list, possibly null.
 */
package app.user.presenter.medal;

import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;

import java.util.ArrayList;

public interface MedalCallback {

    void onMedals(ArrayList<UserMedalBean> medals);
}
