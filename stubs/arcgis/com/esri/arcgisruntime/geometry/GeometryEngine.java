// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.GeometryEngine:
// projection through proj4j (EPSG codes), planar measures and overlay through JTS, geodetic measures through
// GeographicLib on the WGS84 ellipsoid.
package com.esri.arcgisruntime.geometry;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

import java.util.ArrayList;
import java.util.List;

public final class GeometryEngine {
    private static final CoordinateTransformFactory TRANSFORMS = new CoordinateTransformFactory();
    private static final SpatialReference WGS84 = SpatialReference.create(4326);

    private GeometryEngine() {
    }

    /** The geometry in another spatial reference; unchanged when it has none or already has that one. */
    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        SpatialReference from = geometry.getSpatialReference();
        if (from == null || spatialReference == null || from.equals(spatialReference)) {
            return geometry;
        }
        CoordinateTransform transform = TRANSFORMS.createTransform(from.getCrs(), spatialReference.getCrs());
        if (geometry instanceof Point) {
            return project((Point) geometry, transform, spatialReference);
        }
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            if (e.isEmpty()) {
                return new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, spatialReference);
            }
            List<Point> corners = new ArrayList<>();
            for (Point p : e.allPoints()) {
                corners.add(project(p, transform, spatialReference));
            }
            return new Polyline(java.util.Collections.singletonList(corners), spatialReference).getExtent();
        }
        List<List<Point>> parts = new ArrayList<>();
        for (List<Point> part : ((Multipart) geometry).parts) {
            List<Point> projected = new ArrayList<>();
            for (Point p : part) {
                projected.add(project(p, transform, spatialReference));
            }
            parts.add(projected);
        }
        return geometry instanceof Polygon ? new Polygon(parts, spatialReference) : new Polyline(parts, spatialReference);
    }

    private static Point project(Point p, CoordinateTransform transform, SpatialReference sr) {
        ProjCoordinate out = transform.transform(new ProjCoordinate(p.getX(), p.getY()), new ProjCoordinate());
        return new Point(out.x, out.y, p.getZ(), sr);
    }

    /** Planar area in the square units of the spatial reference (0 for points and lines). */
    public static double area(Geometry geometry) {
        return JtsAdapter.toJts(geometry).getArea();
    }

    /** The shared part of two geometries, of the lower dimension of the two, in the first one's reference. */
    public static Geometry intersection(Geometry geometry1, Geometry geometry2) {
        SpatialReference sr = geometry1.getSpatialReference();
        if (sr != null && geometry2.getSpatialReference() != null) {
            geometry2 = project(geometry2, sr);
        }
        org.locationtech.jts.geom.Geometry a = JtsAdapter.toJts(geometry1);
        org.locationtech.jts.geom.Geometry b = JtsAdapter.toJts(geometry2);
        int dimension = Math.min(dimension(geometry1), dimension(geometry2));
        return JtsAdapter.fromJts(a.intersection(b), sr, dimension);
    }

    private static int dimension(Geometry geometry) {
        switch (geometry.getGeometryType()) {
            case POINT:
            case MULTIPOINT:
                return 0;
            case POLYLINE:
                return 1;
            default:
                return 2;
        }
    }

    /** Length along the ellipsoid (polygons: perimeter), through WGS84 longitude/latitude. */
    public static double lengthGeodetic(Geometry geometry, LinearUnit lengthUnit, GeodeticCurveType curveType) {
        // The curve type is ignored, so lengths are always geodesic, unlike the SDK, which
        // measures along the curve type it is given.
        double metres = 0;
        Geometry g = toWgs84(geometry);
        if (g instanceof Multipart) {
            for (List<Point> part : ((Multipart) g).parts) {
                PolygonArea path = new PolygonArea(Geodesic.WGS84, !(g instanceof Polygon));
                for (Point p : part) {
                    path.AddPoint(p.getY(), p.getX());
                }
                metres += part.size() < 2 ? 0 : path.Compute().perimeter;
            }
        }
        return lengthUnit == null ? metres : lengthUnit.fromMeters(metres);
    }

    /** Area on the ellipsoid, through WGS84 longitude/latitude; holes are taken off. */
    public static double areaGeodetic(Geometry geometry, AreaUnit areaUnit, GeodeticCurveType curveType) {
        // The curve type is ignored, so areas are always geodesic, unlike the SDK, which uses the
        // curve type it is given.
        double squareMetres = 0;
        Geometry g = toWgs84(geometry);
        if (g instanceof Polygon || g instanceof Envelope) {
            org.locationtech.jts.geom.Geometry jts = JtsAdapter.toJts(g);
            for (int i = 0; i < jts.getNumGeometries(); i++) {
                org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) jts.getGeometryN(i);
                squareMetres += ringArea(p.getExteriorRing());
                for (int h = 0; h < p.getNumInteriorRing(); h++) {
                    squareMetres -= ringArea(p.getInteriorRingN(h));
                }
            }
        }
        return areaUnit == null ? squareMetres : areaUnit.fromSquareMeters(squareMetres);
    }

    private static double ringArea(org.locationtech.jts.geom.LineString ring) {
        PolygonArea area = new PolygonArea(Geodesic.WGS84, false);
        org.locationtech.jts.geom.Coordinate[] c = ring.getCoordinates();
        for (int i = 0; i < c.length - 1; i++) {
            area.AddPoint(c[i].y, c[i].x);
        }
        return Math.abs(area.Compute(false, true).area);
    }

    /** Geometries without a spatial reference are taken to be longitude/latitude already. */
    private static Geometry toWgs84(Geometry geometry) {
        SpatialReference sr = geometry.getSpatialReference();
        return sr == null || (sr.isGeographic() && sr.getEpsgCode() == 4326) ? geometry : project(geometry, WGS84);
    }
}
