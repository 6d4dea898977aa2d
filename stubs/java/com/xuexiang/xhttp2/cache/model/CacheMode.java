package com.xuexiang.xhttp2.cache.model;

/** Stand-in for XHttp2's cache modes: FIRST_CACHE answers from a fresh cached copy before asking. */
public enum CacheMode {
    /**
     * Only FIRST_CACHE exists here, whereas the library's enum also has NO_CACHE and other modes.
     */
    FIRST_CACHE
}
