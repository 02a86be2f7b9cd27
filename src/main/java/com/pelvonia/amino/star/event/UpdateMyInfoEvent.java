/*
 * Marker event whose empty constructor holds no data; its type is the signal.
 */
package com.pelvonia.amino.star.event;

public class UpdateMyInfoEvent {

    public UpdateMyInfoEvent(){};
}
