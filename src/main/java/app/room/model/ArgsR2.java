/*
 * Type constructed from a single string; it declares no fields.
 */
package app.room.model;

public class ArgsR2 {
    public ArgsR2(String text) {
    }
}
