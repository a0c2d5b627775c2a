/*
 * Draws a curved arrow as a two-part polyline: an arrow-head line and a Bezier body through three
 * control points. addPoint records every click in oPoints. The first three clicks seed the
 * controls, and later clicks move control 1 to the middle click and control 2 to the latest one.
 * create() builds the geometry for the main graphic and create(true) for the shadow preview on the
 * vertices overlay.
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

public class DrawArrowFreeheaderStraightLineItem extends DrawItemBase {

    private PartCollection pointCollection;
    private Polyline polyline;
    private PartCollection shadowCollection;
    private Polyline shadowPolyline;
    private boolean useMid = false;
    /**
     * Every clicked vertex. `points` keeps just three of them as controls.
     */
    protected List<Graphic> oPoints = new ArrayList<>();

    public DrawArrowFreeheaderStraightLineItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay,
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

        if (oPoints.size() <= 3) {
            points.add(new Graphic(point, gra.getSymbol()));
        } else {
            // For 7 clicks, n is 3, so the controls become clicks 0, 3 and 6.
            int n = oPoints.size() / 2;
            // These Graphic objects are copies of oPoints entries 1 and 2, so setting their
            // geometry leaves those entries as clicked.
            points.get(1).setGeometry(oPoints.get(n).getGeometry());
            points.get(2).setGeometry(oPoints.get(oPoints.size() - 1).getGeometry());
        }

        create();
    }

    /**
     * Sums the segment lengths from the first click and returns the end vertex of the first
     * segment past half the total from GetDistanceFunction. It returns null if the loop, which
     * skips the final segment, never passes it.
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

            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            // The body curve and the arrow head are both derived from the same control points, so
            // the head lines up with the curve ends that getArrowHeadLinePoints uses.
            PointCollection bodyResult = new PointCollection(PlotMethodsClass.getBezierPoints(pointItems),
                    pointItems.get(0).getSpatialReference());
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(pointItems),
                    pointItems.get(0).getSpatialReference());

            pointCollection = new PartCollection(mainMapView.getSpatialReference());
            // The arrow head is added as part 0 and the body as part 1.
            pointCollection.add(arrowResult);
            pointCollection.add(bodyResult);

            polyline = new Polyline(pointCollection);
            graphic.setGeometry(polyline);
            showGraphic(true);
            showVertices(true);
        }
    }

    @Override
    public void create(boolean isShadow) {
        if (!isShadow)
            create();
        else {
            // Without a size check, this branch needs at least one control point for get(0).
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            PointCollection bodyResult = new PointCollection(PlotMethodsClass.getBezierPoints(pointItems),
                    pointItems.get(0).getSpatialReference());
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(pointItems),
                    pointItems.get(0).getSpatialReference());

            shadowCollection = new PartCollection(mainMapView.getSpatialReference());
            shadowCollection.add(arrowResult);
            shadowCollection.add(bodyResult);

            shadowPolyline = new Polyline(shadowCollection);
            shadow.setGeometry(shadowPolyline);
            // This check stops repeated preview calls from adding a second copy of the shadow.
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
