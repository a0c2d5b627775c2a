// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.LayerList: the layers of a
// map or basemap. A layer added to the list of a map made by the caller starts loading at once.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListenableList;

public class LayerList extends ListenableList<Layer> {
    private final boolean loadsLayers;

    LayerList(boolean loadsLayers) {
        this.loadsLayers = loadsLayers;
    }

    @Override
    public void add(int index, Layer layer) {
        super.add(index, layer);
        if (loadsLayers) {
            layer.loadAsync();
        }
    }
}
