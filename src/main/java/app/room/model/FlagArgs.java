/*
 * Type constructed from a boolean and a string; it declares no fields.
 */
package app.room.model;

public class FlagArgs {
    public FlagArgs(boolean flag, String text) {
    }
}
