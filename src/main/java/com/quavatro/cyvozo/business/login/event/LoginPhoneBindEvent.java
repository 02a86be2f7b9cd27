package com.quavatro.cyvozo.business.login.event;

/**
 * Outcome of the phone binding asked for after a login: true when the phone was bound, false when
 * the user left the bind page (the login is then undone).
 */
public class LoginPhoneBindEvent {
    public final boolean loginStatus;

    public LoginPhoneBindEvent(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }
}
