package app.shared.core.module.profile.edit.event;

/**
 * Posted on the event bus to ask open input dialogs to hide the soft keyboard.
 */
public class KeyboardHideEvent {
}
