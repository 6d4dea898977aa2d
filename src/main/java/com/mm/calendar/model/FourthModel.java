/*
 * Fetches the sections list as a cold Observable. Each subscription sends a new GET, then passes
 * on either the parsed data followed by completion, or the error.
 */
package com.mm.calendar.model;

import com.mm.calendar.bean.FourthBean;
import com.mm.calendar.contract.FourthContract;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBackProxy;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;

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
        // Nothing runs until subscribe, and no scheduler is set here, so the caller chooses the
        // threads and the callback runs on whatever thread XHttp uses.
        return Observable.create(new ObservableOnSubscribe<List<FourthBean.DataBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<FourthBean.DataBean>> emitter) {
                XHttp.get("/api/other/discover")
                        .execute(new CallBackProxy<FourthBean<List<FourthBean.DataBean>>, List<FourthBean.DataBean>>(new SimpleCallBack<List<FourthBean.DataBean>>() {
                            @Override
                            public void onSuccess(List<FourthBean.DataBean> sections) {
                                emitter.onNext(sections);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(ApiException exception) {
                                // tryOnError does not throw if the subscriber has already
                                // disposed; in that case the error is dropped instead of going to
                                // the global RxJava handler.
                                emitter.tryOnError(exception);
                            }
                        }) {
                        });
            }
        });
    }
}
