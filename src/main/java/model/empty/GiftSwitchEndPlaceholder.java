/*
 * Memberless class whose instances carry meaning only through their type.
 */
package model.empty;

public class GiftSwitchEndPlaceholder {
}
