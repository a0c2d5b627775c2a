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

    /** An empty basemap; with loadsLayers false its layers load with their map (the maps of a mobile map package). */
    Basemap(boolean loadsLayers) {
        baseLayers = new LayerList(loadsLayers);
    }

    public LayerList getBaseLayers() {
        return baseLayers;
    }
}
