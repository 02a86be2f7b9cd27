/*
 * Type constructed from a single int; it declares no fields.
 */
package app.room.model;

public class ArgsN2 {
    public ArgsN2(int value) {
    }
}
