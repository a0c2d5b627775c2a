// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.SketchStyle.
package com.esri.arcgisruntime.mapping.view;

public class SketchStyle {

    public SketchStyle() {
    }
}
