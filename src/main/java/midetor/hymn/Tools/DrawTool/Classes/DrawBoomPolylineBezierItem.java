/*
 * Draws a boom line along a Bezier curve. Each click after the first adds two generated handle
 * points and then the clicked point, so points holds anchors at indexes 0, 3, 6 and so on, with
 * handles between them. create bends the control points with getPolylineBezierPlot and turns the
 * curve into a boom line with getBoomLinePlot; with three or fewer points it draws a plain
 * polyline instead. graphicBorder carries the handle lines and is added to or removed from the
 * graphics overlay together with the vertices.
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
 * 网架线绘制类(贝塞尔曲线)
 */
public  class DrawBoomPolylineBezierItem extends DrawItemBase {
    //region Override Member变量
    /**
     *最少点个数
     **/
    @Override
    public int minPointCount() {
        // Returns Integer.MAX_VALUE rather than a small fixed count like the arrow and area items,
        // so no point count reaches it.
        return Integer.MAX_VALUE;
    }

    //endregion

    //region Private Member变量

    //点集合
    private PartCollection pointCollection;
    /**
     * Holds the parts of the preview line and is rebuilt on each create(true).
     */
    private PartCollection shadowCollection;
    /**
     * Holds the handle line parts drawn by graphicBorder and is rebuilt by showPolylineBorder.
     */
    private PartCollection polygonBorderCollection;
    private Polyline polygonBorder;

    //线
    private Polyline polyline;

    //线(用于阴影)
    private Polyline shadowPolyline;


    //endregion

    //region Constructors

    //构造器
    public DrawBoomPolylineBezierItem(GraphicsOverlay graphicsOverlay,GraphicsOverlay verticesOverlay,MapView mapView, DrawingSymbol drawingSymbol){
        super(graphicsOverlay, verticesOverlay,mapView,drawingSymbol);

        //设定图形的样式
        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        //设定阴影的样式
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
        // The handle lines reuse the polyline placement symbol, which is the same symbol the
        // shadow uses.
        graphicBorder.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
    }

    //endregion

    //region 重写Method方法
    @Override
    public void addPoint(Point point) {
        //点图形
        Graphic gra = new Graphic(point);
        //设置点图形的样式
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());

        //如果点集合为0
        if(points.size() == 0)
        {
            // The first click adds no handles because there is no earlier point to pair it with.
            points.add(gra);
        }
        //如果点集合不为0
        else {
            // Two handles between the last stored point and the new click are inserted before the
            // click itself. Each later click therefore adds three graphics, giving sizes 1, 4, 7
            // and so on.
            List<Point> mids = getInnerTwoPoints((Point) points.get(points.size() - 1).getGeometry(), point);
            for (Point item : mids) {
                points.add(new Graphic(item, mainDrawingSymbol.getMainPolylineVertexSymbol()));
            }
            points.add(gra);
        }
        create();
    }


    /**
     * Places two handles, derived at ratios 0.25 and 0.75 between start and end. Each is passed to
     * getThirdPoint with angle PI/2, distance len*0.375 and LEFT_SIDE, so both handles lie on the
     * same side. Example: a base length of 100 gives an offset distance of 37.5 for each handle.
     */
    private List<Point> getInnerTwoPoints(Point start,Point end){
        List<Point> result = new ArrayList<>();
        List<Point> line = new ArrayList<>();
        line.add(start);
        line.add(end);

        //计算两角度确定第三个点
        double len = PlotMethodsClass.getBaseLength(line);

        Point tempPoint1 = GeometryMethodsClass.GetMiddlePointFuntion(start,end,start.getSpatialReference(),0.25);
        Point midPointLeft = PlotMethodsClass.getThirdPoint(start,tempPoint1, Math.PI / 2,len*0.375, PlotMethodsClass.LEFT_SIDE);



        Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion(start,end,start.getSpatialReference(),0.75);
        Point midPointRight = PlotMethodsClass.getThirdPoint(start,tempPoint2, Math.PI / 2,len*0.375, PlotMethodsClass.LEFT_SIDE);

        result.add(midPointLeft);
        result.add(midPointRight);

        return result;


    }

    @Override
    public void create() {
        //如果点集合大于3
        if(getControlPoints().size() > 3) {

            // More than three control points means an anchor, two handles and another anchor
            // exist, which is the input the Bezier plot gets here. With a single point the else
            // branch draws a plain polyline with no boom plot and no handle lines.
            List<Point> newPoints = new ArrayList<>();

            for(Graphic gra:getControlPoints()){
                newPoints.add((Point) gra.getGeometry());
            }

            List<Point> results = PlotMethodsClass.getPolylineBezierPlot(newPoints);
            //步进距离
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 40);
            // The step is recomputed from the map view with 40 on every call, so the boom line
            // follows the current view.
            this.pointCollection = PlotMethodsClass.getBoomLinePlot(results, step, true);

            polyline = new Polyline(this.pointCollection);
            //将线设定为图形的位置信息
            graphic.setGeometry(polyline);
            //显示图形在Overlay里
            showGraphic(true);
            //在Overlay里显示顶点
            showVertices(true);

            // The handle lines are rebuilt from the control points themselves, not from the bent
            // curve.
            showPolylineBorder(newPoints);
        }
        //点集合个数小于等于3
        else {
            //Point结合
            PointCollection pointCollection = new PointCollection(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()));
            //线
            polyline = new Polyline(pointCollection);
            //线图形的位置信息
            graphic.setGeometry(polyline);
            //显示图形在Overlay里
            showGraphic(true);
            //在Overlay里显示顶点
            showVertices(true);

        }
    }

    @Override
    public void create(boolean isShadow) {
        if(!isShadow)
        {
            create();
        }
        else {
            // The preview always takes the Bezier path, with no count check.
            List<Point> newPoints = new ArrayList<>();

            for(Graphic gra:getControlPoints()){
                newPoints.add((Point) gra.getGeometry());
            }

            List<Point> results = PlotMethodsClass.getPolylineBezierPlot(newPoints);

            //步进距离
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView,40);
            shadowCollection = PlotMethodsClass.getBoomLinePlot(results,step,true);

            //线
            shadowPolyline = new Polyline(shadowCollection);
            //将线设定为图形的位置信息
            shadow.setGeometry(shadowPolyline);

            //显示图形在Overlay里
            if(!mainVerticesOverlay.getGraphics().contains(shadow))
            {
                // The contains check keeps repeated previews from adding the shadow graphic twice.
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            //在Overlay里显示顶点
            showVertices(true);

            showPolylineBorder(newPoints);
        }
    }

    /**
     * 控制顶点的显示与否
     * @param show 是否显示
     */
    @Override
    public void showVertices(boolean show){
        // The base class handles the vertices themselves. This override also adds graphicBorder to
        // the graphics overlay when they are shown, only if it is not already there, and removes
        // it when they are hidden.
        super.showVertices(show);

        if(show)
        {
            //如果显示顶点, 向graphics加入边框线
            if(!mainGraphicsOverlay.getGraphics().contains(graphicBorder)){

                mainGraphicsOverlay.getGraphics().add(graphicBorder);
            }

        }
        else {
            //如果不显示顶点, 从graphics删除边框线
            mainGraphicsOverlay.getGraphics().remove(graphicBorder);
        }
    }


    /**
     * Builds one part per anchor. The first anchor joins control point 1, the last anchor joins
     * the point before it, and each inner anchor joins its handles on both sides. Example with 7
     * points: i=0 gives (0,1), i=3 gives (2,3,4), and i=6 gives (5,6). The loop counts over
     * points.size() but reads newPoints, so the two must have the same length.
     */
    private void showPolylineBorder(List<Point> newPoints){
        polygonBorderCollection = new PartCollection(newPoints.get(0).getSpatialReference());

        for(int i=0;i<points.size();i=i+3){
            List<Point> innerResult = new ArrayList<>();

            if(i==0){
                innerResult.add(newPoints.get(0));
                innerResult.add(newPoints.get(1));
            }
            else if(i == points.size()-1){

                innerResult.add(newPoints.get(points.size()-2));
                innerResult.add(newPoints.get(points.size()-1));
            }
            else {
                for(int j=0;j<3;j++){
                    // i*1+j-1 gives indexes i-1, i and i+1 for j from 0 to 2.
                    innerResult.add(newPoints.get(i*1+j-1));
                }
            }
            polygonBorderCollection.add(new PointCollection(innerResult,newPoints.get(0).getSpatialReference()));
        }

        polygonBorder = new Polyline(polygonBorderCollection);
        // The border geometry is set here, but only showVertices puts graphicBorder on the
        // overlay.
        graphicBorder.setGeometry(polygonBorder);

    }

    /**
     * Left empty, so this item shows no edit button.
     */
    @Override
    protected void showEditButton() {
    }
    //endregion
}
