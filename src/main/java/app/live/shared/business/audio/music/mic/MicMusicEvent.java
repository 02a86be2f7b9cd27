package app.live.shared.business.audio.music.mic;

/**
 * Mic music switched on (true) or off (false).
 */
public class MicMusicEvent {
    public final boolean enabled;

    public MicMusicEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
