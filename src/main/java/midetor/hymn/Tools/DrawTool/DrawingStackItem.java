/*
 * Holds the state of one drawing session on a map view: the overlay's graphics, the shape being
 * built and its points, and the undo and redo stacks. DrawTool and DrawingMethodsClass read and
 * write its fields directly. DrawTool.finishDrawing calls clear() after each shape, so only the
 * stacks and graphics carry over to the next one. The methods that take a listener also report the
 * new clear, undo or redo availability.
 */
package midetor.hymn.Tools.DrawTool;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Tools.DrawTool.Classes.IDrawItem;
import midetor.hymn.Tools.DrawingEvent;

import java.util.List;
import java.util.Stack;

public class DrawingStackItem {
    protected boolean mainVertexDragStarted = false;
    protected boolean mainIsMidpointSelected = false;
    protected boolean mainIsPolylineStarted = false;
    protected boolean mainIsFreeheaderStarted = false;
    protected MapView mainMapView;
    private GraphicsOverlay mainGraphicsOverlay;
    /**
     * The overlay's own graphics list, so adding or removing here changes what the map shows.
     */
    protected List<Graphic> mainGraphics;
    protected Stack<DrawingUndoRedoItem> mainUndoElementStack = new Stack<>();
    protected Stack<DrawingUndoRedoItem> mainRedoElementStack = new Stack<>();
    protected Graphic mainCurrentMapPoint;
    protected PointCollection mainCurrentMapPoints;
    /**
     * Null means no tap or drag has started a shape yet; DrawTool tests this to tell a first point
     * from later ones.
     */
    protected List<Point> mainArrowPoints;
    protected Graphic mainCurrentPolyLine;
    protected Graphic mainCurrentPolygon;
    protected IDrawItem mainIDrawItem;

    public DrawingStackItem(MapView mapView, GraphicsOverlay graphicsOverlay) {

        mainMapView = mapView;
        mainGraphicsOverlay = graphicsOverlay;
        mainGraphics = mainGraphicsOverlay.getGraphics();

        // Created at construction, but clear() sets it to null, so it must be rebuilt before a
        // line or polygon is drawn again.
        mainCurrentMapPoints = new PointCollection(mainMapView.getSpatialReference());

    }


    public Stack<DrawingUndoRedoItem> getUndoStack() {
        return mainUndoElementStack;
    }


    public Stack<DrawingUndoRedoItem> getRedoStack() {
        return mainRedoElementStack;
    }


    protected void clear(DrawEventListener mainDrawEventListener) {
        if (!mainGraphics.isEmpty()) {
            // The ERASE_GRAPHICS entry is built and queued before the overlay is emptied; with no
            // graphics, no entry is added.
            DrawingUndoRedoItem drawingUndoRedoItem = new DrawingUndoRedoItem(DrawingEvent.ERASE_GRAPHICS, GeometryMethodsClass.CopyGraphicsFunction(mainGraphics));
            DrawingMethodsClass.queueUndoRedoItem( getUndoStack(), drawingUndoRedoItem, this, mainDrawEventListener);
            mainGraphics.clear();
        }
        clear();

        mainDrawEventListener.onClearStateChanged(false);
    }

    /**
     * Resets only the per-shape state; the stacks, the overlay's graphics and the drag flag are
     * kept.
     */
    protected void clear() {
        mainIsPolylineStarted = false;
        mainCurrentMapPoint = null;
        mainCurrentPolyLine = null;
        mainCurrentPolygon = null;

        mainCurrentMapPoints = null;
        mainIsMidpointSelected = false;

        mainIDrawItem = null;
        mainArrowPoints = null;
        mainIsFreeheaderStarted = false;
    }


    public void clearUndoStack(DrawEventListener mainDrawEventListener) {
        mainUndoElementStack.clear();

        mainDrawEventListener.onUndoStateChanged(false);
    }


    public void clearRedoStack(DrawEventListener mainDrawEventListener) {
        mainRedoElementStack.clear();

        mainDrawEventListener.onRedoStateChanged(false);
    }

}
