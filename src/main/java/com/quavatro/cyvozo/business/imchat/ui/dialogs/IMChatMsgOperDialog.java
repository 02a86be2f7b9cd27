/*
 * Shows a bottom sheet of message actions (save, copy, delete, cancel) for one UiMessageEntity.
 * Callers choose which rows to make visible with showItems and may recolour the buttons. Each
 * click is mapped from the view id back to a ClickItemType and reported to the optional listener
 * along with the dialog and the stored entity; the dialog then dismisses itself.
 */
package com.quavatro.cyvozo.business.imchat.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IntegerRes;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;

public class IMChatMsgOperDialog extends Dialog implements View.OnClickListener{
    /**
     * Ties each action to the layout view id that represents it; UNKNOWN, with id 0, is the
     * fallback for a view that matches no other constant.
     */
    public enum ClickItemType {
        SAVE(R.id.txt_save),
        COPY(R.id.txt_copy_content),
        DELETE(R.id.txt_delete),
        LINE(R.id.line_copy_content),
        CANCEL(R.id.txt_cancel),
        UNKNOWN(0);

        @IntegerRes
        public int id;
        ClickItemType(int id) {
            this.id = id;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose id matches; an
         * id that matches none yields UNKNOWN.
         */
        static public ClickItemType getType(int id) {
            for(int i = 0; i < ClickItemType.values().length; i ++) {
                if (ClickItemType.values()[i].id == id) {
                    return ClickItemType.values()[i];
                }
            }

            return UNKNOWN;
        }
    }

    public interface ClickOperListener {
        void onItemClick(ClickItemType clickType, Dialog dialog, UiMessageEntity entity);
    }

    public UiMessageEntity entity;
    public ClickOperListener clickOperListener;

    public TextView saveView;
    public TextView copyView;
    public TextView deleteView;
    public TextView cancelView;

    public IMChatMsgOperDialog(Context context, UiMessageEntity item) {
        super(context, R.style.ez);
        entity = item;
        setContentView(R.layout.eg);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        deleteView = (TextView)findViewById(R.id.txt_delete);
        deleteView.setOnClickListener(this);
        copyView = findViewById(R.id.txt_copy_content);
        copyView.setOnClickListener(this);
        cancelView = (TextView)findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(this);
        saveView = (TextView)findViewById(R.id.txt_save);
        saveView.setOnClickListener(this);
    }

    /**
     * Sets the view of each listed type to VISIBLE and leaves every other row as the layout
     * declares it; a type whose id finds no view in this dialog is skipped.
     */
    public void showItems(ClickItemType...types) {
        for (ClickItemType t : types) {
            View dstView = findViewById(t.id);
            if (dstView != null) {
                dstView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Relies on all four views having been found in the constructor.
     */
    public void setButtonTextColor(int clr) {
        saveView.setTextColor(clr);
        copyView.setTextColor(clr);
        cancelView.setTextColor(clr);
        deleteView.setTextColor(clr);
    }

    @Override
    public void onClick(View view) {
        if (clickOperListener != null) {
            clickOperListener.onItemClick(ClickItemType.getType(view.getId()), this, entity);
        }
        dismiss();
    }

    public void setClickOperListener(ClickOperListener clickOperListener) {
        this.clickOperListener = clickOperListener;
    }
}
