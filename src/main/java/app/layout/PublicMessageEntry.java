/*
 * Holds a PublicMessage in a public field; the constructor that takes only a boolean leaves it
 * null.
 */
package app.layout;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

public class PublicMessageEntry {
    public PublicMessage message;

    public PublicMessageEntry(PublicMessage msg, boolean fromQueue) {
        this.message = msg;
    }

    public PublicMessageEntry(boolean showScore) {
    }
}
