// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.concurrent.Job;

public class GenerateGeodatabaseJob extends Job {

    @Override
    protected void run() {
    }
}
