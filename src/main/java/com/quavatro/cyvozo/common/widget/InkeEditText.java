/*
 * Edit text with an optional clear button, drawn as its right compound drawable. Two flags drive
 * it: showClear is the live switch, and clearRequested records what setShowClear last asked for,
 * so setEnabled can turn the button off and later restore it. While showClear is on, the text
 * watcher and focus changes show the icon when the field is focused and holds text, and remove it
 * otherwise. A release over the icon's strip in onTouchEvent empties the text.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixvivo.starstar.R;

public class InkeEditText extends EditText {

    public boolean showClear = false;

    private boolean clearRequested = false;

    public static boolean isShowClear(InkeEditText edt){
        return edt.showClear;
    }


    public ClearTextWatcher textWatcher;
    public Drawable         clearDrawable;

    public InkeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the constructor stops here, so clearDrawable and textWatcher stay
        // null and no watcher is attached.
        if (isInEditMode()){
            return;
        }

        clearDrawable = context.getApplicationContext().getResources().getDrawable(R.drawable.a5t);

        textWatcher = new ClearTextWatcher();

        this.addTextChangedListener(textWatcher);
    }

    public class ClearTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This shows the icon without checking focus. When text is set on an unfocused field,
            // the icon shows only until afterTextChanged, which follows in the same change and
            // hides it again.
            if (isShowClear(InkeEditText.this)){
                showClearIcon();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isShowClear(InkeEditText.this)){
                if (InkeEditText.this.hasFocus()){
                    showClearIcon();
                }else{
                    hideClearIcon();
                }
            }
        }
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    public void setShowClear(boolean showClear){
        this.showClear = showClear;
        this.clearRequested = showClear;
    }

    /**
     * Replaces every existing input filter with a single length filter, so filters set earlier or
     * from XML are dropped.
     */
    public void setMaxLength(int maxLength){
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        setFilters(filters);
    }

    public void hideClearIcon(){
        // Clears all four compound drawables, not just the right one, so any left, top or bottom
        // drawable set elsewhere is removed too.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void showClearIcon(){
        // The icon appears only when the field holds at least one character; an empty field has
        // all its compound drawables removed.
        if (getText().toString().length() > 0){
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
        }else{
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused){
            if (showClear){
                showClearIcon();
            }
        }else{
            if (showClear){
                hideClearIcon();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Index 2 of getCompoundDrawables is the right drawable, so this branch only reacts while
        // the clear icon is actually shown.
        if (showClear && event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null){
            // A touch released in the right strip as wide as the icon, while the icon shows, clears
            // the text, at any height, and is still passed on; e.g. width 600, paddingRight 20, icon
            // 40 means x >= 540.
            int x = (int) event.getX();
            int drawableWidth = clearDrawable.getIntrinsicWidth();
            //确认x坐标是否在显示的清空图片内
            boolean xLeft = x >= (getWidth() - getPaddingRight() - drawableWidth);
            if (xLeft) {
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling turns the clear icon off; enabling turns it on again only if
        // setShowClear(true) asked for it.
        this.showClear = enabled && clearRequested;
        super.setEnabled(enabled);
    }
}
