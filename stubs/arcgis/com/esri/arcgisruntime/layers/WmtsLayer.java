// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.WmtsLayer (only named as a
// type by the project).
package com.esri.arcgisruntime.layers;

public abstract class WmtsLayer extends Layer {
}
