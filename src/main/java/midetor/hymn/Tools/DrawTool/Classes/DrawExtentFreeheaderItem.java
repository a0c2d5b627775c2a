/*
 * Draws a rectangle polygon from two control points, a start point and an end point, through
 * GetExtentFunction. create sets the main graphic and shows the vertices once two or more points
 * exist. create(true) puts the same rectangle into the shadow graphic, which is added to the
 * vertices overlay only if it is not already there.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

/**
 * 绘制双点矩形
 */
public class DrawExtentFreeheaderItem extends DrawItemBase {

    // 封装用点集合
    private PointCollection pointCollection;
    // 封装用点集合
    private PointCollection shadowCollection;
    // 用多边点
    private Polygon polygon;
    // 用多边点
    private Polygon shadowPolygon;

    /**
     * 矩形
     *
     * @param graphicsOverlay
     * @param verticesOverlay
     * @param mapView
     * @param drawingSymbol   系统自带样式，可手动设置
     */
    public DrawExtentFreeheaderItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);
        // 画面符号
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }

    @Override
    public int minPointCount() {
        // A start point and an end point fix the rectangle, so two is the minimum.
        return 2;
    }

    @Override
    protected void showEditButton() {
        // 不显示编辑按钮
    }

    @Override
    public void create() {
        // 画面上
        if (getControlPoints().size() > 1){
            // 起点
            Point point1 = (Point)(getControlPoints().get(0)).getGeometry();
            // 终点
            Point point2 = (Point)(getControlPoints().get(1)).getGeometry();
            // Only the first two control points shape the rectangle; any later ones are ignored.
            this.polygon = GeometryMethodsClass.GetExtentFunction(point1, point2);

            graphic.setGeometry(polygon);

            // 显示画面
            showGraphic(true);

            // 点
            showVertices(true);
        }
    }

    @Override
    public void create(boolean isShadow) {
        // 影子绘制
        if (!isShadow){
            create();
        }else {
            // 起点
            Point point1 = (Point)(getControlPoints().get(0)).getGeometry();
            // 终点
            Point point2 = (Point)(getControlPoints().get(1)).getGeometry();
            // No count check here, so both index 0 and index 1 must exist before this branch is
            // called.
            this.shadowPolygon = GeometryMethodsClass.GetExtentFunction(point1, point2);

            shadow.setGeometry(shadowPolygon);
            // 不存在则添加
            if (!this.mainVerticesOverlay.getGraphics().contains(shadow)) {
                // Skipping the add when the shadow is already present stops duplicate shadows from
                // piling up on the overlay.
                this.mainVerticesOverlay.getGraphics().add(shadow);
            }

            // 显示顶点
            showVertices(true);
        }
    }
}
