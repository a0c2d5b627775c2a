/*
 * Draws a straight-arrow polygon from map clicks and redraws it after every click. addPoint stores
 * each click as a vertex graphic in the inherited points list, then calls create(). create() feeds
 * the control point geometries to PlotMethodsClass.getArrowStraightPlot and sets the resulting
 * polygon on the inherited graphic. create(true) builds the same outline into the shadow graphic
 * instead.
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

public class DrawArrowStraightItem extends DrawItemBase {
    /**
     * True only between the second and third click, while index 1 of points holds a generated
     * middle vertex that the third click replaces.
     */
    private boolean useMid=false;
    private Polygon polygon;
    private PointCollection pointCollection;
    private Polygon shadowPolygon;
    private PointCollection shadowCollection;
    public DrawArrowStraightItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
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
            // Example: clicks A then B give [A, M, B], with M the generated middle vertex, so the
            // plot already has three control points while the user is still choosing the third.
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
                // Removing M from the vertices overlay as well as the list leaves no stray marker;
                // [A, M, B] plus click C becomes [A, B, C].
                mainVerticesOverlay.getGraphics().remove(points.get(1));
                points.remove(1);
                points.add(gra);
            }
            else {
                // From the fourth click on, the list stays at three entries and only the last
                // vertex moves to the click.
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
        if(getControlPoints().size()>1)
        {
            ArrayList<Point> pointItems=new ArrayList<Point>();
            for(Graphic gra:getControlPoints())
            {
                pointItems.add((Point) gra.getGeometry());
            }
            pointCollection = new PointCollection(PlotMethodsClass.getArrowStraightPlot(pointItems), pointItems.get(0).getSpatialReference());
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
            // There is no size guard here, so at least one control point must exist for
            // pointItems.get(0).
            ArrayList<Point> pointItems=new ArrayList<Point>();
            for(Graphic gra:getControlPoints())
            {
                pointItems.add((Point) gra.getGeometry());
            }
            shadowCollection = new PointCollection(PlotMethodsClass.getArrowStraightPlot(pointItems), pointItems.get(0).getSpatialReference());
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // Repeated shadow updates reuse one graphic; the contains check stops it from being
            // added to the overlay twice.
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
