/*
 * Fieldless marker type; instances differ from other objects only by class.
 */
package model.empty;

public class GiftGridPlaceholder {
}
