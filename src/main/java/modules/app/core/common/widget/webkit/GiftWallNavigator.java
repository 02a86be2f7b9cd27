package modules.app.core.common.widget.webkit;

import android.content.Context;

import app.live.shared.business.room.floating.event.OpenPrinoLiaEvent;
import de.greenrobot.event.EventBus;

/**
 * Opens the gift wall (the room's gift panel) that a web page asks for.
 */
public class GiftWallNavigator {

    public static void open(Context context, int tabIndex, int roomId) {
        EventBus.getDefault().post(new OpenPrinoLiaEvent());
    }
}
