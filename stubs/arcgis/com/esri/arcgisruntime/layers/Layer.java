// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.Layer.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.util.ArrayList;
import java.util.List;

public abstract class Layer extends AbstractLoadable {

    private String name = "";
    private boolean visible = true;
    private float opacity = 1f;
    private double minScale;
    private double maxScale;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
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

    public Envelope getFullExtent() {
        return null;
    }

    public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
        return CompletedFuture.of((List<LegendInfo>) new ArrayList<LegendInfo>());
    }
}
