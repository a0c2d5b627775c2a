/*
 * Draws a closed curved polygon from clicked points and generated control points. points holds the
 * clicks at indexes 0, 3, 6 and so on, each followed by two helper points built towards the next
 * click, and the last pair leads back to the first click. create() passes this ring, closed by
 * repeating the first point, to getPolygonBezierPlot and draws the result, while showPolygonBorder
 * draws a three-point handle through each click. The drag preview goes into shadow through
 * create(true), and the border is shown and hidden together with the vertices.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;
import java.util.List;

/*贝塞尔曲线面要素*/
public class DrawPolygonBezierItem extends DrawItemBase{

    //要素类型
    private Polygon polygon;
    private PointCollection pointCollection;//要素点
    private PartCollection polygonBorderCollection;//边框点
    private Polyline polygonBorder;//边框线
    private Polygon shadowPolygon;//临时面图形
    private PointCollection shadowCollection;//临时面图形点


    //构造函数，为相应的方法和变量赋值
    public DrawPolygonBezierItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        //初始化graphic的绘制后symbol和绘制中symbol
        graphic.setSymbol(this.mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
        // The border uses the line placement symbol to draw the handle lines built by
        // showPolygonBorder.
        graphicBorder.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
    }

    //添加点的特殊处理
    @Override
    public void addPoint(com.esri.arcgisruntime.geometry.Point mapPoint) {
        Graphic gra = new Graphic(mapPoint);
        gra.setSymbol(this.mainDrawingSymbol.getMainPolylineVertexSymbol());

        // Trace: the first click gives A. The second gives A, h1, h2, B, h3, h4, where h1 and h2
        // come from A towards B and h3 and h4 from B back to A. Each later click C drops the last
        // two helpers and appends the B-to-C helpers, then C, then the C-to-A helpers, giving A,
        // h1, h2, B, h3, h4, C, h5, h6. After the second click the list length stays a multiple of
        // 3.
        if(points.size()==0){
            points.add(gra);
        }else if(points.size()==1){
            List<com.esri.arcgisruntime.geometry.Point> vertiPolylineVertices = getInnerTwoPoints((Point)points.get(0).getGeometry(),mapPoint);
            for (com.esri.arcgisruntime.geometry.Point point : vertiPolylineVertices) {
                points.add(new Graphic(point, this.mainDrawingSymbol.getMainPolylineVertexSymbol()));
            }

            //添加目标点--点1
            points.add(gra);//点1

            //添加终点--点1和起点之间的全部点
            vertiPolylineVertices = getInnerTwoPoints((Point)points.get(points.size() - 1).getGeometry(),(Point)points.get(0).getGeometry());
            for (com.esri.arcgisruntime.geometry.Point point : vertiPolylineVertices) {
                points.add(new Graphic(point, this.mainDrawingSymbol.getMainPolylineVertexSymbol()));
            }
        }else if(points.size()==4){
            //添加终点--点2和点1之间的全部点
            List<com.esri.arcgisruntime.geometry.Point> vertiPolylineVertices = getInnerTwoPoints((Point)points.get(points.size() - 1).getGeometry(),mapPoint);
            for (com.esri.arcgisruntime.geometry.Point point : vertiPolylineVertices) {
                points.add(new Graphic(point, this.mainDrawingSymbol.getMainPolylineVertexSymbol()));
            }

            //添加目标点--点2
            points.add(gra);

            //添加终点--点2和起点之间的全部点
            vertiPolylineVertices = getInnerTwoPoints((Point)points.get(points.size() - 1).getGeometry(),(Point)points.get(0).getGeometry());
            for (com.esri.arcgisruntime.geometry.Point point : vertiPolylineVertices) {
                points.add(new Graphic(point, this.mainDrawingSymbol.getMainPolylineVertexSymbol()));
            }
        }else{
            //移除：最后一点和起点之间的两个辅助点
            this.mainVerticesOverlay.getGraphics().remove(points.get(points.size() - 1));
            this.mainVerticesOverlay.getGraphics().remove(points.get(points.size() - 2));
            points.remove(points.size() - 1);
            points.remove(points.size() - 1);

            //添加终点--点2和点1之间的全部点
            List<com.esri.arcgisruntime.geometry.Point> vertiPolylineVertices = getInnerTwoPoints((Point)points.get(points.size() - 1).getGeometry(),mapPoint);
            for (com.esri.arcgisruntime.geometry.Point point : vertiPolylineVertices) {
                points.add(new Graphic(point, this.mainDrawingSymbol.getMainPolylineVertexSymbol()));
            }

            //添加目标点
            points.add(gra);//点2

            //添加终点--点2和起点之间的全部点
            vertiPolylineVertices = getInnerTwoPoints((Point)points.get(points.size() - 1).getGeometry(),(Point)points.get(0).getGeometry());
            for (com.esri.arcgisruntime.geometry.Point point : vertiPolylineVertices) {
                points.add(new Graphic(point, this.mainDrawingSymbol.getMainPolylineVertexSymbol()));
            }
        }

        //创建要素
        create();
    }

    //获取起始点A、B两边的两个辅助点
    private List<com.esri.arcgisruntime.geometry.Point> getInnerTwoPoints(com.esri.arcgisruntime.geometry.Point ydc, com.esri.arcgisruntime.geometry.Point zdc) {
        List<com.esri.arcgisruntime.geometry.Point> result = new ArrayList<com.esri.arcgisruntime.geometry.Point>();

        List<com.esri.arcgisruntime.geometry.Point> listPoints = new ArrayList<com.esri.arcgisruntime.geometry.Point>();
        listPoints.add(ydc);
        listPoints.add(zdc);
        //两点间长度
        double len=PlotMethodsClass.getBaseLength(listPoints);

        // Each helper comes from getThirdPoint with ydc, a point along the segment (the
        // GetMiddlePointFuntion result for 0.25 or 0.75), angle PI/2, distance len*0.375 and
        // LEFT_SIDE. For len 100 the distance is 37.5. The 0.25 helper comes first in the result.
        Point tempPoint1 = GeometryMethodsClass.GetMiddlePointFuntion(ydc,zdc,ydc.getSpatialReference(),0.25);
        Point midPointLeft = PlotMethodsClass.getThirdPoint(ydc,tempPoint1,Math.PI / 2,len*0.375,PlotMethodsClass.LEFT_SIDE);

        Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion(ydc, zdc, ydc.getSpatialReference(), 0.75);
        Point midPointRight = PlotMethodsClass.getThirdPoint(ydc,tempPoint2,Math.PI / 2,len*0.375,PlotMethodsClass.LEFT_SIDE);

        //添加到返回值中
        result.add(midPointLeft);
        result.add(midPointRight);
        return result;
    }

    //创建要素
    @Override
    public void create() {
        // More than three control points means at least two clicks have been made (the list is
        // then 6, 9 and so on), so the Bezier path is drawn. With only the first click, the else
        // branch builds a plain polygon from that single point.
        if(getControlPoints().size()>3){
            List<com.esri.arcgisruntime.geometry.Point> newPoints=new ArrayList<com.esri.arcgisruntime.geometry.Point>();
            for (Graphic gra: getControlPoints()) {
                newPoints.add((com.esri.arcgisruntime.geometry.Point)gra.getGeometry());
            }
            // Repeating the first point closes the ring, so the curve also runs from the last
            // helpers back to the first click.
            newPoints.add((com.esri.arcgisruntime.geometry.Point)getControlPoints().get(0).getGeometry());
            List<com.esri.arcgisruntime.geometry.Point> results = PlotMethodsClass.getPolygonBezierPlot(newPoints);

            //设置要素graphic的形状
            this.pointCollection = new PointCollection(results,points.get(0).getGeometry().getSpatialReference());
            this.polygon=new Polygon(this.pointCollection);
            graphic.setGeometry(polygon);

            //显示图形
            showGraphic(true);//显示图形
            //显示顶点
            showVertices(true);//显示顶点
            //显示边框
            showPolygonBorder(newPoints);
        }else{
            //设置要素graphic的形状
            this.pointCollection = new PointCollection(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()));
            this.polygon=new Polygon(this.pointCollection);
            graphic.setGeometry(polygon);

            //显示图形
            showGraphic(true);//显示图形
            //显示顶点
            showVertices(true);//显示顶点
        }
    }

    //创建
    @Override
    public void create(boolean add) {
        if(!add)
            this.create();
        else{

            // Builds the same closed ring as create(), but the curve goes into shadow and graphic
            // is left as it was.
            List<com.esri.arcgisruntime.geometry.Point> newPoints=new ArrayList<com.esri.arcgisruntime.geometry.Point>();
            for (Graphic gra: getControlPoints()) {
                newPoints.add((com.esri.arcgisruntime.geometry.Point)gra.getGeometry());
            }
            newPoints.add((com.esri.arcgisruntime.geometry.Point)getControlPoints().get(0).getGeometry());
            List<com.esri.arcgisruntime.geometry.Point> results = PlotMethodsClass.getPolygonBezierPlot(newPoints);

            //设置要素graphic的形状
            this.shadowCollection = new PointCollection(results,points.get(0).getGeometry().getSpatialReference());
            this.shadowPolygon =new Polygon(this.shadowCollection);
            shadow.setGeometry(shadowPolygon);

            if(!mainVerticesOverlay.getGraphics().contains(shadow))
                mainVerticesOverlay.getGraphics().add(shadow);
            // showVertices(true) also re-adds the border, which showPolygonBorder below then
            // reshapes.
            this.showVertices(true);

            //显示边框
            showPolygonBorder(newPoints);
        }
    }

    @Override
    public void showVertices(boolean show){
        // The border belongs with the handles, so finish(), which hides the vertices after
        // create(), also removes it from the map.
        super.showVertices(show);

        if(show){
            if(!mainGraphicsOverlay.getGraphics().contains(graphicBorder))
                mainGraphicsOverlay.getGraphics().add(graphicBorder);
        }else{
            mainGraphicsOverlay.getGraphics().remove(graphicBorder);
        }
    }

    //设置边框线的形状
    private  void showPolygonBorder(List<com.esri.arcgisruntime.geometry.Point> newPoints){

        //移除临时点
        newPoints.remove(newPoints.size() - 1);//移除全部点中最后一个点，以保持和control点完全一致

        //显示边框---采用边显示的模式
        this.polygonBorderCollection=new PartCollection(newPoints.get(0).getSpatialReference());
        // newPoints now matches points in length. For 9 vertices, i takes 0, 3 and 6. i = 0 gives
        // newPoints[8], [0] and [1], and later values give [i-1], [i] and [i+1], so each part is
        // helper, click, helper: the handle through one click.
        for(int i=0;i<points.size()-2;i+=3){//i取值为0,3,6…，每段边框取三个点
            List<com.esri.arcgisruntime.geometry.Point> innerresult = new ArrayList<com.esri.arcgisruntime.geometry.Point>();
            if(i==0){
                innerresult.add(newPoints.get(newPoints.size()-1));
                innerresult.add(newPoints.get(i));
                innerresult.add(newPoints.get(i+1));
            }else{
                for(int j=0;j<3;j++){//从i-1开始连续取三个点
                    innerresult.add(newPoints.get(i*1+j-1));
                }
            }
            this.polygonBorderCollection.add(new PointCollection(innerresult,newPoints.get(0).getSpatialReference()));
        }
        this.polygonBorder=new Polyline(this.polygonBorderCollection);
        this.graphicBorder.setGeometry(this.polygonBorder);
    }

    //重写最少点个数信息，以保证点的添加全在addPoint处理
    public int minPointCount(){
        return Integer.MAX_VALUE;
    }

    /**
     * Left empty, so editVertice still selects a vertex for dragging, helpers included, but opens
     * no add or delete menu; this keeps the three-entries-per-click layout intact.
     */
    protected void showEditButton(){
        //曲线面不需要增加和删减点
    }
}
