/*
 * A span that shows a pressed state during a touch and is clicked on release.
 */
package com.galleza.common.ui.widget.span;

import android.view.View;

public interface ITouchableSpan {

    @SuppressWarnings("UnusedParameters")
    void onClick(View widget);

    void setPressed(boolean isPressed);
}
