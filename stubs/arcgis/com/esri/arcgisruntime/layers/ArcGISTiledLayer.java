// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.ArcGISTiledLayer.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileCache;

public class ArcGISTiledLayer extends Layer {

    private String uri;
    private TileCache tileCache;

    public ArcGISTiledLayer(String uri) {
        this.uri = uri;
    }

    public ArcGISTiledLayer(TileCache tileCache) {
        this.tileCache = tileCache;
    }
}
