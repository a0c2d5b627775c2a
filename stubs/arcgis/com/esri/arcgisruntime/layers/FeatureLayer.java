// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.FeatureLayer.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.symbology.Renderer;

public class FeatureLayer extends Layer {

    private final FeatureTable featureTable;
    private Renderer renderer;
    private int selectionColor;
    private double selectionWidth;

    public FeatureLayer(FeatureTable featureTable) {
        this.featureTable = featureTable;
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    public void setSelectionWidth(double selectionWidth) {
        this.selectionWidth = selectionWidth;
    }

    public void clearSelection() {
    }
}
