/*
 * Contract for switching pressed and disabled alpha effects on or off and applying them to a view.
 */
package app.ui.theme.alpha

import android.view.View

interface AlphaStateListener {
    fun setPressedAlphaEnabled(enable: Boolean)
    fun setDisabledAlphaEnabled(enable: Boolean)
    fun applyEnabledState(view: View, enabled: Boolean)
    fun applyPressedState(view: View, pressed: Boolean)
}
