/*
 * Loads the FourthBean.DataBean list for a given year, month and day from mModel and passes it to
 * mView. The loading text shows once the subscription starts, and its disposable goes into
 * mRxManage. Loading is stopped only after the data is shown, while an error goes to showErrorTip
 * alone.
 */
package com.mm.calendar.presenter;

import com.ivali.calendar.R;
import com.mm.calendar.bean.FourthBean;
import com.mm.calendar.contract.FourthContract;

import java.util.List;

import io.reactivex.disposables.Disposable;
import qyh.androidprojecthelper.baserx.RxSubscriber;

public class FourthPresenter extends FourthContract.FourthBasePresenter {
    public void loadData(int year,int month,int day) {
        mModel.getData(year,month,day).subscribe(new RxSubscriber<List<FourthBean.DataBean>>(mContext,false) {
            @Override
            public void onSubscribe(Disposable disposable) {
                mView.showLoading(mContext.getString(R.string.loading));
                mRxManage.add(disposable);

            }
            @Override
            protected void _onNext(List<FourthBean.DataBean> data) {
                handleData(data);
            }

            protected void handleData(List<FourthBean.DataBean> data) {
                mView.showFourthData(data);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message) {
                 mView.showErrorTip(message);
            }
        });
    }
}
