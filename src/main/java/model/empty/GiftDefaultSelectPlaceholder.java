/*
 * Empty marker class: no fields or methods, only its type distinguishes it.
 */
package model.empty;

public class GiftDefaultSelectPlaceholder {
}
