/*
 * Drives DrawingTool, DrawTool and DrawTools with synthetic MotionEvents on a MapView inside a
 * Robolectric activity. setUp centres the view on the Web Mercator origin at a scale of one map
 * unit per pixel. A touch at (cx + dx, cy + dy) therefore lands at map point (dx, -dy), because
 * screen y grows downward and map y grows upward. DrawingTool tests collect finished items in
 * order through the listener set in drawingTool(). DrawTool tests read graphics overlay 0
 * directly. Every gesture helper idles the main looper past the double-tap timeout before the next
 * gesture, so queued touch callbacks run in between.
 */
package midetor.hymn.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.SketchGraphicsOverlay;
import midetor.hymn.Methods.SketchGraphicsOverlayEventListener;
import midetor.hymn.Tools.DrawTool.DrawEventListener;
import midetor.hymn.Tools.DrawTool.DrawTool;
import midetor.hymn.Tools.DrawTool.DrawingEventListener;
import midetor.hymn.Tools.DrawTool.DrawingMode;
import midetor.hymn.Tools.DrawTool.DrawingTool;
import midetor.hymn.Tools.DrawTool.Classes.DrawItemBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The drawing tools on a map view in an activity, driven by taps and drags; one screen pixel is one metre. */
@RunWith(RobolectricTestRunner.class)
public class DrawToolsTest {

    private MapView mapView;
    private int cx;
    private int cy;
    /**
     * Filled only by the onDrawingFinished callback of drawingTool(). JUnit makes a new test
     * instance per method, so each test starts with an empty list.
     */
    private final List<DrawItemBase> finished = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        mapView = new MapView(controller.get());
        controller.get().setContentView(mapView);
        // The centre pixel is read only after the activity is made visible, so cx and cy come from
        // the view's size in the shown activity.
        controller.start().resume().visible();
        mapView.setMap(new ArcGISMap());
        // At 160 dpi a scale of 1:(160 / 0.0254) shows one map unit per pixel.
        mapView.setViewpointCenterAsync(new Point(0, 0, SpatialReference.create(3857)), 160 / 0.0254);
        cx = mapView.getWidth() / 2;
        cy = mapView.getHeight() / 2;
    }

    /**
     * The down and up events are 50 ms apart at one spot. Idling past the double-tap timeout
     * afterwards means two taps in a row are never taken as a double tap.
     */
    private void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /**
     * path[0] is the down point and every later entry is a move 20 ms after the one before. The up
     * event repeats the last position. A five-entry path therefore gives one down, four moves and
     * one up.
     */
    private void drag(int[]... path) {
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, path[0][0], path[0][1], 0));
        for (int i = 1; i < path.length; i++) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, path[i][0], path[i][1], 0));
        }
        int[] last = path[path.length - 1];
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * path.length, MotionEvent.ACTION_UP, last[0], last[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /**
     * Flattens every part of a polyline or polygon into one list. Casting a Point geometry would
     * throw ClassCastException. As the polygon checks show, a three-tap polygon yields three
     * vertices with no closing repeat.
     */
    private static List<Point> vertices(Geometry geometry) {
        List<Point> result = new ArrayList<>();
        for (Point p : ((Multipart) geometry).getParts().getPartsAsPoints()) {
            result.add(p);
        }
        return result;
    }

    private static void assertVertex(double x, double y, Point p) {
        assertEquals(x, p.getX(), 1e-6);
        assertEquals(y, p.getY(), 1e-6);
    }

    /**
     * Only finished drawings are recorded; touch, move and vertex-edit callbacks are ignored.
     */
    private DrawingTool drawingTool() {
        DrawingTool tool = new DrawingTool(mapView.getContext(), mapView);
        tool.setMainDrawingEventListener(new DrawingEventListener() {
            public void onDrawingFinished(DrawItemBase item) { finished.add(item); }
            public void onMapTouched(DrawItemBase item) { }
            public void onMovedFinished(DrawItemBase item) { }
            public void onVerticeEditedFinished(DrawItemBase item) { }
        });
        return tool;
    }

    @Test
    public void drawingToolDrawsPolygonArrowAndCircle() {
        DrawingTool tool = drawingTool();
        tool.start(DrawingMode.POLYGON);
        tap(cx - 50, cy - 50);
        tap(cx + 50, cy - 50);
        tap(cx + 50, cy + 50);
        // Starting another mode finishes the polygon in progress, which is why it is reported
        // first.
        tool.start(DrawingMode.ARROWSTRAIGHT);
        tap(cx - 100, cy);
        tap(cx + 100, cy);
        tool.start(DrawingMode.CIRCLE_FREEHEADER);
        // The circle is centred on the down point. Its radius is the distance to the last drag
        // point, hypot(40, 30) = 50.
        drag(new int[]{cx, cy}, new int[]{cx + 20, cy}, new int[]{cx + 40, cy + 30});

        assertEquals(3, finished.size());
        List<Point> polygon = vertices(finished.get(0).getGraphic().getGeometry());
        assertTrue(finished.get(0).getGraphic().getGeometry() instanceof Polygon);
        assertEquals(3, polygon.size());
        // The first tap, (cx - 50, cy - 50), lands at map (-50, 50).
        assertVertex(-50, 50, polygon.get(0));
        assertVertex(50, 50, polygon.get(1));
        assertVertex(50, -50, polygon.get(2));

        Geometry arrow = finished.get(1).getGraphic().getGeometry();
        assertTrue(arrow instanceof Polygon);
        boolean tipAtSecondTap = false;
        for (Point p : vertices(arrow)) {
            // The second tap, at (cx + 100, cy), lands at map (100, 0).
            tipAtSecondTap |= Math.hypot(p.getX() - 100, p.getY()) < 1e-6;
        }
        assertTrue(vertices(arrow).size() > 3 && tipAtSecondTap);

        Geometry circle = finished.get(2).getGraphic().getGeometry();
        assertTrue(circle instanceof Polygon);
        assertTrue(vertices(circle).size() > 8);
        for (Point p : vertices(circle)) {
            assertEquals(50, Math.hypot(p.getX(), p.getY()), 1e-6);
        }
    }

    @Test
    public void movedShapeFollowsTheFinger() {
        DrawingTool tool = drawingTool();
        tool.start(DrawingMode.POLYGON);
        tap(cx - 50, cy - 50);
        tap(cx + 50, cy - 50);
        tap(cx + 50, cy + 50);
        tool.stop();
        // With the drawing stopped, the tap at map (30, 10) falls inside the triangle and picks it
        // up for moving.
        tool.moveGraphic(true);
        tap(cx + 30, cy - 10);
        // The drag runs from map (30, 10) to (90, -20), a shift of (60, -30). It takes (-50, 50)
        // to (10, 20), (50, 50) to (110, 20) and (50, -50) to (110, -80).
        drag(new int[]{cx + 30, cy - 10}, new int[]{cx + 50, cy - 10}, new int[]{cx + 70, cy}, new int[]{cx + 90, cy + 20});

        List<Point> moved = vertices(finished.get(0).getGraphic().getGeometry());
        assertVertex(10, 20, moved.get(0));
        assertVertex(110, 20, moved.get(1));
        assertVertex(110, -80, moved.get(2));
    }

    @Test
    public void verticesAreAddedAndDeletedThroughTheCallout() {
        DrawingTool tool = drawingTool();
        tool.start(DrawingMode.POLYLINE);
        tap(cx - 100, cy);
        tap(cx, cy);
        tap(cx + 100, cy);
        tool.stop();
        tool.editVertices(true);
        // The first tap selects the line at map (-50, 0). The second picks its last vertex, (100,
        // 0), and opens the callout.
        tap(cx - 50, cy);
        tap(cx + 100, cy);
        assertTrue(mapView.getCallout().isShowing());
        LinearLayout buttons = (LinearLayout) mapView.getCallout().getChildAt(0);
        // Child 1 of the callout's button row is used as Add.
        buttons.getChildAt(1).performClick();

        // "Add" on the last vertex of an open line puts the new vertex before it, halfway back.
        List<Point> line = vertices(finished.get(0).getGraphic().getGeometry());
        assertTrue(finished.get(0).getGraphic().getGeometry() instanceof Polyline);
        assertEquals(4, line.size());
        // The new vertex is halfway between (0, 0) and (100, 0).
        assertVertex(50, 0, line.get(2));
        assertVertex(100, 0, line.get(3));

        // Selects the vertex at (0, 0); child 0 of the button row is used as Delete.
        tap(cx, cy);
        buttons = (LinearLayout) mapView.getCallout().getChildAt(0);
        buttons.getChildAt(0).performClick();
        line = vertices(finished.get(0).getGraphic().getGeometry());
        assertEquals(3, line.size());
        assertVertex(-100, 0, line.get(0));
        // With (0, 0) removed, the line is (-100, 0), (50, 0), (100, 0), and the callout closes.
        assertVertex(50, 0, line.get(1));
        assertTrue(!mapView.getCallout().isShowing());
    }

    @Test
    public void freehandArrowTakesTheMiddleDragEventAsItsMiddleControl() {
        // Five drag events (the down point and four moves): the middle control is the third event.
        DrawingTool tool = drawingTool();
        int[][] path = {{cx - 100, cy}, {cx - 50, cy - 20}, {cx, cy - 40}, {cx + 50, cy - 20}, {cx + 100, cy}};
        tool.start(DrawingMode.ARROWSTRAIGHT_FREEHEADER);
        drag(path);
        tool.start(DrawingMode.ARROWTAILEDTWO_FREEHEADER);
        drag(path);

        assertEquals(2, finished.size());
        for (DrawItemBase arrow : finished) {
            assertVertex(-100, 0, (Point) arrow.getControlPoints().get(0).getGeometry());
            // The third drag event, screen (cx, cy - 40), is map (0, 40).
            assertVertex(0, 40, (Point) arrow.getControlPoints().get(1).getGeometry());
            assertVertex(100, 0, (Point) arrow.getControlPoints().get(2).getGeometry());
        }
    }

    @Test
    public void shapeInProgressIsReportedWhenMovingOrEditingStarts() {
        DrawingTool tool = drawingTool();
        tool.start(DrawingMode.POLYGON);
        tap(cx - 50, cy - 50);
        tap(cx + 50, cy - 50);
        tap(cx + 50, cy + 50);
        // Starting to move reports the polygon still being drawn.
        tool.moveGraphic(true);
        assertEquals(1, finished.size());
        tool.start(DrawingMode.POLYLINE);
        tap(cx - 100, cy + 100);
        tap(cx + 100, cy + 100);
        // Starting vertex editing reports the unfinished line in the same way.
        tool.editVertices(true);
        assertEquals(2, finished.size());
        tool.stop();
        // With nothing in progress, stop reports nothing more.
        assertEquals(2, finished.size());
    }

    @Test
    public void editModeLeavesAPointUnselectedWhileAShapeIsSelected() {
        DrawingTool tool = drawingTool();
        tool.start(DrawingMode.POLYGON);
        tap(cx - 50, cy - 50);
        tap(cx + 50, cy - 50);
        tap(cx + 50, cy + 50);
        tool.start(DrawingMode.POINT);
        tap(cx + 150, cy);
        tool.stop();
        tool.editVertices(true);
        // The first tap selects the polygon at map (30, 10). The second falls on the point at
        // (150, 0).
        tap(cx + 30, cy - 10);
        tap(cx + 150, cy);

        // Overlay 1 is the one this test reads as holding the selection handles. The polygon's
        // handles stay there and the point's handle is not added.
        List<Graphic> handles = mapView.getGraphicsOverlays().get(1).getGraphics();
        assertTrue(!handles.contains(finished.get(1).getControlPoints().get(0)));
        assertTrue(handles.containsAll(finished.get(0).getControlPoints()));
    }

    @Test
    public void drawToolUndoRedoAndClear() {
        final Graphic[] line = new Graphic[1];
        final List<Graphic> done = new ArrayList<>();
        DrawTool tool = new DrawTool(mapView.getContext(), mapView);
        tool.setDrawingEventListener(new DrawEventListener() {
            public void onDrawingFinished(Graphic graphic) { done.add(graphic); }
            public void onUndoStateChanged(boolean canUndo) { }
            public void onRedoStateChanged(boolean canRedo) { }
            public void onClearStateChanged(boolean canClear) { }
            // Only the polyline argument is kept; it is the line being drawn at the latest touch.
            public void onMapTouched(Graphic point, Graphic polyline, Graphic polygon) { line[0] = polyline; }
        });
        List<Graphic> graphics = mapView.getGraphicsOverlays().get(0).getGraphics();

        // Finishing a double arrow after two taps finishes nothing.
        tool.setDrawingMode(DrawingMode.DOUBLEARROW);
        tap(cx - 50, cy + 50);
        tap(cx + 50, cy + 50);
        tool.stop();
        // stop still reports a finish for the unfinished double arrow, with a null graphic.
        assertNull(done.get(0));

        tool.setDrawingMode(DrawingMode.POLYLINE);
        tap(cx - 100, cy + 50);
        tap(cx + 100, cy + 50);
        tool.stop();
        // Only the finished line reached overlay 0; the double arrow left nothing there.
        assertEquals(1, graphics.size());
        Graphic first = graphics.get(0);

        tool.setDrawingMode(DrawingMode.POLYLINE);
        tap(cx - 100, cy);
        tap(cx, cy);
        tap(cx + 100, cy);
        // The line in progress holds (-100, 0), (0, 0) and (100, 0).
        assertEquals(3, vertices(line[0].getGeometry()).size());
        tool.undo();
        assertEquals(2, vertices(line[0].getGeometry()).size());
        tool.redo();
        assertEquals(3, vertices(line[0].getGeometry()).size());
        assertVertex(100, 0, vertices(line[0].getGeometry()).get(2));
        // The redone vertex is undone once: two undos leave the first vertex, the third takes the
        // second line and the fourth the first line.
        tool.undo();
        tool.undo();
        assertEquals(1, vertices(line[0].getGeometry()).size());
        tool.undo();
        // Only the first line remains.
        assertEquals(1, graphics.size());
        tool.undo();
        assertTrue(graphics.isEmpty());

        tool.redo();
        assertEquals(first, graphics.get(0));
        // clear empties the overlay, but it is itself undoable, as the next undo shows.
        tool.clear();
        assertTrue(graphics.isEmpty());
        tool.undo();
        assertEquals(first, graphics.get(0));
    }

    @Test
    public void drawToolUndoOfALineKeepsTheCircleBeforeIt() {
        DrawTool tool = new DrawTool(mapView.getContext(), mapView);
        tool.setDrawingEventListener(new DrawEventListener() {
            public void onDrawingFinished(Graphic graphic) { }
            public void onUndoStateChanged(boolean canUndo) { }
            public void onRedoStateChanged(boolean canRedo) { }
            public void onClearStateChanged(boolean canClear) { }
            public void onMapTouched(Graphic point, Graphic polyline, Graphic polygon) { }
        });
        List<Graphic> graphics = mapView.getGraphicsOverlays().get(0).getGraphics();
        tool.setDrawingMode(DrawingMode.CIRCLE_FREEHEADER);
        // The circle is finished when the finger lifts, so it is in overlay 0 straight away.
        drag(new int[]{cx, cy}, new int[]{cx + 20, cy}, new int[]{cx + 40, cy + 30});
        Graphic circle = graphics.get(0);
        tool.setDrawingMode(DrawingMode.POLYLINE);
        tap(cx - 100, cy);
        tap(cx + 100, cy);
        tool.stop();
        assertEquals(2, graphics.size());

        // Undo takes the line alone, the next undo the circle; redo brings back the line alone.
        tool.undo();
        assertEquals(1, graphics.size());
        assertEquals(circle, graphics.get(0));
        tool.redo();
        tool.undo();
        tool.undo();
        assertTrue(graphics.isEmpty());
    }

    @Test
    public void drawToolsReportsGeodesicLengthAndArea() {
        // Centred at 38°N, where a metre of Web Mercator is cos(38°) metres on the ground.
        double y38 = 6378137 * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(38) / 2));
        mapView.setViewpointCenterAsync(new Point(0, y38, SpatialReference.create(3857)), 160 / 0.0254);
        final double[] measured = new double[2];
        DrawTools tools = new DrawTools(mapView, new SketchGraphicsOverlayEventListener() {
            // Called after every tap; only the last pair, from the fourth tap, is checked.
            public void onMapTouched(double length, double area) { measured[0] = length; measured[1] = area; }
            public void onDrawingFinished() { }
            public void onUndoStateChanged(boolean canUndo) { }
            public void onRedoStateChanged(boolean canRedo) { }
            public void onClearStateChanged(boolean canClear) { }
        });
        tools.setDrawingMode(SketchGraphicsOverlay.DrawingMode.POLYGON);
        tap(cx - 100, cy - 100);
        tap(cx + 100, cy - 100);
        tap(cx + 100, cy + 100);
        tap(cx - 100, cy + 100);

        // Each side spans 200 pixels, so 200 map metres, or about 200 × 0.788 ≈ 157.6 m on the
        // ground. The reported length is three sides, about 472.8 m, which is the open path
        // through the four taps. The area is about 24 840 m². The tolerances allow for the
        // measured values differing slightly from this spherical estimate.
        double side = 200 * Math.cos(Math.toRadians(38));
        assertEquals(3 * side, measured[0], 3 * side * 0.005);
        assertEquals(side * side, measured[1], side * side * 0.01);
    }
}
