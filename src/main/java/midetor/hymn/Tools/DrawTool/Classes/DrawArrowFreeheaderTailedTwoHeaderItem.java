/*
 * Builds a two-part arrow polygon from freehand clicks. addPoint keeps three control points
 * (first, middle and latest click) drawn from the full click list and redraws. create() makes one
 * part with PlotMethodsClass.getArrowTailedPlot and one narrow head-line part with
 * getTwoCollection at offset 1.2. It sets both on the placed graphic. create(true) builds the same
 * two parts on the shadow graphic and adds that graphic to the vertices overlay once.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PartCollection;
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
import java.util.List;

public class DrawArrowFreeheaderTailedTwoHeaderItem extends DrawItemBase {

    private PartCollection pointCollection;
    private Polygon polygon;
    private Polygon shadowPolygon;
    private PartCollection shadowCollection;
    private boolean useMid = false;
    /**
     * Every click as a vertex graphic, in order. The inherited points list holds at most three of
     * them.
     */
    protected List<Graphic> oPoints = new ArrayList<>();

    public DrawArrowFreeheaderTailedTwoHeaderItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    @Override
    public void addPoint(Point point) {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        oPoints.add(gra);
        // Up to the third click each click becomes a control point. After that, control points 1
        // and 2 are moved instead of adding more.
        if (oPoints.size() <= 3) {
            points.add(new Graphic(point, gra.getSymbol()));
        } else {
            // Example: after 8 clicks n is 4, so the control points are clicks 0, 4 and 7.
            int n = oPoints.size() / 2;
            points.get(1).setGeometry(oPoints.get(n).getGeometry());
            points.get(2).setGeometry(oPoints.get(oPoints.size() - 1).getGeometry());
        }
        create();
    }

    /**
     * Sums segment lengths along the clicks and stops at the first segment where the sum strictly
     * passes half of GetDistanceFunction's total, returning that segment's end vertex. It returns
     * null when the half mark is not passed, which always happens with fewer than three clicks.
     */
    private Point getMidPoint() {
        Point resultPoint = null;
        double totalDistance = GeometryMethodsClass.GetDistanceFunction(GeometryMethodsClass.GetPointsFromGraphicsFunction(oPoints));
        double currentDistance = 0;
        for (int i = 0; i < oPoints.size() - 2; i++) {
            currentDistance += GeometryMethodsClass.GetDistanceFunction((Point) oPoints.get(i).getGeometry(), (Point) oPoints.get(i + 1).getGeometry());
            if (Double.compare(currentDistance, totalDistance / 2) == 1) {
                resultPoint = (Point) oPoints.get(i + 1).getGeometry();
                break;
            }
        }
        return resultPoint;
    }

    @Override
    public void create() {
        // All three control points are needed because getTwoCollection reads indices 1 and 2.
        if (getControlPoints().size() >= minPointCount()) {
            List<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            // Both parts use the map view's spatial reference here.
            pointCollection = new PartCollection(mainMapView.getSpatialReference());
            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint, mainMapView.getSpatialReference());
            pointCollection.add(result);
            // A single extra part at offset 1.2, where the three-header variant adds a second one
            // at 1.4.
            pointCollection.add(getTwoCollection(pointItems, 1.2));
            polygon = new Polygon(pointCollection);
            graphic.setGeometry(polygon);
            showGraphic(true);
            showVertices(true);
        }
    }

    /**
     * Builds one thin closed part. It takes two points from GetMiddlePointFuntion between control
     * points 1 and 2, at awayTo and at 1.01 times awayTo. It runs getArrowHeadLinePoints with 0.15
     * and 0.4 on control point 0, control point 1 and each of those points. It then joins the two
     * results. Example: awayTo 1.2 gives offsets 1.2 and 1.212.
     */
    private PointCollection getTwoCollection(List<Point> pointItems, double awayTo) {
        Point twoPointMid1 = GeometryMethodsClass.GetMiddlePointFuntion(pointItems.get(1), pointItems.get(2), mainMapView.getSpatialReference(), awayTo);
        Point twoPointMid2 = GeometryMethodsClass.GetMiddlePointFuntion(pointItems.get(1), pointItems.get(2), mainMapView.getSpatialReference(), 1.01 * awayTo);
        List<Point> newControl1 = new ArrayList<>();
        newControl1.add(pointItems.get(0));
        newControl1.add(pointItems.get(1));
        newControl1.add(twoPointMid1);
        List<Point> newResult1 = PlotMethodsClass.getArrowHeadLinePoints(newControl1, 0.15, 0.4);
        List<Point> newControl2 = new ArrayList<>();
        newControl2.add(pointItems.get(0));
        newControl2.add(pointItems.get(1));
        newControl2.add(twoPointMid2);
        List<Point> newResult2 = PlotMethodsClass.getArrowHeadLinePoints(newControl2, 0.15, 0.4);
        // Adding the second line's first three points in reverse order closes the ring without it
        // crossing back over itself. The second result needs at least three points.
        newResult1.add(newResult2.get(2));
        newResult1.add(newResult2.get(1));
        newResult1.add(newResult2.get(0));
        return new PointCollection(newResult1, mainMapView.getSpatialReference());
    }

    @Override
    public void create(boolean isShadow) {
        if (!isShadow) {
            create();
        } else {
            // No count guard on this branch, so the caller must have three control points, since
            // getTwoCollection reads index 2.
            List<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint, pointItems.get(0).getSpatialReference());
            // The shadow part collection takes the first control point's spatial reference, while
            // its head part is built in the map view's.
            shadowCollection = new PartCollection(pointItems.get(0).getSpatialReference());
            shadowCollection.add(result);
            shadowCollection.add(getTwoCollection(pointItems, 1.2));
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // Only added when absent, so repeated shadow redraws reuse the same overlay entry.
            if (!mainVerticesOverlay.getGraphics().contains(shadow)) {
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            showVertices(true);
        }
    }

    @Override
    protected void showEditButton() {

    }

    @Override
    public int minPointCount() {
        return 3;
    }
}
