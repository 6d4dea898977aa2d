package qyh.androidprojecthelper.baserx;

import android.content.Context;

import io.reactivex.Observer;

/** Stand-in for the androidprojecthelper library's RxSubscriber: hands results and error messages on. */
public abstract class RxSubscriber<T> implements Observer<T> {
    protected Context mContext;
    protected boolean showDialog;

    public RxSubscriber(Context context, boolean showDialog) {
        this.mContext = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        _onError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
