/*
 * Draws a boom line straight through the clicked points. Both create paths convert the control
 * points with GetPointsFromGraphicsFunction and pass them to getBoomLinePlot with a step computed
 * from the map view for 40. create puts the result into graphic, and create(true) puts it into the
 * shadow graphic on the vertices overlay.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.MapViewMethodsClass;
import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

/**
 * 网架线绘制类
 */
public  class DrawBoomPolylineItem extends DrawItemBase {
    //region Override Member变量
    /**
     *最少点个数
     **/
    @Override
    public int minPointCount() {
        // Returns Integer.MAX_VALUE, so no point count reaches it.
        return Integer.MAX_VALUE;
    }

    //endregion

    //region Private Member变量

    //点集合
    private PartCollection pointCollection;

    //线
    private Polyline polyline;

    //线(用于阴影)
    private Polyline shadowPolyline;

    /**
     * Holds the parts of the preview line and is rebuilt on each create(true).
     */
    private PartCollection shadowCollection;
    //endregion

    //region Constructors

    //构造器
    public DrawBoomPolylineItem(GraphicsOverlay graphicsOverlay,GraphicsOverlay verticesOverlay,MapView mapView, DrawingSymbol drawingSymbol){
        super(graphicsOverlay, verticesOverlay,mapView,drawingSymbol);

        //设定图形的样式
        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        //设定阴影的样式
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
    }

    //endregion

    //region 重写Method方法

    @Override
    public void create() {
        //步进距离
        double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView,40);
        // Unlike the Bezier item, there is no count check here. Every control point goes straight
        // to getBoomLinePlot with the step computed just above.
        pointCollection = PlotMethodsClass.getBoomLinePlot(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()),step,true);
        polyline = new Polyline(pointCollection);
        //将线设定为图形的位置信息
        graphic.setGeometry(polyline);
        //显示图形在Overlay里
        showGraphic(true);
        //在Overlay里显示顶点
        showVertices(true);

    }

    @Override
    public void create(boolean isShadow) {
        if(!isShadow)
        {
            create();
        }
        else {
            //步进距离
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView,40);

            //点集合
            shadowCollection = PlotMethodsClass.getBoomLinePlot(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()),step,true);
           // The preview line is built from the same plot as create, so the shadow and the
           // finished line have the same shape.
           shadowPolyline= new Polyline(shadowCollection);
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
        }
    }
    //endregion
}
