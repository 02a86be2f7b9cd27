/*
 * Marker event with no data; its arrival is the whole message.
 */
package com.pelvonia.amino.star.event;

public class ReadMyStarNotificationEvent {
}
