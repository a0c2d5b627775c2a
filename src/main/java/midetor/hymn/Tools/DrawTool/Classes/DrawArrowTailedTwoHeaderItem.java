/*
 * Draws a tailed double arrow as a two-part polygon. addPoint stores clicks in points, inserting a
 * placeholder midpoint after the second click and replacing it on the third, then calls create.
 * Both create paths pass the control points to getArrowTailedPlot for the first part and to
 * getTwoCollection for the second. create puts the result into graphic, and create(true) puts it
 * into the shadow graphic on the vertices overlay. getTwoCollection reads control points by index
 * 0, 1 and 2.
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
public class DrawArrowTailedTwoHeaderItem extends DrawItemBase {

    //region Override Member变量
    /**
     *最少点个数
     **/
    @Override
    public int minPointCount() {
        // Three matches the control point indexes 0, 1 and 2 that getTwoCollection reads.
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
    public DrawArrowTailedTwoHeaderItem(GraphicsOverlay graphicsOverlay,GraphicsOverlay verticesOverlay,MapView mapView, DrawingSymbol drawingSymbol){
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
            // The placeholder gets the same vertex symbol as clicked points. After the second
            // click points is [first, placeholder, second], so three control points already exist
            // and create can build the shape. On the third click useMid is set, so the placeholder
            // at index 1 is removed from both the vertices overlay and points, and the new click
            // is appended, giving [first, second, third]. Every click after that only moves the
            // last point.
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
     * Rebuilds the polygon from the current control points. With one control point or none,
     * graphic is left unchanged.
     */
    @Override
    public void create()
    {
        if(getControlPoints().size() > 1)
        {
            // The control point geometries are copied into a Point list because the plot helpers
            // take Point lists.
            ArrayList<Point> pointItems = new ArrayList<>();
            for(Graphic gra:getControlPoints())
            {
                pointItems.add((Point)gra.getGeometry());
            }

            //点集合
            pointCollection = new PartCollection(mainMapView.getSpatialReference());

            // The first part is the tailed-arrow outline computed over all control points.
            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);

            // This part uses the map view's spatial reference, whereas the shadow path uses the
            // first control point's.
            PointCollection result = new PointCollection(resultPoint,mainMapView.getSpatialReference());

            pointCollection.add(result);
            // The second part is the extra head, built at ratio 1.2. Adding it after the body
            // keeps the body as part 0 of the polygon.
            pointCollection.add(getTwoCollection(pointItems,1.2));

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
     * Builds the second head's outline. It draws two arrowhead lines from control points 0 and 1
     * toward points derived between control points 1 and 2, at ratios awayTo and awayTo*1.01 (1.2
     * and 1.212 when called from create), then joins the two lines into one ring. pointItems needs
     * at least three entries.
     */
    private PointCollection getTwoCollection(List<Point> pointItems,double awayTo){

        Point twoPointMid1 = GeometryMethodsClass.GetMiddlePointFuntion(pointItems.get(1),pointItems.get(2),mainMapView.getSpatialReference(),awayTo);
        Point twoPointMid2 = GeometryMethodsClass.GetMiddlePointFuntion(pointItems.get(1),pointItems.get(2),mainMapView.getSpatialReference(),awayTo*1.01);

        List<Point> newControl1 = new ArrayList<>();
        newControl1.add(pointItems.get(0));
        newControl1.add(pointItems.get(1));
        newControl1.add(twoPointMid1);

        // The 0.15 and 0.4 arguments are the same for both calls, so the two outlines differ only
        // in their third control point.
        List<Point> newResult1= PlotMethodsClass.getArrowHeadLinePoints(newControl1,0.15,0.4);


        List<Point> newControl2 = new ArrayList<>();
        newControl2.add(pointItems.get(0));
        newControl2.add(pointItems.get(1));
        newControl2.add(twoPointMid2);

        List<Point> newResult2= PlotMethodsClass.getArrowHeadLinePoints(newControl2,0.15,0.4);
        // The first three points of the second line are appended in reverse order (2, 1, 0), so
        // the ring runs out along the first line and back along the second. newResult2 must hold
        // at least three points.
        newResult1.add(newResult2.get(2));
        newResult1.add(newResult2.get(1));
        newResult1.add(newResult2.get(0));

        PointCollection resultCollection = new PointCollection(newResult1,mainMapView.getSpatialReference());

        return resultCollection;

    }

    @Override
    public void create(boolean isShadow) {
        // When isShadow is false, the call does the same as create().
        if(!isShadow)
        {
            create();
        }
        else {
            // Unlike create, this branch has no count check, so it needs the three control points
            // that getTwoCollection reads by index.
            ArrayList<Point> pointItems = new ArrayList<>();
            for(Graphic gra:getControlPoints())
            {
                pointItems.add((Point)gra.getGeometry());
            }

            List<Point> resultPoint = PlotMethodsClass.getArrowTailedPlot(pointItems);

            // The shadow parts use the first control point's spatial reference.
            PointCollection result = new PointCollection(resultPoint,pointItems.get(0).getSpatialReference());
            //点集合
            shadowCollection = new PartCollection(pointItems.get(0).getSpatialReference());

            shadowCollection.add(result);
            shadowCollection.add(getTwoCollection(pointItems,1.2));

            //多边形
            shadowPolygon = new Polygon(shadowCollection);
            //将多边形设置为图形的位置信息
            shadow.setGeometry(shadowPolygon);

            //显示图形在Overlay里
            if(!mainVerticesOverlay.getGraphics().contains(shadow))
            {
                // The contains check stops repeated preview updates from adding the shadow graphic
                // to the vertices overlay twice.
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
