package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CalendarView's day: the date, its scheme (the mark shown in the grid) and its lunar
 * values, worked out with cn.6tail:lunar.
 */
public class Calendar implements Serializable {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void addScheme(Scheme scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(scheme);
    }

    public void addScheme(int schemeColor, String scheme) {
        addScheme(new Scheme(schemeColor, scheme));
    }

    /**
     * Checked against the clock on each call, whereas in CalendarView this is a flag the view sets
     * while building its days.
     */
    public boolean isCurrentDay() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        return year == today.get(java.util.Calendar.YEAR) && month == today.get(java.util.Calendar.MONTH) + 1
                && day == today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public String getWeekStr() {
        return WEEK[solar().getWeek()];
    }

    /** The lunar date, e.g. 四月初五. */
    public String getLunar() {
        // CalendarView stores the lunar text, festivals and solar term as fields its view fills
        // in, while in this stub each getter works them out again from year, month and day.
        Lunar lunar = solar().getLunar();
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    public String getTraditionFestival() {
        List<String> festivals = solar().getLunar().getFestivals();
        return festivals.isEmpty() ? "" : festivals.get(0);
    }

    public String getSolarTerm() {
        return solar().getLunar().getJieQi();
    }

    public String getGregorianFestival() {
        List<String> festivals = solar().getFestivals();
        return festivals.isEmpty() ? "" : festivals.get(0);
    }

    private Solar solar() {
        return Solar.fromYmd(year, month, day);
    }

    /** The date key the scheme map uses, e.g. 20240501. */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }

    public static class Scheme implements Serializable {
        private int color;
        private String text;

        public Scheme() {
        }

        public Scheme(int color, String text) {
            this.color = color;
            this.text = text;
        }
    }
}
