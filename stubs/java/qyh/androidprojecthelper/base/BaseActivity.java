package qyh.androidprojecthelper.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the androidprojecthelper library's BaseActivity: sets the layout, creates the
 * presenter and model named by the subclass's type arguments, then calls initPresenter and initView.
 */
public abstract class BaseActivity<P extends BasePresenter, M extends BaseModel> extends FragmentActivity {
    public P mPresenter;
    public M mModel;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        mPresenter = typeArgument(this, 0);
        mModel = typeArgument(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    /** A new instance of the owner's class's type argument at index, or null when it has none. */
    @SuppressWarnings("unchecked")
    static <T> T typeArgument(Object owner, int index) {
        Type type = owner.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            return ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[index]).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException(e);
        }
    }
}
