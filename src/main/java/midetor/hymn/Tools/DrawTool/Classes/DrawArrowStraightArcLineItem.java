/*
 * Draws a polyline arrow made of a curved arc at its start plus a straight shaft and head running
 * to the last control point. After the second click, addPoint keeps exactly three control points
 * (start, a computed side point and the latest click), and each call rebuilds the graphic through
 * create(). create() mirrors the side point across the start–end line and runs a Bezier curve
 * through the mirrored point, start and side point. It then draws a shaft from near the curve's
 * middle to end, plus an arrow head. create(true) builds the same three-part polyline into shadow
 * and adds it once to the vertices overlay.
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
import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;
import java.util.List;

public class DrawArrowStraightArcLineItem extends DrawItemBase {
    private PartCollection pointCollection;
    private Polyline polyline;
    private PartCollection shadowCollection;
    private Polyline shadowPolyline;


    private boolean useMid = false;

    public DrawArrowStraightArcLineItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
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

            //获取右侧第三点
            Point start = (Point) points.get(0).getGeometry();
            Point end = point;

            double len = GeometryMethodsClass.GetDistanceFunction(start, end);
            // The side point is placed off the point GetMiddlePointFuntion gives for factor 0.05,
            // at a right angle on the right side, at a tenth of the click distance. For example, a
            // 100-unit drag puts it 10 units off.
            Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion(start, end, start.getSpatialReference(), 0.05);
            Point pointRight = PlotMethodsClass.getThirdPoint(start, tempPoint2, Math.PI / 2, len * 0.1, PlotMethodsClass.RIGHT_SIDE);
            Graphic graRight = new Graphic(pointRight);
            graRight.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graRight);

            points.add(gra);
            useMid = true;
        } else {
            // Later clicks remove the last two graphics (end, then the side point) from points and
            // from the overlay, then rebuild both. The list stays at three, and the side point is
            // always recalculated from the new end, so any earlier move of it is dropped.
            mainVerticesOverlay.getGraphics().remove(points.remove(points.size() - 1));
            mainVerticesOverlay.getGraphics().remove(points.remove(points.size() - 1));

            //获取右侧第三点
            Point start = (Point) points.get(0).getGeometry();
            Point end = point;

            double len = GeometryMethodsClass.GetDistanceFunction(start, end);
            Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion(start, end, start.getSpatialReference(), 0.05);
            Point pointRight = PlotMethodsClass.getThirdPoint(start, tempPoint2, Math.PI / 2, len * 0.1, PlotMethodsClass.RIGHT_SIDE);
            Graphic graRight = new Graphic(pointRight);
            graRight.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graRight);

            points.add(gra);
        }
        create();
    }

    /**
     * 获取内部两点
     *
     * @param start
     * @param end
     * @return
     */
    private List<Point> getInnerTwoPoints(Point start, Point end) {
        List<Point> result = new ArrayList<>();
        List<Point> line = new ArrayList<>();
        line.add(start);
        line.add(end);

        // Both inner points are pushed to the right of start→end by 0.375 of getBaseLength, off
        // the points GetMiddlePointFuntion gives for factors 0.25 and 0.75. They are returned in
        // that order and serve as Bezier control points between start and end.
        double len = PlotMethodsClass.getBaseLength(line);

        Point tempPoint1 = GeometryMethodsClass.GetMiddlePointFuntion(start, end, start.getSpatialReference(), 0.25);
        Point midPointLeft = PlotMethodsClass.getThirdPoint(start, tempPoint1, Math.PI / 2, len * 0.375, PlotMethodsClass.RIGHT_SIDE);

        Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion(start, end, start.getSpatialReference(), 0.75);
        Point midPointRight = PlotMethodsClass.getThirdPoint(start, tempPoint2, Math.PI / 2, len * 0.375, PlotMethodsClass.RIGHT_SIDE);

        result.add(midPointLeft);
        result.add(midPointRight);

        return result;
    }

    @Override
    public void create() {
        if (getControlPoints().size() > 1) {
            ArrayList<Point> arcItems = new ArrayList<>();
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }

            Point start =  pointItems.get(0);
            Point end = pointItems.get(pointItems.size()-1);
            // With only two control points, pointRight is the same point as end.
            Point pointRight = pointItems.get(1);
            // pointLeft is the reflection of pointRight across the start–end line, so the arc is
            // symmetric about the shaft.
            Point pointLeft = GeometryMethodsClass.GetSymmetryPointByLineFunction(start, end, pointRight);
            // arcItems ends up as seven points in this order: pointLeft, two inner points, start,
            // two inner points, pointRight. getBezierPoints turns them into one curve from
            // pointLeft to pointRight.
            arcItems.add(pointLeft);

            List<Point> controlArcPointsLeft = getInnerTwoPoints(pointLeft,start);
            for (Point item : controlArcPointsLeft) {
                arcItems.add(item);
            }

            arcItems.add(start);

            List<Point> controlArcPointsRight = getInnerTwoPoints(start,pointRight);
            for (Point item : controlArcPointsRight) {
                arcItems.add(item);
            }

            arcItems.add(pointRight);

            List<Point> arcPoints = PlotMethodsClass.getBezierPoints(arcItems);
            // The shaft begins at arcPoints[center - 1], just before the curve's midpoint. For
            // example, 101 curve points give center 50 and start index 49. getBezierPoints must
            // return at least two points, or the index becomes -1.
            int center = arcPoints.size() / 2;

            // All three parts use the map view's spatial reference, not that of the clicked
            // points.
            PointCollection arcResult = new PointCollection(arcPoints, mainMapView.getSpatialReference());

            List<Point> bodyPoint = new ArrayList<>();
            bodyPoint.add(arcPoints.get(center - 1));
            bodyPoint.add(end);

            PointCollection bodyResult = new PointCollection(bodyPoint, mainMapView.getSpatialReference());

            // The head is computed from the two-point shaft, so it follows the straight segment
            // toward end.
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(bodyPoint), mainMapView.getSpatialReference());

            pointCollection = new PartCollection(mainMapView.getSpatialReference());
            pointCollection.add(arcResult);
            pointCollection.add(bodyResult);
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
            ArrayList<Point> arcItems = new ArrayList<>();
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }

            // This repeats create() without its count check, so at least two control points must
            // exist before get(1) is read.
            Point start =  pointItems.get(0);
            Point end = pointItems.get(pointItems.size()-1);
            Point pointRight = pointItems.get(1);
            Point pointLeft = GeometryMethodsClass.GetSymmetryPointByLineFunction(start, end, pointRight);
            arcItems.add(pointLeft);

            List<Point> controlArcPointsLeft = getInnerTwoPoints(pointLeft,start);
            for (Point item : controlArcPointsLeft) {
                arcItems.add(item);
            }

            arcItems.add(start);

            List<Point> controlArcPointsRight = getInnerTwoPoints(start,pointRight);
            for (Point item : controlArcPointsRight) {
                arcItems.add(item);
            }

            arcItems.add(pointRight);

            List<Point> arcPoints = PlotMethodsClass.getBezierPoints(arcItems);
            int center = arcPoints.size() / 2;

            PointCollection arcResult = new PointCollection(arcPoints, mainMapView.getSpatialReference());

            List<Point> bodyPoint = new ArrayList<>();
            bodyPoint.add(arcPoints.get(center - 1));
            bodyPoint.add(end);

            PointCollection bodyResult = new PointCollection(bodyPoint, mainMapView.getSpatialReference());

            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(bodyPoint), mainMapView.getSpatialReference());

            shadowCollection = new PartCollection(mainMapView.getSpatialReference());
            shadowCollection.add(arcResult);
            shadowCollection.add(bodyResult);
            shadowCollection.add(arrowResult);

            shadowPolyline = new Polyline(shadowCollection);

            shadow.setGeometry(shadowPolyline);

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
