/*
 * Fetches one YellowBean2.DataBean for a date from mModel and hands it to mView. Subscribing
 * inside loadData starts the request at once. onSubscribe shows the loading text and registers the
 * disposable with mRxManage, and each emitted value passes through handleData.
 */
package com.mm.calendar.presenter;

import com.ivali.calendar.R;
import com.mm.calendar.bean.YellowBean2;
import com.mm.calendar.contract.YellowContract;

import io.reactivex.disposables.Disposable;
import qyh.androidprojecthelper.baserx.RxSubscriber;

public class YellowPresenter extends YellowContract.Presenter {
    public void loadData(int year, int month, int day) {
        // Every call starts a new subscription, and each one's disposable is added to mRxManage.
        mModel.getData(year,month,day).subscribe(new RxSubscriber<YellowBean2.DataBean>(mContext,false) {

            @Override
            public void onSubscribe(Disposable disposable) {
                mView.showLoading(mContext.getString(R.string.loading));
                mRxManage.add(disposable);
            }

            @Override
            protected void _onNext(YellowBean2.DataBean data) {
              handleData(data);
            }

            protected void handleData(YellowBean2.DataBean data) {
                // Loading stops only after showYellowData; on error only showErrorTip runs.
                mView.showYellowData(data);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        });

    }
}
