/*
 * Base callback for OkhttpUtil requests that moves results onto the main thread. OkhttpUtil calls
 * the package-private onSuccess or onError from OkHttp's background thread. onSuccess rejects
 * non-2xx replies, runs onParseResponse there, then posts onResponse to a shared main-thread
 * Handler; onError posts onFailure the same way.
 */
package com.midetor.gisxy.collector.Utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调: 响应在后台线程解析, onFailure / onResponse 在主线程执行
 *
 * @param <T> 解析后的结果类型
 */
public abstract class CallBackUtil<T> {

    private static Handler mMainHandler;

    /**
     * Created lazily under the class lock, so every callback instance posts to one main-looper
     * Handler.
     */
    private static synchronized Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    /**
     * 请求失败: 网络错误, 非 2xx 应答或解析失败
     */
    public abstract void onFailure(Call call, Exception e);

    /**
     * 请求成功
     */
    public abstract void onResponse(T response);

    /**
     * 在后台线程把应答转成结果
     */
    public abstract T onParseResponse(Call call, Response response) throws IOException;

    void onSuccess(final Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                // A 404 Not Found reply becomes an IOException "HTTP 404 Not Found" and reaches
                // onFailure instead of onResponse.
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            final T result = onParseResponse(call, response);
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onResponse(result);
                }
            });
        } catch (IOException e) {
            onError(call, e);
        } finally {
            // Closing in finally releases the response on every path, so onParseResponse must read
            // all it needs before returning, as CallBackString does.
            response.close();
        }
    }

    void onError(final Call call, final Exception e) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    /**
     * 应答为字符串
     */
    public static abstract class CallBackString extends CallBackUtil<String> {
        @Override
        public String onParseResponse(Call call, Response response) throws IOException {
            return response.body().string();
        }
    }
}
