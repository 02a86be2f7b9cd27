/*
 * Event wrapping an ExpModel in a public field, stored as passed.
 */
package com.pelvonia.amino.star.event;

import com.pelvonia.amino.star.model.ExpModel;

public class ShareResultEvent {
    public ExpModel expModel;

    public ShareResultEvent(ExpModel expModel) {
        this.expModel = expModel;
    }

}
