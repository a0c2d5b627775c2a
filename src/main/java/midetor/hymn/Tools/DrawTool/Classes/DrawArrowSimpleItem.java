/*
 * Draws a simple straight arrow polygon from up to three control points. addPoint keeps the points
 * list in step with the clicks and rebuilds the graphic through create(), which turns the control
 * points into an outline with PlotMethodsClass.getArrowSimplePlot. create(true) builds the same
 * outline into shadow for the preview and adds shadow once to the vertices overlay.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;

/**
 * 简单直箭头
 */
public class DrawArrowSimpleItem extends DrawItemBase {

    private PointCollection pointCollection;
    private Polygon polygon;
    private PointCollection shadowCollection;
    private Polygon shadowPolygon;
    private boolean useMid = false;

    public DrawArrowSimpleItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    @Override
    public void addPoint(Point point) {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        if (points.size() == 0) {
            points.add(gra);
        } else if (points.size() == 1) {
            Point midPoint = GeometryMethodsClass.GetMiddlePointFuntion((Point) points.get(0).getGeometry(), point, point.getSpatialReference());
            Graphic graMid = new Graphic(midPoint);
            graMid.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graMid);
            points.add(gra);
            useMid = true;
        } else {
            // On the third click, the temporary midpoint is taken out of points and off the
            // vertices overlay, and the click is appended. For example, [A, M, B] becomes [A, B,
            // C].
            if (useMid) {
                useMid = false;
                mainVerticesOverlay.getGraphics().remove(points.get(1));
                points.remove(1);
                points.add(gra);
            } else {
                // Any later click only moves the last control point, so the arrow never has more
                // than three.
                points.get(points.size() - 1).setGeometry(point);
            }
        }
        create();
    }

    @Override
    public void create() {
        if (getControlPoints().size() > 1) {

            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }

            pointCollection = new PointCollection(PlotMethodsClass.getArrowSimplePlot(pointItems), pointItems.get(0).getSpatialReference());
            polygon = new Polygon(pointCollection);

            graphic.setGeometry(polygon);
            showGraphic(true);
            showVertices(true);
        }
    }

    @Override
    protected void showEditButton() {

    }

    @Override
    public void create(boolean isShadow) {
        if (!isShadow) {
            create();
        } else {
            // There is no count check here, so at least one control point must exist before get(0)
            // is read.
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }

            shadowCollection = new PointCollection(PlotMethodsClass.getArrowSimplePlot(pointItems), pointItems.get(0).getSpatialReference());
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);

            // The contains check keeps repeated previews from adding shadow to the overlay twice.
            if (!mainVerticesOverlay.getGraphics().contains(shadow)) {
                mainVerticesOverlay.getGraphics().add(shadow);
            }

            showVertices(true);
        }
    }

    @Override
    public int minPointCount() {
        return 3;
    }

}
