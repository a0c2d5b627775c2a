/*
 * Builds a double tailed arrow polygon from eight control points, several of which are derived
 * rather than clicked. addPoint fills or rewrites the inherited points list according to its size,
 * using PlotMethodsClass and GeometryMethodsClass helpers for the derived points, and then calls
 * create. create draws nothing until all eight points exist; it then turns them through
 * getDoubleArrowTailedPlot into a fill polygon plus a border polyline. create(true) draws the same
 * outline into the shadow graphic. useMid marks that points[4] is still the temporary midpoint
 * from the third click.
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
 * 双尾燕尾箭头，8个点。
 */
public class DrawArrowDoubleBigTailedItem extends DrawItemBase {

    private PointCollection pointCollection;
    private Polygon polygon;
    private PointCollection shadowCollection;
    private Polygon shadowPolygon;
    private Polyline polygonBorder;

    /**
     * Set when the third click creates the temporary midpoint at index 4. Cleared by the fourth
     * click, which overwrites that slot with the third click's position.
     */
    private boolean useMid = false;

    public DrawArrowDoubleBigTailedItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay,
                                        MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        // The outline moves from the fill symbol to graphicBorder, so only the border polyline
        // draws the edge. The cast needs the outline to be a SimpleLineSymbol.
        SimpleFillSymbol sfs = mainDrawingSymbol.getMainPolygonPlacedSymbol();
        SimpleLineSymbol sls = (SimpleLineSymbol) sfs.getOutline();
        sfs.setOutline(null);
        graphic.setSymbol(sfs);
        graphicBorder.setSymbol(sls);

        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());

    }

    @Override
    protected void showEditButton() {

    }

    @Override
    public int minPointCount() {
        return 8;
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
        // Sizes reached: click 1 gives 1, click 2 gives 4 (the click plus two derived points), and
        // click 3 gives 8. From then on the size stays 8 and only slots 4 to 7 change. Sizes 2, 3,
        // 5, 6 and 7 never occur, so no branch handles them.
        if (points.size() == 0) {
            //加前2点用于形成基线
            points.add(gra);
        } else if (points.size() == 1) {
            //加当前点和基线旁的两个中间控制点
            points.add(gra);
            // The base length is measured over the two clicks now in the list; a tenth of it sets
            // the offset of both derived points.
            double len = PlotMethodsClass.getBaseLength(GeometryMethodsClass.GetPointsFromGraphicsFunction(points));
            // Two points taken between the first and second clicks, one with fraction 0.45 and one
            // with 0.55, are each passed through getThirdPoint with a right angle on RIGHT_SIDE.
            // This gives points[2] and points[3].
            Point tempPoint1 = GeometryMethodsClass.GetMiddlePointFuntion((Point) points.get(0).getGeometry(), (Point) points.get(1).getGeometry(), points.get(0).getGeometry().getSpatialReference(), 0.45);
            Point midPointLeft = PlotMethodsClass.getThirdPoint((Point) points.get(0).getGeometry(), tempPoint1, Math.PI / 2, len * 0.1, PlotMethodsClass.RIGHT_SIDE);
            Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion((Point) points.get(0).getGeometry(), (Point) points.get(1).getGeometry(), points.get(0).getGeometry().getSpatialReference(), 0.55);
            Point midPointRight = PlotMethodsClass.getThirdPoint((Point) points.get(0).getGeometry(), tempPoint2, Math.PI / 2, len * 0.1, PlotMethodsClass.RIGHT_SIDE);
            Graphic graMidLeft = new Graphic(midPointLeft);
            graMidLeft.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graMidLeft);
            Graphic graMidRight = new Graphic(midPointRight);
            graMidRight.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graMidRight);
        } else if (points.size() == 4) {
            //加临时中点、当前点及对应的两个控制点
            Point midPoint = GeometryMethodsClass.GetMiddlePointFuntion((Point) points.get(3).getGeometry(), point, point.getSpatialReference());
            Graphic graMid = new Graphic(midPoint);
            graMid.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graMid);
            points.add(gra);
            // points[6] comes from the first two clicks and the midpoint at index 4. points[7]
            // comes from the first two clicks and the current click at index 5. These indices hold
            // only because the midpoint and the click were just appended.
            Point midPointLeft = PlotMethodsClass.getTempPnt4((Point) points.get(0).getGeometry(), (Point) points.get(1).getGeometry(), (Point) points.get(4).getGeometry());
            Graphic graMidLeft = new Graphic(midPointLeft);
            graMidLeft.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graMidLeft);
            Point pointLeft = PlotMethodsClass.getTempPnt4((Point) points.get(0).getGeometry(), (Point) points.get(1).getGeometry(), (Point) points.get(5).getGeometry());
            Graphic graLeft = new Graphic(pointLeft);
            graLeft.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graLeft);
            useMid = true;
        } else if (points.size() == 8) {
            // On the fourth click every tail slot shifts one step. points[4] takes the third
            // click's position, points[5] the new click, and points[6] the old points[7];
            // points[7] is then recomputed for the new click.
            if (useMid) {
                //临时中点改为上一个点，写入当前点并更新控制点
                useMid = false;
                points.get(4).setGeometry(points.get(5).getGeometry());
                points.get(5).setGeometry(point);
                points.get(6).setGeometry(points.get(7).getGeometry());
                Point pointLeft = PlotMethodsClass.getTempPnt4((Point) points.get(0).getGeometry(), (Point) points.get(1).getGeometry(), (Point) points.get(5).getGeometry());
                points.get(7).setGeometry(pointLeft);
            } else {
                //更新当前点及对应的控制点
                points.get(5).setGeometry(point);
                Point pointLeft = PlotMethodsClass.getTempPnt4((Point) points.get(0).getGeometry(), (Point) points.get(1).getGeometry(), (Point) points.get(5).getGeometry());
                points.get(7).setGeometry(pointLeft);
            }
        }
        create();
    }

    @Override
    public void create() {
        // Nothing is drawn until all eight control points exist, so the shape stays hidden after
        // the first two clicks.
        if (getControlPoints().size() > 7) {
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            pointCollection = new PointCollection(PlotMethodsClass.getDoubleArrowTailedPlot(pointItems), pointItems.get(0).getSpatialReference());
            polygon = new Polygon(pointCollection);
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
            // Unlike create(), this branch does not wait for eight points, so the plot helper
            // receives whatever points exist. With no points, get(0) throws
            // IndexOutOfBoundsException.
            ArrayList<Point> pointItems = new ArrayList<>();
            for (Graphic gra : getControlPoints()) {
                pointItems.add((Point) gra.getGeometry());
            }
            shadowCollection = new PointCollection(PlotMethodsClass.getDoubleArrowTailedPlot(pointItems), pointItems.get(0).getSpatialReference());
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // The contains check keeps the shadow graphic from being added to the overlay twice.
            if (!mainVerticesOverlay.getGraphics().contains(shadow)) {
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            showVertices(true);
        }
    }

}
