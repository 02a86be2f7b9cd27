/*
 * Declares a stateless class whose only member is a public no-argument constructor.
 */
package app.room.pairs;

public class EmptyHolder {
    public EmptyHolder() {}
}
