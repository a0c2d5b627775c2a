/*
 * Turns touch gestures on a MapView into drawing, moving and vertex editing of shapes held as
 * DrawItemBase items on two graphics overlays, one for shapes and one for vertex handles. A
 * DrawingMode other than NONE means drawing, while the isGraphicMoveStart and isEditVerticesStart
 * flags select a shape by tap and then act on it by drag. start clears both flags, and moveGraphic
 * and editVertices clear each other's flag and set the mode to NONE when turned on. Taps add
 * points, drags add freehand points or move the selected shape or vertex, and lifting the finger
 * ends a freehand stroke, a move or an edit. mainDrawItemBase is the single item being worked on,
 * and it is reported to the DrawingEventListener when it ends.
 */
package midetor.hymn.Tools.DrawTool;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Tools.DrawTool.Classes.DrawItemBase;

import java.util.ArrayList;
import java.util.List;

public class DrawingTool extends DefaultMapViewOnTouchListener {
    private Context mainContext;
    private MapView mainMapView;

    protected GraphicsOverlay mainGraphicsOverlay;
    protected GraphicsOverlay mainVerticesOverlay;
    protected DrawingEventListener mainDrawingEventListener;
    protected DrawEventListener mainDrawEventListener;

    protected DrawingMode mainDrawingMode = DrawingMode.NONE;
    protected DrawingSymbol mainDrawingSymbol = new DrawingSymbol();
    /**
     * The item currently being drawn, moved or edited, or null when there is none; a tap in
     * drawing mode creates a new item only while this is null.
     */
    protected DrawItemBase mainDrawItemBase = null;
    /**
     * Every item created since the last clear, in creation order; taps in move and edit mode match
     * hit graphics against it, and stop and clear walk it.
     */
    protected List<DrawItemBase> mainDrawItemBases = new ArrayList<>();

    protected boolean isGraphicMoveStart = false;
    protected boolean isEditVerticesStart = false;
    /**
     * Set by a drag in move or edit mode and checked in onUp, so lifting the finger after a plain
     * tap keeps the selection instead of finishing it.
     */
    private boolean isScrollUp = false;

    public DrawingTool(Context context, MapView mapView) {
        super(context, mapView);

        mainContext = context;
        mainMapView = mapView;
        mainGraphicsOverlay = new GraphicsOverlay();
        mainVerticesOverlay = new GraphicsOverlay();
        mainMapView.getGraphicsOverlays().add(mainGraphicsOverlay);
        mainMapView.getGraphicsOverlays().add(mainVerticesOverlay);
        mainMapView.setOnTouchListener(this);
    }

    public void start(DrawingMode drawingMode) {
        // Registering again makes this object the MapView's touch listener even if another was set
        // after construction. The unfinished shape is then finished and reported before the mode
        // changes, so the next tap starts a new item.
        mainMapView.setOnTouchListener(this);
        finish();
        mainDrawingMode = drawingMode;
        isEditVerticesStart = false;
        isGraphicMoveStart = false;
    }

    public void stop() {
        finish();
        mainDrawingMode = DrawingMode.NONE;
        isEditVerticesStart = false;
        isGraphicMoveStart = false;

        // Unlike start, stop also hides the handles and highlight on every item.
        clearSelect();
    }

    private void clearSelect() {
        for (DrawItemBase drawItemBase : mainDrawItemBases) {
            drawItemBase.showVertices(false);
            drawItemBase.selectGraphic(false);
        }
    }

    public void finish() {
        // Does nothing when no item is in progress; otherwise the item is finished before the
        // listener sees it, and the reference is dropped so the next gesture creates a new item.
        if (mainDrawItemBase!=null) {
            mainDrawItemBase.finish();
            if (mainDrawingEventListener != null) {
                mainDrawingEventListener.onDrawingFinished(mainDrawItemBase);
            }
            mainDrawItemBase=null;
        }
    }

    public void clear() {
        // stop runs first, so the current item is finished and reported and every item is
        // deselected before each one is cleared and the list is replaced with an empty one.
        stop();
        for (DrawItemBase drawItemBase : mainDrawItemBases) {
            drawItemBase.clear();
        }
        mainDrawItemBases = new ArrayList<>();
    }

    /**
     *
     * @param isStart 开始移动空间对象
     */
    public void moveGraphic (boolean isStart){
        isEditVerticesStart=false;
        isGraphicMoveStart=isStart;
        // Turning move off hides the selected item's handles and highlight and drops the reference
        // without finishing or reporting it.
        if (!isGraphicMoveStart){
            if (mainDrawItemBase!=null){
                mainDrawItemBase.showVertices(false);
                mainDrawItemBase.selectGraphic(false);
            }
            mainDrawItemBase=null;
        }else{
            // A shape still being drawn is finished and reported, as start() does. An item selected
            // in edit mode stays as mainDrawItemBase, so a drag before any tap moves it.
            if (mainDrawingMode != DrawingMode.NONE){
                finish();
            }
            if (mainDrawItemBase!=null){
                mainDrawItemBase.finish();
            }
            // With the mode at NONE, taps stop adding points and select shapes instead.
            mainDrawingMode = DrawingMode.NONE;
        }
    }

    public void editVertices (boolean isStart){
        isEditVerticesStart=isStart;
        isGraphicMoveStart=false;
        if (!isEditVerticesStart){
            if (mainDrawItemBase!=null){
                // Leaving edit mode deselects the vertex and hides the handles (and so the edit
                // callout) before releasing the item.
                mainDrawItemBase.selectVertice(false);
                mainDrawItemBase.showVertices(false);
                mainDrawItemBase=null;
            }
        }else{
            // A shape still being drawn is finished and reported, as start() does.
            if (mainDrawingMode != DrawingMode.NONE){
                finish();
            }
            if (mainDrawItemBase!=null){
                mainDrawItemBase.finish();
            }
            mainDrawingMode = DrawingMode.NONE;
        }
    }

    /**
     * 长按事件
     * @param event
     */
    @Override
    public void onLongPress(MotionEvent event) {
        boolean callSuper=true;
        // Any long press ends drawing and clears all selections; the default handling then runs,
        // because callSuper is never changed.
        stop();
        if (callSuper) {
            super.onLongPress(event);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // The pixel position, truncated to int, is turned into a map point once for the drawing
        // branch, while the identify calls use the pixel point.
        Point screenPoint= new Point((int) event.getX(),(int) event.getY());
        com.esri.arcgisruntime.geometry.Point point= mainMapView.screenToLocation(screenPoint);
        if (!isGraphicMoveStart&&!isEditVerticesStart){
            // Modes whose name contains FREEHEADER are drawn by dragging in onScroll, so taps add
            // points only in the other drawing modes; the first tap creates the item and later
            // taps extend it until it is finished.
            if (mainDrawingMode != DrawingMode.NONE && !mainDrawingMode.toString().contains("FREEHEADER")){
                if (mainDrawItemBase==null){
                    mainDrawItemBase= DrawingMethodsClass.getDrawItem(mainDrawingMode,mainGraphicsOverlay,mainVerticesOverlay
                            ,mainMapView,mainDrawingSymbol);
                    mainDrawItemBases.add(mainDrawItemBase);
                }
                mainDrawItemBase.addPoint(point);
                if (mainDrawingEventListener!=null){
                    mainDrawingEventListener.onMapTouched(mainDrawItemBase);
                }
            }
        }
        //编辑点
        if (isEditVerticesStart && mainDrawItemBase != null){
            // Edit mode looks for a handle within 10 of the tap in the vertex overlay and passes
            // the first Point handle hit to editVertice. The shape lookup below runs on its own,
            // and nothing here sets the order of the two callbacks.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic =
                    mainMapView.identifyGraphicsOverlayAsync(mainVerticesOverlay,screenPoint, 10, false);
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        IdentifyGraphicsOverlayResult result = identifyGraphic.get();
                        List<Graphic> graphics = result.getGraphics();
                        if(!graphics.isEmpty())
                        {
                            Graphic graphic = graphics.get(0);
                            if (graphic.getGeometry() instanceof com.esri.arcgisruntime.geometry.Point)
                                mainDrawItemBase.editVertice(true, (com.esri.arcgisruntime.geometry.Point)graphic.getGeometry());
                        }
                    } catch (Exception e) {
                        e.getCause();
                    }
                }
            });

        }
        // In move and edit modes, a tap on a shape chooses which item later drags act on; the hit
        // graphic is matched to an item by equal geometry.
        if (isGraphicMoveStart||isEditVerticesStart){
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic =
                    mainMapView.identifyGraphicsOverlayAsync(mainGraphicsOverlay,screenPoint,10,false);
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try{
                        IdentifyGraphicsOverlayResult result = identifyGraphic.get();
                        List<Graphic> graphics = result.getGraphics();
                        if(!graphics.isEmpty()){
                            Graphic graphic = graphics.get(0);
                            for (DrawItemBase drawItemBase : mainDrawItemBases) {
                                // Only the first item whose geometry equals the hit is handled,
                                // because the loop returns after it.
                                if (graphic.getGeometry().equals(drawItemBase.getGraphic().getGeometry())) {
                                    // Moving: the previously selected item loses its handles and
                                    // highlight, and the hit item gains both.
                                    if (isGraphicMoveStart) {
                                        if (mainDrawItemBase != null) {
                                            mainDrawItemBase.showVertices(false);
                                            mainDrawItemBase.selectGraphic(false);
                                        }
                                        mainDrawItemBase = drawItemBase;
                                        mainDrawItemBase.showVertices(true);
                                        mainDrawItemBase.selectGraphic(true);
                                    }
                                    // Editing: tapping the current item again changes nothing, and
                                    // an item whose vertices can't be edited is ignored. Otherwise
                                    // the old item's selected vertex is cleared before the
                                    // selection switches.
                                    if (isEditVerticesStart) {
                                        if (mainDrawItemBase != null) {
                                            if (drawItemBase.getGraphic().getGeometry().equals(mainDrawItemBase.getGraphic().getGeometry()))
                                                return;
                                            // An item whose vertices cannot be edited is not
                                            // selected.
                                            if (!drawItemBase.canEditVertice())
                                                return;
                                            mainDrawItemBase.selectVertice(false);
                                            mainDrawItemBase = drawItemBase;
                                            mainDrawItemBase.showVertices(true);
                                        } else {
                                            if (drawItemBase.canEditVertice()) {
                                                mainDrawItemBase = drawItemBase;
                                                mainDrawItemBase.showVertices(true);
                                            }
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                    }catch (Exception e) {
                        e.getCause();
                    }
                }
            });
        }
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Point fromPoint = new Point((int) e1.getX(), (int) e1.getY());
        Point toPoint = new Point((int) e2.getX(), (int) e2.getY());

        com.esri.arcgisruntime.geometry.Point startPoint = mainMapView.screenToLocation(fromPoint);
        com.esri.arcgisruntime.geometry.Point endPoint = mainMapView.screenToLocation(toPoint);
        boolean callSuper=true;

        // In FREEHEADER modes, the first scroll of a drag creates the item and seeds it with the
        // down position from e1, and then each scroll appends the current position. callSuper
        // stays false, so the map does not pan.
        if (!isGraphicMoveStart&&!isEditVerticesStart){
            if (mainDrawingMode != DrawingMode.NONE && mainDrawingMode.toString().contains("FREEHEADER")) {
                callSuper=false;
                if (mainDrawItemBase == null) {
                    mainDrawItemBase = DrawingMethodsClass.getDrawItem(mainDrawingMode, mainGraphicsOverlay, mainVerticesOverlay
                            , mainMapView, mainDrawingSymbol);
                    mainDrawItemBases.add(mainDrawItemBase);
                    mainDrawItemBase.addPoint(startPoint);
                }
                mainDrawItemBase.addPoint(endPoint);
                if (mainDrawingEventListener != null) {
                    mainDrawingEventListener.onMapTouched(mainDrawItemBase);
                }
            }
        }
        if (isGraphicMoveStart){
            if (mainDrawItemBase!=null){
                callSuper=false;
                // The shape moves by the offset since the previous event (e2 plus the scroll
                // distance), not since the down event, so it stays under the finger.
                Point lastPoint = new Point((int) (e2.getX() + distanceX), (int) (e2.getY() + distanceY));
                mainDrawItemBase.moveGraphic(mainMapView.screenToLocation(lastPoint),endPoint);
                isScrollUp=true;
            }
        }
        if (isEditVerticesStart){
            if (mainDrawItemBase!=null){
                callSuper=false;
                // Each scroll moves the vertex straight to the finger's current map position, not
                // by an offset.
                mainDrawItemBase.moveVertice(endPoint);
                isScrollUp=true;
            }
        }
        // The map pans only when no branch has used the drag; true is returned either way.
        if (callSuper){
            super.onScroll(e1,e2,distanceX,distanceY);
        }
        return true;
    }

    @Override
    public boolean onUp(MotionEvent event) {
        // Lifting the finger ends a freehand stroke, so the next drag in the same mode starts a
        // new item.
        if (!isGraphicMoveStart && !isEditVerticesStart) {
            if (mainDrawingMode != DrawingMode.NONE && mainDrawingMode.toString().contains("FREEHEADER")) {
                finish();
            }
        }
        if (isGraphicMoveStart){
            // Only a lift after a drag finishes the move, reports it through onMovedFinished and
            // releases the item, so another drag needs a new tap to select a shape.
            if (mainDrawItemBase!=null&&isScrollUp){
                isScrollUp=false;
                mainDrawItemBase.finish();
                if (mainDrawingEventListener!=null){
                    mainDrawingEventListener.onMovedFinished(mainDrawItemBase);
                }
                mainDrawItemBase=null;
            }
        }
        if (isEditVerticesStart) {
            // Works the same way as for moves, but reports through onVerticeEditedFinished.
            if (mainDrawItemBase != null && isScrollUp) {
                isScrollUp = false;
                mainDrawItemBase.finish();
                if (mainDrawingEventListener != null) {
                    mainDrawingEventListener.onVerticeEditedFinished(mainDrawItemBase);
                }
                mainDrawItemBase = null;
            }
        }
        return super.onUp(event);
    }

    public DrawingEventListener getMainDrawingEventListener() {
        return mainDrawingEventListener;
    }

    public void setMainDrawingEventListener(DrawingEventListener mainDrawingEventListener) {
        this.mainDrawingEventListener = mainDrawingEventListener;
    }

    public DrawingMode getDrawingMode() {
        return mainDrawingMode;
    }
}
