// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer: a
// vector tile layer (Web Mercator) from a local package, which loads when the file exists, or from a service (no
// server is here). The stand-in map view does not draw tiles.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.SpatialReference;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ConnectException;

public class ArcGISVectorTiledLayer extends Layer {
    private final String uri;

    public ArcGISVectorTiledLayer(String uri) {
        this.uri = uri;
    }

    @Override
    protected void onLoad() throws Exception {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            // Any http or https URI fails to load here, whereas the SDK layer fetches the vector
            // tile service.
            throw new ConnectException("No ArcGIS server is here: " + uri);
        }
        if (!new File(uri).isFile()) {
            throw new FileNotFoundException("Vector tile package not found: " + uri);
        }
    }

    @Override
    public SpatialReference getSpatialReference() {
        return SpatialReference.create(102100);
    }
}
