/*
 * Draws a polyline as dashes. create turns the control points into a multi-part geometry through
 * the dash helper, and the spacing it passes is the map distance that 20 screen pixels cover at
 * the current scale. create(true) builds the same kind of geometry on the shadow graphic in the
 * vertices overlay. The spacing is read again on each call, so redrawing after a zoom changes it.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.MapViewMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

public class DrawPolylineDashedItem extends DrawItemBase 
{
    /**
     * Parts from the dash helper for the main graphic; the shadow pair below holds the
     * create(true) result.
     */
    private PartCollection pointCollection;
    private Polyline polyline;
    private PartCollection shadowCollection;
    private Polyline shadowPolyline;

    public DrawPolylineDashedItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol)
    {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
    }

    @Override
    public void create()
    {
        // With fewer than two vertices create does nothing, so the graphic keeps whatever geometry
        // it had before.
        if (points.size() > 1)
        {
            // 取步长20px所代表的地理距离
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 20);
            pointCollection = GeometryMethodsClass.GetDashedPolylineFunction(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()), step);
            polyline = new Polyline(pointCollection);
            graphic.setGeometry(polyline);

            // 显示几何图形
            showGraphic(true);
            // 显示顶点
            showVertices(true);
        }
    }

    @Override
    public void create(boolean isShadow)
    {
        if (!isShadow)
        {
            create();
        }
        else
        {
            // 取步长20px所代表的地理距离
            double step = MapViewMethodsClass.GetMapDistancFunction(mainMapView, 20);
            // Unlike create(), the shadow path runs even with fewer than two vertices.
            shadowCollection = GeometryMethodsClass.GetDashedPolylineFunction(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()), step);
            shadowPolyline = new Polyline(shadowCollection);
            shadow.setGeometry(shadowPolyline);

            // 显示影子
            if (!mainVerticesOverlay.getGraphics().contains(shadow))
            {
                // The shadow is added only when it is absent, so repeated shadow updates keep a
                // single copy in the overlay.
                mainVerticesOverlay.getGraphics().add(shadow);
            }

            // 显示顶点
            showVertices(true);
        }
    }

    @Override
    public int minPointCount()
    {
        // Returns the largest int as the minimum point count.
        return (Integer.MAX_VALUE);
    }
}
