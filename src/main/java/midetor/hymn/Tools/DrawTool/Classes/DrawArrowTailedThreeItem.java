/*
 * Draws a tailed arrow plus two extra tails as one multi-part polygon and redraws it after each
 * map click. addPoint keeps up to three control vertices in the inherited points list and calls
 * create(). create() computes the main outline with getArrowTailedPlot and passes that outline,
 * not the control points, to getTwoCollection. getTwoCollection builds an extra tail ring with
 * getArrowTailPoints. create(true) fills the shadow graphic the same way and adds it to the
 * vertices overlay once.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PartCollection;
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
import java.util.List;

public class DrawArrowTailedThreeItem extends DrawItemBase {
    /**
     * Holds between the second and third click, while index 1 of points is the generated middle
     * vertex rather than a click.
     */
    private boolean useMid=false;
    private Polygon polygon;
    private PartCollection pointCollection;
    private Polygon shadowPolygon;
    private PartCollection shadowCollection;
    public DrawArrowTailedThreeItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);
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
            // Clicks A then B store [A, M, B], with M the middle vertex, so the tailed plot
            // already has three control points during the second step.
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
                // The third click drops M from both the overlay and the list, leaving [A, B, C].
                mainVerticesOverlay.getGraphics().remove(points.get(1));
                points.remove(1);
                points.add(gra);
            }
            else {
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
            // The part collection and the main part use the first control point's spatial
            // reference.
            pointCollection = new PartCollection(pointItems.get(0).getSpatialReference());
            List<Point> resultPoint=PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint,pointItems.get(0).getSpatialReference());
            pointCollection.add(result);
            // The extra tails take awayTo factors 1.75 and 2.5. Both are computed from
            // resultPoint, so they follow the main outline as it changes.
            pointCollection.add(getTwoCollection(resultPoint,1.75));
            pointCollection.add(getTwoCollection(resultPoint,2.5));
            polygon = new Polygon(pointCollection);
            graphic.setGeometry(polygon);
            showGraphic(true);
            showVertices(true);
        }
    }
    /**
     * Builds one closed ring for an extra tail. The outline's first vertex and the first control
     * point go to GetMiddlePointFuntion with awayTo and with 1.01 times awayTo (1.75 gives 1.7675,
     * 2.5 gives 2.525). Each of the two results is put in front of all control points and passed
     * to getArrowTailPoints. The second result's first three points are appended in reverse order
     * (2, 1, 0), so the ring goes out along one tail and back along the other. It needs at least
     * two outline points, one entry in points, and three points from each getArrowTailPoints call.
     */
    private PointCollection getTwoCollection(List<Point> pointItems,double awayTo)
    {

        List<Point> line=new ArrayList<>();
        line.add(pointItems.get(pointItems.size()-1));
        line.add(pointItems.get(0));
        line.add(pointItems.get(1));
        Point twoPointMid1 = GeometryMethodsClass.GetMiddlePointFuntion(line.get(1), (Point) points.get(0).getGeometry(), points.get(0).getGeometry().getSpatialReference(),awayTo);
        Point twoPointMid2 = GeometryMethodsClass.GetMiddlePointFuntion(line.get(1), (Point) points.get(0).getGeometry(), points.get(0).getGeometry().getSpatialReference(),1.01*awayTo);
        List<Point> newControl1=new ArrayList<Point>();
        newControl1.add(twoPointMid1);
        // The new control list is the offset point followed by every control point, one entry
        // longer than the arrow's own controls.
        for(Graphic gra:getControlPoints())
        {
            newControl1.add((Point) gra.getGeometry());
        }
        List<Point> newResult1=PlotMethodsClass.getArrowTailPoints(newControl1);
        List<Point> newControl2=new ArrayList<Point>();
        newControl2.add(twoPointMid2);
        for(Graphic gra:getControlPoints())
        {
            newControl2.add((Point) gra.getGeometry());
        }
        List<Point> newResult2=PlotMethodsClass.getArrowTailPoints(newControl2);
        newResult1.add(newResult2.get(2));
        newResult1.add(newResult2.get(1));
        newResult1.add(newResult2.get(0));
        return new PointCollection(newResult1,points.get(0).getGeometry().getSpatialReference());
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
            List<Point> resultPoint=PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint,pointItems.get(0).getSpatialReference());
            shadowCollection = new PartCollection(pointItems.get(0).getSpatialReference());
            shadowCollection.add(result);
            shadowCollection.add(getTwoCollection(resultPoint,1.75));
            shadowCollection.add(getTwoCollection(resultPoint,2.5));
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // Adding the shadow only when it is absent keeps one shadow graphic in the overlay.
            if (!mainVerticesOverlay.getGraphics().contains(shadow)) {
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            showVertices(true);
        }
    }

    @Override
    public int minPointCount() {
        // Matches the three control points that addPoint keeps after the third click.
        return 3;
    }
}
