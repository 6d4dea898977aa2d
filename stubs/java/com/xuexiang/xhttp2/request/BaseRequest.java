package com.xuexiang.xhttp2.request;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xhttp2.cache.model.CacheMode;
import com.xuexiang.xhttp2.cache.model.CacheResult;
import com.xuexiang.xhttp2.callback.CallBackProxy;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.model.ApiResult;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for XHttp2's request base: URL, parameters, timeout and cache settings, and execute, which
 * runs the call with OkHttp, reads the answer with Gson into the envelope the callback names and
 * delivers its data, or the error, on the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private String baseUrl;
    private long timeout = 15000L;
    private CacheMode cacheMode;
    private String cacheKey;
    /**
     * Starts at 0, so unless cacheTime(...) is called, a FIRST_CACHE entry is never fresh enough
     * to use. XHttp2 defaults to -1, which keeps the cache with no expiry.
     */
    private long cacheTime;
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
        this.baseUrl = XHttpSDK.baseUrl;
    }

    protected abstract Request build(HttpUrl url);

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public R params(String key, Object value) {
        params.put(key, value);
        return (R) this;
    }

    public R timeOut(long timeoutMillis) {
        this.timeout = timeoutMillis;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** Cache time in seconds. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public <E extends ApiResult<T>, T> void execute(final CallBackProxy<E, T> proxy) {
        final SimpleCallBack<T> callback = proxy.getCallBack();
        Type envelope = proxy.getType();
        Type data = ((ParameterizedType) envelope).getActualTypeArguments()[0];
        final boolean wrapped = data instanceof ParameterizedType && ((ParameterizedType) data).getRawType() == CacheResult.class;
        if (wrapped) {
            // R<CacheResult<X>> is read as R<X>, and its data wrapped afterwards
            envelope = TypeToken.getParameterized(((ParameterizedType) envelope).getRawType(),
                    ((ParameterizedType) data).getActualTypeArguments()[0]).getType();
        }
        final Type type = envelope;
        // In this stub, only FIRST_CACHE with a key reads or writes the cache. In XHttp2, other
        // modes such as CACHE_AND_REMOTE use it too.
        final SharedPreferences cache = cacheMode == CacheMode.FIRST_CACHE && cacheKey != null
                && XHttpSDK.application != null ? XHttpSDK.application.getSharedPreferences("xhttp_cache", 0) : null;
        if (cache != null && cache.contains(cacheKey)
                && System.currentTimeMillis() - cache.getLong(cacheKey + "@time", 0) < cacheTime * 1000) {
            deliver(callback, type, wrapped, cache.getString(cacheKey, null), true, null);
            return;
        }
        HttpUrl resolved = baseUrl == null ? HttpUrl.parse(url) : HttpUrl.get(baseUrl).resolve(url);
        if (resolved == null) {
            fail(callback, "bad url: " + url);
            return;
        }
        OkHttpClient client = CLIENT.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
        client.newCall(build(resolved)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    fail(callback, "HTTP " + response.code());
                    return;
                }
                deliver(callback, type, wrapped, body, false, cache);
            }
        });
    }

    private <T> void deliver(final SimpleCallBack<T> callback, Type type, boolean wrapped, String body,
                             boolean fromCache, SharedPreferences cache) {
        final ApiResult<Object> result;
        try {
            result = new Gson().fromJson(body, type);
        } catch (RuntimeException e) {
            fail(callback, e.getMessage());
            return;
        }
        if (result == null || !result.isSuccess()) {
            fail(callback, result == null ? "empty answer" : result.getMsg());
            return;
        }
        if (cache != null) {
            cache.edit().putString(cacheKey, body).putLong(cacheKey + "@time", System.currentTimeMillis()).apply();
        }
        final Object data = wrapped ? new CacheResult<>(fromCache, result.getData()) : result.getData();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess((T) data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void fail(final SimpleCallBack<?> callback, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new ApiException(message));
            }
        });
    }
}
