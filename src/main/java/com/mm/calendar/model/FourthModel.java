package com.mm.calendar.model;

import com.mm.calendar.bean.FourthBean;
import com.mm.calendar.contract.FourthContract;
import com.xuexiang.xhttp2.b.b;
import com.xuexiang.xhttp2.b.d;
import com.xuexiang.xhttp2.b_2;
import com.xuexiang.xhttp2.d.a_2;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FourthModel implements FourthContract.Model {

    /**
     * The 发现 sections from the app server (the base URL InitTask sets); the date is not sent.
     */
    @Override
    public Observable<List<FourthBean.DataBean>> getData(int year, int month, int day) {
        return Observable.create(new ObservableOnSubscribe<List<FourthBean.DataBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<FourthBean.DataBean>> emitter) {
                b_2.b("/api/other/discover")
                        .a(new b<FourthBean<List<FourthBean.DataBean>>, List<FourthBean.DataBean>>(new d<List<FourthBean.DataBean>>() {
                            @Override
                            public void a(List<FourthBean.DataBean> sections) {
                                emitter.onNext(sections);
                                emitter.onComplete();
                            }

                            @Override
                            public void a(a_2 exception) {
                                emitter.tryOnError(exception);
                            }
                        }) {
                        });
            }
        });
    }
}
