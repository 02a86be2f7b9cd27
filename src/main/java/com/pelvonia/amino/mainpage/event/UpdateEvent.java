/*
 * Wraps one upgrade description from the startup model in a public field set at construction.
 */
package com.pelvonia.amino.mainpage.event;

import com.pelvonia.amino.mainpage.model.StartUpModel;

public class UpdateEvent {
    public StartUpModel.UpgradeBean upgrade;

    public UpdateEvent(StartUpModel.UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }
}
