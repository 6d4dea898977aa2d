/*
 * Maps the splash ad response onto ApiResult, so callers of getCode, getMsg and getData read the
 * server's error, message and data fields rather than ApiResult's own.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

/**
 * Splash ad envelope, the same shape as MonthBean: error, message and data; success when error is 0.
 */
public class AdBean<T> extends ApiResult<T> {

    private T data;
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
     * One ad: logo1 is its image, link the page it opens.
     */
    public static class DataBean {
        /**
         * With no setters, logo1 and link are set only by direct field writes, as a field-based
         * JSON parser does; an absent key leaves null.
         */
        private String logo1;
        private String link;

        public String getLogo1() {
            return logo1;
        }

        public String getLink() {
            return link;
        }
    }
}
