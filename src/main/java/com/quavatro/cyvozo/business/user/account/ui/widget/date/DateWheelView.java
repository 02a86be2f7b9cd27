/*
 * Builds a year/month/day picker from three WheelViews, with years running from 1949 to the
 * current year, and keeps the selection from going past today. A single changing listener shared
 * by all three wheels calls refreshWheels. That method rebuilds the day list for the selected
 * month, trims the month and day lists when the current year is selected, works out age and zodiac
 * sign, and posts a DateChangedEvent on EventBus. setDate converts a 1-based date into wheel
 * indices and clamps it to the allowed range first. The inner adapters turn item indices into
 * labels.
 */
package com.quavatro.cyvozo.business.user.account.ui.widget.date;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.wheel.WheelView;

import app.zodiac.Zodiac;
import app.util.TimeFormatter;
import core.framework.app.widget.wheel.support.WheelChangingListener;
import core.framework.app.widget.wheel.support.adapter.WheelTextAdapter;
import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 日期选择的WheelView，包含年、月、日三个控件，可适合默认日期的定制
 */
public class DateWheelView extends FrameLayout {

    /**
     * Indices map as year - 1949, Calendar's 0-based month, and day-of-month - 1.
     */
    private WheelView yearWheel, monthWheel, dayWheel;
    private Context context;
    private int age = 0;
    /**
     * True while the current-year branch of refreshWheels has already run once; it is reset when
     * another year is selected.
     */
    private boolean initialized = false;

    private String[] monthNames = new String[] {"1 月", "2月", "3 月", "4 月", "5 月", "6 月", "7 月",
            "8 月", "9 月", "10 月", "11 月", "12月"};

    public DateWheelView(Context context) {
        super(context);
        this.context = context;
        initWheels();
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWheels();
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWheels();
    }

    private void initWheels() {
        View view = View.inflate(context, R.layout.dj, null);
        Calendar calendar = Calendar.getInstance();

        monthWheel = (WheelView) view.findViewById(R.id.month);
        yearWheel = (WheelView) view.findViewById(R.id.year);
        dayWheel = (WheelView) view.findViewById(R.id.day);

        // One listener for all three wheels, so any change rebuilds the lists and posts a fresh
        // event.
        WheelChangingListener listener = new WheelChangingListener() {
            @Override
            public void onChanging(WheelView wheel, int oldValue, int newValue) {
                refreshWheels(yearWheel, monthWheel, dayWheel);
            }
        };

        // 初始化月份Wheel
        int cur_month = calendar.get(Calendar.MONTH);
        // Starts with all twelve names; refreshWheels trims them when the current year is
        // selected.
        monthWheel.setViewAdapter(new MonthWheelAdapter(context, monthNames, cur_month));
        monthWheel.setCurrentItem(cur_month);
        monthWheel.addChangingListener(listener);

        // 初始化年份Wheel
        int cur_year = calendar.get(Calendar.YEAR);
        // Inclusive range, so the wheel holds current year - 1949 + 1 items.
        yearWheel.setViewAdapter(new YearWheelAdapter(context,
                1949,
                cur_year, 0));
        yearWheel.setCurrentItem(cur_year - 1949);
        yearWheel.addChangingListener(listener);
        // The day wheel gets its adapter here, before its index is set and before its listener is
        // attached.
        refreshWheels(yearWheel, monthWheel, dayWheel);

        dayWheel.addChangingListener(listener);
        // Index 0 is day 1, so today's day-of-month - 1.
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);// this is
        // our
        // position

        addView(view);
    }

    public void setDate(int year, int month, int day) {
        // Years before 1949 are moved to the first day of 1949.
        if (year < 1949) {
            year = 1949;
            month = 1;
            day = 1;
        }
        // Converts to 0-based indices for the month and day wheels.
        month -= 1;
        day -= 1;
        Calendar calendar = Calendar.getInstance();
        int cur_year = calendar.get(Calendar.YEAR);
        int cur_month = calendar.get(Calendar.MONTH);
        int cur_day = calendar.get(Calendar.DAY_OF_MONTH);
        // Clamps the date to today. The year is capped at the current year, the month is capped
        // only within the current year, and the day is capped only within the current month. For
        // example, with today at month index 3 and day index 9, an input of month index 6 and day
        // index 18 in the current year becomes 3 and 9.
        if (year > cur_year) {
            year = cur_year;
        }
        if (month > cur_month && year >= cur_year) {
            month = cur_month;
        }
        if (day > cur_day - 1 && month >= cur_month && year >= cur_year) {
            day = cur_day - 1;
        }
        yearWheel.setCurrentItem(year - 1949);
        monthWheel.setCurrentItem(month);
        dayWheel.setCurrentItem(day);
    }

    private void refreshWheels(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        // calendar starts as now and takes the selected year and month below; its day-of-month is
        // set to the selection at 313.
        Calendar calendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();

        // 新的月份数据
        String[] newMonthNames = new String[nowCalendar.get(Calendar.MONTH) + 1];
        System.arraycopy(monthNames, 0, newMonthNames, 0, nowCalendar.get(Calendar.MONTH) + 1);

        // 1. 刷新天到当前月的天数
        calendar.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1949);
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        // The length of the selected month, for example 29 for February in a leap year.
        int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the selected day but clamps it to the month length, so day 31 becomes 30 when a
        // 30-day month is chosen.
        int oldDay = Math.min(maxday, dayWheel.getCurrentItem() + 1);

        dayWheel.setViewAdapter(new DayWheelAdapter(context,
                1,
                maxday, calendar.get(Calendar.DAY_OF_MONTH) - 1));
        dayWheel.changeCurrentItem(oldDay - 1, true);
        // From here on, calendar holds the full selected date that the event describes.
        calendar.set(Calendar.DAY_OF_MONTH, oldDay);

        // In the current year, the month list stops at the current month, and in the current month
        // the day list stops at today's day-of-month.
        if (nowCalendar.get(Calendar.YEAR) == yearWheel.getCurrentItem() + 1949) {
            // An earlier month offers all of its days; the current month offers only day 1 through
            // today.
            int old_days = monthWheel.getCurrentItem() < nowCalendar.get(Calendar.MONTH)
                    ? maxday : nowCalendar.get(Calendar.DAY_OF_MONTH);
            int next_day = Math.min(old_days - 1, dayWheel.getCurrentItem() + 1);
            dayWheel.setViewAdapter(new DayWheelAdapter(context, 1, old_days, next_day));
            int old_months = nowCalendar.get(Calendar.MONTH);
            int next_months = Math.min(old_months - 1, monthWheel.getCurrentItem() + 1);
            monthWheel.setViewAdapter(new MonthWheelAdapter(context, newMonthNames, next_months));
            // The first time the current year is entered after another year, the day and month
            // selections each move one item later, capped at the last allowed index.
            if (!initialized) {
                initialized = true;
                dayWheel.setCurrentItem(Math.min(old_days - 1, dayWheel.getCurrentItem() + 1));
                monthWheel.setCurrentItem(Math.min(nowCalendar.get(Calendar.MONTH), monthWheel.getCurrentItem() + 1));
            }
            initialized = true;
        } else {
            // Restores all twelve months and clears the flag so the next entry into the current
            // year runs that first-entry step again.
            initialized = false;
            monthWheel.setViewAdapter(new MonthWheelAdapter(context, monthNames,
                    monthWheel.getCurrentItem()));
        }
        // A selection later than now posts age 0 and an empty constellation; the month is passed
        // in Calendar's 0-based form.
        if (calendar.after(nowCalendar)) { //所选的时间大于当前时间
            EventBus.getDefault()
                    .post(new DateChangedEvent(0, "", TimeFormatter.formatDate(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH))));
        } else {
            // Year difference, minus one if this year's month and day are still before the birth
            // month and day; for example, 30 years with now on April 10 and birth on July 19 gives
            // 29.
            age = nowCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            int months = nowCalendar.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
            // In the same month the day decides; now on the 10th and a birth on the 19th also lose
            // one year.
            if (months < 0 || (months == 0 && nowCalendar.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            EventBus.getDefault()
                    .post(new DateChangedEvent(age, Zodiac.getZodiacSign(calendar),
                            TimeFormatter.formatDate(calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH))));
        }
    }

    /**
     * The item count equals the array length, so an item index is also the Calendar month index.
     */
    public class MonthWheelAdapter extends WheelTextAdapter {

        public String[] items;

        public MonthWheelAdapter(Context context, String[] data, int next_months) {
            super(context, R.layout.w9, 0);
            setItemTextResource(R.id.item);
            setTextSize(16);
            items = data;
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            View view = super.getItemView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public CharSequence getItemText(int index) {
            return items[index];
        }

        @Override
        public void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

    }

    /**
     * Lists minValue through maxValue with the 日 suffix; for 1 to 30 there are 30 items, and index
     * 4 shows 5日.
     */
    public class DayWheelAdapter extends WheelTextAdapter {

        private int minValue;
        private int maxValue;

        public DayWheelAdapter(Context context, int minValue, int maxValue, int next_day) {
            super(context, R.layout.w9, 0);
            setItemTextResource(R.id.item);
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            View view = super.getItemView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence getItemText(int index) {
            return String.valueOf(minValue + index) + "日";
        }

        @Override
        public void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

    }

    /**
     * Same scheme as the day adapter with the 年 suffix; index 0 is minValue, which is 1949 here.
     */
    public class YearWheelAdapter extends WheelTextAdapter {

        private int minValue;
        private int maxValue;

        public YearWheelAdapter(Context context, int minValue, int maxValue, int next_year) {
            super(context, R.layout.w9, 0);
            setItemTextResource(R.id.item);
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            View view = super.getItemView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence getItemText(int index) {
            return String.valueOf(minValue + index) + "年";
        }

        @Override
        public void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

    }

    /**
     * Posted by refreshWheels and read by DateDialog.onEventMainThread; as an inner class, each
     * instance belongs to the DateWheelView that created it.
     */
    public class DateChangedEvent {

        private int age;
        private String constellation = "";
        private String birth;

        public DateChangedEvent(int age, String constellation, String birth) {
            this.age = age;
            this.constellation = constellation;
            this.birth = birth;
        }

        public int getAge() {
            return age;
        }

        public String getBirth() {
            return birth;
        }

        public String getConstellation() {
            return constellation;
        }

    }

}
