// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.TileCache.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

public class TileCache extends AbstractLoadable {

    private final String path;

    public TileCache(String path) {
        this.path = path;
    }
}
