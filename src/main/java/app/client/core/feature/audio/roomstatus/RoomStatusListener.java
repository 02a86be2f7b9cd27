/*
 * Callback interface that passes a boolean enabled state to its listener.
 */
package app.client.core.feature.audio.roomstatus;

public interface RoomStatusListener {
    void onStateChanged(boolean enabled);
}
