package qyh.androidprojecthelper.baserx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Stand-in for the androidprojecthelper library's RxManager: holds a screen's subscriptions. */
public class RxManager {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }
}
