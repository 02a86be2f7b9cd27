/*
 * EditText that can show a clear icon in the right compound drawable slot while it is focused and
 * non-empty, and that empties its text when that area is tapped. The feature stays off until
 * setShowClear(true). showClear is the live switch, and clearRequested remembers the caller's
 * choice so that setEnabled can restore it. The focus callback and the inner watcher both call
 * updateClearIcon or hideClearIcon to keep the icon in step with focus and content.
 */
package com.pelvonia.amino.base.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelvonia.amino.base.ui.R;

/**
 * 带清除按钮的EditText
 */
public class AminoEditText extends AppCompatEditText {

    // 是否显示清除按钮，默认false
    private boolean showClear = false;
    /**
     * Caller's last setShowClear value, kept apart from showClear so that re-enabling the view can
     * restore it.
     */
    private boolean clearRequested = false;
    // 清除按钮图标
    private Drawable clearIcon = null;
    // 内部文本监听
    private InnerTextWatcher watcher;

    public AminoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In a layout preview, clearIcon and the watcher stay null, and only the plain EditText is
        // rendered.
        if (isInEditMode()) {
            return;
        }
        // Loaded once per view from the application context's resources.
        clearIcon = context.getApplicationContext().getResources().getDrawable(R.drawable.icon_cancel);

        // 添加内部监听
        watcher = new InnerTextWatcher();
        addTextChangedListener(watcher);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return super.setFrame(left, top, right, bottom);
    }

    /**
     * 获得焦点时更新清除按钮，失去焦点时隐藏清除按钮
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            if (showClear) {
                updateClearIcon();
            }
        } else {
            if (showClear) {
                hideClearIcon();
            }
        }
    }

    // 点击清除按钮区域时清空文本
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The clear area is an icon-wide strip just inside the right padding. With width 400,
        // padding 20 and icon 40, a touch released at x >= 340 while the icon is shown clears. The
        // event still reaches the superclass.
        if (showClear && event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            if ((int) event.getX() >= (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
        // Sets both switches, even while the view is disabled. The icon itself appears only at the
        // next focus or text change.
        this.clearRequested = showClear;
    }

    /**
     * 根据内容更新清除按钮显示状态
     */
    protected void updateClearIcon() {
        // Passes null for the other three slots, so any left, top or bottom compound drawable set
        // elsewhere is removed.
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 隐藏清除按钮
     */
    protected void hideClearIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Disabling also turns the clear button off. Enabling turns it on again only if
     * setShowClear(true) asked for it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.showClear = enabled && clearRequested;
        super.setEnabled(enabled);
    }

    private class InnerTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged always shows the icon for non-empty text. afterTextChanged then runs
            // and hides it again when the view has no focus, so a programmatic setText on an
            // unfocused field ends without the icon.
            if (showClear) {
                updateClearIcon();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (showClear) {
                if (hasFocus()) {
                    updateClearIcon();
                } else {
                    hideClearIcon();
                }
            }
        }
    }

    /**
     * 设置最大字符长度
     */
    public void setMaxLength(int maxLength) {
        // Replaces every filter already set on the view with a single length limit counted in
        // chars. For example, a limit of 10 rejects the 11th character.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }
}
