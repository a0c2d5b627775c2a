/*
 * Draws a simple single arrow polygon from three control points while keeping a record of every
 * click. addPoint appends each click to oPoints and copies the first three into the inherited
 * points list. After that it rewrites points[1] with the middle recorded click and points[2] with
 * the latest one. create then passes the three points to getArrowSimplePlot and sets the polygon
 * on the graphic. create(true) draws the same shape as the shadow.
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

/**
 * 单尖无点头箭头，3个点。
 */
public class DrawArrowFreeheaderSimpleItem extends DrawItemBase {

    private PointCollection pointCollection;
    private Polygon polygon;
    private PointCollection shadowCollection;
    private Polygon shadowPolygon;

    private boolean useMid = false;

    /**
     * Every click in order, never trimmed. After the third click, only its middle and last entries
     * feed the control points.
     */
    protected List<Graphic> oPoints = new ArrayList<>();

    public DrawArrowFreeheaderSimpleItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay,
                                         MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());

    }

    @Override
    protected void showEditButton() {

    }

    @Override
    public int minPointCount() {
        return 3;
    }

    /**
     * 添加顶点，按已有顶点数量记录或更新控制点。
     *
     * @param point 坐标点
     */
    @Override
    public void addPoint(Point point) {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        oPoints.add(gra);
        // The first three clicks go into points as copies, so oPoints keeps every click as made.
        if (oPoints.size() <= 3) {
            points.add(new Graphic(point, gra.getSymbol()));
        } else {
            //中间控制点取已记录点的中间一个，末点取最新点
            int n = oPoints.size() / 2;
            // points[1] and points[2] are copies, so these calls leave the recorded clicks as made.
            points.get(1).setGeometry(oPoints.get(n).getGeometry());
            points.get(2).setGeometry(oPoints.get(oPoints.size() - 1).getGeometry());
        }
        create();
    }


    private Point getMidPoint() {
        Point midPoint = null;
        double length = GeometryMethodsClass.GetDistanceFunction(GeometryMethodsClass.GetPointsFromGraphicsFunction(oPoints));
        double walkedLength = 0;
        for (int i = 0; i < oPoints.size() - 2; i++) {
            walkedLength = walkedLength + GeometryMethodsClass.GetDistanceFunction((Point) oPoints.get(i).getGeometry(), (Point) oPoints.get(i + 1).getGeometry());
            if (Double.compare(walkedLength, length / 2) == 1) {
                midPoint = (Point) oPoints.get(i + 1).getGeometry();
                break;
            }
        }
        return midPoint;
    }

    @Override
    public void create() {
        // The arrow appears after the second click, built from just the two control points.
        if (getControlPoints().size() > 1) {
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            pointCollection = new PointCollection(PlotMethodsClass.getArrowSimplePlot(pointItems), pointItems.get(0).getSpatialReference());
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
            // No count check here: with no control points, get(0) below throws
            // IndexOutOfBoundsException.
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            shadowCollection = new PointCollection(PlotMethodsClass.getArrowSimplePlot(pointItems), pointItems.get(0).getSpatialReference());
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // The contains check stops repeated shadow updates from adding the shadow graphic to
            // the overlay more than once.
            if (!mainVerticesOverlay.getGraphics().contains(shadow)) {
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            showVertices(true);
        }
    }

}
