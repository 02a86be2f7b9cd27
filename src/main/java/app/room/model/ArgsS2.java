/*
 * Type constructed from an int and a long; it declares no fields.
 */
package app.room.model;

public class ArgsS2 {
    public ArgsS2(int value, long id) {
    }
}
