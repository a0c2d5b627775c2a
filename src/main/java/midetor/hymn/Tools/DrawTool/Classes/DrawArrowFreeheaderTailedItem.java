/*
 * Builds a filled tailed-arrow polygon from freehand clicks. addPoint records every click in
 * oPoints, keeps the inherited points list at three graphics (first, middle and latest click), and
 * redraws after each click. create() passes the control point geometries to
 * PlotMethodsClass.getArrowTailedPlot and puts the resulting outline on the placed graphic.
 * create(true) builds the same outline on the shadow graphic and adds that graphic to the vertices
 * overlay once.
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
import java.util.List;

public class DrawArrowFreeheaderTailedItem extends DrawItemBase {

    private PointCollection pointCollection;
    private Polygon polygon;
    private Polygon shadowPolygon;
    private PointCollection shadowCollection;
    private boolean useMid = false;
    /**
     * Every click as a vertex graphic, in click order. This list grows with each click, and the
     * middle and latest control points are picked from it.
     */
    protected List<Graphic> oPoints = new ArrayList<>();

    public DrawArrowFreeheaderTailedItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    @Override
    public void addPoint(Point point) {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        oPoints.add(gra);
        // points gets copies of the first three graphics, so later setGeometry calls on points
        // leave oPoints entries 1 and 2 as clicked.
        if (oPoints.size() <= 3) {
            points.add(new Graphic(point, gra.getSymbol()));
        } else {
            // Example: with 5 clicks n is 2, so the control points become clicks 0, 2 and 4. With
            // 4 clicks n is also 2, giving clicks 0, 2 and 3.
            int n = oPoints.size() / 2;
            points.get(1).setGeometry(oPoints.get(n).getGeometry());
            points.get(2).setGeometry(oPoints.get(oPoints.size() - 1).getGeometry());
        }
        // Redraws on every click, but create() draws nothing until there are at least two control
        // points.
        create();
    }

    /**
     * Walks the clicked vertices, summing segment lengths, and returns the vertex that ends the
     * first segment taking the sum past half of GetDistanceFunction's total for all clicks.
     * Example: with segments 3, 4 and 5 and a total of 12, the sum is 3 after the first segment
     * and 7 after the second, so the vertex at index 2 is returned.
     */
    private Point getMidPoint() {
        Point resultPoint = null;
        double totalDistance = GeometryMethodsClass.GetDistanceFunction(GeometryMethodsClass.GetPointsFromGraphicsFunction(oPoints));
        double currentDistance = 0;
        for (int i = 0; i < oPoints.size() - 2; i++) {
            currentDistance += GeometryMethodsClass.GetDistanceFunction((Point) oPoints.get(i).getGeometry(), (Point) oPoints.get(i + 1).getGeometry());
            // Double.compare yields 1 only when the running sum is strictly past half, so a sum
            // landing exactly on half moves on to the next segment.
            if (Double.compare(currentDistance, totalDistance / 2) == 1) {
                resultPoint = (Point) oPoints.get(i + 1).getGeometry();
                break;
            }
        }
        // Null when half is never passed. This is always so with fewer than three clicks, because
        // the loop then does not run.
        return resultPoint;
    }

    @Override
    public void create() {
        // The guard is two points rather than minPointCount(), so an outline appears from the
        // second click on.
        if (getControlPoints().size() > 1) {
            List<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            // The outline takes the spatial reference of the first control point.
            pointCollection = new PointCollection(PlotMethodsClass.getArrowTailedPlot(pointItems), pointItems.get(0).getSpatialReference());
            polygon = new Polygon(pointCollection);
            graphic.setGeometry(polygon);
            showGraphic(true);
            showVertices(true);
        }
    }

    @Override
    public void create(boolean isShadow) {
        if (!isShadow) {
            create();
        } else {
            // There is no size guard on this branch, so get(0) below needs at least one control
            // point.
            List<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            shadowCollection = new PointCollection(PlotMethodsClass.getArrowTailedPlot(pointItems), pointItems.get(0).getSpatialReference());
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // Checked first so that repeated shadow redraws do not add the same graphic to the
            // overlay twice.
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
