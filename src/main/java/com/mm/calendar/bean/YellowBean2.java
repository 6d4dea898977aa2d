/*
 * Plain data holder for one response made of a data payload, an int error and a message. DataBean
 * carries one day's values: Gregorian year, month and day as ints, many text fields, a few int
 * flags, and a list of ShichenBean entries. Each ShichenBean holds a start hour, an end hour and
 * four text fields. The only logic is getWeekStr, which maps a weekday-name string to an
 * upper-case English day name. Everything else is a getter and setter pair that stores and returns
 * the field as is.
 */
package com.mm.calendar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so a new instance has null strings and data and a zero error until
 * the setters run. Because the nested classes are also Serializable, the whole tree can go through
 * Java serialization, provided the List placed in shichen is itself serializable.
 */
public class YellowBean2 implements Serializable {

        /**
         * Null until setData is called. Callers reading fields through getData() must expect that.
         */
        private DataBean data;
        /**
         * An int that defaults to 0, so an unset error can't be told apart from one set to 0.
         */
        private int error;
        /**
         * Text that goes with the response. It is not checked or used by any code here.
         */
        private String message;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Static nested class, so it can be created and serialized without an enclosing
         * YellowBean2 instance.
         */
        public static class DataBean implements Serializable {

            private String animal;
            private String baiji;
            private String caishen;
            private String chongsha;
            private String constellation;
            /**
             * day, month and year are ints and default to 0 when unset. Nothing here checks their
             * ranges or that they form a real date.
             */
            private int day;
            private String fushen;
            private String ganzhi_day;
            private String ganzhi_month;
            private String ganzhi_year;
            private String holiday_desc;
            private String holiday_name;
            private String holiday_rest;
            /**
             * An int flag kept apart from the holiday text fields. No code here relates it to
             * holiday_name, holiday_desc or holiday_rest.
             */
            private int holiday_status;
            /**
             * An int, not a boolean, so any value can be stored. Its unset default is 0.
             */
            private int is_leap;
            private String ji;
            private String jishen;
            /**
             * The lunar year, month and day are kept as strings, each beside a separate _chinese
             * string. No code here converts one form to the other or keeps them in step.
             */
            private String lunar_day;
            private String lunar_day_chinese;
            private String lunar_month;
            private String lunar_month_chinese;
            private String lunar_year;
            private String lunar_year_chinese;
            private int month;
            private String taishen;
            /**
             * Free text with no parsing here. An unset value is null.
             */
            private String term;
            private String week_name;
            /**
             * Kept as a String even though it holds a number by name, and never parsed here.
             */
            private String week_no;
            private String wuxing;
            private String xiongshen;
            private String xishen;
            private int year;
            private String yi;
            /**
             * List of ShichenBean entries, null until setShichen is called.
             */
            private List<ShichenBean> shichen;

            public String getAnimal() {
                return animal;
            }

            public void setAnimal(String animal) {
                this.animal = animal;
            }

            public String getBaiji() {
                return baiji;
            }

            public void setBaiji(String baiji) {
                this.baiji = baiji;
            }

            public String getCaishen() {
                return caishen;
            }

            public void setCaishen(String caishen) {
                this.caishen = caishen;
            }

            public String getChongsha() {
                return chongsha;
            }

            public void setChongsha(String chongsha) {
                this.chongsha = chongsha;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public String getFushen() {
                return fushen;
            }

            public void setFushen(String fushen) {
                this.fushen = fushen;
            }

            public String getGanzhi_day() {
                return ganzhi_day;
            }

            public void setGanzhi_day(String ganzhi_day) {
                this.ganzhi_day = ganzhi_day;
            }

            public String getGanzhi_month() {
                return ganzhi_month;
            }

            public void setGanzhi_month(String ganzhi_month) {
                this.ganzhi_month = ganzhi_month;
            }

            public String getGanzhi_year() {
                return ganzhi_year;
            }

            public void setGanzhi_year(String ganzhi_year) {
                this.ganzhi_year = ganzhi_year;
            }

            public String getHoliday_desc() {
                return holiday_desc;
            }

            public void setHoliday_desc(String holiday_desc) {
                this.holiday_desc = holiday_desc;
            }

            public String getHoliday_name() {
                return holiday_name;
            }

            public void setHoliday_name(String holiday_name) {
                this.holiday_name = holiday_name;
            }

            public String getHoliday_rest() {
                return holiday_rest;
            }

            public void setHoliday_rest(String holiday_rest) {
                this.holiday_rest = holiday_rest;
            }

            public int getHoliday_status() {
                return holiday_status;
            }

            public void setHoliday_status(int holiday_status) {
                this.holiday_status = holiday_status;
            }

            public int getIs_leap() {
                return is_leap;
            }

            public void setIs_leap(int is_leap) {
                this.is_leap = is_leap;
            }

            public String getJi() {
                return ji;
            }

            public void setJi(String ji) {
                this.ji = ji;
            }

            public String getJishen() {
                return jishen;
            }

            public void setJishen(String jishen) {
                this.jishen = jishen;
            }

            public String getLunar_day() {
                return lunar_day;
            }

            public void setLunar_day(String lunar_day) {
                this.lunar_day = lunar_day;
            }

            public String getLunar_day_chinese() {
                return lunar_day_chinese;
            }

            public void setLunar_day_chinese(String lunar_day_chinese) {
                this.lunar_day_chinese = lunar_day_chinese;
            }

            public String getLunar_month() {
                return lunar_month;
            }

            public void setLunar_month(String lunar_month) {
                this.lunar_month = lunar_month;
            }

            public String getLunar_month_chinese() {
                return lunar_month_chinese;
            }

            public void setLunar_month_chinese(String lunar_month_chinese) {
                this.lunar_month_chinese = lunar_month_chinese;
            }

            public String getLunar_year() {
                return lunar_year;
            }

            public void setLunar_year(String lunar_year) {
                this.lunar_year = lunar_year;
            }

            public String getLunar_year_chinese() {
                return lunar_year_chinese;
            }

            public void setLunar_year_chinese(String lunar_year_chinese) {
                this.lunar_year_chinese = lunar_year_chinese;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public String getTaishen() {
                return taishen;
            }

            public void setTaishen(String taishen) {
                this.taishen = taishen;
            }

            public String getTerm() {
                return term;
            }

            public void setTerm(String term) {
                this.term = term;
            }

            public String getWeek_name() {
                return week_name;
            }

            /**
             * Works only on its argument and reads no field, so every instance gives the same
             * result. Six specific strings map to MONDAY through SATURDAY. Every other non-null
             * key, including an empty or unknown string, falls through to SUNDAY.
             */
            public String getWeekStr(String key) {
                // The default answer for any key that no case below matches.
                String s = "SUNDAY";
                // Switching on a String calls hashCode on it, so a null key throws
                // NullPointerException instead of returning SUNDAY.
                switch (key) {
                    // Worked case: key "星期三" skips the first two cases, matches the third, sets s
                    // to "WEDNESDAY", and breaks out, so the method returns "WEDNESDAY".
                    case "星期一":
                        s = "MONDAY";
                        break;
                    case "星期二":
                        s = "TUESDAY";
                        break;
                    case "星期三":
                        s = "WEDNESDAY";
                        break;
                    case "星期四":
                        s = "THURSDAY";
                        break;
                    case "星期五":
                        s = "FRIDAY";
                        break;
                    case "星期六":
                        s = "SATURDAY";
                        break;
                }
                // Returns either the default or the value set by the single matching case. Each
                // case breaks, so no case falls through to the next.
                return s;
            }

            public void setWeek_name(String week_name) {
                this.week_name = week_name;
            }

            public String getWeek_no() {
                return week_no;
            }

            public void setWeek_no(String week_no) {
                this.week_no = week_no;
            }

            public String getWuxing() {
                return wuxing;
            }

            public void setWuxing(String wuxing) {
                this.wuxing = wuxing;
            }

            public String getXiongshen() {
                return xiongshen;
            }

            public void setXiongshen(String xiongshen) {
                this.xiongshen = xiongshen;
            }

            public String getXishen() {
                return xishen;
            }

            public void setXishen(String xishen) {
                this.xishen = xishen;
            }

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }

            public String getYi() {
                return yi;
            }

            public void setYi(String yi) {
                this.yi = yi;
            }

            /**
             * Returns the stored list reference itself, so changes a caller makes to it show up in
             * this bean.
             */
            public List<ShichenBean> getShichen() {
                return shichen;
            }

            /**
             * Stores the given reference without copying. A null argument makes getShichen return
             * null again.
             */
            public void setShichen(List<ShichenBean> shichen) {
                this.shichen = shichen;
            }

            /**
             * One entry of the shichen list. It reuses the chongsha, ji and yi field names of
             * DataBean, but its values are separate per entry.
             */
            public static class ShichenBean implements Serializable {

                private String chongsha;
                /**
                 * hour_start and hour_end are plain ints and default to 0. Nothing here checks
                 * that start comes before end or that either lies in a day's hour range.
                 */
                private int hour_end;
                private int hour_start;
                private String ji;
                /**
                 * The entry's label text. It is not used by getWeekStr or any other logic here.
                 */
                private String name;
                private String yi;

                public String getChongsha() {
                    return chongsha;
                }

                public void setChongsha(String chongsha) {
                    this.chongsha = chongsha;
                }

                public int getHour_end() {
                    return hour_end;
                }

                public void setHour_end(int hour_end) {
                    this.hour_end = hour_end;
                }

                public int getHour_start() {
                    return hour_start;
                }

                public void setHour_start(int hour_start) {
                    this.hour_start = hour_start;
                }

                public String getJi() {
                    return ji;
                }

                public void setJi(String ji) {
                    this.ji = ji;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getYi() {
                    return yi;
                }

                public void setYi(String yi) {
                    this.yi = yi;
                }
            }
        }

}
