// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask:
// takes a feature service offline into a geodatabase file. The parameters are made here from the extent; the
// job needs the service, and no server is here, so it fails with that error.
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
        // Completes at once without the service; ArcGIS Runtime reads the service to fill
        // defaults.
        return CompletedFuture.of(new GenerateGeodatabaseParameters(extent));
    }

    public GenerateGeodatabaseJob generateGeodatabaseAsync(GenerateGeodatabaseParameters parameters, String path) {
        return new GenerateGeodatabaseJob(url, parameters, path);
    }
}
