// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.raster.MosaicDatasetRaster.
package com.esri.arcgisruntime.raster;

import java.util.ArrayList;
import java.util.List;

public class MosaicDatasetRaster extends Raster {

    private final String name;

    public MosaicDatasetRaster(String databasePath, String name) {
        super(databasePath);
        this.name = name;
    }

    public static List<String> getNames(String databasePath) {
        return new ArrayList<>();
    }
}
