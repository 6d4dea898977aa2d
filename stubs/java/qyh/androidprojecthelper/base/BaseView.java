package qyh.androidprojecthelper.base;

/** Stand-in for the androidprojecthelper library's BaseView. */
public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
