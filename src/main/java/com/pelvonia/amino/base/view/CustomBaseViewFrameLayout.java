/*
 * Abstract FrameLayout that inflates a subclass-supplied layout into itself and offers helpers to
 * show or hide the soft keyboard. Construction runs initAttr first, then inflates getLayoutId and
 * calls initView only when the id is not -1, so subclasses read attributes before their views
 * exist and set views up afterwards.
 */
package com.pelvonia.amino.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public abstract class CustomBaseViewFrameLayout extends FrameLayout {

  public LayoutInflater mInflater;

  public CustomBaseViewFrameLayout(Context context) {
    this(context, null);
  }

  public CustomBaseViewFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    initAttr(context, attrs);
    mInflater = LayoutInflater.from(context);
    // These hooks run during the superclass constructor, before subclass field initializers, so
    // they must not rely on subclass state.
    if (this.getLayoutId() != -1) {
      mInflater.inflate(this.getLayoutId(), this);
      initView();
    }
  }

  protected abstract int getLayoutId();

  protected abstract void initView();

  protected void initAttr(Context context, AttributeSet attrs) {

  }

  public boolean showSoftInput(Context context, EditText editText) {
    boolean result = false;
    // The edit text is made focusable and focused first so the input method has a focused target;
    // any exception leaves the result false.
    try {

      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      editText.requestFocus();

      InputMethodManager inputManager =
          (InputMethodManager) context
              .getSystemService(Context.INPUT_METHOD_SERVICE);

      result = inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public void hideSoftInputForce(Activity context, IBinder binder) {
    InputMethodManager imm = (InputMethodManager) context
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flags of 0 hide unconditionally; the Activity serves only to reach the input method service.
    imm.hideSoftInputFromWindow(binder, 0);
  }

  public void hideSoftInput(Activity activity) {
    if (activity == null) {
      return;
    }

    try {
      // With no focused view there is no window token to hide from, so nothing happens.
      View view = activity.getCurrentFocus();
      if (view != null) {
        InputMethodManager imm = (InputMethodManager) activity
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
