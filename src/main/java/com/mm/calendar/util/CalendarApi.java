/*
 * Builds and sends a signed POST through XHttp for one year and month of calendar data, delivering
 * the response to the given CallBackProxy. The overload takes year, month and day from a Calendar
 * object and delegates to the first method.
 */
package com.mm.calendar.util;

import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.cache.model.CacheMode;
import com.xuexiang.xhttp2.callback.CallBackProxy;
import com.xuexiang.xhttp2.request.PostRequest;

public class CalendarApi {

    /**
     * 请求万年历接口
     */
    public static void requestCalendar(int year, int month, int day,String tag,int versionId, CacheMode cacheMode, String cacheKey, long cacheTime,CallBackProxy callback) {
        // Seconds since the epoch; this single value goes both into the signed string and into the
        // timestamp parameter, so the two stay consistent.
        long timestamp = System.currentTimeMillis() / 1000L;

       String raw =  "month="+month+"&timestamp="+timestamp+"&year="+year+"&yellow=1&key=YOUR_API_KEY";

         String sign= SignUtil.sign(raw);
        PostRequest request = XHttp.post(tag)
                .baseUrl("http://api.example")
                .params("year",  year)
                .params("month", month)
                .params("yellow", "1")
                .params("timestamp",timestamp)
                .params("sign", sign);

        // A null or empty cacheKey skips all three cache settings, leaving the request's default
        // caching.
        if (!TextUtils.isEmpty(cacheKey)) {
            request.cacheMode(cacheMode).cacheKey(cacheKey).cacheTime(cacheTime);
        }

        request.execute(callback);
    }
    public static void requestCalendar(String tag,int versionId, CacheMode cacheMode, String cacheKey, long cacheTime,Calendar calendar,CallBackProxy callback){
        requestCalendar(calendar.getYear(),calendar.getMonth(),calendar.getDay(),tag,versionId,cacheMode,cacheKey,cacheTime,callback);
    }


}
