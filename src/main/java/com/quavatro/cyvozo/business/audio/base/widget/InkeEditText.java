/*
 * Edit text that shows a clear icon at its right edge while clearing is switched on, the field has
 * focus and the text is non-empty. Tapping that icon's area empties the field. The flag mShowClear
 * controls every icon update. The inner text watcher re-checks the icon after each edit, focus
 * changes show or hide it, and setEnabled recomputes the flag from the last setShowClear request.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixvivo.starstar.R;

public class InkeEditText extends AppCompatEditText {
    /**
     * Whether icon updates and the tap-to-clear check are active right now; setEnabled forces it
     * false while the field is disabled.
     */
    private boolean mShowClear = false;
    /**
     * Value last passed to setShowClear, kept so that enabling the field again can restore
     * mShowClear.
     */
    private boolean mClearRequested = false;
    private Drawable right;

    private InnerTextWatcher mTextWatcher;

    public InkeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview the icon is not loaded and no watcher is added, so right
        // and mTextWatcher stay null.
        if (this.isInEditMode()) {
            return;
        }
        right = context.getApplicationContext().getResources().getDrawable(R.drawable.icon_cancel);
        mTextWatcher = new InnerTextWatcher();
        this.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            if (mShowClear) {
                this.showClear();
            }
        } else {
            if (mShowClear) {
                this.hideClear();
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 of the compound drawables is the right one, so this only reacts to a finger lift
        // while the icon is actually drawn.
        if (mShowClear && event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            final int x = (int) event.getX();
            // 判断触摸点是否在水平范围内
            boolean isInnerWidth = (x >= (getWidth() - getPaddingRight() - right.getIntrinsicWidth()));
            // Only x is tested, against the icon's left edge; e.g. width 300, right padding 10 and
            // a 24 px icon clear the text for any x of 266 or more, at any height.
            if (isInnerWidth) {
                // Emptying the text fires the watcher, whose showClear call then removes the icon;
                // the event still reaches super afterwards.
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Changes no drawables itself; the icon appears or disappears on the next text or focus
     * change.
     */
    public void setShowClear(boolean bShow) {
        mShowClear = bShow;
        mClearRequested = bShow;
    }

    /**
     * Sets all four compound drawables, so any left, top or bottom drawable is removed as well.
     */
    protected void showClear() {
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setMaxLength(int count) {
        // Replaces any filters already set with this single length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    protected void hideClear() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling turns the clear icon off; enabling turns it on again only if setShowClear(true)
        // asked for it.
        mShowClear = enabled && mClearRequested;
        super.setEnabled(enabled);
    }

    private class InnerTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Ignores focus here; afterTextChanged runs next and hides the icon again if the field
            // is unfocused.
            if (mShowClear) {
                showClear();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mShowClear) {
                boolean hasFocus = hasFocus();
                if (hasFocus) {
                    showClear();
                } else {
                    hideClear();
                }
            }
        }
    }
}
