/*
 * Empty marker type; holds no data and declares no methods.
 */
package model.empty;

public class GiftSwitchStartPlaceholder {
}
