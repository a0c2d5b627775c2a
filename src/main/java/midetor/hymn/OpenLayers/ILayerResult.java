/*
 * Callback through which OpenLayerClass hands over the layers it opened.
 */
package midetor.hymn.OpenLayers;

import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;

public interface ILayerResult {
    public void getLayer(ArrayList<Layer> layers);
}
