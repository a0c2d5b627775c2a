// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.raster.Raster.
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

public class Raster extends AbstractLoadable {

    private final String path;

    public Raster(String path) {
        this.path = path;
    }
}
