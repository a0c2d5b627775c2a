// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.Layer: a loadable map layer
// with a name, opacity, visibility and a visible scale range (0 = no limit).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.AbstractLoadable;
import com.esri.arcgisruntime.loadable.LoadStatus;

import java.util.ArrayList;
import java.util.List;

public abstract class Layer extends AbstractLoadable {
    private String name = "";
    private float opacity = 1f;
    private boolean visible = true;
    private double minScale;
    private double maxScale;

    Layer() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    /** Null when the layer has no known extent (or has not loaded). */
    public Envelope getFullExtent() {
        return null;
    }

    /** Null when the layer has no known spatial reference (or has not loaded). */
    public SpatialReference getSpatialReference() {
        return null;
    }

    /** Loads the layer first; a layer that fails to load fails with its load error. */
    public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
        loadAsync();
        if (getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
            return CompletedFuture.failed(getLoadError());
        }
        return CompletedFuture.of(legendInfos());
    }

    /** The legend entries of a loaded layer. */
    List<LegendInfo> legendInfos() {
        // Every other layer type gets an empty legend here, whereas the SDK can fetch entries from
        // a service layer such as a map image layer.
        return new ArrayList<>();
    }
}
