/*
 * One static entry point taking a seat view and an emoji entity.
 */
package f.n.c.y.a.friend.seat;

import com.quavatro.cyvozo.render.EmojiEntity;

public final class SeatEmojiHelper {
    // Default implementation does nothing.
    public static void applyEmoji(AudioSeatView seat, EmojiEntity emoji) {
    }
}
