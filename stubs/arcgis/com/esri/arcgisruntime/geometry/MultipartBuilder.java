// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.MultipartBuilder:
// collects vertices into parts for PolylineBuilder and PolygonBuilder.
package com.esri.arcgisruntime.geometry;

public abstract class MultipartBuilder {
    final PartCollection parts;

    MultipartBuilder(SpatialReference spatialReference) {
        parts = new PartCollection(spatialReference);
    }

    public SpatialReference getSpatialReference() {
        return parts.getSpatialReference();
    }

    /** Adds the point to the last part, starting a part when there is none. */
    public void addPoint(Point point) {
        if (parts.isEmpty()) {
            parts.add(new Part(getSpatialReference()));
        }
        parts.get(parts.size() - 1).addPoint(point);
    }

    public void addPoint(double x, double y) {
        addPoint(new Point(x, y, getSpatialReference()));
    }

    public boolean isEmpty() {
        for (Part part : parts) {
            if (part.getPointCount() > 0) {
                return false;
            }
        }
        return true;
    }

    public abstract Geometry toGeometry();
}
