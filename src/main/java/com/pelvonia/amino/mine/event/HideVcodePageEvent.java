/*
 * Fieldless class, so an instance conveys nothing beyond its type.
 */
package com.pelvonia.amino.mine.event;

public class HideVcodePageEvent {
}
