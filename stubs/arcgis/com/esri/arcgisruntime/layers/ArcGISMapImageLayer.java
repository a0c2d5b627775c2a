// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.ArcGISMapImageLayer.
package com.esri.arcgisruntime.layers;

public class ArcGISMapImageLayer extends Layer {

    private final String url;

    public ArcGISMapImageLayer(String url) {
        this.url = url;
    }
}
