// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.Point.
package com.esri.arcgisruntime.geometry;

import java.util.Collections;

public class Point extends Geometry {
    private final double x;
    private final double y;
    private final double z;

    public Point(double x, double y) {
        this(x, y, Double.NaN, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        this(x, y, Double.NaN, spatialReference);
    }

    public Point(double x, double y, double z, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** NaN when the point has no z. */
    public double getZ() {
        return z;
    }

    public boolean hasZ() {
        return !Double.isNaN(z);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }

    @Override
    Iterable<Point> allPoints() {
        return Collections.singletonList(this);
    }

    @Override
    boolean sameShape(Geometry other) {
        Point p = (Point) other;
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0 && Double.compare(z, p.z) == 0;
    }

    /** The same coordinates in another spatial reference (used when collections take points). */
    Point withSpatialReference(SpatialReference sr) {
        return java.util.Objects.equals(sr, spatialReference) ? this : new Point(x, y, z, sr);
    }

    @Override
    public String toString() {
        return "Point[x=" + x + ", y=" + y + (hasZ() ? ", z=" + z : "") + ", sr=" + spatialReference + "]";
    }
}
