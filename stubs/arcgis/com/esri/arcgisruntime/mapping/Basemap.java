// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.Basemap: the base layers
// of a map, first one at the bottom.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

public class Basemap {
    private final LayerList baseLayers;

    public Basemap(Layer baseLayer) {
        baseLayers = new LayerList(true);
        baseLayers.add(baseLayer);
    }

    /** An empty basemap whose layers load with their map (the maps of a mobile map package). */
    Basemap() {
        baseLayers = new LayerList(false);
    }

    public LayerList getBaseLayers() {
        return baseLayers;
    }
}
