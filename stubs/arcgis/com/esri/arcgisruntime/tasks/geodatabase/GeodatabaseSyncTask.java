// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;

public class GeodatabaseSyncTask {

    private final String url;

    public GeodatabaseSyncTask(String url) {
        this.url = url;
    }

    public ListenableFuture<GenerateGeodatabaseParameters> createDefaultGenerateGeodatabaseParametersAsync(Geometry extent) {
        return CompletedFuture.of(new GenerateGeodatabaseParameters());
    }

    public GenerateGeodatabaseJob generateGeodatabaseAsync(GenerateGeodatabaseParameters parameters, String path) {
        return new GenerateGeodatabaseJob();
    }
}
