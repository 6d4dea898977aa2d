/*
 * Declares the three roles for the sections screen. A Model gives an Observable list of FourthBean
 * sections for a date, a FourthBasePresenter binds a FourthView to that Model, and showFourthData
 * takes the list.
 */
package com.mm.calendar.contract;

import com.mm.calendar.bean.FourthBean;

import java.util.List;

import io.reactivex.Observable;
import qyh.androidprojecthelper.base.BaseModel;
import qyh.androidprojecthelper.base.BasePresenter;
import qyh.androidprojecthelper.base.BaseView;

public interface FourthContract {
    interface FourthView extends BaseView {
        void showFourthData(List<FourthBean.DataBean> data);
    }

    interface Model extends BaseModel {
        Observable<List<FourthBean.DataBean>> getData(int year, int month, int day);
    }

    abstract class FourthBasePresenter extends BasePresenter<FourthView, Model> {
        public abstract void loadData(int year, int month, int day);
    }
}
