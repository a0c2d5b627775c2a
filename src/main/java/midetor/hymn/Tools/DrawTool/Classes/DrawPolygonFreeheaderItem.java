/*
 * Draws a polygon straight through every vertex in the order added; with minPointCount() at
 * Integer.MAX_VALUE, each addPoint appends. create() rebuilds graphic from all control points and
 * shows it with its handles. create(true), used while dragging, puts the same shape into shadow on
 * the vertices overlay instead.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

/*自由面*/
public class DrawPolygonFreeheaderItem extends DrawItemBase{

    private Polygon polygon;
    private Polygon shadowPolygon;//临时面图形
    private PointCollection shadowCollection;//临时面图形点
    private PointCollection pointCollection;//图形点

    //构造函数，为相应的方法和变量赋值
    public DrawPolygonFreeheaderItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        //初始化graphic的绘制后symbol和绘制中symbol
        graphic.setSymbol(this.mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    //创建完整要素
    @Override
    public void create() {

        //设置要素graphic的形状
        this.pointCollection = new PointCollection(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()));
        // Built from every control point, so one or two vertices give a polygon with no area until
        // a third is added.
        this.polygon=new Polygon(this.pointCollection);
        graphic.setGeometry(polygon);

        //显示图形
        showGraphic(true);//显示图形
        //显示顶点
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
            // graphic keeps its old shape until the next create(), for example the one in
            // finish().
            shadow.setGeometry(shadowPolygon);

            //显示影子图形
            if(!mainVerticesOverlay.getGraphics().contains(shadow))
                mainVerticesOverlay.getGraphics().add(shadow);

            this.showVertices(true);
        }
    }

    //设置改点数为无意义
    public int minPointCount(){
        // Makes the base addPoint append on every click instead of moving the last vertex.
        return Integer.MAX_VALUE;
    }
}
