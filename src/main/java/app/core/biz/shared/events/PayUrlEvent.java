package app.core.biz.shared.events;

/**
 * The live's pay page url (room message type 63).
 */
public class PayUrlEvent {
    public String url;

    public PayUrlEvent(String url) {
        this.url = url;
    }
}
