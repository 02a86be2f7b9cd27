/*
 * Supplies a StateListener that ignores every state code.
 */
package app.download;

public final class ListenerFactory {
    public static StateListener emptyListener() {
        return i -> { };
    }
}
