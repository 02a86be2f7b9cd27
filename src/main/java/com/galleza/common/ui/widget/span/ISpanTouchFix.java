/*
 * Implemented by a view that is told whether a touch hit a touchable span.
 */
package com.galleza.common.ui.widget.span;

public interface ISpanTouchFix {

    void setTouchSpanHit(boolean isHit);
}
