/*
 * Marker type without fields or behaviour, identified solely by its class.
 */
package model.empty;

public class GiftLeadingPlaceholder {
}
