package com.xuexiang.xhttp2.cache.model;

/** Stand-in for XHttp2's CacheResult: the data and whether it came from the cache. */
public class CacheResult<T> {
    public boolean isFromCache;
    public T data;

    public CacheResult(boolean isFromCache, T data) {
        this.isFromCache = isFromCache;
        this.data = data;
    }
}
