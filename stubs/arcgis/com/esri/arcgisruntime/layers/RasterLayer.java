// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.RasterLayer.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.raster.Raster;

public class RasterLayer extends Layer {

    private final Raster raster;

    public RasterLayer(Raster raster) {
        this.raster = raster;
    }

    public Raster getRaster() {
        return raster;
    }
}
