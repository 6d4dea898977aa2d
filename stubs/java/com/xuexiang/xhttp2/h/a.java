package com.xuexiang.xhttp2.h;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xhttp2.b.b;
import com.xuexiang.xhttp2.b.d;
import com.xuexiang.xhttp2.c_2;
import com.xuexiang.xhttp2.cache.model.CacheMode;
import com.xuexiang.xhttp2.cache.model.CacheResult;
import com.xuexiang.xhttp2.d.a_2;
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
 * Stand-in for XHttp2's request base: URL, parameters, timeout and cache settings, and a(b), which
 * runs the call with OkHttp, reads the answer with Gson into the envelope the callback names and
 * delivers its data, or the error, on the main thread.
 */
public abstract class a {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private String baseUrl;
    private long timeout = 15000L;
    private CacheMode cacheMode;
    private String cacheKey;
    private long cacheTime;
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected a(String url) {
        this.url = url;
        this.baseUrl = c_2.baseUrl;
    }

    protected abstract Request build(HttpUrl url);

    public a a(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public a a(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public a a(long timeoutMillis) {
        this.timeout = timeoutMillis;
        return this;
    }

    public a a(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public a b(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /** Cache time in seconds. */
    public a b(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public <R extends ApiResult<T>, T> void a(final b<R, T> proxy) {
        final d<T> callback = proxy.getCallback();
        Type envelope = proxy.getType();
        Type data = ((ParameterizedType) envelope).getActualTypeArguments()[0];
        final boolean wrapped = data instanceof ParameterizedType && ((ParameterizedType) data).getRawType() == CacheResult.class;
        if (wrapped) {
            // R<CacheResult<X>> is read as R<X>, and its data wrapped afterwards
            envelope = TypeToken.getParameterized(((ParameterizedType) envelope).getRawType(),
                    ((ParameterizedType) data).getActualTypeArguments()[0]).getType();
        }
        final Type type = envelope;
        final SharedPreferences cache = cacheMode == CacheMode.FIRST_CACHE && cacheKey != null
                && c_2.application != null ? c_2.application.getSharedPreferences("xhttp_cache", 0) : null;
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

    @SuppressWarnings("unchecked")
    private <T> void deliver(final d<T> callback, Type type, boolean wrapped, String body,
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
                    callback.a((T) data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void fail(final d<?> callback, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.a(new a_2(message));
            }
        });
    }
}
