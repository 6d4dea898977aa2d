/*
 * Declares the three roles for the day's almanac. A Model turns a year, month and day into an
 * Observable of one YellowBean2.DataBean, and a Presenter bound to a YellowView and that Model
 * hands it to showYellowData.
 */
package com.mm.calendar.contract;

import com.mm.calendar.bean.YellowBean2;

import io.reactivex.Observable;
import qyh.androidprojecthelper.base.BaseModel;
import qyh.androidprojecthelper.base.BasePresenter;
import qyh.androidprojecthelper.base.BaseView;

public interface YellowContract {
    interface YellowView extends BaseView {
        void showYellowData(YellowBean2.DataBean data);
    }

    interface Model extends BaseModel {
        Observable<YellowBean2.DataBean> getData(int year, int month, int day);
    }

    abstract class Presenter extends BasePresenter<YellowView, Model> {
        public abstract void loadData(int year, int month, int day);
    }
}
