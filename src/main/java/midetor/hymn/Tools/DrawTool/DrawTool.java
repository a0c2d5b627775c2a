/*
 * Turns touch gestures on a map view into drawn shapes: taps and drags are converted to map points
 * and passed, with the current mode, symbols, listener and one shared DrawingStackItem, to
 * DrawingMethodsClass.drawingGraphic. The stack item holds all in-progress state and the undo and
 * redo stacks, so the drawing methods and this class work on the same objects. finishDrawing ends
 * every shape: it styles and records the result, resets the shared state, sets the mode back to
 * NONE and reports to the listener. A mode must be set with setDrawingMode before gestures draw
 * anything. The listener must be set before any shape can finish, because it is called without a
 * check.
 */
package midetor.hymn.Tools.DrawTool;

import android.content.Context;
import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Tools.DrawingEvent;

import java.util.ArrayList;
import java.util.List;

public class DrawTool extends DefaultMapViewOnTouchListener {
    private MapView mainMapView;
    private GraphicsOverlay mainGraphicsOverlay;
    private Context mainContext;

    /**
     * Starts as NONE, in which taps and drags fall through to the default map gestures;
     * finishDrawing always sets it back to NONE.
     */
    protected DrawingMode mainDrawingMode = DrawingMode.NONE;

    /**
     * Shared with DrawingMethodsClass, which receives it on every call made here, so its fields
     * are the single record of the shape being built.
     */
    protected DrawingStackItem mainDrawingStackItem;
    protected DrawingSymbol mainDrawingSymbol;

    public DrawTool(Context context, MapView mapView) {
        super(context, mapView);

        mainDrawingSymbol = new DrawingSymbol();
        mainContext = context;
        mainMapView = mapView;
        // The tool draws into its own overlay and registers itself as the view's touch listener,
        // so creating a tool takes over the view's gestures.
        mainGraphicsOverlay = new GraphicsOverlay();
        mainMapView.getGraphicsOverlays().add(mainGraphicsOverlay);
        mainMapView.setOnTouchListener(this);

        // Created after the overlay is added because the stack item keeps that overlay's graphics
        // list and the view's spatial reference.
        mainDrawingStackItem = new DrawingStackItem(mainMapView,mainGraphicsOverlay);

    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press ends whatever shape is in progress, whatever the mode.
        finishDrawing();
        super.onLongPress(e);
    }

    @Override
    public boolean onUp(MotionEvent e) {
        // Reset on every finger lift, so a vertex drag never outlives the gesture that started it.
        mainDrawingStackItem.mainVertexDragStarted=false;

        // Freehand shapes end when the finger lifts after a drag, so one drag makes one shape. The
        // match is on the enum name, so any mode with FREEHEADER in its name gets this behavior.
        if (mainDrawingMode.toString().contains("FREEHEADER") && mainDrawingStackItem.mainArrowPoints != null)
        {

            // Afterwards the mode is NONE, so the next drag pans the map until a mode is set
            // again.
            finishDrawing();
        }
       return super.onUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        android.graphics.Point screenPoint = new android.graphics.Point((int) event.getX(), (int) event.getY());
        com.esri.arcgisruntime.geometry.Point mapPoint = mainMapView.screenToLocation(screenPoint);

        // For point, line and polygon modes the list holds only this tap, so earlier vertices can
        // come only from the shared stack item.
        List<com.esri.arcgisruntime.geometry.Point> tempPointCollection = new ArrayList<>();
        tempPointCollection.add(mapPoint);

        switch (mainDrawingMode) {
           case POINT:
            case POLYGON:
            case POLYLINE:
                DrawingMethodsClass.drawingGraphic(tempPointCollection, mainDrawingMode, mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);

                break;
            case ARROWSTRAIGHT:
            case ARROWSIMPLE:
            case ARROWTAILED:
                // The first tap only records the start point; nothing is drawn until a second tap.
                if (mainDrawingStackItem.mainArrowPoints ==null )
                {
                    mainDrawingStackItem.mainArrowPoints = new ArrayList<> ();
                    mainDrawingStackItem.mainArrowPoints.add(mapPoint);

                }
                else
                {
                    // A second tap inserts the midpoint of start and tap before the tap. After
                    // that the list stays at three points: index 1 is dropped and the new tap
                    // appended. Taps A, B, C give A, mid(A,B), B, then A, B, C, and a fourth tap D
                    // gives A, C, D.
                    if (mainDrawingStackItem.mainArrowPoints .size() == 1 )
                    {
                        com.esri.arcgisruntime.geometry.Point pointMid = GeometryMethodsClass.GetMiddlePointFuntion(mainDrawingStackItem.mainArrowPoints.get(0),mapPoint,mainMapView.getSpatialReference());
                        mainDrawingStackItem.mainArrowPoints.add(pointMid);
                    }
                    else if (mainDrawingStackItem.mainArrowPoints.size () == 3 )
                    {
                        mainDrawingStackItem.mainArrowPoints.remove (1);

                    }
                    mainDrawingStackItem.mainArrowPoints.add(mapPoint);

                    // Every tap after the first redraws the arrow from the whole list; arrow modes
                    // end only by long press, mode change, stop or clear.
                    DrawingMethodsClass.drawingGraphic(mainDrawingStackItem.mainArrowPoints, mainDrawingMode, mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);

                }
                break;
            case DOUBLEARROW:
                if (mainDrawingStackItem.mainArrowPoints ==null )
                {
                    mainDrawingStackItem.mainArrowPoints =new ArrayList<> ();
                    mainDrawingStackItem.mainArrowPoints.add(mapPoint);

                }
                else
                {
                    // Taps accumulate with no midpoint: with two points nothing is drawn, the
                    // third and fourth redraw the double arrow, and a fifth tap finishes the shape
                    // without drawing it with five points.
                    mainDrawingStackItem.mainArrowPoints.add(mapPoint);
                    if (mainDrawingStackItem.mainArrowPoints .size() == 3 || mainDrawingStackItem.mainArrowPoints.size() == 4 )
                    {
                        DrawingMethodsClass.drawingGraphic(mainDrawingStackItem.mainArrowPoints, mainDrawingMode, mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
                        // The current point graphic exists once the polygon is drawn; finishDrawing
                        // checks it before its per-mode steps, so one or two taps finish nothing.
                        mainDrawingStackItem.mainCurrentMapPoint = new Graphic(mapPoint);

                    }
                    else if (mainDrawingStackItem.mainArrowPoints.size () > 4 ) {
                        finishDrawing();
                    }


                }
                break;

            default:
                break;
        }

        // The tap is passed on to the default handling in every mode.
        return super.onSingleTapConfirmed(event);
    }


    public void setDrawingMode(DrawingMode drawingMode) {
        // finish any ongoing drawings before changing drawing mode
        if (mainDrawingMode != DrawingMode.NONE) {
            finishDrawing();
        }

        mainDrawingMode = drawingMode;

        // finishDrawing leaves the stack item's point collection null, so line and polygon modes
        // get a fresh one here before their first tap. mMapView is the view held by the parent
        // listener, the one given to the constructor.
        if ( mainDrawingMode == DrawingMode.POLYLINE || mainDrawingMode == DrawingMode.POLYGON
                || mainDrawingMode == DrawingMode.POLYLINE_FREEHEADER || mainDrawingMode == DrawingMode.POLYGON_FREEHEADER)

        {
            mainDrawingStackItem.mainCurrentMapPoints = new PointCollection(mMapView.getSpatialReference());
        }
    }


    public DrawingMode getDrawingMode() {
        return mainDrawingMode;
    }



    public void stop() {

        // finish drawing, then set mode back to none;
        finishDrawing();

        mainDrawingMode = DrawingMode.NONE;
    }

    public void clear() {
        // Finishing first styles and records any shape in progress before the stack item queues
        // all graphics for undo and empties the overlay.
        stop();

        mainDrawingStackItem.clear(mainDrawEventListener);
    }


    public void undo() {
        // Undo and redo use the same handler; redo passes the same two stacks in swapped order.
        try {

            // handle undo logic
            DrawingMethodsClass.handleUndoRedoEvent(mainDrawingStackItem.getUndoStack(), mainDrawingStackItem.getRedoStack(), mainDrawingMode, mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);

        } catch (Exception e) {
            e.getCause();
        }
    }


    public void redo() {
        try {
            // handle redo logic
            DrawingMethodsClass.handleUndoRedoEvent(mainDrawingStackItem.getRedoStack(), mainDrawingStackItem.getUndoStack(), mainDrawingMode, mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);
        } catch (Exception e) {
            e.getCause();
        }
    }

    /**
     * A result is styled and recorded only when the stack item holds a current map point graphic.
     * In every case the per-shape state is cleared, the mode set to NONE and the redo stack
     * emptied, and the listener is told, so onDrawingFinished may receive null.
     */
    protected void finishDrawing() {
        Graphic newGraphic = null;

        if (mainDrawingStackItem.mainCurrentMapPoint != null) {
            switch (mainDrawingMode) {
               case POINT:
                    newGraphic = mainDrawingStackItem.mainCurrentMapPoint;
                    mainDrawingStackItem.mainCurrentMapPoint.setSymbol(mainDrawingSymbol.getMainPointPlacedSymbol());
                    mainDrawingStackItem.mainCurrentMapPoint = null;
                    if (!mainDrawingStackItem.getUndoStack().isEmpty()) {
                        // Consecutive MOVE_POINT entries on top of the undo stack are removed, so
                        // the placed point's moves do not remain as separate undo steps.
                        while (mainDrawingStackItem.getUndoStack().peek().getEvent() == DrawingEvent.MOVE_POINT) {
                            mainDrawingStackItem.getUndoStack().pop();
                        }
                    }
                    break;
                case POLYGON:
                    // Removes the overlay's most recent graphic, if any, then gives the polygon
                    // its placed symbol before the shared line handling.
                    if (mainDrawingStackItem.mainGraphics.size() > 0) {
                        mainDrawingStackItem.mainGraphics.remove(mainDrawingStackItem.mainGraphics.size() - 1);
                    }

                    mainDrawingStackItem.mainCurrentPolygon.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());
                    // a polygon is finished the same way as a polyline
                case POLYLINE:
                    newGraphic = mainDrawingStackItem.mainCurrentPolyLine;
                    // The outer check makes sure the current map point is set, so it can take the
                    // vertex symbol here; the polyline is styled only if one was built.
                    mainDrawingStackItem.mainCurrentMapPoint.setSymbol(mainDrawingSymbol.getMainPolylineVertexSymbol());
                    if (mainDrawingStackItem.mainCurrentPolyLine != null)

                    {
                        mainDrawingStackItem.mainCurrentPolyLine.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
                    }


                    // Index where the midpoint scan starts, the second-to-last graphic. With 7
                    // graphics it is 5; with 0 or 1 graphics it stays 0, which skips the scan.
                    int InitializeIndex = 0;
                    if (mainDrawingStackItem.mainGraphics.size()>1){
                        InitializeIndex =  mainDrawingStackItem.mainGraphics.size() -2;
                    }




                    // All clean-up below, and the switch of the reported graphic to the polygon,
                    // runs only when the undo stack has entries.
                    if (!mainDrawingStackItem.mainUndoElementStack.isEmpty()) {
                        // drop the single vertex steps of the finished line from the undo stack
                        DrawingEvent undoDrawingEvent = DrawingEvent.ADD_POLYLINE_POINT;
                        while ((undoDrawingEvent == DrawingEvent.ADD_POLYLINE_POINT || undoDrawingEvent == DrawingEvent.MOVE_POLYLINE_POINT)) {
                            // Pops until it has popped an entry of another kind, so the vertex
                            // adds and moves of the finished line come off together.
                            DrawingUndoRedoItem undoDrawingUndoRedoItem = mainDrawingStackItem.mainUndoElementStack.pop();
                            undoDrawingEvent = undoDrawingUndoRedoItem.getEvent();
                        }

                        int i = InitializeIndex;

                        // remove the midpoint graphics
                        while (i > 0 && mainDrawingStackItem.mainGraphics.get(i).getSymbol().equals(mainDrawingSymbol.getMainPolylineMidpointSymbol())) {
                            mainDrawingStackItem.mainGraphics.remove(i);
                            i = i-2;
                        }


                        // remove the vertex graphics of the finished line
                        for (int n = mainDrawingStackItem.mainGraphics.size() - 1; n > -1; n--) {
                            Graphic curGraphic = mainDrawingStackItem.mainGraphics.get(n);
                            Geometry graphicGeom = curGraphic.getGeometry();
                            if (graphicGeom instanceof com.esri.arcgisruntime.geometry.Point) {
                                com.esri.arcgisruntime.geometry.Point curPoint = (com.esri.arcgisruntime.geometry.Point) graphicGeom;
                                for (com.esri.arcgisruntime.geometry.Point item : mainDrawingStackItem.mainCurrentMapPoints) {
                                    if (GeometryMethodsClass.EqualPointByXYFunction(curPoint, item)) {
                                        mainDrawingStackItem.mainGraphics.remove(n);
                                        break;
                                    }
                                }
                            }
                        }

                        // One ADD_POLYLINE entry takes the place of the popped vertex steps. It
                        // holds a polygon's polygon graphic (null for a line), so undo takes no
                        // other.
                        mainDrawingStackItem.mainUndoElementStack.add(new DrawingUndoRedoItem(DrawingEvent.ADD_POLYLINE, mainDrawingStackItem.mainCurrentPolygon));



                        if(mainDrawingMode == DrawingMode.POLYGON)
                        {
                            // A polygon is reported in place of the line it was built from.
                            newGraphic = mainDrawingStackItem.mainCurrentPolygon;
                        }
                    }



                    break;
                case POLYLINE_FREEHEADER:
                    // A freehand line is reported and recorded as one ADD_FREEHEADER entry holding
                    // the line graphic.
                    newGraphic = mainDrawingStackItem.mainCurrentPolyLine;
                    mainDrawingStackItem.mainCurrentPolyLine.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());

                    mainDrawingStackItem.mainUndoElementStack.add(new DrawingUndoRedoItem(DrawingEvent.ADD_FREEHEADER, mainDrawingStackItem.mainCurrentPolyLine));
                    break;
                default:
                    // Every other mode, including the arrow modes and freehand polygons, is
                    // handled as a polygon graphic, which is reported and recorded as one
                    // ADD_FREEHEADER entry.
                    newGraphic = mainDrawingStackItem.mainCurrentPolygon;
                    mainDrawingStackItem.mainCurrentPolygon.setSymbol(mainDrawingSymbol.getMainPolygonPlacedSymbol());

                    mainDrawingStackItem.mainUndoElementStack.add(new DrawingUndoRedoItem(DrawingEvent.ADD_FREEHEADER, mainDrawingStackItem.mainCurrentPolygon));
                    break;
            }
        }
        // These steps run even when nothing was drawn: the per-shape state and point collection
        // are reset, the redo stack is emptied and undo availability is reported again.
        mainDrawingStackItem.clear();
        mainDrawingMode = DrawingMode.NONE;
        mainDrawingStackItem.clearRedoStack(mainDrawEventListener);
        mainDrawEventListener.onUndoStateChanged(!mainDrawingStackItem.getUndoStack().isEmpty());


        mainDrawEventListener.onDrawingFinished(newGraphic);

    }


    @Override
    public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        // Default scrolling, which pans the map, runs unless the drawing step says otherwise; the
        // event is always reported as handled.
        boolean callSuper = true;
        android.graphics.Point screenFromPoint = new android.graphics.Point((int) from.getX(), (int) from.getY());
        android.graphics.Point screenToPoint = new android.graphics.Point((int) to.getX(), (int) to.getY());


        com.esri.arcgisruntime.geometry.Point mapFromPoint = mainMapView.screenToLocation(screenFromPoint);
        com.esri.arcgisruntime.geometry.Point mapToPoint = mainMapView.screenToLocation(screenToPoint);


        List<com.esri.arcgisruntime.geometry.Point> tempPointCollection = new ArrayList<>();

        // Only freehand modes draw on scroll. The first event seeds start, midpoint and current
        // position, taking the gesture's down point as start. Each later event appends only its
        // current position, so the list grows with every scroll step until the finger lifts.
        if (mainDrawingMode.toString().contains("FREEHEADER")) {
            if (mainDrawingStackItem.mainArrowPoints ==null )
            {
                mainDrawingStackItem.mainArrowPoints = new ArrayList<> ();
                mainDrawingStackItem.mainArrowPoints.add(mapFromPoint);
                com.esri.arcgisruntime.geometry.Point pointMid = GeometryMethodsClass.GetMiddlePointFuntion(mapFromPoint, mapToPoint, mainMapView.getSpatialReference());
                mainDrawingStackItem.mainArrowPoints.add(pointMid);
                mainDrawingStackItem.mainArrowPoints.add(mapToPoint);

            }
            else
            {
                mainDrawingStackItem.mainArrowPoints.add(mapToPoint);

            }

            // The result of drawingGraphic decides whether the default scroll also runs for this
            // step.
            callSuper = DrawingMethodsClass.drawingGraphic(mainDrawingStackItem.mainArrowPoints, mainDrawingMode, mainDrawingStackItem, mainDrawingSymbol, mainDrawEventListener);

        }



        if (callSuper) {
            super.onScroll(from, to, distanceX, distanceY);
        }
        return true;
    }


    /**
     * Null until setDrawingEventListener is called; finishDrawing, clear and the stack item's
     * listener-taking methods call it without a check.
     */
    protected DrawEventListener mainDrawEventListener;


    public DrawEventListener getDrawingEventListener() {
        return mainDrawEventListener;
    }

    public void setDrawingEventListener(DrawEventListener mainDrawEventListener) {
        this.mainDrawEventListener = mainDrawEventListener;
    }


}
