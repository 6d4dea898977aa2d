package com.mm.calendar;

import com.ivali.calendar.R;

public final class CalendarStyleables {

    public static final class CornerLabelStyleables {
        /**
         * CornerLabelView's attributes, at the indexes its switch reads (ids ascending, as
         * obtainStyledAttributes needs).
         */
        public static final int[] CornerLabelView = {
                R.attr.labelBackgroundColor,
                R.attr.labelTextOffset,
                R.attr.labelOrientation,
                R.attr.labelCornerSize,
                R.attr.labelText,
                R.attr.labelTextColor,
                R.attr.labelTextSize,
        };
    }
}
