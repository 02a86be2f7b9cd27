/*
 * Requests a user's medals through UserMedalManager and reports them to a MedalCallback as one
 * flat list. detach clears the callback and cancels a still-active request, after which late
 * results are ignored.
 */
package app.user.presenter;

import com.quavatro.cyvozo.business.user.account.model.UserMedalManager;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalModel;

import app.http.result.ApiResult;
import app.user.presenter.medal.MedalCallback;

import java.util.ArrayList;

import rx.Subscription;

public class UserMedalPresenter {

    public UserMedalManager medalManager;
    public MedalCallback view;
    public Subscription subscription;

    public UserMedalPresenter(MedalCallback callback) {
        this.view = callback;
        this.initManager();
    }

    public final void initManager() {
        this.medalManager = new UserMedalManager();
    }

    public void detach() {
        view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void requestMedals(int userId) {
        // Only the latest subscription is kept, so a later request replaces the earlier one and
        // detach cancels just that one.
        subscription =
                medalManager.requestUserMedalInfo(
                        (r) -> {
                            onMedalResult(r);
                        },
                        userId);
    }

    private void onMedalResult(ApiResult result) {
        if (view == null) {
            return;
        }

        // Stays null when the result, its data or its verify_group is missing; an empty
        // verify_group gives an empty list.
        ArrayList<UserMedalBean> medals = null;
        if (result != null
                && result.getData() != null
                && ((UserMedalModel) result.getData()).verify_group != null) {
            medals = new ArrayList<>();
            // Concatenates every group's list in order, so groups of 2 and 3 medals give one list
            // of 5.
            for (UserMedalModel.VerifyGroupBean bean :
                    ((UserMedalModel) result.getData()).verify_group) {
                medals.addAll(bean.list);
            }
        }
        view.onMedals(medals);
    }
}
