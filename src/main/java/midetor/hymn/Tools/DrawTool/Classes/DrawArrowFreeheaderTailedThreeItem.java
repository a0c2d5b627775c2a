/*
 * Builds a three-part tailed-arrow polygon from freehand clicks. addPoint keeps three control
 * points (first, middle and latest click) out of all clicks and redraws. create() makes the main
 * outline with PlotMethodsClass.getArrowTailedPlot. It then derives two extra parts from that
 * outline with getTwoCollection, at offsets 1.75 and 2.5, each one built by getArrowTailPoints
 * from a shifted start point plus the control points. create(true) builds the same parts on the
 * shadow graphic and adds that graphic to the vertices overlay once.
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

public class DrawArrowFreeheaderTailedThreeItem extends DrawItemBase {

    private PartCollection pointCollection;
    private Polygon polygon;
    private Polygon shadowPolygon;
    private PartCollection shadowCollection;
    private boolean useMid = false;
    /**
     * Every click in order. Control points 1 and 2 are refreshed from this list after the third
     * click.
     */
    protected List<Graphic> oPoints = new ArrayList<>();

    public DrawArrowFreeheaderTailedThreeItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    @Override
    public void addPoint(Point point) {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        oPoints.add(gra);
        if (oPoints.size() <= 3) {
            points.add(new Graphic(point, gra.getSymbol()));
        } else {
            // Integer division picks the middle click. Example: with 7 clicks n is 3, so the
            // control points are clicks 0, 3 and 6.
            int n = oPoints.size() / 2;
            points.get(1).setGeometry(oPoints.get(n).getGeometry());
            points.get(2).setGeometry(oPoints.get(oPoints.size() - 1).getGeometry());
        }
        create();
    }

    /**
     * Returns the vertex ending the first segment whose running length sum strictly exceeds half
     * of GetDistanceFunction's total over all clicks. It returns null if none does, including
     * whenever there are fewer than three clicks, since the loop bound is size minus 2.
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
        // Drawing starts with two control points, below minPointCount(). getTwoCollection then
        // works from the outline and the control points as they stand.
        if (getControlPoints().size() > 1) {
            List<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            // Every part here uses the first control point's spatial reference.
            pointCollection = new PartCollection(pointItems.get(0).getSpatialReference());
            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint, pointItems.get(0).getSpatialReference());
            pointCollection.add(result);
            // Unlike the header variants, the extra parts are derived from the computed outline,
            // not from the raw control points.
            pointCollection.add(getTwoCollection(resultPoint, 1.75));
            pointCollection.add(getTwoCollection(resultPoint, 2.5));
            polygon = new Polygon(pointCollection);
            graphic.setGeometry(polygon);
            showGraphic(true);
            showVertices(true);
        }
    }

    /**
     * Takes the outline's first point (line.get(1)) and control point 0. It gets two points from
     * GetMiddlePointFuntion between them, at awayTo and at 1.01 times awayTo. It puts each point
     * in front of all control points and runs getArrowTailPoints on both lists. It then appends
     * the first three points of the second result in reverse, closing a thin ring. Example: with
     * awayTo 2.5 the offsets are 2.5 and 2.525.
     */
    private PointCollection getTwoCollection(List<Point> pointItems, double awayTo) {
        List<Point> line = new ArrayList<>();
        line.add(pointItems.get(pointItems.size() - 1));
        line.add(pointItems.get(0));
        line.add(pointItems.get(1));
        // The spatial reference comes from control point 0, so points must not be empty.
        Point twoPointMid1 = GeometryMethodsClass.GetMiddlePointFuntion(line.get(1), (Point) points.get(0).getGeometry(), points.get(0).getGeometry().getSpatialReference(), awayTo);
        Point twoPointMid2 = GeometryMethodsClass.GetMiddlePointFuntion(line.get(1), (Point) points.get(0).getGeometry(), points.get(0).getGeometry().getSpatialReference(), 1.01 * awayTo);
        List<Point> newControl1 = new ArrayList<>();
        newControl1.add(twoPointMid1);
        for (Graphic gra : getControlPoints()) {
            newControl1.add((Point) gra.getGeometry());
        }
        List<Point> newResult1 = PlotMethodsClass.getArrowTailPoints(newControl1);
        List<Point> newControl2 = new ArrayList<>();
        newControl2.add(twoPointMid2);
        for (Graphic gra : getControlPoints()) {
            newControl2.add((Point) gra.getGeometry());
        }
        List<Point> newResult2 = PlotMethodsClass.getArrowTailPoints(newControl2);
        // Reversing indices 2, 1, 0 sends the ring back along the second tail line. The second
        // result needs at least three points.
        newResult1.add(newResult2.get(2));
        newResult1.add(newResult2.get(1));
        newResult1.add(newResult2.get(0));
        // The spatial reference again comes from control point 0, the same one used for the two
        // offset points.
        return new PointCollection(newResult1, points.get(0).getGeometry().getSpatialReference());

    }

    @Override
    public void create(boolean isShadow) {
        if (!isShadow) {
            create();
        } else {
            // No count guard on this branch, so at least one control point is required, since
            // get(0) is read below.
            List<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint, pointItems.get(0).getSpatialReference());
            shadowCollection = new PartCollection(pointItems.get(0).getSpatialReference());
            shadowCollection.add(result);
            // The same offsets as create() keep the shadow's parts matching the placed polygon.
            shadowCollection.add(getTwoCollection(resultPoint, 1.75));
            shadowCollection.add(getTwoCollection(resultPoint, 2.5));
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // Guards against adding the shadow graphic to the overlay once per redraw.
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
