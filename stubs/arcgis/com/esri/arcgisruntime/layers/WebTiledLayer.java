// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.WebTiledLayer.
package com.esri.arcgisruntime.layers;

import java.util.List;

public class WebTiledLayer extends Layer {

    private final String templateUri;
    private final List<String> subDomains;

    public WebTiledLayer(String templateUri, List<String> subDomains) {
        this.templateUri = templateUri;
        this.subDomains = subDomains;
    }
}
