/*
 * Row view that inflates its layout into itself during construction and exposes one TextView,
 * which is filled through setmStr.
 */
package com.quavatro.cyvozo.business.imchat.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;

public class IMChatListItemView extends LinearLayout {

    public TextView textView;

    public IMChatListItemView(Context context) {
        this(context, null);
    }

    public IMChatListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMChatListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so textView is set before any setter runs.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ml, this, true);
        textView = view.findViewById(R.id.tv_str);
    }

    public void setmStr(String mStr) {
        // Null or empty input keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(mStr)) {
            textView.setText(mStr);
        }
    }
}
