/*
 * Type constructed from two ints and a string; it declares no fields.
 */
package app.room.model;

public class RequestArgs {
    public RequestArgs(int first, int second, String text) {
    }

}
