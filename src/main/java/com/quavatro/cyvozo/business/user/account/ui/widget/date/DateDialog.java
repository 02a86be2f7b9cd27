/*
 * Shows a full-screen, bottom-anchored birthday picker built around a DateWheelView, opened at the
 * user's stored birth date or at AdultAgeHelper's minimum birth date. The wheel posts
 * DateChangedEvent over EventBus, and onEventMainThread updates the age and constellation labels,
 * stores the chosen birth string and restarts a three-minute timer. When the timer fires, or when
 * the dialog is dismissed, saveBirth uploads the new birth date through UserInfoCtrl, but only if
 * it differs from the model's birth. Dismissing cancels the timer before saving, and detaching
 * from the window unregisters the EventBus subscription.
 */
package com.quavatro.cyvozo.business.user.account.ui.widget.date;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

import app.adult.verify.callback.AdultAgeHelper;
import app.util2.DensityUtils;
import app.zodiac.Zodiac;
import de.greenrobot.event.EventBus;
import rx.Subscription;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 生日选择dialog
 */
public class DateDialog extends CommonDialog {
    /**
     * 3 * 60 * 1000 = 180000 ms, counted from the last non-empty date change.
     */
    private static final int DELAY = 3 * 60 * 1000;
    private DateWheelView wheelView;
    private TextView ageView;
    private TextView constellationView;
    private Context context;
    private UserModel userModel;
    private GlobalTitleBar titleBar;
    /**
     * Bound to the main looper so the timer callback, which runs on the computation scheduler,
     * performs saveBirth on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Subscription timerSubscription;
    /**
     * Stays null until the wheel posts its first DateChangedEvent, so saveBirth has nothing to
     * upload before that.
     */
    private String selectedBirth;

    public DateDialog(Context context, UserModel model) {
        super(context, R.style.ez);
        this.context = context;
        userModel = model;
        // Replaced with an empty model so that initDialogWindow and saveBirth can read
        // userModel.birth without a null check.
        if (userModel == null) {
            userModel = new UserModel();
        }
        initViews();
    }

    /**
     * 当用户退出此界面或保存按钮点击时修改用于信息
     */
    private void saveBirth() {
        if (userModel == null || null == selectedBirth) {
            return;
        }
        // An unchanged date is not uploaded again.
        if (selectedBirth.equals(userModel.birth)) {
            return;
        }
        // Every profile argument except the birth string is null or -1, and the returned
        // observable is subscribed with no observer.
        UserInfoCtrl.updateUserProfile(null, -1, null, -1, null, null, null, selectedBirth, null, null).subscribe(); // 上传用户的信息
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The pending timer is cancelled before the save so the delayed task cannot upload again
        // after dismissal; the back button, the save button and any other dismissal all end up
        // here.
        cancelTimer();
        saveBirth();
    }

    private void initViews() {
        setContentView(R.layout.en);
        // The guard prevents a double registration; onDetachedFromWindow removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        titleBar = (GlobalTitleBar) this.findViewById(R.id.titlebar);
        titleBar.setTitle("我的星座");
        titleBar.setStyle(2);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {

            @Override
            public void onBackClick() {
                dismiss();
            }
        });
        titleBar.setSubTitle("保存");
        titleBar.setOnSubTitleClick(new GlobalTitleBar.OnSubTitleClickListener() {

            @Override
            public void onSubTitleClick() {
                saveBirth();
                dismiss();
            }
        });
        ageView = (TextView) findViewById(R.id.age);
        constellationView = (TextView) findViewById(R.id.constellation);
        wheelView = (DateWheelView) findViewById(R.id.date_wheel);

        initDialogWindow();
    }

    public void initDialogWindow() {
        super.initDialogAttrs(context);
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window covers the full screen height and width and is anchored to the bottom.
        wl.height = DensityUtils.getScreenHeight(context);
        wl.width = DensityUtils.getScreenWidth(context);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        // An empty stored birth falls back to the adult minimum birth date; if
        // Zodiac.parseBirthday returns null, the wheel keeps its default of today.
        String birth = TextUtils.isEmpty(userModel.birth) ? AdultAgeHelper.getInstance().getMinBirthDate() : userModel.birth;
        Calendar calendar = Zodiac.parseBirthday(birth);
        if (null != calendar) {
            // Calendar months are 0-based, and setDate expects a 1-based month, hence the + 1.
            wheelView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void startTimer() {
        // At most one pending task exists; onEventMainThread cancels the old one first, so the
        // countdown restarts.
        if (timerSubscription == null) {
            timerSubscription = RxExecutors.Computation.delay(new SaveBirthTask(), DELAY, TimeUnit.MILLISECONDS);
        }
    }

    public void cancelTimer() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            // Cleared so that the next startTimer call schedules a new task.
            timerSubscription = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用于更新用户生日信息的任务
     */
    private class SaveBirthTask implements Runnable {
        @Override
        public void run() {
            // Moves the save from the scheduler thread to the main thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    saveBirth();
                }
            });
        }
    }

    /**
     * Called by EventBus on the main thread for each event that refreshWheels posts.
     */
    public void onEventMainThread(DateWheelView.DateChangedEvent event) {
        if (event == null) {
            return;
        }
        int age = event.getAge();
        String zodiac = event.getConstellation();
        // Stored even for a future date, where age is 0 and the constellation is empty but birth
        // is still formatted.
        selectedBirth = event.getBirth();
        if (null != ageView) {
            ageView.setText(String.valueOf(age));
        }
        if (null != constellationView) {
            constellationView.setText(zodiac);
        }
        if (!TextUtils.isEmpty(selectedBirth)) {
            // Cancel then start means the upload happens only after three minutes with no further
            // change.
            cancelTimer();
            startTimer();
        }
    }

}
