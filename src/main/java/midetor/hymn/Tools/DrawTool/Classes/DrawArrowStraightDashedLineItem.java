/*
 * Draws a dashed curved arrow as a multi-part polyline. addPoint handles clicks like the simple
 * arrow: a temporary midpoint after the second click is replaced by the third click, and after
 * that clicks only move the last control point. create() runs a Bezier curve through the control
 * points, cuts it into dash parts and adds an arrow-head part. create(true) puts the same geometry
 * on shadow.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.MapViewMethodsClass;
import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;
import java.util.List;

public class DrawArrowStraightDashedLineItem extends DrawItemBase {
    private PartCollection pointCollection;
    private Polyline polyline;
    private PartCollection shadowCollection;
    private Polyline shadowPolyline;
    private boolean useMid = false;
    public DrawArrowStraightDashedLineItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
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
            // useMid marks the inserted midpoint as temporary, so the third click removes it
            // rather than moving the last point.
            useMid = true;
        } else {
            if (useMid) {
                useMid = false;
                // For example, [A, M, B] becomes [A, B, C] after the third click. The midpoint
                // graphic is removed from the vertices overlay as well as from points.
                mainVerticesOverlay.getGraphics().remove(points.get(1));
                points.remove(1);
                points.add(gra);
            } else {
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

            // The dash step is taken afresh from GetMapDistancFunction with mainMapView and 20 on
            // every rebuild.
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 20);
            List<Point> bodyResult = PlotMethodsClass.getBezierPoints(pointItems);
            // The head is built from the raw control points, not from the Bezier curve that forms
            // the shaft.
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(pointItems), pointItems.get(0).getSpatialReference());
            PartCollection dashedParts = GeometryMethodsClass.GetDashedPolylineFunction(bodyResult, step);
            // Each dash becomes its own part, added in order, and the head is the final part, so
            // the part count is the number of dashes plus one.
            pointCollection = new PartCollection(mainMapView.getSpatialReference());
            for (int i = 0; i < dashedParts.size(); i++) {
                pointCollection.add(dashedParts.get(i));
            }
            pointCollection.add(arrowResult);

            polyline = new Polyline(pointCollection);

            graphic.setGeometry(polyline);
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
            // is read. Otherwise this branch builds the same geometry as create(), but into
            // shadow.
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }

            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 20);
            List<Point> bodyResult = PlotMethodsClass.getBezierPoints(pointItems);
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(pointItems), pointItems.get(0).getSpatialReference());
            PartCollection dashedParts = GeometryMethodsClass.GetDashedPolylineFunction(bodyResult, step);

            shadowCollection = new PartCollection(mainMapView.getSpatialReference());
            for (int i = 0; i < dashedParts.size(); i++) {
                shadowCollection.add(dashedParts.get(i));
            }
            shadowCollection.add(arrowResult);

            shadowPolyline = new Polyline(shadowCollection);

            shadow.setGeometry(shadowPolyline);

            // The contains check lets repeated previews add shadow to the overlay only once.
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
