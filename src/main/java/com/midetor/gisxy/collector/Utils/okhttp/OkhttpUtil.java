/*
 * Sends asynchronous GET and POST requests on one shared OkHttpClient and hands the outcome to a
 * CallBackUtil. Each public method validates the URL and builds the request from the parameter
 * map. enqueue forwards OkHttp's failure to onError and any reply to onSuccess, which move the
 * result to the main thread.
 */
package com.midetor.gisxy.collector.Utils.okhttp;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp 异步请求: GET 参数拼在地址后, POST 以表单提交; 回调见 CallBackUtil
 */
public class OkhttpUtil {

    private static OkHttpClient mClient;

    /**
     * Built once, with a 30-second connect timeout and a 60-second read timeout for every request.
     */
    private static synchronized OkHttpClient getClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return mClient;
    }

    public static void okHttpGet(String url, CallBackUtil callBack) {
        okHttpGet(url, null, callBack);
    }

    public static void okHttpGet(String url, Map<String, String> paramsMap, CallBackUtil callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparsable address never reaches the network, and onFailure then receives a null
        // Call.
        if (httpUrl == null) {
            callBack.onError(null, new IOException("错误的地址: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).get().build(), callBack);
    }

    public static void okHttpPost(String url, Map<String, String> paramsMap, CallBackUtil callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(null, new IOException("错误的地址: " + url));
            return;
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                formBuilder.add(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(httpUrl).post(formBuilder.build()).build(), callBack);
    }

    /**
     * Null values are sent as empty strings, e.g. "key=", so the parameter is still present.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static void enqueue(Request request, final CallBackUtil callBack) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callBack.onSuccess(call, response);
            }
        });
    }
}
