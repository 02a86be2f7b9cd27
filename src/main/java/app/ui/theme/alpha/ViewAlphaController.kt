/*
 * Fades a view to show pressed and disabled states. Theme attributes read at construction decide
 * whether each effect is on and which alpha it uses. The apply methods then write the chosen alpha
 * to the target. The target is held weakly, so once it is collected every call does nothing.
 */
package app.ui.theme.alpha

import android.view.View
import com.quavatro.cyvozo.base.ui.R
import java.lang.ref.WeakReference

class ViewAlphaController constructor(target: View) : AlphaStateListener {
    private val defaultAlpha = 1.0f
    private var targetRef: WeakReference<View>
    private var pressedAlphaEnabled: Boolean
    private var disabledAlphaEnabled: Boolean
    private var pressedAlpha: Float
    private var disabledAlpha: Float


    /**
     * Both switches fall back to true and both alphas to 0.5 when the theme lacks the attribute.
     */
    init {
        targetRef = WeakReference(target)
        pressedAlphaEnabled = ThemeAttrs.getBooleanAttr(
            target.context,
            R.attr.xui_switch_alpha_pressed, true
        )
        disabledAlphaEnabled = ThemeAttrs.getBooleanAttr(
            target.context,
            R.attr.xui_switch_alpha_disabled, true
        )
        pressedAlpha = ThemeAttrs.getFloatAttrOrDefault(
            target.context,
            R.attr.xui_alpha_pressed, 0.5f
        )
        disabledAlpha = ThemeAttrs.getFloatAttrOrDefault(
            target.context,
            R.attr.xui_alpha_disabled, 0.5f
        )
    }

    override fun setPressedAlphaEnabled(enable: Boolean) {
        pressedAlphaEnabled = enable
    }

    /**
     * Reapplies at once from the target's enabled state. The pressed switch only shows on the next
     * press.
     */
    override fun setDisabledAlphaEnabled(enable: Boolean) {
        disabledAlphaEnabled = enable
        targetRef.get()?.let {
            applyEnabledState(it, it.isEnabled)
        }
    }

    override fun applyEnabledState(
        view: View,
        enabled: Boolean
    ) {
        val target = targetRef.get()
        target?.let {
            val alpha = if (disabledAlphaEnabled) {
                if (enabled) {
                    defaultAlpha
                } else {
                    disabledAlpha
                }
            } else {
                defaultAlpha
            }
            // When the call comes for a different view, the target's enabled state is synced to
            // that call.
            if (view !== it) {
                if (it.isEnabled != enabled) {
                    it.isEnabled = enabled
                }
            }
            it.alpha = alpha
        }
    }

    override fun applyPressedState(
        view: View,
        pressed: Boolean
    ) {
        val target = targetRef.get()
        target?.let {
            // State is read from the passed view, but alpha is set on the target. A disabled view
            // with the disabled effect off keeps its current alpha.
            if (view.isEnabled) {
                val alpha = if (pressedAlphaEnabled && pressed && view.isClickable) {
                    pressedAlpha
                } else {
                    defaultAlpha
                }
                it.alpha = alpha
            } else if (disabledAlphaEnabled) {
                it.alpha = disabledAlpha
            }
        }
    }
}
