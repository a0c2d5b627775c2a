// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.raster.Raster: a raster file, named
// after the file; it loads when the file exists. Its cells are not read: the stand-in map view does not draw it.
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.io.File;
import java.io.FileNotFoundException;

public class Raster extends AbstractLoadable {
    final String path;

    public Raster(String path) {
        this.path = path;
    }

    public String getName() {
        return new File(path).getName();
    }

    @Override
    protected void onLoad() throws Exception {
        // Only existence is checked; ArcGIS Runtime also reads and validates the raster format.
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("Raster file not found: " + path);
        }
    }
}
