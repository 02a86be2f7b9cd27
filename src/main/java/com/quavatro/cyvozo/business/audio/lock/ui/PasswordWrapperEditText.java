/*
 * A numeric PIN field that never keeps its own text: onTextChanged moves each typed digit into
 * passwordBuffer and then empties the EditText, and onDraw paints passwordLength slots from that
 * buffer. The newest digit is drawn as a character while revealPending is true, and updatePassword
 * posts hideLastDigit after 2000 ms to turn it back into a dot. The delete key is handled in
 * onKeyDown by trimming the buffer. The listener is told about each change but gets the password
 * only once the buffer holds passwordLength characters, and an empty string before that.
 */
package com.quavatro.cyvozo.business.audio.lock.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * Custom EditText. Collects typed digits as the password and draws one slot per digit.
 */
public class PasswordWrapperEditText extends AppCompatEditText {

    /**
     * Draws the revealed digit; it is set up in initAttributes with centered alignment, so the x
     * passed to drawText is the middle of the slot.
     */
    public Paint paint = null;
    public int dotSize = 0;
    public Drawable dotDrawable = null;
    public Drawable emptyDrawable = null;
    /**
     * Font metrics of paint, used in onDraw to centre the digit's glyph box vertically in a
     * dotSize square.
     */
    public float textTop = 0;
    public float textBottom = 0;
    /**
     * When true, the empty slot drawable is painted under the revealed digit as well.
     */
    public boolean showEmptyBehindLast = false;
    /**
     * Number of slots, and the length at which the password counts as complete; onDraw and
     * onMeasure divide by it, so it must be positive.
     */
    public int passwordLength = 6;

    /**
     * True from the moment a digit is appended until hideLastDigit runs; while true, the last
     * buffered character is drawn as text instead of a dot.
     */
    public volatile boolean revealPending = false;
    public PasswordListener listener;
    /**
     * Holds the actual password, because the EditText's own text is emptied after every change.
     */
    public StringBuffer passwordBuffer = new StringBuffer();
    /**
     * Kept in a field so that removeCallbacks can cancel the very instance that postDelayed
     * queued.
     */
    private final Runnable hideLastDigitRunnable = this::hideLastDigit;

    public PasswordWrapperEditText(Context context) {
        this(context, null);
    }

    public PasswordWrapperEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordWrapperEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Sets the text to be empty and the password string to be empty.
     */
    public void clear() {
        // The listener is only notified when something was actually removed; updatePassword then
        // reports false with an empty string.
        int bufferLength = passwordBuffer.length();
        if (bufferLength > 0) {
            passwordBuffer.delete(0, bufferLength);
            updatePassword();
        }

        // onTextChanged ignores empty text, so this cannot add anything to the buffer.
        setText("");
    }

    /*
     * Notifies the listener and schedules hiding of the revealed last digit.
     */
    public final void updatePassword() {
        // isComplete is true exactly when getPassword returns a non-empty string, that is, when
        // the buffer has reached passwordLength.
        if (listener != null) {
            String passwordString = getPassword();

            listener.onPasswordChanged(!TextUtils.isEmpty(passwordString), passwordString);
        }
        // Cancelling first restarts the 2-second timer on each change, so only the most recent
        // change schedules the hide.
        removeCallbacks(hideLastDigitRunnable);

        // Hide the revealed last digit again after a delay.
        if ((passwordBuffer.length() > 0) && revealPending) {
            postDelayed(hideLastDigitRunnable, 2000);
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position in this styleable: 0 is the empty drawable, 1 is
        // showEmptyBehindLast, 2 is the dot size and 3 is the filled drawable.
        TypedArray a = context.obtainStyledAttributes(attrs, com.quavatro.cyvozo.R.styleable.PasswordWrapperEditText);

        // Numeric keyboard, with no long-press, selection, cursor or background, so the only thing
        // visible is the slots drawn in onDraw.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLongClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);
        setBackgroundDrawable(null);
        dotSize = (int) a.getDimension(
                2,
                context.getResources().getDimensionPixelSize(R.dimen.eo));

        dotDrawable = a.getDrawable(3);
        if (dotDrawable == null) {
            dotDrawable = context.getResources().getDrawable(R.drawable.j0);
        }
        // Both drawables are bounded to a dotSize square at the origin; onDraw moves them into
        // place by translating the canvas.
        dotDrawable.setBounds(0, 0, dotSize, dotSize);
        emptyDrawable = a.getDrawable(0);
        if (emptyDrawable == null) {
            emptyDrawable = context.getResources().getDrawable(R.drawable.iz);
        }
        emptyDrawable.setBounds(0, 0, dotSize, dotSize);
        showEmptyBehindLast = a.getBoolean(1, false);
        int textSize = context.getResources().getDimensionPixelOffset(R.dimen.lx);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(0x35, 0x35, 0x35));
        paint.setTextAlign(Paint.Align.CENTER);

        // The metrics are captured once for the text size set here.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textTop = fontMetrics.top;
        textBottom = fontMetrics.bottom;

        a.recycle();
    }

    /**
     * Runs on the UI thread through postDelayed; the redraw then paints the last slot as a dot.
     */
    public final void hideLastDigit() {
        revealPending = false;
        postInvalidate();
    }

    /**
     * Callback for password changes.
     */
    public interface PasswordListener {
        /**
         * @param isComplete Whether the password is complete or not
         * @param keyPress   The complete password, or an empty string if not yet complete.
         */
        void onPasswordChanged(boolean isComplete, String keyPress);
    }

    /**
     * @return The current password stored in the edit text, or an empty string if it is not complete
     */
    public String getPassword() {

        // With passwordLength 6, a buffer of "123" gives "" and "123456" gives "123456".
        return passwordBuffer.length() < passwordLength
                ? ""
                : passwordBuffer.toString();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each slot is width/passwordLength wide. w is that width capped at the height, and dw is
        // the rest, so w + dw is always the slot width. For example, width 600, height 80 and
        // length 6 give w = 80 and dw = 20.
        int w = Math.min(getMeasuredHeight(), getMeasuredWidth() / passwordLength);
        int dw = getMeasuredWidth() / passwordLength - w;

        // Vertical offset that centres a dotSize drawable, e.g. (80 - 40) >> 1 = 20.
        int top = (getMeasuredHeight() - dotSize) >> 1;
        int len = passwordBuffer.length();

        IKLog.d("PasswordWrapperEditText.onDraw():" + passwordBuffer.length());

        canvas.save();
        for (int i = 0; i < passwordLength; i++) {
            int offset = (w + dw);

            // The two translations add up to one slot width, centring the drawable inside it. With
            // an offset of 100 and dotSize 40, the steps are 30 and then 70.
            canvas.translate((offset - dotSize) >> 1, top);
            if (i < len) {
                // Only the last filled slot can show a digit, and only while revealPending is set;
                // substring(i) is then that single character.
                if (i == (len - 1) && revealPending) {
                    String pswItem = passwordBuffer.substring(i);

                    // draws the empty slot behind the revealed digit
                    if (showEmptyBehindLast) {
                        emptyDrawable.draw(canvas);
                    }

                    // draws the last digit centered in its slot
                    canvas.drawText(pswItem, dotSize >> 1, (dotSize >> 1) - ((int) textTop >> 1) - ((int) textBottom >> 1), paint);
                } else {
                    dotDrawable.draw(canvas);
                }
            } else {
                // Slots at or beyond the buffer length are drawn as empty.
                emptyDrawable.draw(canvas);
            }

            canvas.translate((offset + dotSize) >> 1, -top);
        }

        // Undoes every translation made in the loop.
        canvas.restore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int len = passwordBuffer.length();

        // The buffer is trimmed here because the EditText text is always empty, so the default
        // delete has nothing to remove; the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_DEL && len > 0) {
            passwordBuffer.deleteCharAt(len - 1);

            postInvalidate();
            updatePassword();
        }

        IKLog.d("PasswordWrapperEditText.onKeyDown():" + passwordBuffer.length());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With AT_MOST, height becomes width/passwordLength so the slots are square, e.g. 600/6 =
        // 100. With EXACTLY, the given size is kept.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightSize = widthSize / passwordLength;
                break;
            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        // Replaces the size set by super with the width spec's size and the chosen height.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the super constructor before the buffer is initialized.
        if (passwordBuffer == null) return;

        // A digit-only change is appended only while the buffer is not yet full; other text, and
        // digits typed after it is full, are dropped by the clear below.
        if ((passwordBuffer.length() < passwordLength) && (text.length() > 0) && TextUtils.isDigitsOnly(text)) {
            passwordBuffer.append(text);
            revealPending = true;
            updatePassword();
        }

        // setText("") calls onTextChanged again with empty text, and that call does nothing, so
        // this does not loop.
        if (text.length() > 0) {
            setText("");
        }
    }

    /**
     * @param listener The listener notified whenever the password changes.
     */
    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Set how long should the password be
     *
     * @param length The input length
     */
    public void setTextLength(int length) {
        // Takes effect on the next measure and draw; the value must be positive, because both
        // divide by it.
        this.passwordLength = length;
    }
}
