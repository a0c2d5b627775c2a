/*
 * Draws a two-part tailed arrow polygon from clicks on a map view. Every click is kept in oPoints,
 * while the control points in points follow the first click, a middle click and the latest click.
 * Each addPoint call rebuilds the shape through create(). create() and create(true) build the same
 * polygon, one into graphic and one into shadow. The polygon has an outer part from
 * PlotMethodsClass.getArrowTailedPlot and a second part from getTwoCollection, which reruns the
 * tail calculation from points derived near the outline's first point.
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

public class DrawArrowFreeheaderTailedTwoItem extends DrawItemBase {

    private PartCollection pointCollection;
    private Polygon polygon;
    private PartCollection shadowCollection;
    private Polygon shadowPolygon;
    private boolean useMid = false;
    /**
     * Every clicked point in click order, each wrapped in a vertex-styled graphic. The shown code
     * never changes these entries after they are added.
     */
    protected List<Graphic> oPoints = new ArrayList<>();

    public DrawArrowFreeheaderTailedTwoItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    @Override
    public void addPoint(Point point) {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        oPoints.add(gra);
        // The first three clicks become control points as copies of the oPoints graphics, so
        // moving a control point later leaves the matching oPoints entry as clicked.
        if (oPoints.size() <= 3) {
            points.add(new Graphic(point, gra.getSymbol()));
        } else {
            // From the fourth click on, control point 1 takes the click at index size/2 and
            // control point 2 takes the latest click. For example, after 5 clicks n is 2, so
            // control point 1 is the third click, control point 2 is the fifth, and control point
            // 0 stays on the first.
            int n = oPoints.size() / 2;
            points.get(1).setGeometry(oPoints.get(n).getGeometry());
            points.get(2).setGeometry(oPoints.get(oPoints.size() - 1).getGeometry());
        }
        create();
    }

    /**
     * 返回沿顶点累计长度首次超过总长度一半处的顶点，找不到时返回 null
     */
    private Point getMidPoint() {
        Point midPoint = null;
        double length = GeometryMethodsClass.GetDistanceFunction(GeometryMethodsClass.GetPointsFromGraphicsFunction(oPoints));
        double walkedLength = 0.0;
        // The loop stops before the last segment, so the last click is never returned and fewer
        // than three clicks give null. Double.compare(...) == 1 means the running length must be
        // strictly greater than half the total.
        for (int i = 0; i < oPoints.size() - 2; i++) {
            walkedLength += GeometryMethodsClass.GetDistanceFunction((Point) oPoints.get(i).getGeometry(), (Point) oPoints.get(i + 1).getGeometry());
            if (Double.compare(walkedLength, length / 2) == 1) {
                midPoint = (Point) oPoints.get(i + 1).getGeometry();
                break;
            }
        }
        return midPoint;
    }

    @Override
    public void create() {
        if (getControlPoints().size() > 1) {

            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }

            pointCollection = new PartCollection(pointItems.get(0).getSpatialReference());
            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint, pointItems.get(0).getSpatialReference());
            pointCollection.add(result);
            pointCollection.add(getTwoCollection(resultPoint, 1.75));
            polygon = new Polygon(pointCollection);

            graphic.setGeometry(polygon);
            showGraphic(true);
            showVertices(true);
        }
    }

    private PointCollection getTwoCollection(List<Point> pointItems, double awayTo) {
        List<Point> line = new ArrayList<>();
        line.add(pointItems.get(pointItems.size() - 1));
        line.add(pointItems.get(0));
        line.add(pointItems.get(1));

        // Both derived points come from the outline's first point and control point 0. One uses
        // factor awayTo and the other 1.01 times it (1.75 and 1.7675 when called from create), so
        // the two tail runs below start from nearly the same place.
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

        // The first three points of the second run are appended in reverse order (indexes 2, 1,
        // 0), so the part goes out along the first run and back along the second.
        // getArrowTailPoints must return at least three points here.
        newResult1.add(newResult2.get(2));
        newResult1.add(newResult2.get(1));
        newResult1.add(newResult2.get(0));

        return new PointCollection(newResult1, points.get(0).getGeometry().getSpatialReference());
    }

    @Override
    protected void showEditButton() {

    }

    @Override
    public void create(boolean isShadow) {

        if (!isShadow) {
            create();
        } else {

            // Unlike create(), this branch has no count check, so at least one control point must
            // exist before get(0) is read.
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }

            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint, pointItems.get(0).getSpatialReference());
            shadowCollection = new PartCollection(pointItems.get(0).getSpatialReference());
            shadowCollection.add(result);
            shadowCollection.add(getTwoCollection(resultPoint, 1.75));
            shadowPolygon = new Polygon(shadowCollection);

            shadow.setGeometry(shadowPolygon);

            // The contains check keeps repeated preview updates from adding shadow to the overlay
            // more than once.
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
