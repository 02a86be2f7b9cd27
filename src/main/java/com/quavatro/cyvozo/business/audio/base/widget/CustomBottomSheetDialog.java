/*
 * A dialog that, once created, spans the screen width, wraps its content height, sits at the
 * bottom of the screen and closes on a touch outside it. Callers set the content themselves; the
 * constructor without a theme uses the BottomShowDialog style.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.ixvivo.starstar.R;

public class CustomBottomSheetDialog extends Dialog {

    public CustomBottomSheetDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public CustomBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.BottomShowDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int)ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int)ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        // setAttributes is called so that the changed size takes effect on the window.
        window.setAttributes(lp);
    }
}
