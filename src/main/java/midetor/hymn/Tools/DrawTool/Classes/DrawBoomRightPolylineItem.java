/*
 * Draws a straight boom-style line: the control points go directly to the boom line plot, with no
 * Bezier smoothing and no inserted points, and the resulting part collection becomes a polyline.
 * create renders it on the main graphic and shows the vertices. create(true) builds the same shape
 * into the shadow graphic on the vertices overlay.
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
 * 绘制悬臂式直线
 */
public class DrawBoomRightPolylineItem extends DrawItemBase {

    // 封装用线集合
    private PartCollection pointCollection;
    // 封装用线集合
    private PartCollection shadowCollection;
    // 用线
    private Polyline polyline;
    // 用线
    private Polyline shadowPolyline;

    public DrawBoomRightPolylineItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        // 画面符号
        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        // The finished line uses the placed symbol and the shadow uses the placement symbol.
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
    }

    @Override
    public int minPointCount() {
        // The minimum is Integer.MAX_VALUE, which no point count can reach.
        return Integer.MAX_VALUE;
    }

    @Override
    public void create() {
        // 画面上
        double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 40);
        // The step is read from the current map view each time, so the plot uses the distance the
        // helper returns for 40 at that moment.
        this.pointCollection = PlotMethodsClass.getBoomLinePlot(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()), step, false);

        this.polyline = new Polyline(pointCollection);
        graphic.setGeometry(polyline);

        // 显示画面
        showGraphic(true);

        // 点
        showVertices(true);
    }

    @Override
    public void create(boolean isShadow) {
        // 影子绘制
        if (!isShadow) {
            // 显示画面
            create();
        } else {
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 40);
            this.shadowCollection = PlotMethodsClass.getBoomLinePlot(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()), step, false);

            this.shadowPolyline = new Polyline(shadowCollection);
            shadow.setGeometry(shadowPolyline);
            // 不存在则添加
            if (!this.mainVerticesOverlay.getGraphics().contains(shadow)) {
                // The shadow is added only if absent, so repeated previews do not add duplicates.
                this.mainVerticesOverlay.getGraphics().add(shadow);
            }
            showVertices(true);
        }
    }
}
