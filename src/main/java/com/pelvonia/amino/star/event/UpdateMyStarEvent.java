/*
 * Empty marker event with a no-op constructor and no fields.
 */
package com.pelvonia.amino.star.event;

public class UpdateMyStarEvent {

    public UpdateMyStarEvent(){
    }
}
