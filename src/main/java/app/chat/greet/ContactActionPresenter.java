package app.chat.greet;

/**
 * Actions on chat contacts that report back once the server has taken them.
 */
public class ContactActionPresenter {

    public interface ActionCallback {
        void onComplete();
    }
}
