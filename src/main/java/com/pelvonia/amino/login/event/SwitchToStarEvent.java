/*
 * Empty marker event, posted after recommended items are joined successfully.
 */
package com.pelvonia.amino.login.event;

public class SwitchToStarEvent {
}
