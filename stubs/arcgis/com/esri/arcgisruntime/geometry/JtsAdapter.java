// Part of the stand-in for the ArcGIS Runtime SDK for Android (100.x) geometry package (not an SDK class):
// converts the stand-in geometries to and from JTS, which does the planar work for GeometryEngine and which
// other parts of the stand-in (feature tables, hit tests) use as well.
package com.esri.arcgisruntime.geometry;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class JtsAdapter {
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private JtsAdapter() {
    }

    public static GeometryFactory getFactory() {
        return FACTORY;
    }

    /** The JTS geometry with the same coordinates; polygon rings inside another ring become its holes. */
    public static org.locationtech.jts.geom.Geometry toJts(Geometry geometry) {
        if (geometry instanceof Point) {
            Point p = (Point) geometry;
            return p.isEmpty() ? FACTORY.createPoint() : FACTORY.createPoint(coordinate(p));
        }
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            return e.isEmpty() ? FACTORY.createPolygon() : FACTORY.toGeometry(
                    new org.locationtech.jts.geom.Envelope(e.getXMin(), e.getXMax(), e.getYMin(), e.getYMax()));
        }
        List<List<Point>> parts = ((Multipart) geometry).parts;
        if (geometry instanceof Polyline) {
            List<LineString> lines = new ArrayList<>();
            for (List<Point> part : parts) {
                if (part.size() >= 2) {
                    lines.add(FACTORY.createLineString(coordinates(part, false)));
                }
            }
            return lines.size() == 1 ? lines.get(0) : FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
        }
        List<org.locationtech.jts.geom.Polygon> rings = new ArrayList<>();
        for (List<Point> part : parts) {
            Coordinate[] c = coordinates(part, true);
            if (c.length >= 4) {
                rings.add(FACTORY.createPolygon(c));
            }
        }
        rings.sort(Comparator.comparingDouble(org.locationtech.jts.geom.Polygon::getArea).reversed());
        List<LinearRing> shells = new ArrayList<>();
        List<List<LinearRing>> holes = new ArrayList<>();
        for (org.locationtech.jts.geom.Polygon ring : rings) {
            int shell = -1;
            for (int i = 0; i < shells.size() && shell < 0; i++) {
                try {
                    if (FACTORY.createPolygon(shells.get(i)).contains(ring.getInteriorPoint())) {
                        shell = i;
                    }
                } catch (RuntimeException e) {
                    // a self-crossing ring: keep it as a shell of its own
                }
            }
            if (shell < 0) {
                shells.add(ring.getExteriorRing());
                holes.add(new ArrayList<LinearRing>());
            } else {
                holes.get(shell).add(ring.getExteriorRing());
            }
        }
        org.locationtech.jts.geom.Polygon[] polygons = new org.locationtech.jts.geom.Polygon[shells.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = FACTORY.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[0]));
        }
        return polygons.length == 1 ? polygons[0] : FACTORY.createMultiPolygon(polygons);
    }

    /**
     * The stand-in geometry of a JTS geometry in the given spatial reference. A mixed collection keeps the
     * parts of its highest dimension; an empty areal geometry gives an empty Polygon.
     */
    public static Geometry fromJts(org.locationtech.jts.geom.Geometry jts, SpatialReference sr) {
        return fromJts(jts, sr, jts.getDimension());
    }

    static Geometry fromJts(org.locationtech.jts.geom.Geometry jts, SpatialReference sr, int dimension) {
        List<List<Point>> parts = new ArrayList<>();
        for (int i = 0; i < jts.getNumGeometries(); i++) {
            org.locationtech.jts.geom.Geometry g = jts.getGeometryN(i);
            if (g.isEmpty() || g.getDimension() != dimension) {
                continue;
            }
            if (g instanceof org.locationtech.jts.geom.Point) {
                return new Point(g.getCoordinate().x, g.getCoordinate().y, g.getCoordinate().getZ(), sr);
            } else if (g instanceof LineString) {
                parts.add(points(g.getCoordinates(), sr, false));
            } else if (g instanceof org.locationtech.jts.geom.Polygon) {
                org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) g;
                parts.add(points(p.getExteriorRing().getCoordinates(), sr, true));
                for (int h = 0; h < p.getNumInteriorRing(); h++) {
                    parts.add(points(p.getInteriorRingN(h).getCoordinates(), sr, true));
                }
            }
        }
        if (dimension == 0) {
            return new Point(Double.NaN, Double.NaN, sr);
        }
        return dimension == 1 ? new Polyline(parts, sr) : new Polygon(parts, sr);
    }

    private static Coordinate coordinate(Point p) {
        return new Coordinate(p.getX(), p.getY(), p.getZ());
    }

    private static Coordinate[] coordinates(List<Point> part, boolean close) {
        List<Coordinate> list = new ArrayList<>();
        for (Point p : part) {
            list.add(coordinate(p));
        }
        if (close && !list.isEmpty() && !list.get(0).equals2D(list.get(list.size() - 1))) {
            list.add(list.get(0).copy());
        }
        return list.toArray(new Coordinate[0]);
    }

    private static List<Point> points(Coordinate[] coordinates, SpatialReference sr, boolean ring) {
        List<Coordinate> list = Arrays.asList(coordinates);
        if (ring && list.size() > 1) {
            list = list.subList(0, list.size() - 1);
        }
        List<Point> result = new ArrayList<>();
        for (Coordinate c : list) {
            result.add(new Point(c.x, c.y, c.getZ(), sr));
        }
        return result;
    }
}
