package app.room.model;

/**
 * EventBus event posted when the main page is opened after a login; type tells the kind.
 */
public class LoginEvent {
    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
