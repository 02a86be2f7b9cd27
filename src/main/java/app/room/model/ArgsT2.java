/*
 * Type constructed from an int, a long and two strings; it declares no fields.
 */
package app.room.model;

public class ArgsT2 {
    public ArgsT2(int value, long id, String first, String second) {
    }
}
