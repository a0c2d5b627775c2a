// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.Geometry:
// an immutable geometry in a spatial reference, compared by value.
package com.esri.arcgisruntime.geometry;

import java.util.Objects;

public abstract class Geometry {
    final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public abstract GeometryType getGeometryType();

    public abstract boolean isEmpty();

    /** The smallest envelope holding the geometry, in its spatial reference. */
    public Envelope getExtent() {
        double[] bounds = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        for (Point p : allPoints()) {
            if (Double.isNaN(bounds[0])) {
                bounds[0] = bounds[2] = p.getX();
                bounds[1] = bounds[3] = p.getY();
            } else {
                bounds[0] = Math.min(bounds[0], p.getX());
                bounds[1] = Math.min(bounds[1], p.getY());
                bounds[2] = Math.max(bounds[2], p.getX());
                bounds[3] = Math.max(bounds[3], p.getY());
            }
        }
        return new Envelope(bounds[0], bounds[1], bounds[2], bounds[3], spatialReference);
    }

    /** Every vertex, in order (the four corners for an envelope). */
    abstract Iterable<Point> allPoints();

    /** Same type, spatial reference and vertices. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()
                || !Objects.equals(spatialReference, ((Geometry) o).spatialReference)) {
            return false;
        }
        return sameShape((Geometry) o);
    }

    abstract boolean sameShape(Geometry other);

    @Override
    public int hashCode() {
        int h = Objects.hashCode(spatialReference);
        for (Point p : allPoints()) {
            h = 31 * h + Double.hashCode(p.getX());
            h = 31 * h + Double.hashCode(p.getY());
        }
        return h;
    }
}
