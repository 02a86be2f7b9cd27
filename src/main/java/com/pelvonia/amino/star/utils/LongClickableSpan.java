/*
 * Declares a clickable text span that also receives long presses through
 * LongClickLinkMovementMethod.
 */
package com.pelvonia.amino.star.utils;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class LongClickableSpan extends ClickableSpan {

    /**
     * 当文本（超链接）被长按时回调
     *
     * @param view 所在的 TextView
     */
    public abstract void onLongClick(View view);
}
