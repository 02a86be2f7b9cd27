package app.room.model;

public class TextHolder {
    public String text;

    /**
     * Text is stored as passed, with no null or empty check.
     */
    public TextHolder(String text) {
        this.text = text;
    }
}
