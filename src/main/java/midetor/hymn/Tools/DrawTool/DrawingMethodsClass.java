/*
 * Turns map touches into sketch graphics and runs their undo and redo. getDrawItem picks a draw
 * item object for a DrawingMode, and drawingGraphic routes each touch to a per-mode method. Those
 * methods share one DrawingStackItem: the current vertex graphic, the working PointCollection, the
 * polyline and polygon graphics, and mainGraphics, whose tail order (midpoint, vertex, closing
 * midpoint) the undo code relies on. Click edits push items through queueUndoRedoItem, and
 * handleUndoRedoEvent pops one, applies its inverse and pushes the opposite event onto the other
 * stack, so one method serves both undo and redo.
 */
package midetor.hymn.Tools.DrawTool;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.PlotMethodsClass;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowBigTailedItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowDoubleBigTailedItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowDoubleItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderSimpleItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderStraightArcLineItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderStraightDashedLineItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderStraightItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderStraightLineItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderTailedItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderTailedThreeHeaderItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderTailedThreeItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderTailedTwoHeaderItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowFreeheaderTailedTwoItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowSimpleItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowStraightArcLineItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowStraightDashedLineItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowStraightItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowStraightLineItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowTailedItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowTailedThreeHeaderItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowTailedThreeItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowTailedTwoHeaderItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawArrowTailedTwoItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawAssemblyAreaItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawBoomPolylineBezierItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawBoomPolylineItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawBoomRightPolylineBezierItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawBoomRightPolylineItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawCircleFreeheaderItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawEllipseFreeheaderItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawExtentFreeheaderItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawItemBase;
import midetor.hymn.Tools.DrawTool.Classes.DrawPointItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawPolygonBezierItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawPolygonFreeheaderItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawPolygonItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawPolylineBezierItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawPolylineDashedItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawPolylineFreeheaderDashedItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawPolylineFreeheaderItem;
import midetor.hymn.Tools.DrawTool.Classes.DrawPolylineItem;
import midetor.hymn.Tools.DrawingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

//绘制功能方法类
public class DrawingMethodsClass {

    /**
     * Gets the draw item.
     *
     * @param mainDrawingMode         the main drawing mode
     * @param mainGraphicsOverlay     the main graphics overlay
     * @param mainVerticesOverlay     the main vertices overlay
     * @param mainMapView             the main map view
     * @param mainDrawingSymbol       the main drawing symbol
     * @return the draw item
     */
    protected static DrawItemBase getDrawItem(DrawingMode mainDrawingMode,
                                              GraphicsOverlay mainGraphicsOverlay, GraphicsOverlay mainVerticesOverlay,
                                              MapView mainMapView, DrawingSymbol mainDrawingSymbol) {
        // Starts as a plain DrawItemBase built from the same four arguments, so a mode with no
        // case below still returns a base item rather than null.
        DrawItemBase result = new DrawItemBase(mainGraphicsOverlay,
                mainVerticesOverlay, mainMapView, mainDrawingSymbol);
        // Each case swaps in the subclass for that mode and passes the overlays, map view and
        // symbol through unchanged; a null mode makes this switch throw a NullPointerException, as
        // any Java switch on a null enum reference does.
        switch (mainDrawingMode) {
            case POINT:
                result = new DrawPointItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case POLYLINE:
                result = new DrawPolylineItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case POLYGON:
                result = new DrawPolygonItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case POLYLINE_FREEHEADER:
                result = new DrawPolylineFreeheaderItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case POLYGON_FREEHEADER:
                result = new DrawPolygonFreeheaderItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case CIRCLE_FREEHEADER:
                result = new DrawCircleFreeheaderItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ELLIPSEE_FREEHEADER:
                result = new DrawEllipseFreeheaderItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case EXTENT_FREEHEADER:
                result = new DrawExtentFreeheaderItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSIMPLE:
                result = new DrawArrowSimpleItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSTRAIGHT:
                result = new DrawArrowStraightItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILED:
                result = new DrawArrowTailedItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILEDTWO:
                result = new DrawArrowTailedTwoItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILEDTHREE:
                result = new DrawArrowTailedThreeItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case DOUBLEARROW:
                result = new DrawArrowDoubleItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSIMPLE_FREEHEADER:
                result = new DrawArrowFreeheaderSimpleItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSTRAIGHT_FREEHEADER:
                result = new DrawArrowFreeheaderStraightItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILED_FREEHEADER:
                result = new DrawArrowFreeheaderTailedItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILEDTWO_FREEHEADER:
                result = new DrawArrowFreeheaderTailedTwoItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILEDTHREE_FREEHEADER:
                result = new DrawArrowFreeheaderTailedThreeItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWBIGTAILED:
                result = new DrawArrowBigTailedItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case DOUBLEARROWBIGTAILED:
                result = new DrawArrowDoubleBigTailedItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ASSEMBLY_FREEHEADER:
                result = new DrawAssemblyAreaItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case POLYGON_BEZIER:
                result = new DrawPolygonBezierItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case POLYLINE_BEZIER:
                result = new DrawPolylineBezierItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSTRAIGHT_LINE:
                result = new DrawArrowStraightLineItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSTRAIGHT_LINE_FREEHEADER:
                result = new DrawArrowFreeheaderStraightLineItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSTRAIGHT_DASHEDLINE:
                result = new DrawArrowStraightDashedLineItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSTRAIGHT_DASHEDLINE_FREEHEADER:
                result = new DrawArrowFreeheaderStraightDashedLineItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case POLYLINE_DASHED:
                result = new DrawPolylineDashedItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case POLYLINE_DASHED_FREEHEADER:
                result = new DrawPolylineFreeheaderDashedItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case BOOMPOLYLINE:
                result = new DrawBoomPolylineItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case BOOMPOLYLINE_RIGHT:
                result = new DrawBoomRightPolylineItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case BOOMPOLYLINE_BEZIER:
                result = new DrawBoomPolylineBezierItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case BOOMPOLYLINE_BEZIER_RIGHT:
                result = new DrawBoomRightPolylineBezierItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSTRAIGHT_LINE_ARCBOTTOM:
                result = new DrawArrowStraightArcLineItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWSTRAIGHT_LINE_ARCBOTTOM_FREEHEADER:
                result = new DrawArrowFreeheaderStraightArcLineItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILEDTWO_HEADER:
                result = new DrawArrowTailedTwoHeaderItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILEDTHREE_HEADER:
                result = new DrawArrowTailedThreeHeaderItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILEDTWO_HEADER_FREEHEADER:
                result = new DrawArrowFreeheaderTailedTwoHeaderItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            case ARROWTAILEDTHREE_HEADER_FREEHEADER:
                result = new DrawArrowFreeheaderTailedThreeHeaderItem(mainGraphicsOverlay,
                        mainVerticesOverlay, mainMapView, mainDrawingSymbol);
                break;
            // Modes without a subclass here, such as POLYGON_BEZIER's neighbours not listed, keep
            // the DrawItemBase made above.
            default:
                break;
        }
        return result;
    }

    /**
     * Drawing graphic.
     *
     * @param points               the points
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     * @return false for freeheader and plot modes, otherwise true
     */
    protected static boolean drawingGraphic(List<Point> points, DrawingMode mainDrawingMode,
                                            DrawingStackItem mainDrawingStackItem, DrawingSymbol mainDrawingSymbol,
                                            DrawEventListener mainDrawEventListener) {
        // Starts true and is set to false only in the freeheader and arrow-plot branches; a mode
        // not listed below, such as ARROWTAILEDTWO, reaches default, changes no graphic and still
        // returns true.
        boolean result = true;
        switch (mainDrawingMode) {
            // Click modes read only the first point of the list, so the list must hold at least
            // one point; freeheader and plot modes below take the whole traced list.
            case POINT:
                drawingMapPoint(points.get(0), mainDrawingMode, mainDrawingStackItem,
                        mainDrawingSymbol, mainDrawEventListener);
                break;
            // POLYLINE and POLYGON share one method, which branches on the mode to keep the
            // polygon ring closed.
            case POLYLINE:
            case POLYGON:
                drawingPolylineAndPolygon(points.get(0), mainDrawingMode,
                        mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                break;
            // Freeheader shapes are rebuilt from the whole point list on every call rather than
            // extended point by point.
            case POLYLINE_FREEHEADER:
            case POLYGON_FREEHEADER:
                addFreeheaderPolylineOrPolygon(points, mainDrawingMode,
                        mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                result = false;
                break;
            case CIRCLE_FREEHEADER:
                addFreeheadeCircle(points, mainDrawingMode,
                        mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                result = false;
                break;
            case ELLIPSEE_FREEHEADER:
                addFreeheadeEllipse(points, mainDrawingMode,
                        mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                result = false;
                break;
            case EXTENT_FREEHEADER:
                addFreeheadeExtent(points, mainDrawingMode,
                        mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                result = false;
                break;
            // Each arrow case pairs the click mode with its freeheader twin, so both build the
            // same plot geometry from the same list.
            case ARROWSIMPLE:
            case ARROWSIMPLE_FREEHEADER:
                addArrowSimplePlot(points, mainDrawingMode,
                        mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                result = false;
                break;
            case ARROWSTRAIGHT:
            case ARROWSTRAIGHT_FREEHEADER:
                addArrowStraightPlot(points, mainDrawingMode,
                        mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                result = false;
                break;
            case ARROWTAILED:
            case ARROWTAILED_FREEHEADER:
                addArrowTailedPlot(points, mainDrawingMode,
                        mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                result = false;
                break;
            // DOUBLEARROW has no freeheader twin in this switch and its list reaches the plot
            // method without the GetPoints reduction.
            case DOUBLEARROW:
                addArrowDoublePlot(points, mainDrawingMode,
                        mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                result = false;
                break;
            default:
                break;
        }
        // Runs for every mode, including the default branch, so each call reports that something
        // can be cleared and passes the redo stack to clearRedoStack even when no graphic changed.
        mainDrawEventListener.onClearStateChanged(true);
        mainDrawingStackItem.clearRedoStack(mainDrawEventListener);
        // The listener hears of the touch only when at least one current graphic exists; the
        // freeheader and plot methods set mainCurrentMapPoint on their first call, so they reach
        // this callback too.
        if (mainDrawingStackItem.mainCurrentMapPoint != null
                || mainDrawingStackItem.mainCurrentPolyLine != null
                || mainDrawingStackItem.mainCurrentPolygon != null) {
            mainDrawEventListener.onMapTouched(mainDrawingStackItem.mainCurrentMapPoint,
                    mainDrawingStackItem.mainCurrentPolyLine, mainDrawingStackItem.mainCurrentPolygon);
        }
        return result;
    }

    /**
     * Drawing map point.
     *
     * @param mapPoint             the map point
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void drawingMapPoint(Point mapPoint, DrawingMode mainDrawingMode,
                                          DrawingStackItem mainDrawingStackItem, DrawingSymbol mainDrawingSymbol,
                                          DrawEventListener mainDrawEventListener) {
        // A null current point means no point has been placed yet, or an ADD_POINT undo nulled it,
        // so this touch creates the graphic; otherwise the same graphic is moved.
        if (mainDrawingStackItem.mainCurrentMapPoint == null) {
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(mapPoint,
                    mainDrawingSymbol.getMainPointPlacementSymbol());
            // The graphic goes into mainGraphics and, as a one-element list, into an ADD_POINT
            // item; undo removes exactly the graphics held in that list.
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentMapPoint);
            List<Graphic> graphics = new ArrayList<>();
            graphics.add(mainDrawingStackItem.mainCurrentMapPoint);
            queueUndoRedoItem(mainDrawingStackItem.getUndoStack(), new DrawingUndoRedoItem(
                    DrawingEvent.ADD_POINT, graphics), mainDrawingStackItem, mainDrawEventListener);
        } else {
            // The old position goes through CopyPointFunction and is queued before setGeometry
            // below, so MOVE_POINT undo gets the location the point had before this touch rather
            // than the new one.
            queueUndoRedoItem(
                    mainDrawingStackItem.getUndoStack(),
                    new DrawingUndoRedoItem(DrawingEvent.MOVE_POINT,
                            GeometryMethodsClass.CopyPointFunction((Point) mainDrawingStackItem.mainCurrentMapPoint
                                    .getGeometry())), mainDrawingStackItem, mainDrawEventListener);
            mainDrawingStackItem.mainCurrentMapPoint.setGeometry(mapPoint);
        }
    }

    /**
     * Drawing polyline and polygon.
     *
     * @param mapPoint             the map point
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void drawingPolylineAndPolygon(Point mapPoint,
                                                    DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                                    DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // Adding a vertex always clears the midpoint-selected flag.
        mainDrawingStackItem.mainIsMidpointSelected = false;
        // The polygon ring stays closed by keeping the first point duplicated at the end of
        // mainCurrentMapPoints: the first touch A gives [A, A], and each later touch is inserted
        // before that last entry, so B gives [A, B, A] and C gives [A, B, C, A]. A polyline simply
        // appends.
        if (!mainDrawingStackItem.mainIsPolylineStarted) {
            mainDrawingStackItem.mainCurrentMapPoints.add(mapPoint);
            if (mainDrawingMode == DrawingMode.POLYGON
                    || mainDrawingMode == DrawingMode.POLYGON_FREEHEADER) {
                mainDrawingStackItem.mainCurrentMapPoints.add(mapPoint);
            }
        } else if (mainDrawingMode != DrawingMode.POLYGON
                && mainDrawingMode != DrawingMode.POLYGON_FREEHEADER) {
            mainDrawingStackItem.mainCurrentMapPoints.add(mapPoint);
        } else {
            // With more than two entries the last graphic is the closing midpoint added for the
            // previous vertex; it is removed because addPointForPolylineOrPolygon appends a fresh
            // one. At [A, A] no closing midpoint exists yet, so nothing is removed when B arrives.
            if (mainDrawingStackItem.mainCurrentMapPoints.size() > 2) {
                mainDrawingStackItem.mainGraphics.remove(mainDrawingStackItem.mainGraphics
                        .size() - 1);
            }
            // Index size() - 1 holds the duplicated first point, so the new vertex lands just
            // before it.
            mainDrawingStackItem.mainCurrentMapPoints.add(
                    mainDrawingStackItem.mainCurrentMapPoints.size() - 1, mapPoint);
        }
        // First touch creates the shape graphics; the collection holds [A] for a polyline or [A,
        // A] for a polygon at this moment.
        if (!mainDrawingStackItem.mainIsPolylineStarted) {
            mainDrawingStackItem.mainCurrentPolyLine = new Graphic(new Polyline(
                    mainDrawingStackItem.mainCurrentMapPoints),
                    mainDrawingSymbol.getMainPolylinePlacementSymbol());
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(mapPoint,
                    mainDrawingSymbol.getMainPointPlacementSymbol());
            List<Graphic> graphics = new ArrayList<>();
            if (mainDrawingMode == DrawingMode.POLYGON
                    || mainDrawingMode == DrawingMode.POLYGON_FREEHEADER) {
                // The polygon graphic is added before the polyline and the point, giving the group
                // order polygon, polyline, point that loadCurrentData later reads back from the
                // end of the list at size - 3, size - 2 and size - 1.
                mainDrawingStackItem.mainCurrentPolygon = new Graphic(new Polygon(
                        mainDrawingStackItem.mainCurrentMapPoints),
                        mainDrawingSymbol.getMainPolygonPlacementSymbol());
                mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolygon);
                graphics.add(mainDrawingStackItem.mainCurrentPolygon);
            }
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolyLine);
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentMapPoint);
            graphics.add(mainDrawingStackItem.mainCurrentPolyLine);
            graphics.add(mainDrawingStackItem.mainCurrentMapPoint);
            // All graphics of the new shape go into one ADD_POINT item, so undoing it removes the
            // whole start of the shape at once and resets mainIsPolylineStarted.
            queueUndoRedoItem(mainDrawingStackItem.getUndoStack(), new DrawingUndoRedoItem(
                    DrawingEvent.ADD_POINT, graphics), mainDrawingStackItem, mainDrawEventListener);
            // Set only after the graphics exist, so the next touch takes the else branch and
            // extends this shape.
            mainDrawingStackItem.mainIsPolylineStarted = true;
        } else {
            // The vertex is already in mainCurrentMapPoints from the steps above; the helper only
            // updates graphics. ADD_POLYLINE_POINT carries no data because undo removes the newest
            // vertex and its trailing graphics by position.
            addPointForPolylineOrPolygon(mapPoint, mainDrawingMode,
                    mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
            queueUndoRedoItem(mainDrawingStackItem.getUndoStack(), new DrawingUndoRedoItem(
                    DrawingEvent.ADD_POLYLINE_POINT, null), mainDrawingStackItem,
                    mainDrawEventListener);
        }
    }

    /**
     * Adds the point for polyline or polygon by index.
     *
     * @param mapPoint             the map point
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addPointForPolylineOrPolygonByIndex(Point mapPoint,
                                                              DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                                              DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // Like addPointForPolylineOrPolygon it expects mapPoint already in mainCurrentMapPoints;
        // the midpoint is taken between the previous current vertex and mapPoint before
        // mainCurrentMapPoint is replaced below.
        Point midPoint = GeometryMethodsClass.GetMiddlePointFuntion(
                (Point) mainDrawingStackItem.mainCurrentMapPoint.getGeometry(), mapPoint, mainDrawingStackItem.mainMapView.getSpatialReference());
        // The previous vertex switches to the plain vertex symbol and the new one gets the
        // placement symbol, so only the newest vertex carries the placement symbol.
        mainDrawingStackItem.mainCurrentMapPoint.setSymbol(mainDrawingSymbol
                .getMainPolylineVertexSymbol());
        mainDrawingStackItem.mainCurrentPolyLine.setGeometry(new Polyline(
                mainDrawingStackItem.mainCurrentMapPoints));
        mainDrawingStackItem.mainGraphics.add(new Graphic(midPoint, mainDrawingSymbol
                .getMainPolylineMidpointSymbol()));
        mainDrawingStackItem.mainCurrentMapPoint = new Graphic(mapPoint,
                mainDrawingSymbol.getMainPointPlacementSymbol());
        mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentMapPoint);
        // Only POLYGON updates the polygon here; POLYGON_FREEHEADER is not part of this check.
        if (mainDrawingMode == DrawingMode.POLYGON) {
            // The scan takes the first graphic whose geometry equals mapPoint by Point.equals and
            // uses the graphic right after it as the neighbour for the polygon midpoint; with no
            // match index stays 0 and the first collection point is used instead.
            int index = 0;
            for (int i = 0; i < mainDrawingStackItem.mainGraphics.size(); i++) {
                if (mapPoint.equals(mainDrawingStackItem.mainGraphics.get(i).getGeometry())) {
                    index = i + 1;
                    break;
                }
            }
            Point prePoint;
            if (index == 0) {
                prePoint = mainDrawingStackItem.mainCurrentMapPoints
                        .get(index);
            } else {
                prePoint = (Point) mainDrawingStackItem.mainGraphics.get(index)
                        .getGeometry();
            }
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(
                    mainDrawingStackItem.mainCurrentMapPoints));
            // The second midpoint joins the new vertex to that neighbour and is appended after the
            // vertex graphic.
            Point polygonMidpoint = GeometryMethodsClass.GetMiddlePointFuntion(
                    (Point) mainDrawingStackItem.mainCurrentMapPoint.getGeometry(),
                    prePoint, mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainGraphics.add(new Graphic(polygonMidpoint,
                    mainDrawingSymbol.getMainPolylineMidpointSymbol()));
        }
    }

    /**
     * Adds the point for polyline or polygon.
     *
     * @param mapPoint             the map point
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addPointForPolylineOrPolygon(Point mapPoint, DrawingMode mainDrawingMode,
                                                       DrawingStackItem mainDrawingStackItem, DrawingSymbol mainDrawingSymbol,
                                                       DrawEventListener mainDrawEventListener) {
        // The caller must already have placed mapPoint in mainCurrentMapPoints, as
        // drawingPolylineAndPolygon and the REMOVE_POLYLINE_POINT redo both do; the midpoint uses
        // the old current vertex, so it is computed before mainCurrentMapPoint is replaced.
        Point midPoint = GeometryMethodsClass.GetMiddlePointFuntion(
                (Point) mainDrawingStackItem.mainCurrentMapPoint.getGeometry(), mapPoint,
                mainDrawingStackItem.mainMapView.getSpatialReference());
        mainDrawingStackItem.mainCurrentMapPoint.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
        // The polyline is rebuilt from the whole collection; in polygon mode that includes the
        // duplicated first point, so the outline runs back to the start.
        mainDrawingStackItem.mainCurrentPolyLine.setGeometry(new Polyline(mainDrawingStackItem.mainCurrentMapPoints));
        // Graphics are appended in a fixed order: midpoint to the previous vertex, then the new
        // vertex, then in polygon modes the closing midpoint. ADD_POLYLINE_POINT undo removes them
        // by this order from the end of mainGraphics.
        mainDrawingStackItem.mainGraphics.add(new Graphic(midPoint, mainDrawingSymbol.getMainPolylineMidpointSymbol()));
        mainDrawingStackItem.mainCurrentMapPoint = new Graphic(mapPoint, mainDrawingSymbol.getMainPointPlacementSymbol());
        mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentMapPoint);
        // The closing midpoint sits between the new vertex and the first point; with [A, B, C, A]
        // the tail of mainGraphics becomes mid(B,C), C, mid(C,A).
        if (mainDrawingMode == DrawingMode.POLYGON || mainDrawingMode == DrawingMode.POLYGON_FREEHEADER) {
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
            Point polygonMidpoint = GeometryMethodsClass.GetMiddlePointFuntion((Point) mainDrawingStackItem.mainCurrentMapPoint.getGeometry(),
                    mainDrawingStackItem.mainCurrentMapPoints.get(0), mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainGraphics.add(new Graphic(polygonMidpoint, mainDrawingSymbol.getMainPolylineMidpointSymbol()));
        }
    }

    /**
     * Adds the freeheader polyline or polygon.
     *
     * @param points               the points
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addFreeheaderPolylineOrPolygon(List<Point> points,
                                                         DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                                         DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // mainIsFreeheaderStarted decides between building the graphics and reshaping them; while
        // it stays true each call reshapes the same graphics. The current point graphic gets the
        // vertex symbol but is not added to mainGraphics.
        if (!mainDrawingStackItem.mainIsFreeheaderStarted) {
            mainDrawingStackItem.mainIsFreeheaderStarted = true;
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(points.get(0), mainDrawingSymbol.getMainPolylineVertexSymbol());
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(points, mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolyLine = new Graphic(new Polyline(mainDrawingStackItem.mainCurrentMapPoints), mainDrawingSymbol.getMainPolylinePlacementSymbol());
            // Both polyline and polygon graphics are built whatever the mode, but only the one
            // matching the mode is put in mainGraphics; the other is still reshaped on later
            // calls, and neither is added for any other mode.
            mainDrawingStackItem.mainCurrentPolygon = new Graphic(new Polygon(mainDrawingStackItem.mainCurrentMapPoints), mainDrawingSymbol.getMainPolygonPlacementSymbol());
            List<Graphic> graphics = new ArrayList<>();
            if (mainDrawingMode == DrawingMode.POLYGON_FREEHEADER) {
                graphics.add(mainDrawingStackItem.mainCurrentPolygon);
                mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolygon);
            } else if(mainDrawingMode == DrawingMode.POLYLINE_FREEHEADER) {
                graphics.add(mainDrawingStackItem.mainCurrentPolyLine);
                mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolyLine);
            }
        } else {
            // Later calls replace the collection with the whole list passed in and set it on both
            // graphics, so each call has to carry the full trace from its start; passing only new
            // points would shrink the shape to them.
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(points, mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolyLine.setGeometry(new Polyline(mainDrawingStackItem.mainCurrentMapPoints));
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
        }
    }

    /**
     * Adds the freeheade circle.
     *
     * @param points               the points
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addFreeheadeCircle(List<Point> points,
                                             DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                             DrawingSymbol mainDrawingSymbol, DrawEventListener mainDrawEventListener) {
        // Only the first and last points of the trace feed GetCirclePointsFunction, so points in
        // between have no effect on the shape; a one-point list passes the same point twice.
        if (!mainDrawingStackItem.mainIsFreeheaderStarted) {
            mainDrawingStackItem.mainIsFreeheaderStarted = true;
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(points.get(0), mainDrawingSymbol.getMainPolylineVertexSymbol());
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(GeometryMethodsClass.GetCirclePointsFunction(points.get(0),
                    points.get(points.size() - 1)), mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon = new Graphic(new Polygon(mainDrawingStackItem.mainCurrentMapPoints), mainDrawingSymbol.getMainPolygonPlacementSymbol());
            List<Graphic> graphics = new ArrayList<>();
            graphics.add(mainDrawingStackItem.mainCurrentPolygon);
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolygon);
        } else {
            List<Graphic> graphics = new ArrayList<>();
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(GeometryMethodsClass.GetCirclePointsFunction(points.get(0),
                    points.get(points.size() - 1)), mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
        }
    }

    /**
     * Adds the freeheade ellipse.
     *
     * @param points               the points
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addFreeheadeEllipse(List<Point> points,
                                              DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                              DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // Same flow as the circle, with GetEllipsePointsFunction building the ring from the first
        // and last traced points.
        if (!mainDrawingStackItem.mainIsFreeheaderStarted) {
            mainDrawingStackItem.mainIsFreeheaderStarted = true;
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(points.get(0), mainDrawingSymbol.getMainPolylineVertexSymbol());
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(GeometryMethodsClass.GetEllipsePointsFunction(points.get(0),
                    points.get(points.size() - 1)), mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon = new Graphic(new Polygon(mainDrawingStackItem.mainCurrentMapPoints), mainDrawingSymbol.getMainPolygonPlacementSymbol());
            List<Graphic> graphics = new ArrayList<>();
            graphics.add(mainDrawingStackItem.mainCurrentPolygon);
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolygon);
        } else {
            List<Graphic> graphics = new ArrayList<>();
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(GeometryMethodsClass.GetEllipsePointsFunction(points.get(0),
                    points.get(points.size() - 1)), mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
        }
    }

    /**
     * Adds the freeheade extent.
     *
     * @param points               the points
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addFreeheadeExtent(List<Point> points,
                                             DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                             DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // Same flow again with GetExtentPointsFunction; only the start and end of the trace shape
        // the result.
        if (!mainDrawingStackItem.mainIsFreeheaderStarted) {
            mainDrawingStackItem.mainIsFreeheaderStarted = true;
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(points.get(0), mainDrawingSymbol.getMainPolylineVertexSymbol());
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(GeometryMethodsClass.GetExtentPointsFunction(points.get(0),
                    points.get(points.size() - 1)), mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon = new Graphic(new Polygon(mainDrawingStackItem.mainCurrentMapPoints), mainDrawingSymbol.getMainPolygonPlacementSymbol());
            List<Graphic> graphics = new ArrayList<>();
            graphics.add(mainDrawingStackItem.mainCurrentPolygon);
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolygon);
        } else {
            List<Graphic> graphics = new ArrayList<>();
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(GeometryMethodsClass.GetExtentPointsFunction(points.get(0),
                    points.get(points.size() - 1)), mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
        }
    }

    /**
     * Adds the arrow straight plot.
     *
     * @param points               the points
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addArrowStraightPlot(List<Point> points,
                                               DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                               DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // The trace is reduced by GetPoints to its first, middle and last points before
        // getArrowStraightPlot turns it into the arrow outline, which is held as a polygon in
        // mainCurrentPolygon.
        if (!mainDrawingStackItem.mainIsFreeheaderStarted) {
            mainDrawingStackItem.mainIsFreeheaderStarted = true;
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(points.get(0), mainDrawingSymbol.getMainPolylineVertexSymbol());
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(PlotMethodsClass.getArrowStraightPlot(GetPoints(points)),
                    mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon = new Graphic(new Polygon(mainDrawingStackItem.mainCurrentMapPoints), mainDrawingSymbol.getMainPolygonPlacementSymbol());
            List<Graphic> graphics = new ArrayList<>();
            graphics.add(mainDrawingStackItem.mainCurrentPolygon);
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolygon);
        } else {
            List<Graphic> graphics = new ArrayList<>();
            Point geometry = (Point) mainDrawingStackItem.mainCurrentMapPoint.getGeometry();
            // Each update recomputes the whole outline from the reduced trace and replaces the
            // polygon geometry; the shape is never edited piece by piece.
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(PlotMethodsClass.getArrowStraightPlot(GetPoints(points)),
                    mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
        }
    }

    /**
     * Adds the arrow double plot.
     *
     * @param points               the points
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addArrowDoublePlot(List<Point> points,
                                             DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                             DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // The current point graphic is made from the third list entry, so this mode needs at least
        // three points; the full list, not a GetPoints reduction, goes to getDoubleArrowPlot.
        if (!mainDrawingStackItem.mainIsFreeheaderStarted) {
            mainDrawingStackItem.mainIsFreeheaderStarted = true;
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(points.get(2), mainDrawingSymbol.getMainPolylineVertexSymbol());
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(PlotMethodsClass.getDoubleArrowPlot(points),
                    mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon = new Graphic(new Polygon(mainDrawingStackItem.mainCurrentMapPoints), mainDrawingSymbol.getMainPolygonPlacementSymbol());
            List<Graphic> graphics = new ArrayList<>();
            graphics.add(mainDrawingStackItem.mainCurrentPolygon);
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolygon);
        } else {
            List<Graphic> graphics = new ArrayList<>();
            Point geometry = (Point) mainDrawingStackItem.mainCurrentMapPoint.getGeometry();
            // Later calls rebuild the outline from the whole list each time, like the other plot
            // modes.
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(PlotMethodsClass.getDoubleArrowPlot(points),
                    mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
        }
    }

    /**
     * Adds the arrow tailed plot.
     *
     * @param points               the points
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addArrowTailedPlot(List<Point> points,
                                             DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                             DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // Same pattern as the straight arrow, with getArrowTailedPlot building the outline from
        // the reduced points.
        if (!mainDrawingStackItem.mainIsFreeheaderStarted) {
            mainDrawingStackItem.mainIsFreeheaderStarted = true;
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(points.get(0), mainDrawingSymbol.getMainPolylineVertexSymbol());
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(PlotMethodsClass.getArrowTailedPlot(GetPoints(points)),
                    mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon = new Graphic(new Polygon(mainDrawingStackItem.mainCurrentMapPoints), mainDrawingSymbol.getMainPolygonPlacementSymbol());
            List<Graphic> graphics = new ArrayList<>();
            graphics.add(mainDrawingStackItem.mainCurrentPolygon);
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolygon);
        } else {
            List<Graphic> graphics = new ArrayList<>();
            Point geometry = (Point) mainDrawingStackItem.mainCurrentMapPoint.getGeometry();
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(PlotMethodsClass.getArrowTailedPlot(GetPoints(points)),
                    mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
        }
    }

    /**
     * Adds the arrow simple plot.
     *
     * @param points               the points
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void addArrowSimplePlot(List<Point> points,
                                             DrawingMode mainDrawingMode, DrawingStackItem mainDrawingStackItem,
                                             DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // Same pattern again with getArrowSimplePlot; only the first, middle and last traced
        // points reach the plot method.
        if (!mainDrawingStackItem.mainIsFreeheaderStarted) {
            mainDrawingStackItem.mainIsFreeheaderStarted = true;
            mainDrawingStackItem.mainCurrentMapPoint = new Graphic(points.get(0), mainDrawingSymbol.getMainPolylineVertexSymbol());
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(PlotMethodsClass.getArrowSimplePlot(GetPoints(points)),
                    mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon = new Graphic(new Polygon(mainDrawingStackItem.mainCurrentMapPoints), mainDrawingSymbol.getMainPolygonPlacementSymbol());
            List<Graphic> graphics = new ArrayList<>();
            graphics.add(mainDrawingStackItem.mainCurrentPolygon);
            mainDrawingStackItem.mainGraphics.add(mainDrawingStackItem.mainCurrentPolygon);
        } else {
            List<Graphic> graphics = new ArrayList<>();
            Point geometry = (Point) mainDrawingStackItem.mainCurrentMapPoint.getGeometry();
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(PlotMethodsClass.getArrowSimplePlot(GetPoints(points)),
                    mainDrawingStackItem.mainMapView.getSpatialReference());
            mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
        }
    }

    /**
     * Update polygon midpoint.
     *
     * @param mainDrawingStackItem the main drawing stack item
     */
    protected static void updatePolygonMidpoint(DrawingStackItem mainDrawingStackItem) {
        // Below three entries the ring is only [A, A] and has no closing midpoint graphic, so
        // there is nothing to move.
        if (mainDrawingStackItem.mainCurrentMapPoints.size() > 2) {
            // The last graphic is taken to be the closing midpoint; size - 2 is the last real
            // vertex because size - 1 is the duplicated first point, so [A, B, C, A] gives mid(C,
            // A). ADD_POLYLINE_POINT undo uses this to turn the old mid(B, C) graphic into the new
            // closing midpoint mid(B, A).
            Graphic postMidpoint = mainDrawingStackItem.mainGraphics
                    .get(mainDrawingStackItem.mainGraphics.size() - 1);
            Point postMidpointGeometry = GeometryMethodsClass.GetMiddlePointFuntion(
                    mainDrawingStackItem.mainCurrentMapPoints
                            .get(mainDrawingStackItem.mainCurrentMapPoints.size() - 2),
                    mainDrawingStackItem.mainCurrentMapPoints.get(0),
                    mainDrawingStackItem.mainMapView.getSpatialReference());
            postMidpoint.setGeometry(postMidpointGeometry);
        }
    }

    /**
     * Split midpoint.
     *
     * @param newGeometry          the new geometry
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void splitMidpoint(Point newGeometry, DrawingMode mainDrawingMode,
                                        DrawingStackItem mainDrawingStackItem, DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // mainCurrentMapPoint is the midpoint graphic being split; in the vertex, midpoint, vertex
        // layout the graphic after it is the next vertex, whose collection index is where the new
        // point goes.
        int graphicIndex = mainDrawingStackItem.mainGraphics.indexOf(mainDrawingStackItem.mainCurrentMapPoint);
        int pointIndex;
        // A polygon's closing midpoint is the last graphic and has no vertex graphic after it, so
        // the new point is inserted before the duplicated first point at size - 1.
        if (mainDrawingMode == DrawingMode.POLYGON
                && graphicIndex == mainDrawingStackItem.mainGraphics.size() - 1) {
            pointIndex = mainDrawingStackItem.mainCurrentMapPoints.size() - 1;
        } else {
            Point pointAfterMidpoint = (Point) mainDrawingStackItem.mainGraphics
                    .get(graphicIndex + 1).getGeometry();
            pointIndex = mainDrawingStackItem.mainCurrentMapPoints.indexOf(pointAfterMidpoint);
        }
        // After insertion the new point sits between its two old neighbours, so pointIndex - 1 and
        // pointIndex + 1 give the far ends of the two new half segments.
        mainDrawingStackItem.mainCurrentMapPoints.add(pointIndex, newGeometry);
        Point newPreMidpoint = GeometryMethodsClass.GetMiddlePointFuntion(
                mainDrawingStackItem.mainCurrentMapPoints.get(pointIndex - 1), newGeometry,
                mainDrawingStackItem.mainMapView.getSpatialReference());
        Point newPostMidpoint = GeometryMethodsClass.GetMiddlePointFuntion(newGeometry,
                mainDrawingStackItem.mainCurrentMapPoints.get(pointIndex + 1),
                mainDrawingStackItem.mainMapView.getSpatialReference());
        // Worked example: graphics [A, M, B] with M at index 1 split at P. The pre midpoint goes
        // in at 1, giving [A, mid(A,P), M, B]; the post-increment moves graphicIndex to 2 where M
        // now is, and the post midpoint goes in at 3: [A, mid(A,P), M, mid(P,B), B]. M remains as
        // the new vertex graphic.
        mainDrawingStackItem.mainGraphics.add(graphicIndex++, new Graphic(newPreMidpoint,
                mainDrawingSymbol.getMainPolylineMidpointSymbol()));
        mainDrawingStackItem.mainGraphics.add(graphicIndex + 1, new Graphic(newPostMidpoint,
                mainDrawingSymbol.getMainPolylineMidpointSymbol()));
        // The split midpoint is now a vertex, so the selection flag is cleared.
        mainDrawingStackItem.mainIsMidpointSelected = false;
    }

    /**
     * Load current data.
     *
     * @param graphics             the graphics
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     */
    protected static void loadCurrentData(List<Graphic> graphics, DrawingMode mainDrawingMode,
                                          DrawingStackItem mainDrawingStackItem) {
        // Called after REMOVE_POINT puts an ADD_POINT group back; it points the current references
        // at that group using the order drawingPolylineAndPolygon created (polygon, polyline,
        // point, point last). Modes other than these three leave the state untouched.
        switch (mainDrawingMode) {
            case POINT:
                mainDrawingStackItem.mainCurrentMapPoint = graphics.get(graphics.size() - 1);
                // A lone point never starts a polyline.
                mainDrawingStackItem.mainIsPolylineStarted = false;
                break;
            case POLYLINE:
                mainDrawingStackItem.mainCurrentMapPoint = graphics.get(graphics.size() - 1);
                // The restored shape counts as started, so the next touch adds a vertex to it
                // instead of creating a new shape.
                mainDrawingStackItem.mainIsPolylineStarted = true;
                // With fewer than two graphics the polyline reference and the collection keep
                // whatever they held before.
                if (graphics.size() >= 2) {
                    mainDrawingStackItem.mainCurrentPolyLine = graphics.get(graphics.size() - 2);
                    // The working collection is rebuilt from every point of the polyline's parts.
                    mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(
                            ((Polyline) mainDrawingStackItem.mainCurrentPolyLine.getGeometry()).getParts()
                                    .getPartsAsPoints(),
                            mainDrawingStackItem.mainMapView.getSpatialReference());
                }
                break;
            case POLYGON:
                mainDrawingStackItem.mainCurrentMapPoint = graphics.get(graphics.size() - 1);
                mainDrawingStackItem.mainIsPolylineStarted = true;
                if (graphics.size() >= 2) {
                    mainDrawingStackItem.mainCurrentPolyLine = graphics.get(graphics.size() - 2);
                    mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(
                            ((Polyline) mainDrawingStackItem.mainCurrentPolyLine.getGeometry()).getParts()
                                    .getPartsAsPoints(),
                            mainDrawingStackItem.mainMapView.getSpatialReference());
                }
                // For a polygon the collection is read again from the polygon graphic at size - 3,
                // replacing the one just read from the polyline.
                if (graphics.size() >= 3) {
                    mainDrawingStackItem.mainCurrentPolygon = graphics.get(graphics.size() - 3);
                    mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(
                            ((Polygon) mainDrawingStackItem.mainCurrentPolygon.getGeometry()).getParts()
                                    .getPartsAsPoints(),
                            mainDrawingStackItem.mainMapView.getSpatialReference());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queue undo redo item.
     *
     * @param stack                the stack
     * @param item                 the item
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void queueUndoRedoItem(Stack<DrawingUndoRedoItem> stack,
                                            DrawingUndoRedoItem item, DrawingStackItem mainDrawingStackItem,DrawEventListener mainDrawEventListener) {
        // Listeners hear only of the empty-to-non-empty change, so pushing onto a stack that
        // already holds items sends nothing. Any stack that is not the same object as
        // mainUndoElementStack is reported as the redo stack.
        if (stack.isEmpty()) {
            if (stack == mainDrawingStackItem.mainUndoElementStack) {
                mainDrawEventListener.onUndoStateChanged(true);
            } else {
                mainDrawEventListener.onRedoStateChanged(true);
            }
        }
        // The item is pushed whether or not a callback fired.
        stack.push(item);
    }

    /**
     * Handle undo redo event.
     *
     * @param from                 the from
     * @param to                   the to
     * @param mainDrawingMode      the main drawing mode
     * @param mainDrawingStackItem the main drawing stack item
     * @param mainDrawingSymbol    the main drawing symbol
     * @param mainDrawEventListener the main draw event listener
     */
    protected static void handleUndoRedoEvent(Stack<DrawingUndoRedoItem> from,
                                              Stack<DrawingUndoRedoItem> to, DrawingMode mainDrawingMode,
                                              DrawingStackItem mainDrawingStackItem, DrawingSymbol mainDrawingSymbol,DrawEventListener mainDrawEventListener) {
        // Serves both directions: called with (undo stack, redo stack) it undoes, with the stacks
        // swapped it redoes. Each branch applies the stored change in reverse and queues the
        // opposite event on to, so items move back and forth between the two stacks. An empty from
        // stack is ignored with no callbacks.
        if (!from.isEmpty()) {
            DrawingUndoRedoItem item = from.pop();
            // The disabled callback is sent as soon as the last item leaves from, before the
            // change is applied.
            if (from.isEmpty()) {
                if (from == mainDrawingStackItem.mainUndoElementStack) {
                    mainDrawEventListener.onUndoStateChanged(false);
                } else {
                    mainDrawEventListener.onRedoStateChanged(false);
                }
            }
            // Emptiness before and after is compared at the end to report clear-state changes.
            boolean graphicsWasEmpty = mainDrawingStackItem.mainGraphics.isEmpty();
            switch (item.getEvent()) {
                case ADD_POINT: {
                    List<Graphic> graphics = (List<Graphic>) item.getElement();
                    // Removes every graphic of the group at once; items queued after this group
                    // sit above it on the stack and are handled before it.
                    mainDrawingStackItem.mainGraphics.removeAll(graphics);
                    queueUndoRedoItem(to, new DrawingUndoRedoItem(DrawingEvent.REMOVE_POINT, graphics), mainDrawingStackItem, mainDrawEventListener);
                    mainDrawingStackItem.mainIsMidpointSelected = false;
                    // The sketch state is reset as if nothing had been drawn, so the next touch
                    // starts a new shape; the same graphics list goes into REMOVE_POINT for redo.
                    mainDrawingStackItem.mainIsPolylineStarted = false;
                    mainDrawingStackItem.mainCurrentMapPoint = null;
                    // A fresh empty collection in the map's spatial reference replaces the old
                    // one.
                    mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(mainDrawingStackItem.mainMapView.getSpatialReference());
                    break;
                }
                case REMOVE_POINT: {
                    List<Graphic> graphics = (List<Graphic>) item.getElement();
                    mainDrawingStackItem.mainGraphics.addAll(graphics);
                    // The graphics are appended back in their recorded order, so loadCurrentData
                    // can take the point, polyline and polygon from the end of that list.
                    loadCurrentData(graphics, mainDrawingMode, mainDrawingStackItem);
                    queueUndoRedoItem(to, new DrawingUndoRedoItem(DrawingEvent.ADD_POINT, graphics), mainDrawingStackItem, mainDrawEventListener);
                    break;
                }
                case ADD_POLYLINE_POINT: {
                    int fromIndex;
                    // In a polygon the last entry is the duplicated first point, so the newest
                    // vertex sits at size - 2; in a polyline it is the last entry.
                    if (mainDrawingMode == DrawingMode.POLYGON) {
                        fromIndex = mainDrawingStackItem.mainCurrentMapPoints.size() - 2;
                    } else {
                        fromIndex = mainDrawingStackItem.mainCurrentMapPoints.size() - 1;
                    }
                    Point removedPoint = mainDrawingStackItem.mainCurrentMapPoints.remove(fromIndex);
                    mainDrawingStackItem.mainCurrentPolyLine.setGeometry(new Polyline(mainDrawingStackItem.mainCurrentMapPoints));
                    if (mainDrawingMode == DrawingMode.POLYGON) {
                        mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(mainDrawingStackItem.mainCurrentMapPoints));
                    }
                    // Two graphics come off the end. In a polyline they are the newest vertex and
                    // the midpoint before it, leaving toGraphicIndex on the previous vertex; in a
                    // polygon they are the closing midpoint and the newest vertex, leaving the
                    // index on the old midpoint to that vertex.
                    int toGraphicIndex = mainDrawingStackItem.mainGraphics.size() - 1;
                    mainDrawingStackItem.mainGraphics.remove(toGraphicIndex--);
                    mainDrawingStackItem.mainGraphics.remove(toGraphicIndex--);
                    // Worked example: [A, B, C, A] loses C and becomes [A, B, A];
                    // updatePolygonMidpoint moves the left-over mid(B, C) to mid(B, A) so it
                    // serves as the new closing midpoint, and the pre-decrement then steps past it
                    // to vertex B.
                    if (mainDrawingMode == DrawingMode.POLYGON) {
                        updatePolygonMidpoint(mainDrawingStackItem);
                        // Back at [A, A] there is no closing midpoint to keep, so the left-over
                        // midpoint to A is removed too and vertex graphic A before it becomes
                        // current.
                        if (mainDrawingStackItem.mainCurrentMapPoints.size() == 2) {
                            mainDrawingStackItem.mainGraphics.remove(toGraphicIndex--);
                            mainDrawingStackItem.mainCurrentMapPoint = mainDrawingStackItem.mainGraphics.get(toGraphicIndex--);
                        } else {
                            mainDrawingStackItem.mainCurrentMapPoint = mainDrawingStackItem.mainGraphics.get(--toGraphicIndex);
                        }
                    } else {
                        // In a polyline the index already rests on the previous vertex graphic.
                        mainDrawingStackItem.mainCurrentMapPoint = mainDrawingStackItem.mainGraphics.get(toGraphicIndex--);
                    }
                    // The vertex that is current again gets the placement symbol back, reversing
                    // the symbol swap made when the shape was extended past it.
                    mainDrawingStackItem.mainCurrentMapPoint.setSymbol(mainDrawingSymbol
                            .getMainPointPlacementSymbol());
                    // The removed point is kept so redo can insert it again through the
                    // REMOVE_POLYLINE_POINT branch.
                    queueUndoRedoItem(to,
                            new DrawingUndoRedoItem(DrawingEvent.REMOVE_POLYLINE_POINT, removedPoint), mainDrawingStackItem, mainDrawEventListener);
                    break;
                }
                case MOVE_POLYLINE_POINT: {
                    // The inverse item is queued first, from the graphic's present position and
                    // fromPoint, both passed through CopyPointFunction before anything below moves
                    // the graphic.
                    DrawingUndoRedoItem.MovePolylinePointElement element = (DrawingUndoRedoItem.MovePolylinePointElement) item.getElement();
                    queueUndoRedoItem(
                            to,
                            new DrawingUndoRedoItem(DrawingEvent.MOVE_POLYLINE_POINT,
                                    new DrawingUndoRedoItem.MovePolylinePointElement(element.getFromGraphic(), GeometryMethodsClass
                                            .CopyPointFunction((Point) element.getFromGraphic()
                                                    .getGeometry()), GeometryMethodsClass
                                            .CopyPointFunction(element.getFromPoint()),
                                            element.getPoinIndex(), element.isMidpoint())), mainDrawingStackItem, mainDrawEventListener);
                    Graphic toGraphic = element.getFromGraphic();
                    Point fromPoint = element.getFromPoint();
                    Point toPoint = element.getToPoint();
                    // fromIndex is looked up by the graphic's current geometry, so it is taken
                    // before the geometry is set to fromPoint; toGraphicIndex is the graphic's
                    // position in mainGraphics, or -1 if it is absent.
                    int fromIndex = GeometryMethodsClass.GetPointIndexFunction(
                            mainDrawingStackItem.mainCurrentMapPoints, (Point) toGraphic.getGeometry());
                    int toGraphicIndex = mainDrawingStackItem.mainGraphics.indexOf(toGraphic);
                    // Symbol, then position, then symbol again: the current graphic ends at
                    // fromPoint carrying the placement symbol.
                    mainDrawingStackItem.mainCurrentMapPoint
                            .setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
                    mainDrawingStackItem.mainCurrentMapPoint.setGeometry(fromPoint);
                    mainDrawingStackItem.mainCurrentMapPoint
                            .setSymbol(mainDrawingSymbol.getMainPointPlacementSymbol());
                    if (element.isMidpoint()) {
                        Point newGeometry = fromPoint;
                        // Undoing a midpoint split reverses splitMidpoint: the inserted vertex
                        // leaves the collection and the two midpoints beside the graphic go. With
                        // [A, pre, M, post, B] and M at 2, removing index 1 shifts M to 1 and post
                        // to 2, so the second removal at index 2 takes post, leaving [A, M, B].
                        if (from == mainDrawingStackItem.mainUndoElementStack) {
                            mainDrawingStackItem.mainIsMidpointSelected = true;
                            mainDrawingStackItem.mainCurrentMapPoints.remove(fromIndex);
                            mainDrawingStackItem.mainGraphics.remove(toGraphicIndex - 1);
                            mainDrawingStackItem.mainGraphics.remove(toGraphicIndex++);
                        } else {
                            // Redo splits again at fromPoint, inserting the vertex and its two
                            // midpoints through splitMidpoint.
                            splitMidpoint(newGeometry, mainDrawingMode, mainDrawingStackItem,
                                    mainDrawingSymbol, mainDrawEventListener);
                        }
                        mainDrawingStackItem.mainCurrentMapPoint.setGeometry(fromPoint);
                    } else {
                        // A plain vertex move replaces the stored point and recalculates the
                        // midpoint graphics on each side, which sit right before and right after
                        // the vertex graphic; for polyline graphics [A, m1, B, m2, C], moving B
                        // (fromIndex 1) resets m1 and m2.
                        mainDrawingStackItem.mainCurrentMapPoints.set(fromIndex, fromPoint);
                        mainDrawingStackItem.mainCurrentMapPoint.setGeometry(fromPoint);
                        // The first vertex has no previous segment, so its pre midpoint is
                        // skipped.
                        if (fromIndex != 0) {
                            Point preMidpoint = GeometryMethodsClass.GetMiddlePointFuntion(
                                    mainDrawingStackItem.mainCurrentMapPoints
                                            .get(fromIndex - 1), fromPoint,
                                    mainDrawingStackItem.mainMapView.getSpatialReference());
                            // The pre midpoint is updated only when the graphic was found in
                            // mainGraphics.
                            if (toGraphicIndex != -1) {
                                mainDrawingStackItem.mainGraphics.get(toGraphicIndex - 1).setGeometry(
                                        preMidpoint);
                            }
                        }
                        // The last vertex has no following segment, so its post midpoint is
                        // skipped.
                        if (fromIndex != mainDrawingStackItem.mainCurrentMapPoints.size() - 1) {
                            Point postMidpoint = GeometryMethodsClass.GetMiddlePointFuntion(
                                    fromPoint,
                                    mainDrawingStackItem.mainCurrentMapPoints
                                            .get(fromIndex + 1),
                                    mainDrawingStackItem.mainMapView.getSpatialReference());
                            mainDrawingStackItem.mainGraphics.get(toGraphicIndex + 1).setGeometry(
                                    postMidpoint);
                        }
                    }
                    // In a polygon the first point is also the duplicated closing point, so moving
                    // it updates the last entry and the closing midpoint before the polygon is
                    // rebuilt.
                    if (mainDrawingMode == DrawingMode.POLYGON) {
                        if (fromIndex == 0) {
                            mainDrawingStackItem.mainCurrentMapPoints.set(
                                    mainDrawingStackItem.mainCurrentMapPoints.size() - 1, fromPoint);
                            updatePolygonMidpoint(mainDrawingStackItem);
                        }
                        mainDrawingStackItem.mainCurrentPolygon.setGeometry(new Polygon(
                                mainDrawingStackItem.mainCurrentMapPoints));
                    }
                    // The polyline is rebuilt in every mode from the changed collection.
                    mainDrawingStackItem.mainCurrentPolyLine.setGeometry(new Polyline(
                            mainDrawingStackItem.mainCurrentMapPoints));
                    break;
                }
                case REMOVE_POLYLINE_POINT: {
                    Point point = (Point) item.getElement();
                    // Redo of a vertex mirrors the later-touch branch of
                    // drawingPolylineAndPolygon: drop the closing midpoint when one exists, insert
                    // before the duplicated first point, then append the graphics.
                    if (mainDrawingMode == DrawingMode.POLYGON) {
                        if (mainDrawingStackItem.mainCurrentMapPoints.size() > 2) {
                            mainDrawingStackItem.mainGraphics.remove(mainDrawingStackItem.mainGraphics
                                    .size() - 1);
                        }
                        mainDrawingStackItem.mainCurrentMapPoints.add(
                                mainDrawingStackItem.mainCurrentMapPoints.size() - 1, point);
                    } else {
                        mainDrawingStackItem.mainCurrentMapPoints.add(point);
                    }
                    // The helper appends midpoint, vertex and, for polygons, a new closing
                    // midpoint, matching what ADD_POLYLINE_POINT undo removes.
                    addPointForPolylineOrPolygon(point, mainDrawingMode, mainDrawingStackItem,
                            mainDrawingSymbol, mainDrawEventListener);
                    queueUndoRedoItem(to, new DrawingUndoRedoItem(
                            DrawingEvent.ADD_POLYLINE_POINT, null), mainDrawingStackItem, mainDrawEventListener);
                    break;
                }
                case ADD_POLYLINE: {
                    List<Graphic> graphics = new ArrayList<>();
                    int toGraphicIndex = mainDrawingStackItem.mainGraphics.size() - 1;
                    // Graphics are taken off the end until the nearest polyline is reached. That
                    // polyline is then taken too, along with the polygon just before it when the
                    // item holds that polygon (a finished polygon). Together they are kept for redo
                    // in their original order.
                    while (toGraphicIndex > 0
                            && !(mainDrawingStackItem.mainGraphics.get(toGraphicIndex).getGeometry() instanceof Polyline)) {
                        graphics.add(0, mainDrawingStackItem.mainGraphics.remove(toGraphicIndex--));
                    }
                    graphics.add(0, mainDrawingStackItem.mainGraphics.remove(toGraphicIndex--));
                    // The comparison is by reference; toGraphicIndex is -1 when the polyline was
                    // the first graphic, and then no polygon is checked.
                    if (toGraphicIndex > -1
                            && mainDrawingStackItem.mainGraphics.get(toGraphicIndex) == item.getElement()) {
                        graphics.add(0, mainDrawingStackItem.mainGraphics.remove(toGraphicIndex));
                    }
                    queueUndoRedoItem(to, new DrawingUndoRedoItem(DrawingEvent.REMOVE_POLYLINE, graphics), mainDrawingStackItem, mainDrawEventListener);
                    break;
                }
                case REMOVE_POLYLINE: {
                    List<Graphic> graphics = (List<Graphic>) item.getElement();
                    // addAll appends the group to the end of mainGraphics, where an ADD_POLYLINE
                    // undo looks for it again.
                    mainDrawingStackItem.mainGraphics.addAll(graphics);
                    // The ADD_POLYLINE item holds only a polygon's own polygon graphic (first in
                    // the group), because undo finds the other graphics again from the end of
                    // mainGraphics.
                    queueUndoRedoItem(to, new DrawingUndoRedoItem(DrawingEvent.ADD_POLYLINE,
                            graphics.get(0).getGeometry() instanceof Polygon ? graphics.get(0) : null), mainDrawingStackItem, mainDrawEventListener);
                    break;
                }
                // When there is no current point, for example after an ADD_POINT undo nulled it,
                // the popped item is dropped and nothing is queued on the other stack.
                case MOVE_POINT:
                    if (mainDrawingStackItem.mainCurrentMapPoint != null) {
                        // The present position is recorded before the stored geometry is applied,
                        // so the opposite stack can move the point back.
                        queueUndoRedoItem(
                                to,
                                new DrawingUndoRedoItem(DrawingEvent.MOVE_POINT,
                                        GeometryMethodsClass.CopyPointFunction((Point) mainDrawingStackItem.mainCurrentMapPoint
                                                .getGeometry())), mainDrawingStackItem, mainDrawEventListener);
                        mainDrawingStackItem.mainCurrentMapPoint
                                .setGeometry((Geometry) item.getElement());
                    }
                    break;
                // Restores the graphics saved by a REPLACE_GRAPHICS step, appended after whatever
                // mainGraphics holds, and queues a REPLACE_GRAPHICS that clears them again.
                case ERASE_GRAPHICS: {
                    mainDrawingStackItem.mainGraphics.addAll((List<Graphic>) item.getElement());
                    queueUndoRedoItem(to, new DrawingUndoRedoItem(DrawingEvent.REPLACE_GRAPHICS, null), mainDrawingStackItem, mainDrawEventListener);
                    break;
                }
                // The list from CopyGraphicsFunction is queued before clear(), so the erased
                // graphics are kept in the ERASE_GRAPHICS item.
                case REPLACE_GRAPHICS: {
                    queueUndoRedoItem(to, new DrawingUndoRedoItem(
                            DrawingEvent.ERASE_GRAPHICS, GeometryMethodsClass.CopyGraphicsFunction(mainDrawingStackItem.mainGraphics)), mainDrawingStackItem, mainDrawEventListener);
                    mainDrawingStackItem.mainGraphics.clear();
                    break;
                }
                // A freeheader shape is one graphic, so undo and redo only remove it or append it
                // again and hand the same graphic to the other stack.
                case ADD_FREEHEADER: {
                    Graphic graphic = (Graphic) item.getElement();
                    mainDrawingStackItem.mainGraphics.remove(graphic);
                    queueUndoRedoItem(to, new DrawingUndoRedoItem(DrawingEvent.REMOVE_FREEHEADER, graphic), mainDrawingStackItem, mainDrawEventListener);
                    break;
                }
                case REMOVE_FREEHEADER: {
                    Graphic graphic = (Graphic) item.getElement();
                    mainDrawingStackItem.mainGraphics.add(graphic);
                    queueUndoRedoItem(to, new DrawingUndoRedoItem(DrawingEvent.ADD_FREEHEADER, graphic), mainDrawingStackItem, mainDrawEventListener);
                    break;
                }
                default:
                    break;
            }
            // Clear availability follows graphics emptiness: gaining graphics enables clear, and
            // losing the last one reports onDrawingFinished with null and disables clear; no
            // callback fires when emptiness did not change.
            boolean graphicsIsEmpty = mainDrawingStackItem.mainGraphics.isEmpty();
            if (graphicsWasEmpty && !graphicsIsEmpty) {
                mainDrawEventListener.onClearStateChanged(true);
            } else if (!graphicsWasEmpty && graphicsIsEmpty) {
                mainDrawEventListener.onDrawingFinished(null);
                mainDrawEventListener.onClearStateChanged(false);
            }
        }
    }

    // Reduces the input to at most three points: first, middle and last.
    private static List<Point> GetPoints(List<Point> points){
        List<Point> result = new ArrayList<>();
        int count = points.size();
        // With three or fewer points the input list itself is returned, not a new list, so the
        // caller gets the same list object back; an empty input comes back as that empty list.
        if(count <= 3){
            result = points;
        }else if(count > 3){
            // n is the middle index by integer division: 7 points give indices 0, 3 and 6, and 4
            // points give 0, 2 and 3.
            int n = points.size()/2;
            result.add(points.get(0));
            result.add(points.get(n));
            result.add(points.get(points.size() - 1));
        }
        return result;
    }
}
