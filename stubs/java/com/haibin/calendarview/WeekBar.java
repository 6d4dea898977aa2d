package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for CalendarView's week bar: the row of weekday titles above the grid. */
public class WeekBar extends LinearLayout {
    /**
     * Empty here, whereas the library's constructor inflates its row of weekday labels.
     */
    public WeekBar(Context context) {
        super(context);
    }

    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    protected void onWeekStartChange(int weekStart) {
    }

    /** The column of calendar's weekday in a week starting on weekStart (1 Sunday, 2 Monday, 7 Saturday). */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        return (date.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }
}
