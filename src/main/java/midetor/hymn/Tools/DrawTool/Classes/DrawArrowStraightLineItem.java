/*
 * Draws a straight arrow as a two-part polyline, a Bezier body plus a line arrowhead, and redraws
 * it after every map click. addPoint keeps up to three control vertices in the inherited points
 * list and calls create() after each click. create() feeds the control point geometries to
 * PlotMethodsClass.getBezierPoints for the body and to getArrowHeadLinePoints for the head, then
 * sets the polyline on the inherited graphic. create(true) builds the same shape into the shadow
 * graphic.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;

public class DrawArrowStraightLineItem extends DrawItemBase {
    /**
     * Set on the second click and cleared on the third; while it is true, index 1 of points is a
     * generated middle vertex rather than a user click.
     */
    private boolean useMid=false;
    private Polyline polyline;
    private PartCollection pointCollection;
    private Polyline shadowPolyline;
    private PartCollection shadowCollection;
    public DrawArrowStraightLineItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView,drawingSymbol);
        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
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
            // With clicks A and B this yields [A, M, B], where M is the generated middle vertex,
            // so the body and the arrowhead already have three control points before the third
            // click.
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
                // The third click removes M from both the vertices overlay and the list, turning
                // [A, M, B] into [A, B, C].
                mainVerticesOverlay.getGraphics().remove(points.get(1));
                points.remove(1);
                points.add(gra);
            }
            else {
                // Later clicks only move the last vertex, so the line keeps three control points.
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
            PointCollection bodyResult = new PointCollection(PlotMethodsClass.getBezierPoints(pointItems), pointItems.get(0).getSpatialReference());
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(pointItems), pointItems.get(0).getSpatialReference());
            // The part collection uses the map view's spatial reference, while each part uses the
            // first control point's. The arrowhead is added as part 0 and the body as part 1.
            pointCollection = new PartCollection(mainMapView.getSpatialReference());
            pointCollection.add(arrowResult);
            pointCollection.add(bodyResult);
            polyline = new Polyline(pointCollection);
            graphic.setGeometry(polyline);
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
            ArrayList<Point> pointItems=new ArrayList<Point>();
            for(Graphic gra:getControlPoints())
            {
                pointItems.add((Point) gra.getGeometry());
            }
            PointCollection bodyResult = new PointCollection(PlotMethodsClass.getBezierPoints(pointItems), pointItems.get(0).getSpatialReference());
            PointCollection arrowResult = new PointCollection(PlotMethodsClass.getArrowHeadLinePoints(pointItems), pointItems.get(0).getSpatialReference());
            shadowCollection = new PartCollection(mainMapView.getSpatialReference());
            shadowCollection.add(arrowResult);
            shadowCollection.add(bodyResult);
            shadowPolyline = new Polyline(shadowCollection);
            shadow.setGeometry(shadowPolyline);
            // Checking contains first keeps a single shadow graphic in the overlay across repeated
            // preview updates.
            if (!mainVerticesOverlay.getGraphics().contains(shadow)) {
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            showVertices(true);
        }
    }

    @Override
    public int minPointCount() {
        // Equals the three control points that addPoint settles on.
        return 3;
    }
}
