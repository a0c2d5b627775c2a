/*
 * Builds a two-pointed arrow polygon from four control points: three are clicked and one is
 * derived. addPoint appends the first three clicks and derives points[3] from them through
 * getPoint4. Later clicks keep moving points[2] and points[3], and each call ends with create.
 * create passes the points to getDoubleArrowPlot and sets the resulting polygon on the inherited
 * graphic. create(true) puts the same polygon on the shadow graphic in the vertices overlay.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;

/**
 * 双尖箭头，4个点。
 */
public class DrawArrowDoubleItem extends DrawItemBase {

    private PointCollection pointCollection;
    private Polygon polygon;
    private PointCollection shadowCollection;
    private Polygon shadowPolygon;

    public DrawArrowDoubleItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        //已放置的多边形符号、放置中的多边形符号
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());

    }

    @Override
    protected void showEditButton() {

    }

    @Override
    public int minPointCount() {
        return 4;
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
        // Once the third click has filled the list to four, later clicks skip both appends and
        // reach only the update block below.
        if (points.size() < 2) {
            points.add(gra);
        } else if (points.size() == 2) {
            //加2点用于实时绘制那一个点、形成三角形其中一个点
            points.add(gra);
            Point point4 = getPoint4();
            Graphic graPoint4 = new Graphic(point4);
            graPoint4.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graPoint4);
        }
        // This block also runs on the third click itself, right after the list reaches four: it
        // rewrites points[2] with the same click and recomputes points[3]. From the fourth click
        // on, points[2] follows the latest click.
        if (points.size() == minPointCount()) {
            //其余更新即可，显示实时绘制动态
            points.get(points.size() - 2).setGeometry(point);
            Point point4 = getPoint4();
            Graphic graPoint4 = new Graphic(point4);
            graPoint4.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.get(points.size() - 1).setGeometry(point4);
        }
        create();
    }

    /**
     * Needs at least three points. points[3] depends only on the first three, so it must be
     * recomputed whenever points[2] moves.
     */
    private Point getPoint4() {
        return PlotMethodsClass.getTempPnt4((Point) points.get(0).getGeometry(), (Point) points.get(1).getGeometry(), (Point) points.get(2).getGeometry());
    }

    @Override
    public void create() {
        // The shape is first drawn after the second click, when only two control points exist.
        if (getControlPoints().size() > 1) {
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            pointCollection = new PointCollection(PlotMethodsClass.getDoubleArrowPlot(pointItems), pointItems.get(0).getSpatialReference());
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
            shadowCollection = new PointCollection(PlotMethodsClass.getDoubleArrowPlot(pointItems), pointItems.get(0).getSpatialReference());
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            if (!mainVerticesOverlay.getGraphics().contains(shadow)) {
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            showVertices(true);
        }
    }

}
