/*
 * Draws a tailed arrow with two extra line heads as one multi-part polygon and redraws it after
 * each map click. addPoint keeps up to three control vertices, with a temporary middle one after
 * the second click, and calls create(). create() adds the getArrowTailedPlot outline as the first
 * part and two rings from getTwoCollection as the other parts, then sets the polygon on the
 * inherited graphic. create(true) builds the same three parts into the shadow graphic, which is
 * added to the vertices overlay once.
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

public class DrawArrowTailedThreeHeaderItem extends DrawItemBase {
    /**
     * True from the second click until the third, while index 1 of points is the generated middle
     * vertex.
     */
    private boolean useMid=false;
    private Polygon polygon;
    private PartCollection pointCollection;
    private Polygon shadowPolygon;
    private PartCollection shadowCollection;
    public DrawArrowTailedThreeHeaderItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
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
                // Clicks A, B and then C turn [A, M, B] into [A, B, C], with M the middle vertex;
                // the overlay loses M's marker as well.
                mainVerticesOverlay.getGraphics().remove(points.get(1));
                points.remove(1);
                points.add(gra);
            }
            else {
                // The fourth and later clicks move only the last vertex.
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
            // Here the part collection and every part take the map view's spatial reference.
            pointCollection = new PartCollection(mainMapView.getSpatialReference());
            List<Point> resultPoint=PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint,mainMapView.getSpatialReference());
            pointCollection.add(result);
            // The two extra heads differ only in the awayTo factor, 1.2 and 1.4, that is handed to
            // GetMiddlePointFuntion.
            pointCollection.add(getTwoCollection(pointItems,1.2));
            pointCollection.add(getTwoCollection(pointItems,1.4));
            polygon = new Polygon(pointCollection);
            graphic.setGeometry(polygon);
            showGraphic(true);
            showVertices(true);
        }
    }
    /**
     * Builds one closed ring for an extra head. It derives two points from control points 1 and 2,
     * using factors awayTo and 1.01 times awayTo (1.2 gives 1.212), and computes a head outline
     * for each with getArrowHeadLinePoints. It then appends the first three points of the second
     * outline in reverse order (indices 2, 1, 0), so the ring runs out along one outline and back
     * along the other. pointItems needs at least three entries, and each outline needs at least
     * three points.
     */
    private PointCollection getTwoCollection(List<Point> pointItems,double awayTo)
    {
        Point twoPointMid1 = GeometryMethodsClass.GetMiddlePointFuntion(pointItems.get(1), pointItems.get(2), mainMapView.getSpatialReference(), awayTo);
        Point twoPointMid2 = GeometryMethodsClass.GetMiddlePointFuntion(pointItems.get(1), pointItems.get(2), mainMapView.getSpatialReference(), 1.01*awayTo);
        List<Point> newControl1=new ArrayList<Point>();
        newControl1.add(pointItems.get(0));
        newControl1.add(pointItems.get(1));
        newControl1.add(twoPointMid1);
        // Each head reuses the arrow's first two control points and replaces only the third with
        // the computed point.
        List<Point> newResult1=PlotMethodsClass.getArrowHeadLinePoints(newControl1,0.15,0.4);

        List<Point> newControl2=new ArrayList<Point>();
        newControl2.add(pointItems.get(0));
        newControl2.add(pointItems.get(1));
        newControl2.add(twoPointMid2);
        List<Point> newResult2=PlotMethodsClass.getArrowHeadLinePoints(newControl2,0.15,0.4);
        newResult1.add(newResult2.get(2));
        newResult1.add(newResult2.get(1));
        newResult1.add(newResult2.get(0));
        return new PointCollection(newResult1,mainMapView.getSpatialReference());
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
            // The shadow parts take the first control point's spatial reference.
            List<Point> resultPoint=PlotMethodsClass.getArrowTailedPlot(pointItems);
            PointCollection result = new PointCollection(resultPoint,pointItems.get(0).getSpatialReference());
            shadowCollection = new PartCollection(pointItems.get(0).getSpatialReference());
            shadowCollection.add(result);
            shadowCollection.add(getTwoCollection(pointItems,1.2));
            shadowCollection.add(getTwoCollection(pointItems,1.4));
            shadowPolygon = new Polygon(shadowCollection);
            shadow.setGeometry(shadowPolygon);
            // The contains check keeps a single shadow graphic in the overlay.
            if (!mainVerticesOverlay.getGraphics().contains(shadow)) {
                mainVerticesOverlay.getGraphics().add(shadow);
            }
            showVertices(true);
        }
    }

    @Override
    public int minPointCount() {
        // Three control points are also what getTwoCollection reads, since it indexes entries 0 to
        // 2.
        return 3;
    }
}
