// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.Envelope:
// an axis-aligned rectangle.
package com.esri.arcgisruntime.geometry;

import java.util.Arrays;

public class Envelope extends Geometry {
    private final double xMin;
    private final double yMin;
    private final double xMax;
    private final double yMax;

    public Envelope(double x1, double y1, double x2, double y2, SpatialReference spatialReference) {
        super(spatialReference);
        this.xMin = Math.min(x1, x2);
        this.yMin = Math.min(y1, y2);
        this.xMax = Math.max(x1, x2);
        this.yMax = Math.max(y1, y2);
    }

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMax() {
        return yMax;
    }

    public double getWidth() {
        return xMax - xMin;
    }

    public double getHeight() {
        return yMax - yMin;
    }

    public Point getCenter() {
        return new Point((xMin + xMax) / 2, (yMin + yMax) / 2, spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.ENVELOPE;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xMin) || Double.isNaN(yMin) || Double.isNaN(xMax) || Double.isNaN(yMax);
    }

    @Override
    public Envelope getExtent() {
        return this;
    }

    @Override
    Iterable<Point> allPoints() {
        return Arrays.asList(new Point(xMin, yMin, spatialReference), new Point(xMin, yMax, spatialReference),
                new Point(xMax, yMax, spatialReference), new Point(xMax, yMin, spatialReference));
    }

    @Override
    boolean sameShape(Geometry other) {
        Envelope e = (Envelope) other;
        return Double.compare(xMin, e.xMin) == 0 && Double.compare(yMin, e.yMin) == 0
                && Double.compare(xMax, e.xMax) == 0 && Double.compare(yMax, e.yMax) == 0;
    }

    @Override
    public String toString() {
        return "Envelope[" + xMin + ", " + yMin + ", " + xMax + ", " + yMax + ", sr=" + spatialReference + "]";
    }
}
