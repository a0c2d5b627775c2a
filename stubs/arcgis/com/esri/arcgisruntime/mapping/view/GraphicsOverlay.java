// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.GraphicsOverlay.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListenableList;

/** A list of graphics that a map view draws above the map, in list order. */
public class GraphicsOverlay {

    private final ListenableList<Graphic> graphics = new ListenableList<>();
    private Renderer renderer;

    public GraphicsOverlay() {
    }

    public ListenableList<Graphic> getGraphics() {
        return graphics;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }
}
