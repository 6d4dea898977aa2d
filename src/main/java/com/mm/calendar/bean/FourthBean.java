/*
 * Parses one server answer whose data holds sections, each with its own list of entries. ApiResult
 * callers see the server's error as the code and treat 0 as success. The nested beans only hold
 * values, with no checks and no defaults.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.util.List;

/**
 * Response envelope that maps the server's error, message and data fields onto ApiResult's
 * getCode, getMsg and getData. DataBean is the nested payload shape defined here.
 */
public class FourthBean<T> extends ApiResult<T> {

    /**
     * The overridden getters read these three fields, so these fields alone carry the server
     * values into ApiResult callers.
     */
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
        // May be null when the server sends no message, and that includes failures.
        return message;
    }

    @Override
    public boolean isSuccess() {
        // If the response never sets error, it stays at the int default 0, so isSuccess reports
        // true.
        return error == 0;
    }

    /**
     * Every field is a String or a List with no default. Any key that is absent leaves its getter
     * returning null.
     */
    public static class DataBean{

        private String id;
        private String images;
        private String typename;
        private String remark;
        private String status;
        /**
         * Stays null, not empty, when a section has no list key, so a caller must check it before
         * iterating.
         */
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getTypename() {
            return typename;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The stored list is returned itself, not a copy, so changes made through it reach this
         * bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * These setters let a section be built or changed in code; they store what they are given
         * as is, with no trimming and no null checks.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The caller's list itself is kept, so later changes the caller makes to it show up
         * through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of the list. All fields are Strings, so any numeric-looking status or showtype
         * must be parsed by the caller.
         */
        public static class ListBean{

            private String appname;
            private String url;
            private String images;
            private String remark;
            private String showtype;
            private String status;

            public String getAppname() {
                return appname;
            }

            /**
             * The url is returned exactly as received; nothing here checks that it is a
             * well-formed link.
             */
            public String getUrl() {
                return url;
            }

            public String getImages() {
                return images;
            }

            public String getRemark() {
                return remark;
            }

            public String getShowtype() {
                // showtype and status stay null when absent, so a caller parsing them as numbers
                // must handle null first, since Integer.parseInt(null) throws.
                return showtype;
            }

            public String getStatus() {
                return status;
            }

            public void setAppname(String appname) {
                this.appname = appname;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setShowtype(String showtype) {
                this.showtype = showtype;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
