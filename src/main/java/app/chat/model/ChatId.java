/*
 * Mutable holder for a single numeric chat id.
 */
package app.chat.model;

public class ChatId {
    public long id;
}
