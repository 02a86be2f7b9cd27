/*
 * Holds the text view, sender name, name and content colors and message of one chat row. It
 * answers each badge-list delivery by posting a SpanPostRunnable to that text view, so the row is
 * redrawn from the view's own queue.
 */
package com.quavatro.cyvozo.mechanism.chatter;


import com.quavatro.cyvozo.business.audio.room.chat.ChatterBitmapModel;
import android.widget.TextView;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

import java.util.List;

public class ChatterListCallback implements RoomChatterViewAdapter.ListCallback {
    public final TextView textView;
    public final String senderName;
    public final int nameColor;
    public final PublicMessage message;
    public final int contentColor;

    public ChatterListCallback(RoomChatterViewAdapter adapter, TextView textView, String senderName, int nameColor, PublicMessage message, int contentColor) {
        this.textView = textView;
        this.senderName = senderName;
        this.nameColor = nameColor;
        this.message = message;
        this.contentColor = contentColor;
    }

    @Override
    public void onBadgesLoaded(List<ChatterBitmapModel> models) {
        // Every delivery posts a new runnable that shares the same list object, so one bind can
        // redraw the row up to four times as badges arrive.
        textView.post(new SpanPostRunnable(this, models));
    }
}
