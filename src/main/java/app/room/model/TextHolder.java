package app.room.model;

public class TextHolder {
    public String message;

    /**
     * Message is stored as passed, with no null or empty check.
     */
    public TextHolder(String message) {
        this.message = message;
    }
}
