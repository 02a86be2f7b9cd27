package app.business.room.card.token;

/**
 * The token of the recommendation card through which the user entered the current room; empty
 * when the room was not entered from a card.
 */
public class CardTokenHolder {

    private static final CardTokenHolder INSTANCE = new CardTokenHolder();

    public volatile String token = "";

    public static CardTokenHolder getInstance() {
        return INSTANCE;
    }
}
