package com.quavatro.cyvozo.business.login.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent;

import de.greenrobot.event.EventBus;

/**
 * State of the phone login page. In phone-bind mode (after a login that the server wants bound) it
 * listens for the bind outcome and tells the page to close once the binding has ended either way.
 */
public class PhoneLoginViewModel extends ViewModel {

    private final MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    public LiveData<Boolean> getFinishEvent() {
        return finishEvent;
    }

    public void initPhoneBind(Activity activity) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(LoginPhoneBindEvent event) {
        finishEvent.setValue(true);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
