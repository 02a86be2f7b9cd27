/*
 * Type with two four-argument constructors that differ only in the type of the last parameter; it
 * declares no fields.
 */
package app.room.model;

public class ArgsP2 {
    public ArgsP2(int first, int second, String text, int third) {
    }

    public ArgsP2(int first, int second, String text, boolean flag) {
    }
}
