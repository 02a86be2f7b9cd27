/*
 * Has no members, so instances differ only by identity and type.
 */
package club.prinono.state;

public class EmptyBundle {
}
