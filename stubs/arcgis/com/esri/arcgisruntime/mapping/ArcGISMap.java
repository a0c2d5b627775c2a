// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.ArcGISMap.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.AbstractLoadable;

public class ArcGISMap extends AbstractLoadable {

    private Basemap basemap;
    private final LayerList operationalLayers = new LayerList();
    private Viewpoint initialViewpoint;

    public ArcGISMap() {
    }

    public ArcGISMap(Basemap basemap) {
        this.basemap = basemap;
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

    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        this.initialViewpoint = initialViewpoint;
    }

    public SpatialReference getSpatialReference() {
        return SpatialReference.create(3857);
    }
}
