/*
 * Builds a tailed single arrow polygon from five control points gathered click by click. addPoint
 * grows or edits the inherited points list and then calls create. create passes the point
 * coordinates to PlotMethodsClass.getArrowBigTailedPlot and puts the result into a fill polygon
 * and a separate border polyline. create(true) instead draws the same outline into the shadow
 * graphic on the vertices overlay. The useMid flag links the third and fourth clicks: the fourth
 * click removes a temporary midpoint that the third click inserted.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;

/**
 * 单尖尾燕尾箭头，5个点。
 */
public class DrawArrowBigTailedItem extends DrawItemBase {

    private PointCollection pointCollection;
    private Polygon polygon;
    private PointCollection shadowCollection;
    private Polygon shadowPolygon;
    private Polyline polygonBorder;

    /**
     * True only between the third and fourth clicks, while points[2] is the generated midpoint
     * that the fourth click must discard.
     */
    private boolean useMid = false;

    public DrawArrowBigTailedItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        // The fill symbol's outline moves to graphicBorder and is cleared on the fill, so only the
        // border polyline built in create draws the edge. The cast throws ClassCastException if
        // the outline is not a SimpleLineSymbol.
        SimpleFillSymbol sfs = mainDrawingSymbol.getMainPolygonPlacedSymbol();
        SimpleLineSymbol sls = (SimpleLineSymbol) sfs.getOutline();
        sfs.setOutline(null);
        graphic.setSymbol(sfs);
        graphicBorder.setSymbol(sls);

        // The shadow takes the placement symbol, which is kept separate from the placed fill used
        // by graphic.
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());

    }

    @Override
    protected void showEditButton() {

    }

    @Override
    public int minPointCount() {
        return 5;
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
        // Click sequence: clicks 1 and 2 give sizes 1 and 2. Click 3 adds a midpoint plus the
        // click, giving size 4. Click 4 swaps the midpoint for the click, so the size stays 4.
        // Click 5 appends to give size 5, and later clicks only move the last point. Size 3 never
        // occurs.
        if (points.size() <= 1) {
            //加前2点用于形成基线
            points.add(gra);
        } else if (points.size() == 2) {
            //在第一点与当前点之间加临时中点
            Point midPoint = GeometryMethodsClass.GetMiddlePointFuntion((Point) points.get(0).getGeometry(), point, point.getSpatialReference());
            Graphic graMid = new Graphic(midPoint);
            graMid.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graMid);
            points.add(gra);
            useMid = true;
        } else if (points.size() == 4) {
            if (useMid) {
                //移除临时中点，再追加当前点
                useMid = false;
                // The midpoint graphic is taken off the vertices overlay as well as out of points,
                // so the overlay and the list stay in step.
                mainVerticesOverlay.getGraphics().remove(points.get(2));
                // Removing index 2 and then appending gives [p1, p2, p3, p4], so the size stays 4.
                // With useMid now false, the next click takes the plain append below.
                points.remove(2);
                points.add(gra);
            } else {
                points.add(gra);
            }
        } else {
            //其余更新即可，显示实时绘制动态
            points.get(points.size() - 1).setGeometry(point);
        }
        create();
    }

    @Override
    public void create() {
        // With fewer than two control points nothing is built or shown. The spatial reference of
        // the whole outline comes from the first point.
        if (getControlPoints().size() > 1) {
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            pointCollection = new PointCollection(PlotMethodsClass.getArrowBigTailedPlot(pointItems), pointItems.get(0).getSpatialReference());
            polygon = new Polygon(pointCollection);
            // The same point collection feeds both the filled polygon and its border polyline, so
            // the fill and its edge match.
            polygonBorder = new Polyline(pointCollection);
            graphicBorder.setGeometry(polygonBorder);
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
            // This branch does not check the point count: with no control points, get(0) below
            // throws IndexOutOfBoundsException.
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            shadowCollection = new PointCollection(PlotMethodsClass.getArrowBigTailedPlot(pointItems), pointItems.get(0).getSpatialReference());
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
