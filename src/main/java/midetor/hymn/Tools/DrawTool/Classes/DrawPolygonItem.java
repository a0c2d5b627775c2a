/*
 * Draws a straight-edged polygon whose corners are the vertices in list order; since
 * minPointCount() returns Integer.MAX_VALUE, each click appends one. create() sets graphic from
 * the full vertex list and shows it with its handles. create(true) draws the same polygon into
 * shadow during drags and leaves graphic untouched until create() runs again.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

/*直线面*/
public class DrawPolygonItem extends DrawItemBase{

    //要素类型
    private PointCollection pointCollection;//要素点
    private Polygon polygon;
    private PointCollection shadowCollection;//临时面图形点
    private Polygon shadowPolygon;//临时面图形

    //构造函数，为相应的方法和变量赋值
    public DrawPolygonItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        //初始化graphic的绘制后symbol和绘制中symbol
        graphic.setSymbol(this.mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    //创建完整要素
    @Override
    public void create() {
        // Midpoints inserted by addMidPoint become new corners in place, since the polygon follows
        // list order.
        this.pointCollection = new PointCollection(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()));
        this.polygon=new Polygon(this.pointCollection);
        graphic.setGeometry(polygon);

        showGraphic(true);//显示图形
        showVertices(true);//显示顶点
    }

    //创建影子要素
    @Override
    public void create(boolean add) {
        if(!add)
            this.create();
        else{
            //设置要素影子的形状
            this.shadowCollection = new PointCollection(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()));
            this.shadowPolygon = new Polygon(this.shadowCollection);
            // shadow sits on the vertices overlay, and finish() and clear() remove it from there.
            shadow.setGeometry(shadowPolygon);

            //显示影子图形
            if(!mainVerticesOverlay.getGraphics().contains(shadow))
                mainVerticesOverlay.getGraphics().add(shadow);
            //显示顶点
            this.showVertices(true);
        }
    }

    //设置改点数为无意义
    public int minPointCount(){
        // Makes every addPoint(mapPoint) call append.
        return Integer.MAX_VALUE;
    }
}
