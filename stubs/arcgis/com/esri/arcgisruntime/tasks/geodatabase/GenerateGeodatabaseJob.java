// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob:
// the job that would download the geodatabase; no server is here, so it ends with that error and writes no file.
package com.esri.arcgisruntime.tasks.geodatabase;

import android.util.Log;

import com.esri.arcgisruntime.concurrent.Job;

public class GenerateGeodatabaseJob extends Job {
    private final String url;
    private final GenerateGeodatabaseParameters parameters;
    private final String path;

    GenerateGeodatabaseJob(String url, GenerateGeodatabaseParameters parameters, String path) {
        this.url = url;
        this.parameters = parameters;
        this.path = path;
    }

    @Override
    protected void run() {
        // Only logs and adds a message here; parameters are never read, whereas ArcGIS Runtime
        // sends them to the service.
        String message = "No ArcGIS server is here: " + url + " (nothing written to " + path + ")";
        Log.e("GenerateGeodatabaseJob", message);
        addMessage(message);
    }
}
