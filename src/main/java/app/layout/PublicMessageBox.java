/*
 * Wraps one PublicMessage in a public field that the constructor sets.
 */
package app.layout;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

public class PublicMessageBox {

    public PublicMessageBox(PublicMessage msg) {
        this.message = msg;
    }

    public PublicMessage message;
}
