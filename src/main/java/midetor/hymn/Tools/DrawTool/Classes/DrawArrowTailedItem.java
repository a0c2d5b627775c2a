/*
 * Draws a tailed-arrow polygon from map clicks and redraws it after each one. addPoint turns each
 * click into a vertex graphic in the inherited points list and calls create(). create() passes the
 * control point geometries to PlotMethodsClass.getArrowTailedPlot and sets the resulting polygon
 * on the inherited graphic. create(true) writes the same outline into the shadow graphic.
 */
package midetor.hymn.Tools.DrawTool.Classes;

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

public class DrawArrowTailedItem extends DrawItemBase {
    /**
     * Marks that index 1 of points is the generated middle vertex from the second click, which the
     * third click must drop.
     */
    private boolean useMid=false;
    private Polygon polygon;
    private PointCollection pointCollection;
    private Polygon shadowPolygon;
    private PointCollection shadowCollection;
    public DrawArrowTailedItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView,drawingSymbol);
        graphic.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolygonPlacementSymbol());
    }
    public void addPoint(Point point)
    {
        Graphic gra=new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        //开关，若为第二个点，则添加中点；若为最后两个点，则删除原来中点，添加本点；普通情况，则直接改点
        if(points.size()==0)
        {
            points.add(gra);
        }
        else if(points.size()==1)
        {
            // Worked case: a first click at (0,0) and a second at (10,0) store the first click,
            // the generated middle vertex and (10,0), in that order.
            Point midPoint= GeometryMethodsClass.GetMiddlePointFuntion((Point) points.get(0).getGeometry(),point,point.getSpatialReference());
            Graphic graMid=new Graphic(midPoint);
            graMid.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(graMid);
            points.add(gra);
            useMid=true;
        }
        else {
            if(useMid)
            {
                useMid=false;
                // Dropping the middle vertex from the overlay and from the list, then appending,
                // leaves the three clicks in order, for example (0,0), (10,0), (10,5).
                mainVerticesOverlay.getGraphics().remove(points.get(1));
                points.remove(1);
                points.add(gra);
            }
            else {
                // Any further click moves the third vertex, so this method never grows the list
                // past three.
                points.get(points.size()-1).setGeometry(point);
            }
        }
        create();
    }
    @Override
    protected void showEditButton() {

    }
    @Override
    public void create()
    {
        // Nothing is drawn while only a single control point exists.
        if(getControlPoints().size()>1)
        {
            ArrayList<Point> pointItems=new ArrayList<Point>();
            for(Graphic gra:getControlPoints())
            {
                pointItems.add((Point) gra.getGeometry());
            }
            pointCollection = new PointCollection(PlotMethodsClass.getArrowTailedPlot(pointItems), pointItems.get(0).getSpatialReference());
            polygon = new Polygon(pointCollection);
            graphic.setGeometry(polygon);
            showGraphic(true);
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
            // This branch has no size guard, so pointItems.get(0) below requires at least one
            // control point.
            ArrayList<Point> pointItems=new ArrayList<Point>();
            for(Graphic gra:getControlPoints())
            {
                pointItems.add((Point) gra.getGeometry());
            }
            shadowCollection = new PointCollection(PlotMethodsClass.getArrowTailedPlot(pointItems), pointItems.get(0).getSpatialReference());
            shadowPolygon=new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // Adds the shadow only once, however often the preview is rebuilt.
            if (!mainVerticesOverlay.getGraphics().contains(shadow)) {
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            showVertices(true);
        }
    }

    @Override
    public int minPointCount() {
        return 3;
    }
}
