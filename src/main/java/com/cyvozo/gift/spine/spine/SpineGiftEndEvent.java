/*
 * Empty type with no fields or methods, so only its class carries meaning.
 */
package com.cyvozo.gift.spine.spine;

public class SpineGiftEndEvent {
}
