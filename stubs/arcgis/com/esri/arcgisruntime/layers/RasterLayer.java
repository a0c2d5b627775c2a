// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.RasterLayer: a layer over a
// raster, named after it; it loads when its raster loads. The stand-in map view does not draw it.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.raster.Raster;

public class RasterLayer extends Layer {
    private final Raster raster;

    public RasterLayer(Raster raster) {
        this.raster = raster;
        setName(raster.getName());
    }

    @Override
    protected void onLoad() {
        raster.loadAsync();
        if (raster.getLoadStatus() != LoadStatus.LOADED) {
            throw raster.getLoadError();
        }
    }
}
