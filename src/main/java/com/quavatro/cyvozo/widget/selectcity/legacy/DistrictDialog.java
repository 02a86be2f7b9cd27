/*
 * Bottom-anchored dialog around a DistrictWheelView that saves the picked province and city to the
 * user profile when it closes. The constructor inflates the layout, sizes the window and looks up
 * the wheel, and setDistrictData forwards data only if that lookup found it. dismiss reads the
 * wheel's current names and hands the joined string to saveDistrict.
 */
package com.quavatro.cyvozo.widget.selectcity.legacy;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;

import de.greenrobot.event.EventBus;

public class DistrictDialog extends CommonDialog {
    public DistrictWheelView mWv1;
    public String province;
    public String city;
    public String selectedDistrict;

    public Context context;

    public DistrictDialog(Context context) {
        super(context, R.style.f7);
        this.context = context;
        this.initView();
    }


    /**
     * Sends the district as the last argument with null or -1 in every other slot; subscribe()
     * starts the request and ignores its result.
     */
    public final void saveDistrict(String selectedDistrict) {
        UserInfoCtrl.updateUserProfile(null, -1, null, -1, null, null, null, null, null, selectedDistrict).subscribe();
    }


    public final void initView() {
        this.setContentView(R.layout.gc);
        this.initDialogWindow();
        this.mWv1 = (DistrictWheelView) this.findViewById(R.id.district_view);

    }

    public void initDialogWindow() {
        super.initDialogAttrs(context);
        Point screenSize = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = manager.getDefaultDisplay();
        Window window = this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        d.getSize(screenSize);
        // Example: a 1080 by 2340 screen gives a window 1080 wide and 702 tall; the int cast drops
        // any fraction.
        p.height = (int) (screenSize.y * 0.3);
        p.width = screenSize.x;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(p);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.province = this.mWv1.getCurrentProvince();
        this.city = this.mWv1.getCurrentCity();
        // Example: province A with city B gives "A&B"; an empty city name, which includes no
        // selected city, gives just "A".
        this.selectedDistrict = TextUtils.isEmpty(city) ? this.province : this.province + "&" + this.city;

        this.saveDistrict(this.selectedDistrict);
    }

    public void setDistrictData(ChinaModel chinaModel, String province, String city) {
        if (mWv1 != null) {
            mWv1.setModel(chinaModel, province, city);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each DistrictSelectedEvent; it rereads both names
     * from the wheel because the event carries none.
     */
    public void onEventMainThread(DistrictWheelView.DistrictSelectedEvent e) {
        if (e == null) return;
        this.province = this.mWv1.getCurrentProvince();
        this.city = this.mWv1.getCurrentCity();
        this.selectedDistrict = this.province + "&" + this.city;
    }
}
