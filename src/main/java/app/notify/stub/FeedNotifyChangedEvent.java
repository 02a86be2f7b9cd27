/*
 * Declares a class with no fields or methods of its own.
 */
package app.notify.stub;

public class FeedNotifyChangedEvent {
}
