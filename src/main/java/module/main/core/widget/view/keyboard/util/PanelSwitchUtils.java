package module.main.core.widget.view.keyboard.util;

import android.view.View;

import app.panel.util.KeyboardUtils;

/**
 * Switches between the soft keyboard and the panel below the chat input.
 */
public class PanelSwitchUtils {

    /**
     * Hides the panel and the keyboard that the focused view holds.
     */
    public static void hidePanelAndKeyboard(View panelLayout, View focusView) {
        panelLayout.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(focusView, focusView.getContext());
    }
}
