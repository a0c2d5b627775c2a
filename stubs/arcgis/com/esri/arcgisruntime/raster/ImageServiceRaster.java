// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.raster.ImageServiceRaster.
package com.esri.arcgisruntime.raster;

public class ImageServiceRaster extends Raster {

    public ImageServiceRaster(String url) {
        super(url);
    }
}
