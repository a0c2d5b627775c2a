// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.Viewpoint.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;

/** Where a map view looks: a target geometry (an area or a centre point), with a scale for a centre and a rotation. */
public class Viewpoint {

    private final Geometry targetGeometry;
    private final double targetScale;
    private final double rotation;

    public Viewpoint(Envelope targetExtent) {
        this(targetExtent, Double.NaN, 0);
    }

    public Viewpoint(Point center, double scale) {
        this(center, scale, 0);
    }

    public Viewpoint(Point center, double scale, double rotation) {
        this((Geometry) center, scale, rotation);
    }

    private Viewpoint(Geometry targetGeometry, double targetScale, double rotation) {
        this.targetGeometry = targetGeometry;
        this.targetScale = targetScale;
        this.rotation = rotation;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }

    public double getTargetScale() {
        return targetScale;
    }

    public double getRotation() {
        return rotation;
    }
}
