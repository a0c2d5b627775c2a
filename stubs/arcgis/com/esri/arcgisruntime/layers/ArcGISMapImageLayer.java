// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.ArcGISMapImageLayer: a
// dynamic map service layer; no server is here, so it fails to load.
package com.esri.arcgisruntime.layers;

import java.net.ConnectException;

public class ArcGISMapImageLayer extends Layer {
    private final String url;

    public ArcGISMapImageLayer(String url) {
        this.url = url;
    }

    @Override
    protected void onLoad() throws Exception {
        // Loading always fails here, whereas the SDK layer requests the service at the URL.
        throw new ConnectException("No ArcGIS server is here: " + url);
    }
}
