/*
 * Declares a Retrofit service that returns RxJava Observables. The first call is a form-encoded
 * POST whose body fields come from the caller's map and whose absolute URL ignores the base URL.
 * The second is a GET whose count and page fill two path segments.
 */
package com.mm.calendar.api;

import com.mm.calendar.bean.YellowBean2;

import java.util.HashMap;

import io.reactivex.Observable;

import qyh.androidprojecthelper.bean.GirlData;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CalendarApi {
    /**
     * 获取黄历数据
     */
    @FormUrlEncoded
    @POST("https://m.calendar.example/api/calendar/yellow")
    Observable<YellowBean2> fetchYellowCalendar(@FieldMap HashMap<String, String> fieldMap);

    /**
     * 美女相关
     *
     * @param count 数量
     * @param page  页面
     */
    @GET("data/福利/{size}/{page}")
    Observable<GirlData> fetchGirls(@Path("size") int count, @Path("page") int page);
}
