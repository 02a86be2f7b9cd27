package app.spine.gift.event;

/**
 * Posted on the default EventBus when a full-screen gift animation (Spine or SVGA) has finished
 * playing, so the container can play the next one.
 */
public class GiftFinishedEvent {
}
