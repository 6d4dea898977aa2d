package qyh.androidprojecthelper.base;

import android.content.Context;

import qyh.androidprojecthelper.baserx.RxManager;

/** Stand-in for the androidprojecthelper library's BasePresenter. */
public abstract class BasePresenter<V, M> {
    public Context mContext;
    public V mView;
    public M mModel;
    public RxManager mRxManage = new RxManager();

    public void setVM(V v, M m) {
        this.mView = v;
        this.mModel = m;
    }

    /** Drops the subscriptions still running when the screen goes. */
    public void onDestroy() {
        mRxManage.clear();
    }
}
