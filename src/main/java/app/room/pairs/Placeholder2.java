/*
 * Declares an empty class with no fields or methods of its own.
 */
package app.room.pairs;

public class Placeholder2 {
}
