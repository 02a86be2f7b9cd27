/*
 * Runs on the text view's queue to draw one chat row. It skips the redraw when the view has since
 * been tagged with another message. Otherwise it lays out the sender name, content and badge
 * bitmaps.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import com.ixvivo.starstar.R;

import app.util2.SpanUtils;

import java.util.List;

public class SpanPostRunnable implements Runnable {
    public final ChatterListCallback listCallback;
    public final List bitmaps;

    public SpanPostRunnable(ChatterListCallback listCallback, List bitmaps) {
        this.listCallback = listCallback;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        if (listCallback.textView.getTag(R.id.txt_chat_content) != listCallback.message) {
            return;
        }
        SpanUtils.setTextWithImages(listCallback.textView, listCallback.senderName, listCallback.nameColor, listCallback.message.content,
                listCallback.contentColor, bitmaps);
    }
}
