/*
 * Shows a bottom-styled text editing dialog whose title-bar save action hands the trimmed text to
 * an OnEditListener. Every edit runs afterTextChanged, which recomputes mLeftCount from mMaxCount,
 * redraws the length/max counter and toggles the clear icon. The save paths read mLeftCount and
 * refuse to submit while it is negative. The context must be an Activity, because the save paths
 * and hideSoftInput cast it to hide the keyboard. The soft keyboard is requested 300 ms after
 * construction and hidden whenever the dialog dismisses.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.R;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.ui.utils.KeyboardHelper;
import com.quavatro.cyvozo.base.ui.utils.TextSpanUtils;
import com.quavatro.cyvozo.base.ui.view.GlobalTitleBar;

public class InputDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private static final String TAG = InputDialog.class.getSimpleName();

    /**
     * This static Handler is bound to the looper of the thread that first loads this class. All
     * instances share it for the delayed keyboard and for deferred dismissals.
     */
    private static Handler mHandler = new Handler();

    /**
     * Holds how many characters are still allowed, mMaxCount minus the current length. It goes
     * negative when the text exceeds the maximum, and it stays 0 until the first text change.
     */
    private int mLeftCount;
    private int mMaxCount;
    /**
     * Set by setUserCenterStyle; when true, afterTextChanged stops showing or hiding the clear
     * icon.
     */
    private boolean mIsUserDescirpe = false;

    private GlobalTitleBar titleBar;
    private EditText edit;
    private ImageView del;
    private TextView txt_tip;
    private TextView txt_leftcount;
    private OnEditListener listener;
    private View root_view;
    private Context mContext;
    private boolean showTextCount;

    public interface OnEditListener {
        void onEdit(String text, Dialog dialog, int wordLeftCount);
    }

    private int maxLines = 1;

    public InputDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_input);
        root_view = findViewById(R.id.root_view);

        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setStyle(5);
        titleBar.setOnCancelClick(new GlobalTitleBar.ITitleBarCancel() {
            @Override
            public void onCancel() {
                // Posting defers the dismiss to a later pass of the message loop instead of
                // running it inside the title bar's callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });

        titleBar.setSubTitle(getContext().getResources().getString(R.string.global_save));

        titleBar.getRightSubTitle().getPaint().setFakeBoldText(true);
        titleBar.getRightSubTitle().setTextColor(Color.parseColor("#04C7B7"));
        titleBar.setOnSubTitleClick(new GlobalTitleBar.ITitleBarSubTitle() {
            @Override
            public void click() {
                // Example: if setMaxCount was never called, mMaxCount is still 0 and typing "ab"
                // makes mLeftCount -2. The save then shows the too-many-words tip and submits
                // nothing.
                if (mLeftCount < 0) {
                    DialogUtil.showTipDialogOneButton(mContext,
                            getContext().getResources().getString(R.string.edit_toomany_words_prefix,
                                    String.valueOf(mMaxCount)));
                    return;
                }
                KeyboardHelper.hideSoftInputForce((Activity) mContext, root_view.getWindowToken());
                // The dialog is not dismissed here; the listener receives it and decides.
                if (listener != null && edit.getText() != null) {
                    String s = edit.getText().toString().trim();
                    listener.onEdit(s, InputDialog.this, mLeftCount);
                }
            }
        });

        edit = (EditText) findViewById(R.id.edit);
        edit.addTextChangedListener(this);
        txt_leftcount = (TextView) findViewById(R.id.txt_leftcount);
        txt_tip = (TextView) findViewById(R.id.txt_tip);
        del = (ImageView) findViewById(R.id.del);
        del.setOnClickListener(this);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.inke_color_5)));
        }

        // 延迟弹出键盘
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.showSoftInput(getContext(), edit);
            }
        }, 300);
    }

    public void setShowTextCount(boolean showTextCount) {
        this.showTextCount = showTextCount;
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while root_view is still attached and its
        // window token is valid.
        hideSoftInput();
        super.dismiss();
    }

    public void hideSoftInput() {
        if (root_view != null) {
            KeyboardHelper.hideSoftInputForce((Activity) mContext, root_view.getWindowToken());
        }
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void setContent(String content, Object... isEmpty) {
        if (content == null) {
            content = "";
        }

        edit.setText(content);
        // If a length filter has shortened the text, content.length() can exceed the edit's length
        // and setSelection throws. The catch keeps that exception from reaching the caller.
        try {
            edit.setSelection(content.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 全选文字
        if (isEmpty == null) {
            edit.setSelection(0, edit.length());
        }
    }

    public void setTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            // INVISIBLE rather than GONE keeps the tip's space in the layout.
            txt_tip.setVisibility(View.INVISIBLE);
        } else {
            txt_tip.setVisibility(View.VISIBLE);
            txt_tip.setText(tip);
        }
    }

    /**
     * Applies the multi-line profile-description look: three fixed lines, wide padding with room
     * at the bottom for the counter, no clear icon and a visible divider under the title bar.
     */
    public void setUserCenterStyle() {
        edit.setHint("填写个人简介更容易或得别人关注哦～");
        edit.setHintTextColor(Color.parseColor("#CCCCCC"));
        edit.setMaxLines(3);
        edit.setLines(3);
        int margin = DisplayUtil.dip2px(getContext(), 13);
        final int top = DisplayUtil.dip2px(getContext(), 27);
        final int bottom = DisplayUtil.dip2px(getContext(), 47);
        final int horizontal = DisplayUtil.dip2px(getContext(), 29);
        edit.setPadding(horizontal, top, horizontal, bottom);
        txt_leftcount.setPadding(0, 0, horizontal, margin);

        del.setVisibility(View.GONE);
        View titleBarLine = findViewById(R.id.titlebar_line);
        titleBarLine.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(titleBarLine, View.VISIBLE);

        mIsUserDescirpe = true;
    }

    public void setOKBtnTxt(String btnTxt) {
        titleBar.setSubTitle(btnTxt);
    }

    /**
     * The LengthFilter stops typing past mMaxCount and replaces any filters set before. mLeftCount
     * is only recomputed on the next text change, so call this before setting text.
     */
    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        txt_leftcount.setText(String.valueOf(mMaxCount));
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxCount)});
    }

    /**
     * The counter is shown if setShowTextCount(true) was called earlier or if line is above 1.
     * setShowTextCount changes the counter only when setLines is called after it.
     */
    public void setLines(int line) {
        maxLines = line;
        edit.setMinLines(line);
        if (this.showTextCount) {
            txt_leftcount.setVisibility(View.VISIBLE);
        } else {
            txt_leftcount.setVisibility(line > 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.back) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else if (id == R.id.rbtn) {
            if (mLeftCount < 0) {
                DialogUtil.showTipDialogOneButton(mContext,
                        getContext().getResources().getString(R.string.edit_toomany_words_prefix,
                                String.valueOf(mMaxCount)));
                return;
            }
            KeyboardHelper.hideSoftInputForce((Activity) mContext, root_view.getWindowToken());
            if (listener != null && edit.getText() != null) {
                String s = edit.getText().toString().trim();
                listener.onEdit(s, this, mLeftCount);
            }
        } else if (id == R.id.del) {
            // Clearing the text triggers afterTextChanged, which resets the counter and hides the
            // clear icon.
            edit.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with mMaxCount 20 and 5 characters, mLeftCount is 15 and the counter reads
        // 5/20, with the count and "/20" in two different colors.
        mLeftCount = (int) (mMaxCount - s.length());

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00C2C4"));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#999999"));
        TextSpanUtils.setTextWithSpan(txt_leftcount, new TextSpanUtils.TextSpan[]{TextSpanUtils.TextSpan.holder(s.length() + "", colorSpan), TextSpanUtils.TextSpan.holder("/" + mMaxCount, colorSpan1)});

        if (!mIsUserDescirpe) {
            if (s.toString().length() > 0) {
                del.setVisibility(View.VISIBLE);
            } else {
                del.setVisibility(View.GONE);
            }
        }
    }


}
