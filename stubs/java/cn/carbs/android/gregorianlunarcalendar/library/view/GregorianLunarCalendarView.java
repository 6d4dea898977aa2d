package cn.carbs.android.gregorianlunarcalendar.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;
import com.nlf.calendar.util.SolarUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for GregorianLunarCalendarView: year, month and day pickers that show and take either
 * solar values (toGregorianMode()) or lunar ones (toLunarMode()), converted with cn.6tail:lunar. init()
 * resets to today and getCalendarData().getCalendar() is the chosen day as a solar Calendar.
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private boolean lunarMode;

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = picker();
        monthPicker = picker();
        dayPicker = picker();
        init();
    }

    private NumberPicker picker() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Back to today, in the mode shown. */
    public void init() {
        show(Calendar.getInstance());
    }

    /** Solar mode. */
    public void toGregorianMode() {
        Calendar chosen = selected();
        lunarMode = false;
        show(chosen);
    }

    /** Lunar mode. */
    public void toLunarMode() {
        Calendar chosen = selected();
        lunarMode = true;
        show(chosen);
    }

    public CalendarData getCalendarData() {
        return new CalendarData(selected());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // a new year or month can change the days it has
        show(selected());
    }

    /** The day the pickers show, as a solar date. */
    private Calendar selected() {
        int year = yearPicker.getValue();
        int month;
        int day;
        if (lunarMode) {
            LunarMonth lunarMonth = LunarYear.fromYear(year).getMonthsInYear().get(monthPicker.getValue());
            day = Math.min(dayPicker.getValue(), lunarMonth.getDayCount());
            Solar solar = Lunar.fromYmd(year, lunarMonth.getMonth(), day).getSolar();
            year = solar.getYear();
            month = solar.getMonth();
            day = solar.getDay();
        } else {
            month = monthPicker.getValue();
            day = Math.min(dayPicker.getValue(), SolarUtil.getDaysOfMonth(year, month));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private void show(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        if (lunarMode) {
            Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
            List<LunarMonth> months = LunarYear.fromYear(lunar.getYear()).getMonthsInYear();
            String[] monthNames = new String[months.size()];
            int monthIndex = 0;
            for (int i = 0; i < months.size(); i++) {
                int m = months.get(i).getMonth();
                monthNames[i] = (m < 0 ? "闰" : "") + LunarUtil.MONTH[Math.abs(m)] + "月";
                if (m == lunar.getMonth()) {
                    monthIndex = i;
                }
            }
            int dayCount = months.get(monthIndex).getDayCount();
            String[] dayNames = new String[dayCount];
            for (int i = 0; i < dayCount; i++) {
                dayNames[i] = LunarUtil.DAY[i + 1];
            }
            set(yearPicker, MIN_YEAR, MAX_YEAR, null, lunar.getYear());
            set(monthPicker, 0, monthNames.length - 1, monthNames, monthIndex);
            set(dayPicker, 1, dayCount, dayNames, lunar.getDay());
        } else {
            set(yearPicker, MIN_YEAR, MAX_YEAR, null, year);
            set(monthPicker, 1, 12, null, month);
            set(dayPicker, 1, SolarUtil.getDaysOfMonth(year, month), null, day);
        }
    }

    private static void set(NumberPicker picker, int min, int max, String[] names, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
        picker.setValue(value);
    }

    /** The chosen day; getCalendar() gives it as a solar Calendar. */
    public static class CalendarData {
        private final Calendar calendar;

        CalendarData(Calendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }
}
