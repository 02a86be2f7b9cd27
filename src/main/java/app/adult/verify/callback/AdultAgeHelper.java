/*
 * Provides a shared singleton with two age helpers: a test for whether an age is under 18, and a
 * "yyyy-MM-dd" birth date string equal to today's date moved back twenty years.
 */
package app.adult.verify.callback;

import com.ixvivo.starstar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.base.AppContext;

public class AdultAgeHelper {
    public AdultAgeHelper() {
    }

    public static class Holder {
        public static final AdultAgeHelper INSTANCE = new AdultAgeHelper();

        public static AdultAgeHelper get() {
            return INSTANCE;
        }
    }

    public static AdultAgeHelper getInstance() {
        return Holder.get();
    }

    public boolean isMinor(int age) {
        // The bound is strict, so 17 counts as a minor and 18 does not.
        return age < 18;
    }

    /**
     * Month and day are kept and only the year drops by 20, so a current year Y gives a date in
     * Y-20; the string resource is used only when Calendar.getInstance returns null.
     */
    public String getMinBirthDate() {
        Calendar calendar = Calendar.getInstance();
        String minDateStr;
        if (calendar != null) {
            int year = calendar.get(Calendar.YEAR);
            calendar.set(year - 20, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            minDateStr = dateFormat.format(calendar.getTime());
        } else {
            minDateStr = AppContext.getString(R.string.default_min_birth_date);
        }

        return minDateStr;
    }
}
