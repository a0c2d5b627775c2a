// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.Viewpoint.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;

/** Where a map view looks: a target area that the view fits. */
public class Viewpoint {

    private final Geometry targetGeometry;

    public Viewpoint(Envelope targetExtent) {
        this.targetGeometry = targetExtent;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }
}
