/*
 * Draws a curved polyline in which each clicked point is an anchor and two generated handle points
 * sit between each pair of neighbouring anchors, so the vertex list runs anchor, handle, handle,
 * anchor. addPoint grows that list and calls create. Once there are more than three vertices,
 * create passes them all to the Bezier plot helper; with fewer it joins them with straight
 * segments. create(true) builds the same curve on the shadow graphic instead. The curve paths call
 * showPolylineBorder, which puts lines from each anchor to its neighbouring handles on
 * graphicBorder; showVertices adds or removes that border together with the vertices.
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
import java.util.List;

public class DrawPolylineBezierItem extends DrawItemBase 
{
    /**
     * Curve built by create() for the main graphic; rebuilt on every call.
     */
    private PointCollection pointCollection;
    private Polyline polyline;
    /**
     * Curve built by create(true) for the shadow graphic.
     */
    private PointCollection shadowCollection;
    private Polyline shadowPolyline;
    /**
     * Handle lines, one part per anchor, that showPolylineBorder sets on graphicBorder.
     */
    private PartCollection polygonBorderCollection;
    private Polyline polygonBorder;

    public DrawPolylineBezierItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol)
    {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        // The border graphic shares the placement symbol with the shadow, while the finished
        // graphic gets the placed symbol.
        graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
        graphicBorder.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
    }

    @Override
    public void addPoint(Point point)
    {
        Graphic gra = new Graphic(point);
        gra.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());

        // The first click only stores its anchor. Each later click first inserts two handles
        // computed from the current last vertex and then the new anchor, so n clicks give 3n-2
        // vertices with anchors at every third index. For example, three clicks give seven
        // vertices with anchors at 0, 3 and 6.
        if (points.size() == 0)
        {
            points.add(gra);
        }
        else
        {
            for (Point item : getInnerTwoPoints((Point)points.get(points.size() - 1).getGeometry(), point))
            {
                points.add(new Graphic(item, mainDrawingSymbol.getMainPolylineVertexSymbol()));
            }

            points.add(gra);
        }

        // 重绘
        create();
    }

    /**
     * 取cubic Bezier点
     */
    private List<Point> getInnerTwoPoints(Point pt0, Point pt1)
    {
        List<Point> result = new ArrayList<>();
        List<Point> line = new ArrayList<>();

        line.add(pt0);
        line.add(pt1);

        // len scales the sideways offset of both handles, which are pushed out by 0.375 of it; for
        // a len of 100 the distance passed is 37.5.
        double len = PlotMethodsClass.getBaseLength(line);

        // 计算靠近端点起点的点
        Point tempPoint1 = GeometryMethodsClass.GetMiddlePointFuntion(pt0, pt1, pt0.getSpatialReference(), 0.25);
        // Both handles use pt0 as reference, a right angle and the left side. They differ only in
        // their base point, which the helper takes at fractions 0.25 and 0.75 between the
        // endpoints.
        Point midPointLeft = PlotMethodsClass.getThirdPoint(pt0, tempPoint1, Math.PI * 0.5, len * 0.375, PlotMethodsClass.LEFT_SIDE);

        // 计算靠近端点终点的点
        Point tempPoint2 = GeometryMethodsClass.GetMiddlePointFuntion(pt0, pt1, pt0.getSpatialReference(), 0.75);
        Point midPointRight = PlotMethodsClass.getThirdPoint(pt0, tempPoint2, Math.PI * 0.5, len * 0.375, PlotMethodsClass.LEFT_SIDE);

        // The handle nearer pt0 must come first, because addPoint appends them in this order
        // between the old and the new anchor.
        result.add(midPointLeft);
        result.add(midPointRight);

        return result;
    }

    @Override
    public void create()
    {
        // More than three vertices means at least two anchors with their handles, which is four
        // after the second click. Below that only the lone first anchor exists, and the else
        // branch draws the vertices as straight segments without updating the border.
        if (getControlPoints().size() > 3)
        {
            // 转数据格式
            List<Point> newPoints = new ArrayList<>();

            for (Graphic gra : getControlPoints())
            {
                newPoints.add((Point) gra.getGeometry());
            }

            // 取画线点
            List<Point> results = PlotMethodsClass.getPolylineBezierPlot(newPoints);

            // The new curve gets the spatial reference of the first vertex.
            pointCollection = new PointCollection(results, points.get(0).getGeometry().getSpatialReference());
            polyline = new Polyline(pointCollection);
            graphic.setGeometry(polyline);

            // 显示几何图形
            showGraphic(true);
            // 显示顶点
            showVertices(true);
            // 显示轮廓
            showPolylineBorder(newPoints);
        }
        else
        {
            pointCollection = new PointCollection(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()));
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
            // 转数据格式
            List<Point> newPoints = new ArrayList<>();

            // This shadow path has no vertex-count check and always goes through the Bezier
            // helper.
            for (Graphic gra : getControlPoints())
            {
                newPoints.add((Point) gra.getGeometry());
            }

            // 取画线点
            List<Point> results = PlotMethodsClass.getPolylineBezierPlot(newPoints);

            shadowCollection = new PointCollection(results, points.get(0).getGeometry().getSpatialReference());
            shadowPolyline = new Polyline(shadowCollection);
            shadow.setGeometry(shadowPolyline);

            // 显示影子
            if (!mainVerticesOverlay.getGraphics().contains(shadow))
            {
                // The shadow is added only when it is absent, so repeated shadow updates do not
                // put it in the overlay twice.
                mainVerticesOverlay.getGraphics().add(shadow);
            }

            // 显示顶点
            showVertices(true);
            // 显示轮廓
            showPolylineBorder(newPoints);
        }
    }

    @Override
    public void showVertices(boolean show)
    {
        // The border follows the vertices: it is added once to the main graphics overlay when
        // shown and removed when hidden.
        super.showVertices(show);

        if (show)
        {
            if (!mainGraphicsOverlay.getGraphics().contains(graphicBorder))
            {
                mainGraphicsOverlay.getGraphics().add(graphicBorder);
            }
        }
        else
        {
            mainGraphicsOverlay.getGraphics().remove(graphicBorder);
        }
    }

    private void showPolylineBorder(List<Point> newPoints)
    {
        polygonBorderCollection = new PartCollection(newPoints.get(0).getSpatialReference());

        // newPoints must match points in size and order. Each pass handles one anchor: the first
        // anchor links to its following handle, the last anchor to its preceding handle, and an
        // inner anchor i links to handles i-1 and i+1. For seven vertices this gives the parts
        // [0,1], [2,3,4] and [5,6].
        for (int i = 0; i < points.size(); i += 3)
        {
            List<Point> innerResult = new ArrayList<>();

            if (i == 0)
            {
                innerResult.add(newPoints.get(0));
                innerResult.add(newPoints.get(1));
            }
            else if (i == points.size() - 1)
            {
                innerResult.add(newPoints.get(points.size() - 2));
                innerResult.add(newPoints.get(points.size() - 1));
            }
            else
            {
                for (int j = 0; j < 3; j++)
                {
                    innerResult.add(newPoints.get(i * 1 + j - 1));
                }
            }

            polygonBorderCollection.add(new PointCollection(innerResult, newPoints.get(0).getSpatialReference()));
        }

        polygonBorder = new Polyline(polygonBorderCollection);
        graphicBorder.setGeometry(polygonBorder);
    }

    @Override
    public int minPointCount()
    {
        // Returns the largest int as the minimum point count, which IDrawItem describes as the
        // value checked on undo.
        return (Integer.MAX_VALUE);
    }

    /**
     * Empty override, so this item takes no action for this hook.
     */
    @Override
    protected void showEditButton()
    {

    }
}
