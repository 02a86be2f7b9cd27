/*
 * Empty class with no fields, so an instance carries only its type.
 */
package com.pelvonia.amino.mine.event;

public class ExitAppEvent {
}
