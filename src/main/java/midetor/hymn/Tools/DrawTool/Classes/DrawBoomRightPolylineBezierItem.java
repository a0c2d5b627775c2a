/*
 * Turns clicked map points into a curved boom-style polyline that bulges to the right of each
 * segment. addPoint stores each click as a vertex graphic and then calls create. From the second
 * click on, it first inserts two offset points between the click and the previous vertex, so
 * vertices come in runs of three. When there are more than three control points, create smooths
 * them with the Bezier plot helper and passes the result to the boom line plot; with fewer, it
 * draws a straight polyline through them. A border polyline of short parts around each clicked
 * vertex goes into graphicBorder, which showVertices adds to or removes from the graphics overlay.
 * create(true) does the same work for the shadow graphic on the vertices overlay.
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
import midetor.hymn.Methods.MapViewMethodsClass;
import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制悬臂式曲线
 */
public class DrawBoomRightPolylineBezierItem extends DrawItemBase {

    // 封装用线几何
    private PartCollection pointCollection;
    // 封装用线几何
    private PartCollection shadowCollection;
    // 用线几何
    private Polyline polyline;
    // 用线几何
    private Polyline shadowPolyline;
    //轮廓多边形
    private Polyline polygonBorder;
    //轮廓多边形集合
    private PartCollection polygonBorderCollection;


    /**
     * 绘制右梭行曲线
     *
     * @param graphicsOverlay
     * @param verticesOverlay
     * @param mapView
     * @param drawingSymbol   系统自带样式，可手动设置
     */
    public DrawBoomRightPolylineBezierItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        // 画面符号
        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        // The shadow and the border both take the placement symbol, while the finished line takes
        // the placed symbol.
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
        // 多边形轮廓
        graphicBorder.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());

    }

    @Override
    public int minPointCount() {
        // The minimum is reported as Integer.MAX_VALUE, a count that no number of points can
        // reach.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void showEditButton() {
        // 不显示编辑按钮
    }

    @Override
    public void addPoint(Point point) {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        // The first click has no previous vertex, so it is stored alone. Each later click appends
        // two inserted points and then the click itself; for example, three clicks give 1 + 3 + 3
        // = 7 vertices, with the clicks at indices 0, 3 and 6.
        if (points.size() == 0) {
            points.add(gra);
        } else {
            List<Point> mids = getInnerTwoPoints((Point) this.points.get(this.points.size() - 1).getGeometry(), point);
            for (Point item : mids) {
                this.points.add(new Graphic(item, mainDrawingSymbol.getMainPolylineVertexSymbol()));
            }
            this.points.add(gra);
        }
        // The shape is redrawn after every click so the line follows the new vertex.
        create();

    }

    /**
     * 获取内部插入点
     *
     * @param start 开始点
     * @param end   结束点
     * @return
     */
    private List<Point> getInnerTwoPoints(Point start, Point end) {
        // The midpoint helper is called with fractions 0.25 and 0.75 along start to end. Each
        // result is then passed to getThirdPoint with a right angle, the RIGHT_SIDE flag and a
        // distance of len * 3/8; for example, the distance is 3 for a base length of 8.
        List<Point> result = new ArrayList<>();
        List<Point> line = new ArrayList<>();
        line.add(start);
        line.add(end);
        // 基线长
        double len = PlotMethodsClass.getBaseLength(line);
        // 中间点
        Point tempPoint1 = GeometryMethodsClass.GetMiddlePointFuntion(start, end, start.getSpatialReference(), 0.25);
        // 中间点右侧偏移
        Point midPointLeft = PlotMethodsClass.getThirdPoint(start, tempPoint1, Math.PI / 2, len * 3/8, PlotMethodsClass.RIGHT_SIDE);
        // 中间点
        Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion(start, end, start.getSpatialReference(), 0.75);
        // 中间点右侧偏移
        Point midPointRight = PlotMethodsClass.getThirdPoint(start, tempPoint2, Math.PI / 2, len * 3/8, PlotMethodsClass.RIGHT_SIDE);

        // The 0.25 point goes in before the 0.75 point, so the inserted vertices stay in order
        // from start to end.
        result.add(midPointLeft);
        result.add(midPointRight);
        return result;
    }

    @Override
    public void create() {
        // 画面上
        if (getControlPoints().size() > 3){
            // 控制点
            List<Point> newPoints = new ArrayList<Point>();
            for (Graphic gra : getControlPoints()) {
                newPoints.add((Point)gra.getGeometry());
            }
            // More than three control points means at least two clicks (4 points after two
            // clicks), so the Bezier plot gets a full run of inserted points to smooth.
            List<Point> results = PlotMethodsClass.getPolylineBezierPlot(newPoints);

            // The step is recomputed from the current map view on every call, using the map
            // distance the helper returns for 40.
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 40);
            this.pointCollection = PlotMethodsClass.getBoomLinePlot(results, step, false);

            this.polyline = new Polyline(pointCollection);
            graphic.setGeometry(polyline);
            showGraphic(true);
            // showVertices also puts graphicBorder on the graphics overlay; its geometry is set
            // only by showPolylineBorder just below.
            showVertices(true);

            //多边形轮廓
            showPolylineBorder(newPoints);
        }else {
            // With three or fewer control points (for example, the lone first click), the vertices
            // are joined by a plain polyline and the border is not rebuilt.
            PointCollection pointCollection = new PointCollection(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()));
            this.polyline = new Polyline(pointCollection);
            graphic.setGeometry(polyline);
            showGraphic(true);
            showVertices(true);
        }
    }

    @Override
    public void create(boolean isShadow) {
        // 影子绘制
        if (!isShadow){
            create();
        }else {
            // The shadow branch has no size check and always runs the Bezier and boom plots.
            List<Point> newPoints = new ArrayList<Point>();
            for (Graphic gra : getControlPoints()) {
                newPoints.add((Point)gra.getGeometry());
            }
            List<Point> results = PlotMethodsClass.getPolylineBezierPlot(newPoints);

            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 40);
            this.shadowCollection = PlotMethodsClass.getBoomLinePlot(results, step, false);

            this.shadowPolyline = new Polyline(shadowCollection);
            shadow.setGeometry(shadowPolyline);
            // 不存在则添加
            if (!this.mainVerticesOverlay.getGraphics().contains(shadow)) {
                // Adding only when absent keeps repeated shadow updates from stacking copies on
                // the vertices overlay.
                this.mainVerticesOverlay.getGraphics().add(shadow);
            }

            // 显示轮廓图形
            showVertices(true);
            showPolylineBorder(newPoints);
        }
    }

    @Override
    public void showVertices(boolean show) {
        // 显示点符号
        super.showVertices(show);

        if (show) {
            // 添加多边形轮廓
            if (!this.mainGraphicsOverlay.getGraphics().contains(graphicBorder)) {
                // The border is added only once, even though create calls showVertices on every
                // redraw; hiding removes it again.
                this.mainGraphicsOverlay.getGraphics().add(graphicBorder);
            }
        } else {
            // 移除多边形轮廓
            this.mainGraphicsOverlay.getGraphics().remove(graphicBorder);
        }
    }

    /**
     * 绘制多边形轮廓
     *
     */
    private void showPolylineBorder(List<Point> newPoints){
        // The border is rebuilt from scratch on each call, in the spatial reference of the first
        // point. Because it indexes newPoints by points.size(), both lists must have the same
        // length.
        polygonBorderCollection = new PartCollection(newPoints.get(0).getSpatialReference());
        // 绘制外围多边形
        for (int i = 0; i < points.size(); i = i + 3) {
            List<Point> innerResult = new ArrayList<Point>();
            // The loop visits every third index, which is where the clicks sit. The first click
            // gets a part to its next point, the last gets a part from its previous point, and
            // each middle one gets a three-point part through both neighbours; for example, 7
            // vertices give parts [0,1], [2,3,4] and [5,6].
            if (i == 0){
                innerResult.add(newPoints.get(0));
                innerResult.add(newPoints.get(1));
            }else if(i == points.size() - 1){
                innerResult.add(newPoints.get(points.size() - 2));
                innerResult.add(newPoints.get(points.size() - 1));
            }else {
                for (int j = 0; j < 3; j++) {
                    innerResult.add(newPoints.get(1 * i + j - 1));
                }
            }

            polygonBorderCollection.add(new PointCollection(innerResult,newPoints.get(0).getSpatialReference()));
        }
        // 初始化轮廓
        this.polygonBorder = new Polyline(this.polygonBorderCollection);
        graphicBorder.setGeometry(polygonBorder);
    }
}
