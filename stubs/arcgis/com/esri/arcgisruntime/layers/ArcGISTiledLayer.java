// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.ArcGISTiledLayer: a tiled
// layer from a local tile cache (loads when the cache file exists) or a map service (no server is here). The
// stand-in map view does not draw tiles.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.loadable.LoadStatus;

import java.net.ConnectException;

public class ArcGISTiledLayer extends Layer {
    private final TileCache tileCache;
    private final String url;

    public ArcGISTiledLayer(TileCache tileCache) {
        this.tileCache = tileCache;
        this.url = null;
    }

    public ArcGISTiledLayer(String url) {
        this.tileCache = null;
        this.url = url;
    }

    @Override
    protected void onLoad() throws Exception {
        if (tileCache == null) {
            // A layer made from a URL always fails to load here, whereas the SDK layer requests
            // the map service.
            throw new ConnectException("No ArcGIS server is here: " + url);
        }
        tileCache.loadAsync();
        if (tileCache.getLoadStatus() != LoadStatus.LOADED) {
            throw tileCache.getLoadError();
        }
    }
}
