/*
 * Lets a handler receive link-slot messages and report whether it is currently active.
 */
package app.audio.club.link;

import club.prinono.order.LinkSlotMessage;

public interface AudioEventHandler {

    void onEvent(LinkSlotMessage event);

    boolean isActive();
}
