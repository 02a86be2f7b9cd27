package app.event;

/**
 * 跳过
 */

public class SkipEvent {
}
