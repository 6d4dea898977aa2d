package com.xuexiang.xhttp2.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Stand-in for XHttp2's GET request: the parameters go into the query. */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request build(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
