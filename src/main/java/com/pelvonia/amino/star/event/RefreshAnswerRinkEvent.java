/*
 * Marker event with an empty constructor and no state at all.
 */
package com.pelvonia.amino.star.event;

public class RefreshAnswerRinkEvent {

    public RefreshAnswerRinkEvent(){

    }
}
