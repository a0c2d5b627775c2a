/*
 * Draws a filled straight-plot arrow polygon from three control points that follow the user's
 * clicks. addPoint stores every click in oPoints and keeps `points` at three controls: the first
 * click, the middle click and the latest click. create() passes the controls to
 * getArrowStraightPlot and sets the resulting ring as the main graphic's polygon. create(true)
 * does the same for the shadow preview on the vertices overlay.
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

public class DrawArrowFreeheaderStraightItem extends DrawItemBase {

    private PointCollection pointCollection;
    private Polygon polygon;
    private PointCollection shadowCollection;
    private Polygon shadowPolygon;
    private boolean useMid = false;
    /**
     * The full click history. Only three entries are copied into the controls.
     */
    protected List<Graphic> oPoints = new ArrayList<>();

    public DrawArrowFreeheaderStraightItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay,
                                           MapView mapView, DrawingSymbol drawingSymbol) {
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
            // For 5 clicks, n is 2, so the controls are clicks 0, 2 and 4.
            int n = oPoints.size() / 2;
            // Controls 1 and 2 are copies of oPoints entries 1 and 2, so those entries stay as
            // clicked.
            points.get(1).setGeometry(oPoints.get(n).getGeometry());
            points.get(2).setGeometry(oPoints.get(oPoints.size() - 1).getGeometry());
        }

        create();
    }

    /**
     * Returns the vertex that ends the first segment where the walked length exceeds half the
     * length computed over all clicks. The last segment is not checked, and null comes back if the
     * threshold is never passed.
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
                // The polygon takes its spatial reference from the first control point rather than
                // from the map view.
                pointCollection = new PointCollection(PlotMethodsClass.getArrowStraightPlot(pointItems),
                        pointItems.get(0).getSpatialReference());
                polygon = new Polygon(pointCollection);
                graphic.setGeometry(polygon);
            showGraphic(true);
            showVertices(true);
        }
    }

    @Override
    public void create(boolean isShadow) {
        if (!isShadow)
            create();
        else {
            // The shadow branch has no size check, so at least one control point is needed for
            // get(0).
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            shadowCollection = new PointCollection(PlotMethodsClass.getArrowStraightPlot(pointItems),
                    pointItems.get(0).getSpatialReference());
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // This check keeps the shadow from being added to the overlay more than once across
            // preview redraws.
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
