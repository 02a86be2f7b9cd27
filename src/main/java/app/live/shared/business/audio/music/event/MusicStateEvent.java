package app.live.shared.business.audio.music.event;

/**
 * The room music's play state, shown on the seats.
 */
public class MusicStateEvent {
    public final int state;

    public MusicStateEvent(int state) {
        this.state = state;
    }
}
