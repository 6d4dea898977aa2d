/*
 * Adapts a weather response whose fields are reason, result and error_code to the ApiResult
 * accessors, so generic result handling can read it without knowing those names. ResultBean is the
 * payload meant for T: a city, a list of FutureBean entries that each carry a nested WidBean, and
 * one RealtimeBean. Every leaf value is a String stored as delivered, so numeric-looking values
 * such as temperature need parsing before use.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.util.List;

public class WeatherBean<T> extends ApiResult<T> {

    /**
     * Message text, surfaced through getMsg.
     */
    private String reason;
    private T result;
    /**
     * Drives both getCode and isSuccess; for example, error_code 0 makes isSuccess true, and any
     * other value such as 1 makes it false.
     */
    private int error_code;

    @Override
    public int getCode() {
        return error_code;
    }

    @Override
    public T getData() {
        // Returns result under the ApiResult name getData, without checking error_code first.
        return result;
    }

    @Override
    public String getMsg() {
        return reason;
    }

    @Override
    public boolean isSuccess() {
        return error_code == 0;
    }

    /**
     * Payload meant for T; it holds references to its list and its realtime object without copying
     * them.
     */
    public static class ResultBean {

        private String city;
        /**
         * Forecast entries in delivered order; null until set, and neither the setter nor the
         * getter copies the list.
         */
        private List<FutureBean> future;
        private RealtimeBean realtime;

        public String getCity() {
            return city;
        }

        public List<FutureBean> getFuture() {
            return future;
        }

        public RealtimeBean getRealtime() {
            return realtime;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setFuture(List<FutureBean> future) {
            this.future = future;
        }

        public void setRealtime(RealtimeBean realtime) {
            this.realtime = realtime;
        }

        public static class FutureBean {

            private String date;
            private String direct;
            private String temperature;
            private String weather;
            /**
             * A nested object with separate day and night Strings, unlike RealtimeBean.wid, which
             * is a single String under the same name.
             */
            private WidBean wid;

            public String getDate() {
                return date;
            }

            public String getDirect() {
                return direct;
            }

            public String getTemperature() {
                return temperature;
            }

            public String getWeather() {
                return weather;
            }

            public WidBean getWid() {
                return wid;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public void setWeather(String weather) {
                this.weather = weather;
            }

            public void setWid(WidBean wid) {
                this.wid = wid;
            }

            public static class WidBean {

                private String day;
                private String night;

                public String getDay() {
                    return day;
                }

                public String getNight() {
                    return night;
                }

                public void setDay(String day) {
                    this.day = day;
                }

                public void setNight(String night) {
                    this.night = night;
                }
            }
        }

        public static class RealtimeBean {

            private String direct;
            private String humidity;
            /**
             * Kept as a String like every other realtime value, so an empty or non-numeric value
             * passes through unchanged.
             */
            private String aqi;
            private String info;
            private String power;
            private String temperature;
            /**
             * A flat String, so code that reads wid from both realtime and future entries must
             * handle the two shapes separately.
             */
            private String wid;

            public String getAqi() {
                return aqi;
            }

            public String getDirect() {
                return direct;
            }

            public String getHumidity() {
                return humidity;
            }

            public String getInfo() {
                return info;
            }

            public String getPower() {
                return power;
            }

            public String getTemperature() {
                return temperature;
            }

            public String getWid() {
                return wid;
            }

            public void setAqi(String aqi) {
                this.aqi = aqi;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public void setHumidity(String humidity) {
                this.humidity = humidity;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setPower(String power) {
                this.power = power;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public void setWid(String wid) {
                this.wid = wid;
            }
        }
    }
}
