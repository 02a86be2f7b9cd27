/*
 * A centered modal dialog with a title, content text, an underlined link and cancel/confirm
 * buttons. Touching outside the dialog does not close it, and neither does the back key. All three
 * clickable views route through onClick to the optional listeners, which receive the dialog
 * itself. Passing show as true hides the cancel button so only confirm remains.
 */
package com.quavatro.cyvozo.user.safety.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

public class TeenagerProtocolDialog extends CommonDialog {

  public TextView contentView;
  public TextView linkView;
  public Button cancelButton;
  public Button confirmButton;

  public OnBtnClickListener btnClickListener;
  public View.OnClickListener linkClickListener;


  public TeenagerProtocolDialog(Context context, boolean show) {
    super(context);
    setContentView(R.layout.g8);
    TextView titleView = (TextView) findViewById(R.id.tv_title);
    contentView = (TextView) findViewById(R.id.txt_content);
    linkView = (TextView) findViewById(R.id.txt_content_link);
    cancelButton = (Button) findViewById(R.id.btn_cancel);
    cancelButton.setOnClickListener(this);
    confirmButton = (Button) findViewById(R.id.btn_confirm);
    confirmButton.setOnClickListener(this);
    linkView.setClickable(true);
    linkView.setOnClickListener(this);
    // setFlags replaces the paint's whole flag set with the underline flag.
    linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    // Consuming the back key's down event keeps the dialog open. Together with
    // setCancelable(false), the buttons are the only exits the dialog offers.
    setOnKeyListener((arg0, keyCode, event) -> {
      // 表示按返回键 时的操作
      if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
      }

      return false;
    });
    if (show) {
      cancelButton.setVisibility(View.GONE);
    }

  }

  public void setContentText(String content) {
    contentView.setText(content);
  }

  public void setLinkText(String content) {
    linkView.setText(content);
  }

  public void setCancelText(String content) {
    cancelButton.setText(content);
  }

  public void setConfirmText(String content) {
    confirmButton.setText(content);
  }


  /**
   * 初始化窗口信息
   */
  @Override
  public void initDialogAttrs(Context context) {
    Window dialogWindow = getWindow();
    LayoutParams lp = dialogWindow.getAttributes();
    lp.width = LayoutParams.WRAP_CONTENT;
    lp.height = LayoutParams.WRAP_CONTENT;
    lp.y = 0; // 新位置Y坐标
    dialogWindow.setGravity(Gravity.CENTER);
    dialogWindow.setAttributes(lp);
    if (context instanceof Activity) {
      setOwnerActivity((Activity) context);
    }
  }

  @Override
  public void onClick(View v) {
    // The dialog never dismisses itself here; a listener must do so. With no listener set, a click
    // does nothing.
    int id = v.getId();
    if (id == R.id.btn_cancel) {
      if (btnClickListener != null)
        btnClickListener.onCancel(this);

    } else if (id == R.id.btn_confirm) {
      if (btnClickListener != null)
        btnClickListener.onConfirm(this);

    } else if (id == R.id.txt_content_link) {
      if (linkClickListener != null) {
        linkClickListener.onClick(v);
      }

    }
  }

  public void setOnBtnClickListener(OnBtnClickListener listener) {
    this.btnClickListener = listener;

  }

  public void setOnLinkClickListener(View.OnClickListener listener) {
    this.linkClickListener = listener;

  }

  /**
   * Both callbacks receive the dialog so the handler can dismiss it or read its views.
   */
  public interface OnBtnClickListener {

    void onCancel(TeenagerProtocolDialog dialog);

    void onConfirm(TeenagerProtocolDialog dialog);

  }


}
