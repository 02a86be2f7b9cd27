/*
 * Bottom sheet dialog holding a date wheel. showWithDate shows the dialog and then positions the
 * wheel on the date parsed from a birthday string.
 */
package com.quavatro.cyvozo.user.safety.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.account.ui.widget.date.DateWheelView;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

import app.zodiac.Zodiac;

import java.util.Calendar;

public class BirthSelectDialog extends CustomBottomSheetDialog {

    public DateWheelView dateWheel;

    public BirthSelectDialog( @NonNull Context context) {
        super(context, R.style.ig);
        // Inflated with no parent, and the inflated view becomes the dialog's content before
        // initViews looks up the wheel.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);

        initViews();
    }

    public void showWithDate(String birth) {
        show();
        updateDate(birth);
    }

    public final void updateDate(String birth) {
        // Calendar months are zero-based, so 1 is added; MONTH 0 becomes 1. If parsing returns
        // null, the wheel keeps its previous date.
        Calendar c = Zodiac.parseBirthday(birth);
        if(c != null && dateWheel != null) {
            dateWheel.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        }
    }

    public final void initViews() {
        dateWheel = (DateWheelView) findViewById(R.id.date_wheel);
    }

    public final int getLayoutId() {
        return R.layout.ea;
    }
}
