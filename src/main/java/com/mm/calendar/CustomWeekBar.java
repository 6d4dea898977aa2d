/*
 * Week header bar for the calendar view. It relabels its child TextViews whenever the first day of
 * the week changes, and moves the selected state from one child to another as dates are picked.
 */
package com.mm.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.ivali.calendar.R;

public class CustomWeekBar extends WeekBar {

    protected CustomWeekBar(Context context) {
        super(context);
    }

    /**
     * Child index currently marked selected. It starts at 0 and is read to clear the old highlight
     * before the new one is set.
     */
    private int selectedIndex;

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        View view = getChildAt(selectedIndex);
        view.setSelected(false);
        int index = getViewIndexByCalendar(calendar, weekStart);
        view = getChildAt(index);
        view.setSelected(true);
        selectedIndex = index;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        // 设置周视图的顶部星期
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setText(weekLabel(i, weekStart));
        }
    }

    /**
     * Label for header slot offset. Week start 1 reads the array as is; 2 reads one slot ahead, so
     * offset 6 wraps to 0; any other value reads one slot back, so offset 0 wraps to 6.
     */
    private String weekLabel(int offset, int startDayOfWeek) {
        Resources resources = getContext().getResources();
        String[] weeks = resources.getStringArray(R.array.english_week_string_array);
        if (startDayOfWeek == 1) {
            return weeks[offset];
        } else if (startDayOfWeek == 2) {
           return weeks[offset == 6 ? 0 : offset + 1];
        } else {
            return weeks[offset == 0 ? 6 : offset - 1];
        }
    }
}
