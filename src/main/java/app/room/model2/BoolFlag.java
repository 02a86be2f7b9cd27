/*
 * Holds nothing, because the constructor takes a boolean and discards it.
 */
package app.room.model2;

public class BoolFlag {

	public BoolFlag(boolean value) {

	}
}
