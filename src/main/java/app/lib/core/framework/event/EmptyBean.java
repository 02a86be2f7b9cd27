package app.lib.core.framework.event;

/**
 * EventBus event with no content: screens that receive it close themselves.
 */
public class EmptyBean {
}
