/*
 * Immutable event carrying a new favorite flag and the UI spot it came from.
 */
package com.quavatro.cyvozo.business.audio.event;

public class FavoriteEvent {
    public final boolean favorite;
    public final From from;

    public FavoriteEvent(boolean favorite, From from) {
        this.favorite = favorite;
        this.from = from;
    }

    public enum From {
        MORE(1), CHAT(2), LIST(3), BAR(4);

        public final String value;

        /**
         * Stores the code as its decimal string, so BAR holds "4".
         */
        From(int value) {
            this.value = String.valueOf(value);
        }
    }
}
