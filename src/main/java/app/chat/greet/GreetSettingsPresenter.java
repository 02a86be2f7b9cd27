package app.chat.greet;

import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.http.result.ApiResult;
import rx.functions.Action1;

/**
 * Greeting settings: the user's chat config, the greeting remind switch and clearing all
 * greetings.
 */
public class GreetSettingsPresenter {

    /**
     * The config is delivered only from a successful response.
     */
    public void loadUserConfig(final ConfigCallback callback) {
        IMChatNetManager.getUserConfig()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResult<UserConfigEntity>>() {
                    @Override
                    public void call(ApiResult<UserConfigEntity> result) {
                        if (result != null && result.success && callback != null) {
                            callback.callback(result.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IKLog.e("GreetSettingsPresenter.loadUserConfig", throwable.toString());
                    }
                });
    }

    /**
     * remindType 1 turns the remind on and 2 off, for the contacts of contactType.
     */
    public void saveRemindSwitch(int remindType, int contactType) {
        IMChatNetManager.setReceiveRemind(remindType, contactType).subscribe(new DefaultSubscriber("saveRemindSwitch"));
    }

    /**
     * Deletes every conversation of contactType on the server; callback runs after a successful
     * response.
     */
    public void requestSetting(int contactType, final ContactActionPresenter.ActionCallback callback) {
        ContactActionPresenter.notifyOnSuccess(IMChatNetManager.deleteContactList(contactType), callback,
                "GreetSettingsPresenter.requestSetting");
    }

    public interface ConfigCallback {
        void callback(Object config);
    }
}
