/*
 * Shows a kicked user a notice that cannot be cancelled, with two countdowns driven by one
 * main-thread Handler. show starts a leave countdown from 5. When it reaches zero it calls the
 * listener's confirmLeaveRoom and dismisses, and the leave button does the same at once. setData,
 * given a positive number of seconds, starts a second countdown that refreshes the time label and
 * dismisses without calling the listener when it runs out. dismiss removes every pending callback
 * and drops the listener, so neither countdown fires after closing.
 */
package com.quavatro.cyvozo.business.audio.room.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.util2.StringUtils;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class KickPersonDialog extends CommonDialog{
    private TextView time,hintTest,leave;
    private long countDownTime;
    /**
     * The Handler uses the main looper so the runnables can update views directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long leaveTime = 5;

    private SimpleDateFormat mFormat;
    private KickPersonDialogListener mListener;

    public KickPersonDialog(Activity context, boolean successToLive) {
        super(context);
        setOwnerActivity(context);
        setContentView(R.layout.dialog_kick_person);
        // Back presses and outside touches cannot close the dialog; only the leave button or a
        // countdown does.
        setCancelable(false);

        initView();
    }

    public void setData(long countDownTime,String hintText){
        if(!StringUtils.isEmptyOrBlankOrNullStr(hintText)){
            hintTest.setText(hintText);
        }
        // Zero or a negative value skips the timer and leaves the time label as the layout has it.
        // This countdown starts as soon as setData runs, not when the dialog is shown.
        if(countDownTime >0){
            this.countDownTime = countDownTime;
            time.setText(formatTime(this.countDownTime));
            mHandler.postDelayed(showCreatorCountDownTime,1000);
        }
    }

    public void setDialogListener(KickPersonDialogListener listener){
        if(listener !=null){
            mListener = listener;
        }
    }

    private void initView(){
        time = (TextView) findViewById(R.id.tv_kick_count_down_time);
        hintTest = (TextView) findViewById(R.id.tv_kick_hint_test);
        leave = (TextView) findViewById(R.id.tv_kick_leave);

        leave.setOnClickListener(this);
        leave.setText(String.format(getContext().getResources().getString(R.string.kick_person_leave_time),leaveTime));

        mFormat = new SimpleDateFormat("HH:mm:ss");
        mFormat.setTimeZone(TimeZone.getTimeZone("ETC/GMT-8"));
    }

    Runnable showLeaveTime = new Runnable() {
        @Override
        public void run() {

            // The value is decremented before it is displayed. Starting at 5, the label shows 4,
            // 3, 2, 1, 0, and the leave happens on the fifth tick, about five seconds after show.
            leaveTime -- ;
            leave.setText(String.format(getContext().getResources().getString(R.string.kick_person_leave_time),leaveTime));
            if(leaveTime <=0){
                if(mListener!=null){
                    mListener.confirmLeaveRoom();
                }
                mHandler.removeCallbacks(showLeaveTime);
                try {
                    KickPersonDialog.this.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                mHandler.postDelayed(this,1000);
            }
        }
    };

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_kick_leave) {
            if(mListener!=null){
                mListener.confirmLeaveRoom();
            }
            try {
                dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private String formatTime(long timestamp) {
        // Seconds are scaled to milliseconds and formatted as a clock time; for example, 90
        // becomes 90000 ms. abs turns a negative input positive.
        return mFormat.format(Math.abs(timestamp * 1000));
    }

    Runnable showCreatorCountDownTime = new Runnable() {
        @Override
        public void run() {
            // With 3, the label shows 2, 1, 0, and the fourth tick, at -1, closes the dialog.
            countDownTime--;
            if(countDownTime < 0){
                // This clears every pending post, including the leave countdown, so expiry closes
                // the dialog without calling confirmLeaveRoom.
                mHandler.removeCallbacksAndMessages(null);
                try{
                    KickPersonDialog.this.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                time.setText(formatTime(countDownTime));
                mHandler.postDelayed(this,1000);
            }

        }
    };

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog((Dialog) this);
        mHandler.postDelayed(showLeaveTime,1000);
    }

    @Override
    public void dismiss() {
        // Removing the callbacks and nulling the listener stops any tick still queued from leaving
        // the room or dismissing a second time.
        super.dismiss();
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    public interface KickPersonDialogListener{
        void confirmLeaveRoom();
    }
}
