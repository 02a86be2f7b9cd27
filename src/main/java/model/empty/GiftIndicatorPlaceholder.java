/*
 * Empty class with no members, usable only as a type marker.
 */
package model.empty;

public class GiftIndicatorPlaceholder {
}
