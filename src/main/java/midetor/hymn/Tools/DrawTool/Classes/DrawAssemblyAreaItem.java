/*
 * Draws an assembly area polygon from two control points. The first is passed to
 * getAssemblyAreaPlot as the center and the second as the edge point, and the returned points
 * become a single-ring polygon. create updates graphic once at least two control points exist.
 * create(true) builds the same shape into the shadow graphic on the vertices overlay.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.List;

/**
 * 集结地域绘制类
 */
public class DrawAssemblyAreaItem extends DrawItemBase {
    //region Override Member变量
    /**
     *最少点个数
     **/
    @Override
    public int minPointCount() {
        // Two matches the center and edge points that both create paths read by index.
        return 2;
    }

    //endregion

    //region Private Member变量

    /**
     * 点集合
     */
    private PointCollection pointCollection;

    //多边形
    private Polygon polygon;

    /**
     * 点集合(阴影)
     */
    private PointCollection shadowCollection;

    //多边形(阴影)
    private Polygon shadowPolygon;

    //endregion

    //region Constructors
//构造器
    public DrawAssemblyAreaItem(GraphicsOverlay graphicsOverlay,GraphicsOverlay verticesOverlay,MapView mapView, DrawingSymbol drawingSymbol){
        // The finished polygon uses the placed symbol, while the preview uses the placement
        // symbol.
        super(graphicsOverlay, verticesOverlay,mapView,drawingSymbol);

        //连线的符号
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        //阴影符号
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    //endregion

    //region 重写Method方法

    @Override
    public void create() {
        //如果控制点个数大于1
        if(getControlPoints().size() > 1)
        {
            //圆心点
            Point center = (Point)getControlPoints().get(0).getGeometry();
            //边界点
            Point end = (Point)getControlPoints().get(1).getGeometry();
            //创建的点集合
            List<Point> pointsResult = PlotMethodsClass.getAssemblyAreaPlot(center,end);
            //点集合
            pointCollection = new PointCollection(pointsResult,center.getSpatialReference());

            //多边形
            polygon = new Polygon(pointCollection);
            //将多边形设置为图形的位置信息
            graphic.setGeometry(polygon);

            //显示图形在Overlay里
            showGraphic(true);
            //在Overlay里显示顶点
            showVertices(true);
        }
    }

    /**
     * The shadow branch builds the same ring as create but reads indexes 0 and 1 without create's
     * count check. It therefore needs two control points before it runs.
     */
    @Override
    public void create(boolean isShadow) {
        if(!isShadow)
        {
            create();
        }
        else {
            //圆心点
            Point center = (Point)getControlPoints().get(0).getGeometry();
            //边界点
            Point end = (Point)getControlPoints().get(1).getGeometry();
            //创建的点集合
            List<Point> pointsResult = PlotMethodsClass.getAssemblyAreaPlot(center,end);
            //点集合
            shadowCollection = new PointCollection(pointsResult,center.getSpatialReference());

            //多边形
            shadowPolygon = new Polygon(shadowCollection);
            //将多边形设置为图形的位置信息
            shadow.setGeometry(shadowPolygon);

            //显示图形在Overlay里
            if(!mainVerticesOverlay.getGraphics().contains(shadow))
            {
                // The contains check keeps repeated previews from adding the shadow graphic to the
                // vertices overlay more than once.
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


}
