/*
 * Draws a tailed double arrow as a two-part polygon. addPoint handles clicks the same way as
 * DrawArrowTailedTwoHeaderItem: it inserts a placeholder midpoint after the second click and
 * replaces it on the third. Both create paths pass the control points to getArrowTailedPlot for
 * part one. They then hand that plot's output to getTwoCollection, which builds part two with
 * getArrowTailPoints from two derived points plus all control points. create puts the finished
 * shape into graphic, and create(true) puts the preview into shadow on the vertices overlay.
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

/**
 * 尾针形双箭头
 */
public class DrawArrowTailedTwoItem extends DrawItemBase {

    //region Override Member变量
    /**
     *最少点个数
     **/
    @Override
    public int minPointCount() {
        // Three is the number of control points present as soon as the second click inserts its
        // placeholder midpoint.
        return 3;
    }

    //endregion

    //region Private Member变量

    /**
     * 点结合
     */
    private PartCollection pointCollection;

    /**
     * 多边形
     */
    private Polygon polygon;

    /**
     * 阴影集合
     */
    private PartCollection shadowCollection;
    /**
     * 阴影多边形
     */
    private Polygon shadowPolygon;
    /**
     * 是否正在操作第二个点
     */
    private boolean useMid = false;

    //endregion

    //region Constructors

    //构造器
    public DrawArrowTailedTwoItem(GraphicsOverlay graphicsOverlay,GraphicsOverlay verticesOverlay,MapView mapView, DrawingSymbol drawingSymbol){
        // The finished shape takes the placed polygon symbol, while the in-progress shadow takes
        // the placement symbol.
        super(graphicsOverlay, verticesOverlay,mapView,drawingSymbol);
        //连线符号
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        //正在绘制时, 阴影的符号
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    //endregion

    //region 重写Method方法

    @Override
    public void addPoint(Point point)
    {
        //点图形
        Graphic gra = new Graphic(point);
        //设置点图形样式
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        //如果点集合长度为0
        if(points.size() == 0)
        {
            //如果是第一个点, 添加进点集合
            points.add(gra);
        }

        //如果点集合有一个点
        else if(points.size() ==1)
        {
            //计算中间点
            Point midPoint = GeometryMethodsClass.GetMiddlePointFuntion((Point) points.get(0).getGeometry(),point,point.getSpatialReference());
            //中间点图形
            Graphic graMid = new Graphic(midPoint);
            // After the second click points is [first, placeholder, second]. The third click
            // removes the placeholder at index 1 from both the vertices overlay and points, then
            // appends the click. Later clicks only move the last point.
            graMid.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            //将中间点加入点集合
            points.add(graMid);

            //将第二个点图形加入点集合
            points.add(gra);
            //设置useMid为true
            useMid = true;

        }

        else if(useMid)
        {
            //设置useMid为false
            useMid = false;
            //如果在操作第二个点, 将第二个点删除
            mainVerticesOverlay.getGraphics().remove(points.get(1));
            //点集合删除中点
            points.remove(1);
            //新加点图形添加进点集合
            points.add(gra);
        }
        else
        {
            //更新最后一个点的位置
            points.get(points.size()-1).setGeometry(point);
        }
        //调用绘制方法
        create();
    }

    /**
     * Runs only when there is more than one control point. Otherwise graphic keeps its previous
     * geometry.
     */
    @Override
    public void create()
    {
        if(getControlPoints().size() > 1)
        {
            ArrayList<Point> pointItems = new ArrayList<>();
            for(Graphic gra:getControlPoints())
            {
                pointItems.add((Point)gra.getGeometry());
            }

            //点集合
            pointCollection = new PartCollection(pointItems.get(0).getSpatialReference());

            // Part one is the tailed-arrow outline over all control points. The same output list
            // is reused to build part two.
            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);

            // Both this part and the part collection take the first control point's spatial
            // reference.
            PointCollection result = new PointCollection(resultPoint,pointItems.get(0).getSpatialReference());

            pointCollection.add(result);
            // Part two is built from the plot output rather than the control points, with ratio
            // 1.75; the second line uses 1.7675.
            pointCollection.add(getTwoCollection(resultPoint,1.75));

            //多边形
            polygon = new Polygon(pointCollection);
            //将多边形设置为图形的位置信息
            graphic.setGeometry(polygon);
            //显示图形在Overlay里
            showGraphic(true);
            showVertices(true);
        }

    }


    /**
     * pointItems here is the outline returned by getArrowTailedPlot. Its first point and the first
     * stored click give two derived points at ratios awayTo and awayTo*1.01. Each derived point is
     * placed in front of all control points and run through getArrowTailPoints, and the two
     * results are joined into one ring.
     */
    private PointCollection getTwoCollection(List<Point> pointItems,double awayTo){
        List<Point> line = new ArrayList<>();
        // line holds the outline's last, first and second points, and line.get(1) is the outline's
        // first point.
        line.add(pointItems.get(pointItems.size()-1));
        line.add(pointItems.get(0));
        line.add(pointItems.get(1));

        //中间点
        Point twoPointMid1 = GeometryMethodsClass.GetMiddlePointFuntion(line.get(1),(Point) points.get(0).getGeometry(),points.get(0).getGeometry().getSpatialReference(),awayTo);
        // points.get(0) is the first stored click, read directly from points rather than from
        // pointItems.
        Point twoPointMid2 = GeometryMethodsClass.GetMiddlePointFuntion(line.get(1),(Point) points.get(0).getGeometry(),points.get(0).getGeometry().getSpatialReference(),awayTo*1.01);


        List<Point> newControl1 = new ArrayList<>();
        newControl1.add(twoPointMid1);
        // The control points follow the derived point, so each list reads [derived, control 0,
        // control 1, ...].
        for(Graphic gra:getControlPoints()){
            newControl1.add((Point)gra.getGeometry());
        }
        List<Point> newResult1= PlotMethodsClass.getArrowTailPoints(newControl1);


        List<Point> newControl2 = new ArrayList<>();
        newControl2.add(twoPointMid2);
        for(Graphic gra:getControlPoints()){
            newControl2.add((Point)gra.getGeometry());
        }
        List<Point> newResult2= PlotMethodsClass.getArrowTailPoints(newControl2);
        // The first three points of the second result are appended in reverse, which closes the
        // ring back along the second outline. newResult2 must hold at least three points.
        newResult1.add(newResult2.get(2));
        newResult1.add(newResult2.get(1));
        newResult1.add(newResult2.get(0));

        PointCollection resultCollection = new PointCollection(newResult1,points.get(0).getGeometry().getSpatialReference());

        return resultCollection;

    }

    @Override
    public void create(boolean isShadow) {
        if(!isShadow)
        {
            create();
        }
        else {
            // Unlike create, this branch has no count check, so it relies on control points and
            // plot output being present.
            ArrayList<Point> pointItems = new ArrayList<>();
            for(Graphic gra:getControlPoints())
            {
                pointItems.add((Point)gra.getGeometry());
            }

            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);

            PointCollection result = new PointCollection(resultPoint,pointItems.get(0).getSpatialReference());
            //点集合
            shadowCollection = new PartCollection(pointItems.get(0).getSpatialReference());

            shadowCollection.add(result);
            shadowCollection.add(getTwoCollection(resultPoint,1.75));

            //多边形
            shadowPolygon = new Polygon(shadowCollection);
            //将多边形设置为图形的位置信息
            shadow.setGeometry(shadowPolygon);

            //显示图形在Overlay里
            if(!mainVerticesOverlay.getGraphics().contains(shadow))
            {
                // The contains check stops repeated preview updates from adding the shadow graphic
                // twice.
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            //在Overlay里显示顶点
            showVertices(true);
        }

    }

    /**
     * Left empty, so this item shows no edit button.
     */
    @Override
    protected void showEditButton() {
    }

    //endregion
}
