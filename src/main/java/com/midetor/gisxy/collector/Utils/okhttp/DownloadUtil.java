/*
 * Downloads a URL to a file through one lazily created OkHttpClient. download enqueues the
 * request; OkHttp's callback thread writes the body to saveDir + fileName in 8 KB chunks, reports
 * percentage progress when the length is known, and finishes with onDownloadSuccess or
 * onDownloadFailed. Listener methods run on that background thread, so UI work inside them has to
 * be posted to the main thread.
 */
package com.midetor.gisxy.collector.Utils.okhttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：异步下载 url 到 saveDir + fileName，在下载线程上回调进度和结果
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Synchronized lazy singleton, so every download shares one client and its connection pool.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param saveDir  保存文件夹（以分隔符结尾）
     * @param fileName 保存的文件名
     * @param listener 下载监听
     */
    public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Plain concatenation: "dir/" + "a.zip" gives "dir/a.zip", while "dir" would give
                // "dira.zip".
                File file = new File(saveDir + fileName);
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败：" + response.code());
                    }
                    InputStream is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported at all.
                    long total = response.body().contentLength();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // The product is formed in long before dividing, e.g. 4096 of 8192
                                // bytes gives 409600 / 8192 = 50; in int, large files would
                                // overflow it.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                        fos.flush();
                    } finally {
                        // Both streams close here even when a write fails, before the outer catch
                        // deletes the file.
                        fos.close();
                        is.close();
                    }
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // 删除下载不完整的文件，下次更新时重新下载
                    file.delete();
                    listener.onDownloadFailed(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度（百分比）
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
