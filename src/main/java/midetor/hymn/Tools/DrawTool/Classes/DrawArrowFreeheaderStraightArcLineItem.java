/*
 * Builds an arc-tailed arrow as a three-part polyline from clicks: a start point, a computed side
 * point and a tip. addPoint keeps the control list in the order [start, side point, tip],
 * recomputing the side point from start and tip on every click after the first, and then calls
 * create(). create() mirrors the side point across the start–tip line, fits a Bezier arc through
 * seven points from the mirror point, through start, to the side point, and draws a straight body
 * from near the arc's middle to the tip with an arrow head. create(true) builds the same geometry
 * into the shadow graphic on the vertices overlay as a placement preview.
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

public class DrawArrowFreeheaderStraightArcLineItem extends DrawItemBase {

    private PartCollection pointCollection;
    private Polyline polyline;
    private PartCollection shadowCollection;
    private Polyline shadowPolyline;
    /**
     * Set to true once the second click has inserted the computed side point.
     */
    private boolean useMid = false;

    /**
     * The finished geometry uses the placed polyline symbol, and the preview shadow uses the
     * placement symbol.
     */
    public DrawArrowFreeheaderStraightArcLineItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay,
                                                  MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
    }

    /**
     * Each call leaves the controls as [start, side point, tip], or just [start] after the first
     * click, and then redraws.
     */
    @Override
    public void addPoint(Point point) {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());

        //在第一个点下添加一个点
        if (points.size() == 0) {
            points.add(gra);
        } else if (points.size() == 1) {
            // On the second click, a side point is derived from start and tip. It is built from
            // the point GetMiddlePointFuntion returns for 0.3, with getThirdPoint given a right
            // angle and 0.4 of the start–tip distance; for start (0,0) and tip (10,0), len is 10
            // and the offset passed is 4.
            Point start = (Point) points.get(0).getGeometry();

            Point end = point;
            double len = GeometryMethodsClass.GetDistanceFunction(start, end);

            Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion(start, end,
                    start.getSpatialReference(), 0.3);
            Point pointRight = PlotMethodsClass.getThirdPoint(start, tempPoint2, Math.PI / 2, len * 0.4,
                    PlotMethodsClass.RIGHT_SIDE);

            Graphic graRight = new Graphic(pointRight);
            graRight.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graRight);

            // The side point is added before the tip because create() reads it at index 1 and the
            // tip as the last entry.
            points.add(gra);

            useMid = true;
        } else {
            //移除最后两个节点
            mainVerticesOverlay.getGraphics().remove(points.remove(points.size() - 1));
            mainVerticesOverlay.getGraphics().remove(points.remove(points.size() - 1));

            Point start = (Point) points.get(0).getGeometry();

            Point end = point;
            double len = GeometryMethodsClass.GetDistanceFunction(start, end);

            Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion(start, end,
                    start.getSpatialReference(), 0.3);
            Point pointRight = PlotMethodsClass.getThirdPoint(start, tempPoint2, Math.PI / 2, len * 0.4,
                    PlotMethodsClass.RIGHT_SIDE);

            Graphic graRight = new Graphic(pointRight);
            graRight.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graRight);

            points.add(gra);
        }

        create();
    }

    /**
     * Returns two interior Bezier control points for the segment start→end. They are built from
     * the points at 0.25 and 0.75, each passed to getThirdPoint with a right angle and 0.375 of
     * the segment length on RIGHT_SIDE, and the list holds the one near start first.
     */
    private List<Point> getInnerTwoPoints(Point start, Point end) {
        List<Point> result = new ArrayList<>();

        List<Point> line = new ArrayList<>();
        line.add(start);
        line.add(end);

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
        // With fewer than two controls there is nothing to draw. After the second click there are
        // already three.
        if (getControlPoints().size() > 1) {

            // 得到控制点
            ArrayList<Point> arcItems = new ArrayList<>();
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            // 得到弧线的点
            Point start = pointItems.get(0);
            Point end = pointItems.get(pointItems.size() - 1);
            Point pointRight = pointItems.get(1);
            // Mirroring the side point across the start–tip line gives the arc's other end, so the
            // arc runs pointLeft→start→pointRight, symmetric about the shaft.
            Point pointLeft = GeometryMethodsClass.GetSymmetryPointByLineFunction(start, end, pointRight);
            arcItems.add(pointLeft);
            List<Point> controlArcPointsLeft = getInnerTwoPoints(pointLeft, start);
            for (Point item : controlArcPointsLeft) {
                arcItems.add(item);
            }
            arcItems.add(start);
            List<Point> controlArcPointsRight = getInnerTwoPoints(start, pointRight);
            for (Point item : controlArcPointsRight) {
                arcItems.add(item);
            }
            arcItems.add(pointRight);

            // Seven control points go in: pointLeft, two inner points, start, two inner points and
            // pointRight.
            List<Point> arcPoints = PlotMethodsClass.getBezierPoints(arcItems);
            // The body starts at index center-1. For 101 curve points, center is 50 and the body
            // starts at arcPoints[49], near the middle of the arc, which passes through start.
            int center = arcPoints.size() / 2;
            PointCollection arcResult = new PointCollection(arcPoints, mainMapView.getSpatialReference());


            // 得到细长体的点
            List<Point> bodyPoint = new ArrayList<>();
            bodyPoint.add(arcPoints.get(center-1));
            bodyPoint.add(end);
            PointCollection bodyResult = new PointCollection(bodyPoint, mainMapView.getSpatialReference());


            // 得到箭头线的点
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(bodyPoint),
                    mainMapView.getSpatialReference());

            // The parts are, in order, the arc, the body and the arrow head.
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
    public void create(boolean isShadow) {

        // The shadow branch has no control-count check, so it needs at least two control points,
        // since it reads index 1.
        if (!isShadow)
            create();
        else {
            // 得到控制点
            ArrayList<Point> arcItems = new ArrayList<>();
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            // 得到弧线的点
            Point start = pointItems.get(0);
            Point end = pointItems.get(pointItems.size() - 1);
            Point pointRight = pointItems.get(1);
            Point pointLeft = GeometryMethodsClass.GetSymmetryPointByLineFunction(start, end, pointRight);
            arcItems.add(pointLeft);
            List<Point> controlArcPointsLeft = getInnerTwoPoints(pointLeft, start);
            for (Point item : controlArcPointsLeft) {
                arcItems.add(item);
            }
            arcItems.add(start);
            List<Point> controlArcPointsRight = getInnerTwoPoints(start, pointRight);
            for (Point item : controlArcPointsRight) {
                arcItems.add(item);
            }
            arcItems.add(pointRight);

            List<Point> arcPoints = PlotMethodsClass.getBezierPoints(arcItems);
            int center = arcPoints.size() / 2;
            PointCollection arcResult = new PointCollection(arcPoints, mainMapView.getSpatialReference());


            // 得到细长体的点
            List<Point> bodyPoint = new ArrayList<>();
            bodyPoint.add(arcPoints.get(center-1));
            bodyPoint.add(end);
            PointCollection bodyResult = new PointCollection(bodyPoint, mainMapView.getSpatialReference());


            // 得到箭头线的点
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(bodyPoint),
                    mainMapView.getSpatialReference());

            shadowCollection = new PartCollection(mainMapView.getSpatialReference());
            shadowCollection.add(arcResult);
            shadowCollection.add(bodyResult);
            shadowCollection.add(arrowResult);
            shadowPolyline = new Polyline(shadowCollection);
            shadow.setGeometry(shadowPolyline);
            // The preview is called repeatedly, and this check keeps the shadow from being added
            // to the overlay more than once.
            if (!mainVerticesOverlay.getGraphics().contains(shadow))
                mainVerticesOverlay.getGraphics().add(shadow);

            showVertices(true);
        }
    }

    @Override
    public int minPointCount() {
        // Three controls means start, the computed side point and the tip.
        return 3;
    }

    /**
     * No edit button is shown for this item.
     */
    @Override
    protected void showEditButton() {
    }
}
