// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.SketchEditor.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;

public class SketchEditor {

    private SketchStyle sketchStyle = new SketchStyle();
    private SketchCreationMode creationMode;
    private Geometry geometry;

    public SketchEditor() {
    }

    public void setSketchStyle(SketchStyle sketchStyle) {
        this.sketchStyle = sketchStyle;
    }

    public SketchStyle getSketchStyle() {
        return sketchStyle;
    }

    public void start(SketchCreationMode creationMode) {
        this.creationMode = creationMode;
    }

    public void stop() {
        creationMode = null;
    }

    public void clearGeometry() {
        geometry = null;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
