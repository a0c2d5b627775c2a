// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer.
package com.esri.arcgisruntime.layers;

public class ArcGISVectorTiledLayer extends Layer {

    private final String uri;

    public ArcGISVectorTiledLayer(String uri) {
        this.uri = uri;
    }
}
