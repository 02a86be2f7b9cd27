/*
 * Type constructed from an int, or from an int and a string; it declares no fields.
 */
package app.room.model;

public class ArgsM2 {
    public ArgsM2(int value) {
    }

    public ArgsM2(int value, String text) {
    }
}
