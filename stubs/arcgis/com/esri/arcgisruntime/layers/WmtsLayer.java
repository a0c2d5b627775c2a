// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.WmtsLayer.
package com.esri.arcgisruntime.layers;

public class WmtsLayer extends Layer {

    private final String url;
    private final String layerId;

    public WmtsLayer(String url, String layerId) {
        this.url = url;
        this.layerId = layerId;
    }
}
