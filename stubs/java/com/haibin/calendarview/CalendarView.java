package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CalendarView: one month as a grid of day cells (the day, and under it the scheme
 * text set by setSchemeDate or else the lunar day), the selected day marked. A tap selects a day;
 * scrollToCalendar and scrollToCurrent select a day of any month and show that month.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK_TITLES = {"日", "一", "二", "三", "四", "五", "六"};

    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private OnYearChangeListener yearListener;
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar selected;
    private int shownYear;
    private int shownMonth;

    /**
     * Weeks always start on Sunday here. attrs go only to LinearLayout, so the library's
     * week_start_with setting has no effect.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selected = today();
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        showMonth();
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which has no date range. The library calls it for a day
         * outside its minimum and maximum range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearListener = listener;
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marks keyed by Calendar.toString(); each day with one shows its scheme text. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        showMonth();
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(date(year, month, day), false);
    }

    public void scrollToCurrent() {
        select(today(), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        boolean yearChanged = calendar.getYear() != shownYear;
        boolean monthChanged = yearChanged || calendar.getMonth() != shownMonth;
        shownYear = calendar.getYear();
        shownMonth = calendar.getMonth();
        showMonth();
        if (monthChanged && monthListener != null) monthListener.onMonthChange(shownYear, shownMonth);
        if (yearChanged && yearListener != null) yearListener.onYearChange(shownYear);
        if (selectListener != null) selectListener.onCalendarSelect(calendar, isClick);
    }

    private void showMonth() {
        removeAllViews();
        LinearLayout row = newRow();
        for (String title : WEEK_TITLES) {
            row.addView(cell(title), cellParams());
        }
        int blanks = Solar.fromYmd(shownYear, shownMonth, 1).getWeek();
        int days = SolarUtil.getDaysOfMonth(shownYear, shownMonth);
        row = newRow();
        for (int i = 0; i < blanks; i++) {
            row.addView(cell(""), cellParams());
        }
        for (int day = 1; day <= days; day++) {
            if (row.getChildCount() == 7) {
                row = newRow();
            }
            row.addView(dayCell(date(shownYear, shownMonth, day)), cellParams());
        }
        while (row.getChildCount() < 7) {
            row.addView(cell(""), cellParams());
        }
    }

    private TextView dayCell(final Calendar calendar) {
        Calendar marked = schemes.get(calendar.toString());
        SpannableStringBuilder text = new SpannableStringBuilder(calendar.getDay() + "\n");
        if (marked != null && marked.getScheme() != null) {
            int start = text.length();
            text.append(marked.getScheme());
            text.setSpan(new ForegroundColorSpan(marked.getSchemeColor()), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if ((marked.getSchemeColor() & 0xFFFFFF) == 0xFFFFFF) {
                // a white mark is drawn on a red badge
                text.setSpan(new BackgroundColorSpan(0xFFAF2D2D), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            String lunar = calendar.getLunar();
            text.append(lunar.substring(lunar.indexOf('月') + 1));
        }
        TextView cell = cell(text);
        cell.setTag(calendar.toString());
        cell.setSelected(calendar.toString().equals(selected.toString()));
        cell.setBackgroundColor(cell.isSelected() ? 0xFFFFD6D6 : Color.TRANSPARENT);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(calendar, true);
            }
        });
        return cell;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(CharSequence text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 8, 0, 8);
        cell.setText(text);
        return cell;
    }

    private static LayoutParams cellParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return date(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
