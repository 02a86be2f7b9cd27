/*
 * Holds nothing, because the constructor accepts a name string and ignores it.
 */
package app.room.model2;

public class NameTag {

	public NameTag(String name) {
	}
}
