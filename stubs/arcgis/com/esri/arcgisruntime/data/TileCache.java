// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.TileCache: a local tile cache
// file (.tpk); it loads when the file exists. Its tiles are not read: the stand-in map view draws no tiles.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.io.File;
import java.io.FileNotFoundException;

public class TileCache extends AbstractLoadable {
    private final String path;

    public TileCache(String path) {
        this.path = path;
    }

    @Override
    protected void onLoad() throws Exception {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("Tile cache file not found: " + path);
        }
    }
}
