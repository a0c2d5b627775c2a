/*
 * Callback contract for a file download, reporting byte progress, a pause with the bytes reached
 * so far, success with the resulting file, or failure with its exception.
 */
package com.midetor.gisxy.collector.FileDownload;

import java.io.File;

public interface DownloadCallback {
    void onProgress(long fileSizeDownloaded, long fileSize);
    void onSuccess(File file);
    void onPause(long fileSizeDownloaded,long fileSize);
    void onFailure(Exception e);
}
