// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.WebTiledLayer: a layer of
// web tiles in the Web Mercator tiling scheme, from a URL template whose {subDomain} is filled from a list of
// sub-domains. It loads without a server; the stand-in map view does not fetch or draw tiles, so it keeps neither.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

public class WebTiledLayer extends Layer {
    private static final double WORLD = 20037508.342789244;

    /**
     * Both arguments are ignored here, whereas the SDK layer fetches its tiles from the template
     * with the sub-domains filled in.
     */
    public WebTiledLayer(String templateUri, List<String> subDomains) {
    }

    @Override
    public SpatialReference getSpatialReference() {
        return SpatialReference.create(102100);
    }

    @Override
    public Envelope getFullExtent() {
        return new Envelope(-WORLD, -WORLD, WORLD, WORLD, getSpatialReference());
    }
}
