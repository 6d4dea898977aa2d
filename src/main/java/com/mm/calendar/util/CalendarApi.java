package com.mm.calendar.util;

import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.xuexiang.xhttp2.b.b;
import com.xuexiang.xhttp2.b_2;
import com.xuexiang.xhttp2.cache.model.CacheMode;
import com.xuexiang.xhttp2.h.d;

public class CalendarApi {

    /**
     * 请求万年历接口
     */
    public static void requestCalendar(int year, int month, int day,String tag,int versionId, CacheMode cacheMode, String cacheKey, long cacheTime,b callback) {
        // Seconds, e.g. 1700000000123 ms becomes 1700000000.
        long timestamp = System.currentTimeMillis() / 1000L;

       // Signed fields run in alphabetical order with the key last. The same values are sent as
       // parameters below, so change both together.
       String raw =  "month="+month+"&timestamp="+timestamp+"&year="+year+"&yellow=1&key=YOUR_API_KEY";

         String sign= SignUtil.sign(raw);
        d request = (d) ((d) b_2.c(tag)
                .a("http://api.example")
                .a("year",  year)
                .a("month", month)
                .a("yellow", (Object) "1")
                .a("timestamp",timestamp))
                .a("sign", (Object) sign);

        // cacheMode, cacheKey and cacheTime apply only with a non-empty cacheKey; otherwise all
        // three are ignored.
        if (!TextUtils.isEmpty(cacheKey)) {
            ((d) request.a(cacheMode).b(cacheKey)).b(cacheTime);
        }

        request.a(callback);
    }
    /**
     * Takes year, month and day from calendar.
     */
    public static void requestCalendar(String tag,int versionId, CacheMode cacheMode, String cacheKey, long cacheTime,Calendar calendar,b callback){
        requestCalendar(calendar.getYear(),calendar.getMonth(),calendar.getDay(),tag,versionId,cacheMode,cacheKey,cacheTime,callback);
    }


}
