package app.room.connection;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Adapts Observer to room messages. update is final and forwards only RoomMessage arguments as an
 * event name and data to onMessage, ignoring any other argument, so subclasses implement only
 * onMessage.
 */
public abstract class RoomMessageListener implements Observer {

    public abstract void onMessage(String eventId, JSONObject data);

    @Override
    public final void update(Observable o, Object arg) {
        if (arg instanceof RoomMessageCenter.RoomMessage) {
            RoomMessageCenter.RoomMessage message = (RoomMessageCenter.RoomMessage) arg;
            onMessage(message.eventName, message.data);
        }
    }
}
