/*
 * Draws a dashed curved arrow: the clicked path is reduced to three Bezier control points, the
 * curve is cut into dash parts, and an arrow head is appended. addPoint records every click in
 * oPoints. The first three clicks become the controls, and after that control 1 follows the middle
 * click and control 2 the latest click. create() renders into the main graphic and create(true)
 * into the shadow preview on the vertices overlay.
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

public class DrawArrowFreeheaderStraightDashedLineItem extends DrawItemBase {

    private PartCollection pointCollection;
    private Polyline polyline;
    private PartCollection shadowCollection;
    private Polyline shadowPolyline;
    private boolean useMid = false;
    /**
     * Every clicked vertex in order. `points` never holds more than three controls.
     */
    protected List<Graphic> oPoints = new ArrayList<>();

    public DrawArrowFreeheaderStraightDashedLineItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay,
                                                     MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
    }

    @Override
    public void addPoint(Point point) {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        oPoints.add(gra);

        // The first three clicks become the start, the middle and the end controls.
        if (oPoints.size() <= 3) {
            points.add(new Graphic(point, gra.getSymbol()));
        } else {
            // For 6 clicks, n is 3, so control 1 takes click index 3 and control 2 takes click
            // index 5. Control 0 stays at the first click.
            int n = oPoints.size() / 2;
            // Controls 1 and 2 are copies of oPoints entries 1 and 2, so setting their geometry
            // leaves those entries as clicked.
            points.get(1).setGeometry(oPoints.get(n).getGeometry());
            points.get(2).setGeometry(oPoints.get(oPoints.size() - 1).getGeometry());
        }

        create();
    }

    /**
     * Walks the clicked segments, summing their lengths. It returns the vertex at the end of the
     * first segment whose running total passes half the length GetDistanceFunction gives for all
     * clicks, and null if none does. The loop stops before the last segment.
     */
    private Point getMidPoint() {
        Point midPoint = null;
        double length = GeometryMethodsClass.GetDistanceFunction(GeometryMethodsClass.GetPointsFromGraphicsFunction(oPoints));
        double walkedLength = 0;
        for (int i = 0; i < oPoints.size() - 2; i++) {
            walkedLength += GeometryMethodsClass.GetDistanceFunction((Point) oPoints.get(i).getGeometry(), (Point) oPoints.get(i + 1).getGeometry());
            if (Double.compare(walkedLength, length / 2.0) == 1) {
                midPoint = (Point) oPoints.get(i + 1).getGeometry();
                break;
            }
        }
        return midPoint;
    }

    @Override
    public void create() {
        if (getControlPoints().size() > 1) {

            // 得到控制点
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            // 得到间隔的距离
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 20);
            // 得到中间的点
            List<Point> bodyResult = PlotMethodsClass.getBezierPoints(pointItems);

            // 得到箭头线的点
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(pointItems),
                    pointItems.get(0).getSpatialReference());


            // Each dash becomes its own part, and the arrow head is appended after them.
            PartCollection dashedParts = GeometryMethodsClass.GetDashedPolylineFunction(bodyResult, step);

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
    public void create(boolean isShadow) {
        // This branch mirrors create() but fills the shadow, with no control-count check.
        if (!isShadow)
            create();
        else {

            // 得到控制点
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            // 得到间隔的距离
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 20);
            // 得到中间的点
            List<Point> bodyResult = PlotMethodsClass.getBezierPoints(pointItems);

            // 得到箭头线的点
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(pointItems),
                    pointItems.get(0).getSpatialReference());


            PartCollection dashedParts = GeometryMethodsClass.GetDashedPolylineFunction(bodyResult, step);

            shadowCollection = new PartCollection(mainMapView.getSpatialReference());

            for (int i = 0; i < dashedParts.size(); i++) {
                shadowCollection.add(dashedParts.get(i));
            }

            shadowCollection.add(arrowResult);
            shadowPolyline = new Polyline(shadowCollection);
            shadow.setGeometry(shadowPolyline);
            // This check keeps repeated preview calls from adding the shadow twice.
            if (!mainVerticesOverlay.getGraphics().contains(shadow))
                mainVerticesOverlay.getGraphics().add(shadow);

            showVertices(true);
        }
    }

    @Override
    public int minPointCount() {
        // Three controls means start, middle and end.
        return 3;
    }

    @Override
    protected void showEditButton() {
    }
}
