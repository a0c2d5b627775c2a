// Stand-in for the ArcGIS Runtime SDK for Android enum com.esri.arcgisruntime.mapping.view.SketchCreationMode.
package com.esri.arcgisruntime.mapping.view;

public enum SketchCreationMode {
    POINT,
    MULTIPOINT,
    POLYLINE,
    POLYGON,
    FREEHAND_LINE,
    FREEHAND_POLYGON
}
