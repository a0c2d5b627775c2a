// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.ArcGISMap: a basemap and
// operational layers. Its spatial reference is its first base layer's, else Web Mercator; its initial viewpoint
// is the full extent of its first base layer, else of its operational layers.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.AbstractLoadable;

public class ArcGISMap extends AbstractLoadable {
    private Basemap basemap;
    private final LayerList operationalLayers;

    /** An empty map: its basemap has no layers yet (callers add base layers to it). */
    public ArcGISMap() {
        this(new Basemap(true), true);
    }

    public ArcGISMap(Basemap basemap) {
        this(basemap, true);
    }

    /** A map whose layers load only when the map loads (the maps of a mobile map package). */
    ArcGISMap(Basemap basemap, boolean loadsLayers) {
        this.basemap = basemap;
        operationalLayers = new LayerList(loadsLayers);
    }

    @Override
    protected void onLoad() {
        if (basemap != null) {
            for (Layer layer : basemap.getBaseLayers()) {
                layer.loadAsync();
            }
        }
        for (Layer layer : operationalLayers) {
            layer.loadAsync();
        }
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap;
    }

    public LayerList getOperationalLayers() {
        return operationalLayers;
    }

    public SpatialReference getSpatialReference() {
        if (basemap != null && !basemap.getBaseLayers().isEmpty()
                && basemap.getBaseLayers().get(0).getSpatialReference() != null) {
            return basemap.getBaseLayers().get(0).getSpatialReference();
        }
        // With no base-layer spatial reference this still reports Web Mercator, even before the
        // map loads, whereas the SDK map gives null until it has loaded.
        return SpatialReference.create(102100);
    }

    /** Null when no layer has an extent. */
    public Viewpoint getInitialViewpoint() {
        Envelope extent = null;
        if (basemap != null && !basemap.getBaseLayers().isEmpty()) {
            extent = basemap.getBaseLayers().get(0).getFullExtent();
        }
        if (extent == null) {
            SpatialReference sr = getSpatialReference();
            for (Layer layer : operationalLayers) {
                if (layer.getFullExtent() != null) {
                    Envelope e = GeometryEngine.project(layer.getFullExtent(), sr).getExtent();
                    extent = extent == null ? e : new Envelope(Math.min(e.getXMin(), extent.getXMin()),
                            Math.min(e.getYMin(), extent.getYMin()), Math.max(e.getXMax(), extent.getXMax()),
                            Math.max(e.getYMax(), extent.getYMax()), sr);
                }
            }
        }
        return extent == null ? null : new Viewpoint(extent);
    }
}
