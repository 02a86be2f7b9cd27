/*
 * Host-side hooks the gift select presenter calls when selection, view or dialog state changes.
 */
package com.quavatro.cyvozo.business.audio.club;

import android.view.View;

public interface ISendGiftSelectCallback {
    void notifySelect();

    void addSelectView(View selectView);

    void removeSelectView();

    void clickUserInfo();

    void showLinkGiftDialog();
}
