/*
 * Message type that adds a public slot number to the SioMessage constructor data.
 */
package club.prinono.order;

import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;

public class LinkSlotMessage extends SioMessage {

    public LinkSlotMessage(int i, String s) {
        super(i, s);
    }

    public int slot;

}
