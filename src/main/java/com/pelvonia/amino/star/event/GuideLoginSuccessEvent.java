/*
 * Marker event with no state; only its type carries meaning.
 */
package com.pelvonia.amino.star.event;

public class GuideLoginSuccessEvent {


    public GuideLoginSuccessEvent() {

    }
}
