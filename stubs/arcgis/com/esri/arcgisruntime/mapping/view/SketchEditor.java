// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.SketchEditor:
// sketches a geometry on the map view it is set on. Taps add vertices (point, multipoint, polyline, polygon);
// in the freehand modes one drag draws the whole line or polygon.
package com.esri.arcgisruntime.mapping.view;

import android.graphics.Canvas;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;

import java.util.ArrayList;
import java.util.List;

public class SketchEditor {

    MapView mapView;
    private SketchStyle sketchStyle = new SketchStyle();
    private SketchCreationMode creationMode;
    private final List<Point> vertices = new ArrayList<>();
    private boolean strokeEnded;

    public SketchEditor() {
    }

    public void setSketchStyle(SketchStyle sketchStyle) {
        this.sketchStyle = sketchStyle;
    }

    public void start(SketchCreationMode creationMode) {
        this.creationMode = creationMode;
        vertices.clear();
        strokeEnded = false;
        redraw();
    }

    /** Stops sketching and drops the sketch. */
    public void stop() {
        creationMode = null;
        vertices.clear();
        redraw();
    }

    public void clearGeometry() {
        vertices.clear();
        strokeEnded = false;
        redraw();
    }

    /** The sketch so far, or null while it has no vertex. */
    public Geometry getGeometry() {
        if (creationMode == null || vertices.isEmpty()) {
            return null;
        }
        PointCollection points = new PointCollection(vertices, mapView == null ? null : mapView.getSpatialReference());
        switch (creationMode) {
            case POINT:
                return vertices.get(vertices.size() - 1);
            case POLYGON:
            case FREEHAND_POLYGON:
                return new Polygon(points);
            // MULTIPOINT also lands here and gives a polyline through its vertices, whereas the
            // ArcGIS Runtime sketch editor returns a multipoint in that mode.
            default:
                return new Polyline(points);
        }
    }

    boolean onTap(float x, float y) {
        if (creationMode == null || mapView == null || isFreehand()) {
            return false;
        }
        if (creationMode == SketchCreationMode.POINT) {
            vertices.clear();
        }
        vertices.add(mapView.screenToLocation(x, y));
        return true;
    }

    boolean onDrag(float fromX, float fromY, float toX, float toY) {
        if (creationMode == null || mapView == null || !isFreehand()) {
            return false;
        }
        if (strokeEnded || vertices.isEmpty()) {
            // A new stroke replaces the previous one.
            vertices.clear();
            strokeEnded = false;
            vertices.add(mapView.screenToLocation(fromX, fromY));
        }
        vertices.add(mapView.screenToLocation(toX, toY));
        return true;
    }

    void onUp() {
        if (!vertices.isEmpty()) {
            strokeEnded = true;
        }
    }

    private boolean isFreehand() {
        return creationMode == SketchCreationMode.FREEHAND_LINE || creationMode == SketchCreationMode.FREEHAND_POLYGON;
    }

    private void redraw() {
        if (mapView != null) {
            mapView.invalidate();
        }
    }

    void draw(Canvas canvas) {
        Geometry geometry = getGeometry();
        if (geometry == null) {
            return;
        }
        mapView.drawGeometry(canvas, geometry, geometry instanceof Polygon ? sketchStyle.fillSymbol : sketchStyle.lineSymbol, false);
        if (!isFreehand()) {
            for (Point vertex : vertices) {
                mapView.drawGeometry(canvas, vertex, sketchStyle.vertexSymbol, false);
            }
        }
    }
}
