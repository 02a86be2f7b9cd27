/*
 * Dialog that collects a numeric verification code for the given phone number. The full
 * constructor builds the views, shows the number and starts a countdown of timeCount at once. The
 * short constructor only keeps the context and sets up no views. A completed code goes to
 * refrechListener, and tapping the countdown restarts it and calls buttonListener.
 */
package com.pelvonia.amino.mine.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.base.ui.view.CountDownTextView;
import com.pelvonia.amino.base.ui.view.VerificationInputView;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class LogoutPhoneDialog extends CommonDialog {
    private Context context;

    private refrechListener listener;
    private buttonListener  btnListener;
    private VerificationInputView logoutVerification;
    private CountDownTextView countLogout;
    private TextView tvMidText;
    private ImageButton ibClose;
    private RelativeLayout rlContent;
    private String phoneNum = "";
    /**
     * Default length, which the full constructor replaces with its argument.
     */
    private int timeCount = 60;
    public LogoutPhoneDialog(Context context) {
        super(context);
        this.context = context;
    }
    public LogoutPhoneDialog(Context context, int themeResId, String phoneNum,int timeCount,refrechListener listener, buttonListener btnListener) {
        super(context, themeResId);
        this.listener = listener;
        this.btnListener = btnListener;
        this.phoneNum = phoneNum;
        this.timeCount = timeCount;
        // initView reads phoneNum and timeCount, so both are stored before it runs.
        initView();
        initData();
    }

    private void initView(){
        setContentView(R.layout.dialog_logout_phone);
        logoutVerification = (VerificationInputView) findViewById(R.id.logout_verification);
        countLogout = (CountDownTextView) findViewById(R.id.count_logout);
        tvMidText = (TextView) findViewById(R.id.tv_mid_text);
        ibClose = (ImageButton) findViewById(R.id.ib_close);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        logoutVerification.setChildInputType(InputType.TYPE_CLASS_NUMBER);
        tvMidText.setText("验证码将发送给手机"+phoneNum);
        countLogout.setTime(timeCount, 1);
        // The countdown starts when the dialog is built, not when it is shown.
        countLogout.startTimer();

        setCancelable(false);
        logoutVerification.setListener(new VerificationInputView.Listener() {
            @Override
            public void onComplete(String content) {
                // Hands the entered code on. The per-change updates below are ignored.
                listener.refreshData(content);
            }

            @Override
            public void onChange(String[] content) {
            }
        });
        countLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap to the GrowingIO analytics SDK before the dialog's own handling.
                VdsAgent.onClick(this, v);
                // A restart always uses 60, whatever timeCount was passed in.
                countLogout.setTime(60, 1);
                countLogout.startTimer();
                btnListener.onClickButton();
            }
        });

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }



    private void initData(){

    }

    /**
     * Back still closes the dialog despite setCancelable(false), because dismiss is called
     * directly before the default handling.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        super.onBackPressed();
    }

    public interface refrechListener {
        void refreshData(String data);
    }
    public interface buttonListener {
        void onClickButton();
    }
}
