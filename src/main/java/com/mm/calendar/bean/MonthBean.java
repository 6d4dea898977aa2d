/*
 * Adapts a JSON envelope of error, message and data to the ApiResult accessors, so code written
 * against ApiResult can read this shape without knowing its field names. The caller chooses the
 * payload type T, and DataBean wraps the list of ListBean day entries. Apart from the success
 * test, no method computes anything: each accessor hands back the stored value unchanged, and each
 * setter stores its argument as given.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.util.List;

/**
 * Same envelope shape as FourthBean: error, message and data. Success depends only on error being
 * 0. DataBean below is the payload shape, holding one list of day entries.
 */
public class MonthBean<T> extends ApiResult<T> {

    /**
     * Filled from the response; its runtime type is whatever the caller picked for T, and it stays
     * null if the response carried none.
     */
    private T data;
    /**
     * The only value read by both getCode and isSuccess; as an int it holds 0 until set, and 0
     * counts as success.
     */
    private int error;
    /**
     * Returned unchanged by getMsg; null until set.
     */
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
     * Payload shape meant for T; it wraps one list and nothing else.
     */
    public static class DataBean {
        /**
         * Day entries kept in delivered order; null until set, with no size limit, and getList
         * returns this same List object, so changes made through it show here.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Replaces the whole list by reference without copying it, so later changes the caller
         * makes to that list show through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One day entry with five int fields; the rest are Strings kept as delivered, so textual
         * values such as julian_day or lunar_day need parsing before any arithmetic.
         */
        public static class ListBean {

            private String bad_for;
            private String chong;
            private String constellation;
            private String current;
            private String festival;
            private String fetal_god_divination;
            private String five_elements_day;
            private String five_elements_month;
            private String five_elements_year;
            private String ganzhi_day;
            private String ganzhi_month;
            private String ganzhi_year;
            private String good_for;
            /**
             * The three gregorian_* fields are ints, so an entry that never had them set reads as
             * day 0, month 0, year 0 rather than null.
             */
            private int gregorian_day;
            private int gregorian_month;
            private int gregorian_year;
            private String holiday_desc;
            private String holiday_name;
            private String holiday_rest;
            /**
             * holiday_status and is_good are ints holding 0 until set; this class gives no meaning
             * to any of their other values.
             */
            private int holiday_status;
            private int is_good;
            /**
             * Kept as a String here, whereas YellowBean.DataBean holds its is_leap as an int, so
             * the two cannot be compared without conversion.
             */
            private String is_leap;
            private String islamic_calendar;
            private String jie_qi_24;
            /**
             * Text, not a number, unlike the int gregorian_* date parts.
             */
            private String julian_day;
            private String liu_yao;
            private String lunar_day;
            private String lunar_month;
            private String lunar_year;
            private String month_type;
            private String peng_zu_bai_ji;
            private String season;
            private String sha;
            private String star;
            private String twelve_gods;
            private String week_day;
            private String zodiac_animal;

            /**
             * The getters below return the stored values unchanged; the String ones return null
             * for a field never set.
             */
            public String getBad_for() {
                return bad_for;
            }

            public String getChong() {
                return chong;
            }

            public String getConstellation() {
                return constellation;
            }

            public String getCurrent() {
                return current;
            }

            public String getFestival() {
                return festival;
            }

            public String getFetal_god_divination() {
                return fetal_god_divination;
            }

            public String getFive_elements_day() {
                return five_elements_day;
            }

            public String getFive_elements_month() {
                return five_elements_month;
            }

            public String getFive_elements_year() {
                return five_elements_year;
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

            public String getGood_for() {
                return good_for;
            }

            /**
             * Returns the primitive, so a missing value shows as 0; the month and year getters
             * behave the same way.
             */
            public int getGregorian_day() {
                return gregorian_day;
            }

            public int getGregorian_month() {
                return gregorian_month;
            }

            public int getGregorian_year() {
                return gregorian_year;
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

            /**
             * Plain int passthrough; this class attaches no meaning to any particular value.
             */
            public int getHoliday_status() {
                return holiday_status;
            }

            public int getIs_good() {
                return is_good;
            }

            public String getIs_leap() {
                return is_leap;
            }

            public String getIslamic_calendar() {
                return islamic_calendar;
            }

            public String getJie_qi_24() {
                return jie_qi_24;
            }

            public String getJulian_day() {
                return julian_day;
            }

            public String getLiu_yao() {
                return liu_yao;
            }

            public String getLunar_day() {
                return lunar_day;
            }

            public String getLunar_month() {
                return lunar_month;
            }

            public String getLunar_year() {
                return lunar_year;
            }

            public String getMonth_type() {
                return month_type;
            }

            public String getPeng_zu_bai_ji() {
                return peng_zu_bai_ji;
            }

            public String getSeason() {
                return season;
            }

            public String getSha() {
                return sha;
            }

            public String getStar() {
                return star;
            }

            public String getTwelve_gods() {
                return twelve_gods;
            }

            public String getWeek_day() {
                return week_day;
            }

            public String getZodiac_animal() {
                return zodiac_animal;
            }

            /**
             * Each setter stores its argument as given, with no trimming, validation or null
             * check.
             */
            public void setBad_for(String bad_for) {
                this.bad_for = bad_for;
            }

            public void setChong(String chong) {
                this.chong = chong;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public void setCurrent(String current) {
                this.current = current;
            }

            public void setFestival(String festival) {
                this.festival = festival;
            }

            public void setFetal_god_divination(String fetal_god_divination) {
                this.fetal_god_divination = fetal_god_divination;
            }

            public void setFive_elements_day(String five_elements_day) {
                this.five_elements_day = five_elements_day;
            }

            public void setFive_elements_month(String five_elements_month) {
                this.five_elements_month = five_elements_month;
            }

            public void setFive_elements_year(String five_elements_year) {
                this.five_elements_year = five_elements_year;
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

            public void setGood_for(String good_for) {
                this.good_for = good_for;
            }

            /**
             * No range check: 0, 31 or 99 are all stored as is, and the month and year setters
             * likewise accept any int.
             */
            public void setGregorian_day(int gregorian_day) {
                this.gregorian_day = gregorian_day;
            }

            public void setGregorian_month(int gregorian_month) {
                this.gregorian_month = gregorian_month;
            }

            public void setGregorian_year(int gregorian_year) {
                this.gregorian_year = gregorian_year;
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

            /**
             * Accepts any int; nothing here restricts holiday_status to a fixed set of codes.
             */
            public void setHoliday_status(int holiday_status) {
                this.holiday_status = holiday_status;
            }

            public void setIs_good(int is_good) {
                this.is_good = is_good;
            }

            /**
             * Takes a String, matching this class's own field rather than YellowBean's int
             * is_leap.
             */
            public void setIs_leap(String is_leap) {
                this.is_leap = is_leap;
            }

            public void setIslamic_calendar(String islamic_calendar) {
                this.islamic_calendar = islamic_calendar;
            }

            public void setJie_qi_24(String jie_qi_24) {
                this.jie_qi_24 = jie_qi_24;
            }

            public void setJulian_day(String julian_day) {
                this.julian_day = julian_day;
            }

            public void setLiu_yao(String liu_yao) {
                this.liu_yao = liu_yao;
            }

            public void setLunar_day(String lunar_day) {
                this.lunar_day = lunar_day;
            }

            public void setLunar_month(String lunar_month) {
                this.lunar_month = lunar_month;
            }

            public void setLunar_year(String lunar_year) {
                this.lunar_year = lunar_year;
            }

            public void setMonth_type(String month_type) {
                this.month_type = month_type;
            }

            public void setPeng_zu_bai_ji(String peng_zu_bai_ji) {
                this.peng_zu_bai_ji = peng_zu_bai_ji;
            }

            public void setSeason(String season) {
                this.season = season;
            }

            public void setSha(String sha) {
                this.sha = sha;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public void setTwelve_gods(String twelve_gods) {
                this.twelve_gods = twelve_gods;
            }

            public void setWeek_day(String week_day) {
                this.week_day = week_day;
            }

            public void setZodiac_animal(String zodiac_animal) {
                this.zodiac_animal = zodiac_animal;
            }
        }
    }
}
