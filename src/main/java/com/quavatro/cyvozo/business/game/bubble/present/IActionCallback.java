/*
 * Single-method callback that delivers its data as an Android Bundle.
 */
package com.quavatro.cyvozo.business.game.bubble.present;

import android.os.Bundle;

public interface IActionCallback {

    void onAction(Bundle bundle);

}
