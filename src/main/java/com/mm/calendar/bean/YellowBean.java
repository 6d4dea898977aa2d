/*
 * Adapts an error, message and data envelope to the ApiResult accessors, with error 0 as the only
 * success value. DataBean is the payload meant for T: one day's values plus a list of ShichenBean
 * entries. Both nested classes implement Serializable, so a DataBean can go through Java
 * serialization when its list is serializable too. Apart from getWeekStr, which maps a Chinese
 * weekday name to an English constant name, every accessor stores or returns a field unchanged.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.io.Serializable;
import java.util.List;

public class YellowBean<T> extends ApiResult<T> {

    /**
     * Payload of the caller-chosen type T; null until set.
     */
    private T data;
    /**
     * Status code read by getCode and isSuccess; holds 0 until set.
     */
    private int error;
    private String message;

    @Override
    public int getCode() {
        return error;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        return error == 0;
    }

    /**
     * One day's record; its fields are set as delivered, and the nested shichen list is its only
     * collection.
     */
    public static class DataBean implements Serializable {

        private String animal;
        private String baiji;
        private String caishen;
        private String chongsha;
        private String constellation;
        /**
         * day, month and year are ints and read 0 until set, while the lunar_* values are Strings,
         * each paired with a *_chinese String.
         */
        private int day;
        private String fushen;
        private String ganzhi_day;
        private String ganzhi_month;
        private String ganzhi_year;
        private String holiday_desc;
        private String holiday_name;
        private String holiday_rest;
        private int holiday_status;
        /**
         * An int here, unlike the String is_leap in MonthBean's ListBean.
         */
        private int is_leap;
        private String ji;
        private String jishen;
        private String lunar_day;
        private String lunar_day_chinese;
        private String lunar_month;
        private String lunar_month_chinese;
        private String lunar_year;
        private String lunar_year_chinese;
        private int month;
        private String taishen;
        private String term;
        /**
         * The kind of text getWeekStr recognizes, though getWeekStr reads only its argument, never
         * this field.
         */
        private String week_name;
        /**
         * A String, not an int, so any numeric use needs parsing.
         */
        private String week_no;
        private String wuxing;
        private String xiongshen;
        private String xishen;
        private int year;
        private String yi;
        /**
         * Hour-range entries in delivered order; null until set, and both stored and returned by
         * reference.
         */
        private List<ShichenBean> shichen;

        public String getAnimal() {
            return animal;
        }

        public String getBaiji() {
            return baiji;
        }

        public String getCaishen() {
            return caishen;
        }

        public String getChongsha() {
            return chongsha;
        }

        public String getConstellation() {
            return constellation;
        }

        public int getDay() {
            return day;
        }

        public String getFushen() {
            return fushen;
        }

        public String getGanzhi_day() {
            return ganzhi_day;
        }

        public String getGanzhi_month() {
            return ganzhi_month;
        }

        public String getGanzhi_year() {
            return ganzhi_year;
        }

        public String getHoliday_desc() {
            return holiday_desc;
        }

        public String getHoliday_name() {
            return holiday_name;
        }

        public String getHoliday_rest() {
            return holiday_rest;
        }

        public int getHoliday_status() {
            return holiday_status;
        }

        public int getIs_leap() {
            return is_leap;
        }

        public String getJi() {
            return ji;
        }

        public String getJishen() {
            return jishen;
        }

        public String getLunar_day() {
            return lunar_day;
        }

        public String getLunar_day_chinese() {
            return lunar_day_chinese;
        }

        public String getLunar_month() {
            return lunar_month;
        }

        public String getLunar_month_chinese() {
            return lunar_month_chinese;
        }

        public String getLunar_year() {
            return lunar_year;
        }

        public String getLunar_year_chinese() {
            return lunar_year_chinese;
        }

        public int getMonth() {
            return month;
        }

        public String getTaishen() {
            return taishen;
        }

        public String getTerm() {
            return term;
        }

        public String getWeek_name() {
            return week_name;
        }

        /**
         * The parameter shadows the week_name field, so the result depends only on the argument.
         * Example: "星期三" gives "WEDNESDAY", while "星期日" or any unmatched text gives "SUNDAY". The
         * results match the java.time.DayOfWeek constant names, so DayOfWeek.valueOf accepts them.
         * A null argument makes the String switch throw NullPointerException.
         */
        public String getWeekStr(String week_name) {
            // 中文星期名转英文，其余一律按 SUNDAY
            switch (week_name) {
                case "星期一":
                    return "MONDAY";
                case "星期二":
                    return "TUESDAY";
                case "星期三":
                    return "WEDNESDAY";
                case "星期四":
                    return "THURSDAY";
                case "星期五":
                    return "FRIDAY";
                case "星期六":
                    return "SATURDAY";
            }
            // Reached for every value not matched above, including empty text.
            return "SUNDAY";
        }


        public String getWeek_no() {
            return week_no;
        }

        public String getWuxing() {
            return wuxing;
        }

        public String getXiongshen() {
            return xiongshen;
        }

        public String getXishen() {
            return xishen;
        }

        public int getYear() {
            return year;
        }

        public String getYi() {
            return yi;
        }

        /**
         * Returns the stored list itself, so edits made through it change this record.
         */
        public List<ShichenBean> getShichen() {
            return shichen;
        }

        /**
         * Each setter stores its argument as given, with no validation, trimming or null check.
         */
        public void setAnimal(String animal) {
            this.animal = animal;
        }

        public void setBaiji(String baiji) {
            this.baiji = baiji;
        }

        public void setCaishen(String caishen) {
            this.caishen = caishen;
        }

        public void setChongsha(String chongsha) {
            this.chongsha = chongsha;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        /**
         * Accepts any int, so 0 or 40 is stored unchanged; setMonth and setYear are equally
         * unchecked.
         */
        public void setDay(int day) {
            this.day = day;
        }

        public void setFushen(String fushen) {
            this.fushen = fushen;
        }

        public void setGanzhi_day(String ganzhi_day) {
            this.ganzhi_day = ganzhi_day;
        }

        public void setGanzhi_month(String ganzhi_month) {
            this.ganzhi_month = ganzhi_month;
        }

        public void setGanzhi_year(String ganzhi_year) {
            this.ganzhi_year = ganzhi_year;
        }

        public void setHoliday_desc(String holiday_desc) {
            this.holiday_desc = holiday_desc;
        }

        public void setHoliday_name(String holiday_name) {
            this.holiday_name = holiday_name;
        }

        public void setHoliday_rest(String holiday_rest) {
            this.holiday_rest = holiday_rest;
        }

        public void setHoliday_status(int holiday_status) {
            this.holiday_status = holiday_status;
        }

        /**
         * Takes an int and stores any value; nothing here limits its range.
         */
        public void setIs_leap(int is_leap) {
            this.is_leap = is_leap;
        }

        public void setJi(String ji) {
            this.ji = ji;
        }

        public void setJishen(String jishen) {
            this.jishen = jishen;
        }

        public void setLunar_day(String lunar_day) {
            this.lunar_day = lunar_day;
        }

        public void setLunar_day_chinese(String lunar_day_chinese) {
            this.lunar_day_chinese = lunar_day_chinese;
        }

        public void setLunar_month(String lunar_month) {
            this.lunar_month = lunar_month;
        }

        public void setLunar_month_chinese(String lunar_month_chinese) {
            this.lunar_month_chinese = lunar_month_chinese;
        }

        public void setLunar_year(String lunar_year) {
            this.lunar_year = lunar_year;
        }

        public void setLunar_year_chinese(String lunar_year_chinese) {
            this.lunar_year_chinese = lunar_year_chinese;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setTaishen(String taishen) {
            this.taishen = taishen;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public void setWeek_name(String week_name) {
            this.week_name = week_name;
        }

        public void setWeek_no(String week_no) {
            this.week_no = week_no;
        }

        public void setWuxing(String wuxing) {
            this.wuxing = wuxing;
        }

        public void setXiongshen(String xiongshen) {
            this.xiongshen = xiongshen;
        }

        public void setXishen(String xishen) {
            this.xishen = xishen;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public void setYi(String yi) {
            this.yi = yi;
        }

        /**
         * Stores the caller's list without copying it.
         */
        public void setShichen(List<ShichenBean> shichen) {
            this.shichen = shichen;
        }

        /**
         * One entry of shichen, also Serializable so it can be serialized along with its DataBean.
         */
        public static class ShichenBean implements Serializable {

            private String chongsha;
            /**
             * hour_start and hour_end are ints stored as given; nothing checks their order or
             * their range.
             */
            private int hour_end;
            private int hour_start;
            private String ji;
            private String name;
            private String yi;

            public String getChongsha() {
                return chongsha;
            }

            /**
             * Both hour getters return primitives, so an entry never set reads as 0 to 0.
             */
            public int getHour_end() {
                return hour_end;
            }

            public int getHour_start() {
                return hour_start;
            }

            public String getJi() {
                return ji;
            }

            public String getName() {
                return name;
            }

            public String getYi() {
                return yi;
            }

            public void setChongsha(String chongsha) {
                this.chongsha = chongsha;
            }

            /**
             * No check against hour_start; any int is accepted.
             */
            public void setHour_end(int hour_end) {
                this.hour_end = hour_end;
            }

            public void setHour_start(int hour_start) {
                this.hour_start = hour_start;
            }

            public void setJi(String ji) {
                this.ji = ji;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setYi(String yi) {
                this.yi = yi;
            }
        }
    }
}
