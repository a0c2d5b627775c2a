// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.raster.ImageServiceRaster: a raster
// from an image service; no server is here, so it fails to load.
package com.esri.arcgisruntime.raster;

import java.net.ConnectException;

public class ImageServiceRaster extends Raster {

    public ImageServiceRaster(String url) {
        super(url);
    }

    @Override
    public String getName() {
        return path;
    }

    @Override
    protected void onLoad() throws Exception {
        // Always fails, unlike ArcGIS Runtime, which requests the image service.
        throw new ConnectException("No ArcGIS server is here: " + path);
    }
}
