// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.LayerList.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListenableList;

public class LayerList extends ListenableList<Layer> {
}
