/*
 * Receives tap callbacks from a container: on a user's head, on a user's love value, or on an
 * empty slot.
 */
package com.quavatro.cyvozo.business.audio.union.presenter;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface IUnionContainerEventListener {
    void clickHead(UserModel userModel, int position, int type);

    void clickLoveValue(UserModel userModel);

    void clickEmptyView(int position);
}
