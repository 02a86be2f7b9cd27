/*
 * Plain mutable holder for an enabled flag plus offset and length integers.
 */
package settings;

public class Options {
	public boolean enabled;
	public int offset;
	public int length;
}
