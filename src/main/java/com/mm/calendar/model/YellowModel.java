/*
 * Fetches one day's almanac through a Retrofit interface and unwraps its data. The network call
 * runs on the io scheduler and the result is delivered on the main thread.
 */
package com.mm.calendar.model;

import com.mm.calendar.api.CalendarApi;
import com.mm.calendar.bean.YellowBean2;
import com.mm.calendar.contract.YellowContract;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class YellowModel implements YellowContract.Model {
    /**
     * Built once for the class and shared by every call. Gson parses response bodies into
     * YellowBean2, and the RxJava2 adapter lets the interface return an Observable.
     */
    private static final CalendarApi API = new Retrofit.Builder()
            .baseUrl("https://m.calendar.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(CalendarApi.class);

    /**
     * The day's almanac; an answer with error != 0 becomes an error carrying its message.
     */
    @Override
    public Observable<YellowBean2.DataBean> getData(int year, int month, int day) {
        HashMap<String, String> fields = new HashMap<>();
        // The numbers are sent as given, so month must already be in whatever range the server
        // expects; nothing here converts 0-based months.
        fields.put("year", String.valueOf(year));
        fields.put("month", String.valueOf(month));
        fields.put("day", String.valueOf(day));
        return API.fetchYellowCalendar(fields)
                .map(new Function<YellowBean2, YellowBean2.DataBean>() {
                    @Override
                    public YellowBean2.DataBean apply(YellowBean2 bean) {
                        if (bean.getError() != 0) {
                            throw new IllegalStateException(bean.getMessage());
                        }
                        // If data is null, RxJava 2's map turns the null into a
                        // NullPointerException delivered through onError.
                        return bean.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
