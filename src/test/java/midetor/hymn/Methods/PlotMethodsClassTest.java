/*
 * Checks the geometry that PlotMethodsClass and GeometryMethodsClass build from guide points in
 * Web Mercator, where coordinates are plain metres. Each test builds its input with points(),
 * calls one static plot method and checks a few derived positions with a tolerance of E. Fixed
 * indices are used where the outline's order matters, such as tail corners first and last.
 * contains() is used where only the presence of a point matters. Results are either a point
 * outline or a PartCollection whose first part is the guide line itself.
 */
package midetor.hymn.Methods;

import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The plot shapes that the drawing items build, through PlotMethodsClass as they call it. */
@RunWith(RobolectricTestRunner.class)
public class PlotMethodsClassTest {
    /**
     * Every input point shares this reference, so the arrow test can check that the outline keeps
     * it. WKID 3857 is Web Mercator, whose units are metres.
     */
    private static final SpatialReference SR = SpatialReference.create(3857);
    /**
     * The tolerance used by both assertAt and contains; it only absorbs floating-point rounding
     * from the trigonometry in the plot methods.
     */
    private static final double E = 1e-6;

    /**
     * Reads the values as x, y pairs, so points(0, 0, 100, 0) gives two points. An odd count makes
     * the last xy[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static List<Point> points(double... xy) {
        List<Point> result = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            result.add(new Point(xy[i], xy[i + 1], SR));
        }
        return result;
    }

    /**
     * The point's own text goes into the failure message, so a failed check shows the whole point
     * rather than just one coordinate.
     */
    private static void assertAt(double x, double y, Point p) {
        assertEquals("x of " + p, x, p.getX(), E);
        assertEquals("y of " + p, y, p.getY(), E);
    }

    /**
     * A linear scan that ignores order and spatial reference, comparing only x and y. Points built
     * with new Point(x, y) and no reference still match outline points.
     */
    private static boolean contains(List<Point> outline, Point p) {
        for (Point q : outline) {
            if (Math.abs(q.getX() - p.getX()) < E && Math.abs(q.getY() - p.getY()) < E) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void straightArrowHasItsTipAtTheLastGuidePointAndATailAcrossTheFirst() {
        List<Point> guide = points(0, 0, 50, 20, 100, 0);
        List<Point> outline = PlotMethodsClass.getArrowStraightPlot(guide);

        // The tip is the last guide point, (100, 0).
        assertTrue(contains(outline, guide.get(2)));
        for (Point p : outline) {
            assertEquals(SR, p.getSpatialReference());
        }
        // The outline runs from one tail corner to the other: they lie on the perpendicular to the
        // first guide segment, symmetric about the guide start, half-width 0.07 of the guide length.
        Point left = outline.get(0);
        Point right = outline.get(outline.size() - 1);
        // The midpoint of the two tail corners must be the guide start (0, 0).
        assertAt(0, 0, new Point((left.getX() + right.getX()) / 2, (left.getY() + right.getY()) / 2));
        // The dot product of the corner-to-corner vector with the first segment (50, 20) is zero,
        // so the tail is perpendicular to it.
        assertEquals(0, (left.getX() - right.getX()) * 50 + (left.getY() - right.getY()) * 20, E);
        // Both segments are about 53.85 long, so the guide is about 107.70 long. The half-width is
        // then 0.07 × 107.70 ≈ 7.54, which is measured from the origin because the guide starts
        // there.
        assertEquals(0.07 * 2 * Math.hypot(50, 20), Math.hypot(left.getX(), left.getY()), E);
    }

    @Test
    public void tailedArrowStartsAtTheSwallowNotch() {
        List<Point> outline = PlotMethodsClass.getArrowTailedPlot(points(0, 0, 100, 0));

        // Tail half-width is 0.1 of the length and the notch goes in as deep along the guide line.
        assertAt(10, 0, outline.get(0));
        // With a length of 100 the half-width is 10. The outline goes from the notch at (10, 0) to
        // the left corner (0, 10), and closes at the right corner (0, -10).
        assertAt(0, 10, outline.get(1));
        assertAt(0, -10, outline.get(outline.size() - 1));
        assertTrue(contains(outline, new Point(100, 0)));
    }

    @Test
    public void doubleArrowOfSymmetricPointsIsSymmetric() {
        // Tail ends, right tip, left tip.
        List<Point> outline = PlotMethodsClass.getDoubleArrowPlot(points(-20, 0, 20, 0, 30, 100, -30, 100));

        assertTrue(contains(outline, new Point(30, 100)));
        assertTrue(contains(outline, new Point(-30, 100)));
        // The outline starts at the first tail end, (-20, 0).
        assertAt(-20, 0, outline.get(0));
        int n = outline.size();
        // Point i mirrored in x = 0 must equal point n-1-i. The outline therefore runs from (-20,
        // 0) round to (20, 0) in mirrored order, and with an odd n the middle point must lie on x
        // = 0.
        for (int i = 0; i < n; i++) {
            assertAt(-outline.get(i).getX(), outline.get(i).getY(), outline.get(n - 1 - i));
        }
    }

    @Test
    public void bezierPolylinePassesThroughItsAnchors() {
        // Anchors 0, 3 and 6; the points between are the handles.
        List<Point> guide = points(0, 0, 10, 20, 20, 20, 30, 0, 40, -20, 50, -20, 60, 0);
        // Seven points give two cubics, with anchors at indices 0, 3 and 6.
        List<Point> curve = PlotMethodsClass.getPolylineBezierPlot(guide);

        assertAt(0, 0, curve.get(0));
        assertAt(60, 0, curve.get(curve.size() - 1));
        // (30, 0) is the anchor shared by both cubics. The next check works out as x = (0 + 30 +
        // 60 + 30) / 8 = 15 and y = (0 + 60 + 60 + 0) / 8 = 15, so it passes only if the curve is
        // sampled at t = 0.5.
        assertTrue(contains(curve, new Point(30, 0)));
        // Halfway along the first cubic: (P0 + 3·P1 + 3·P2 + P3) / 8.
        assertTrue(contains(curve, new Point(15, 15)));
    }

    @Test
    public void boomLineHasOneTickPerStepAlongTheLine() {
        List<Point> line = points(0, 0, 60, 0, 60, 40);
        // The line is 60 + 40 = 100 long, so a step of 20 cuts it into five pieces.
        PartCollection parts = PlotMethodsClass.getBoomLinePlot(line, 20, false);

        // The line itself, a tick at the start of each of the five 20-long pieces, one at the end.
        assertEquals(7, parts.size());
        // The guide line has three vertices, so it is two segments in one part.
        assertEquals(2, parts.get(0).size());
        // Each tick is step / 2 = 10 long and points to the left of the piece it starts. Along +x
        // that is +y, so (0, 0) gets a tip at (0, 10). Along +y it is -x, so (60, 0), which starts
        // the upward leg, gets a tip at (50, 0).
        double[][] feet = {{0, 0}, {20, 0}, {40, 0}, {60, 0}, {60, 20}, {60, 40}};
        double[][] tips = {{0, 10}, {20, 10}, {40, 10}, {50, 0}, {50, 20}, {50, 40}};
        for (int i = 0; i < 6; i++) {
            Part tick = parts.get(i + 1);
            assertEquals(1, tick.size());
            Point a = tick.get(0).getStartPoint();
            Point b = tick.get(0).getEndPoint();
            // The last tick is drawn from its foot outwards, the others towards the line.
            Point foot = i < 5 ? b : a;
            Point tip = i < 5 ? a : b;
            assertAt(feet[i][0], feet[i][1], foot);
            assertAt(tips[i][0], tips[i][1], tip);
        }

        // Both sides: each tick crosses the line, step/2 to either side.
        parts = PlotMethodsClass.getBoomLinePlot(line, 20, true);
        assertEquals(7, parts.size());
        // Part 2 is the second tick, whose foot is (20, 0). Drawn through both sides it is step =
        // 20 long, from (20, 10) to (20, -10).
        Point a = parts.get(2).get(0).getStartPoint();
        Point b = parts.get(2).get(0).getEndPoint();
        assertAt(20, 10, a);
        assertAt(20, -10, b);
    }

    @Test
    public void dashedLineFollowsTheBends() {
        // The path is 30 + 30 = 60 long. With dashes and gaps both 10 long, dashes cover distances
        // 0–10, 20–30 and 40–50.
        PartCollection dashes = GeometryMethodsClass.GetDashedPolylineFunction(points(0, 0, 30, 0, 30, 30), 10);

        // Dash, gap, dash, gap, ...: 0–10, 20–30, 40–50 along the 60-long path.
        assertEquals(3, dashes.size());
        assertAt(20, 0, dashes.get(1).get(0).getStartPoint());
        assertAt(30, 0, dashes.get(1).get(0).getEndPoint());
        // Distance 40 lies 10 up the second leg, at (30, 10).
        assertAt(30, 10, dashes.get(2).get(0).getStartPoint());

        // A dash that spans a vertex bends with it.
        dashes = GeometryMethodsClass.GetDashedPolylineFunction(points(0, 0, 30, 0, 30, 30), 40);
        assertEquals(1, dashes.size());
        // The bending dash is split at the vertex into two segments, (0, 0)–(30, 0) and (30,
        // 0)–(30, 10).
        assertEquals(2, dashes.get(0).size());
        assertAt(30, 0, dashes.get(0).get(0).getEndPoint());
        assertAt(30, 10, dashes.get(0).get(1).getEndPoint());
    }

    @Test
    public void shortInputsGiveEmptyResults() {
        // Two points give only the tail ends, with no tips, so the double arrow is empty.
        assertTrue(PlotMethodsClass.getDoubleArrowPlot(points(-20, 0, 20, 0)).isEmpty());
        // Three points are fewer than the four that one cubic needs, so both Bézier shapes come
        // back empty.
        assertTrue(PlotMethodsClass.getPolylineBezierPlot(points(0, 0, 10, 20, 20, 20)).isEmpty());
        assertTrue(PlotMethodsClass.getPolygonBezierPlot(points(0, 0, 10, 20, 20, 20)).isEmpty());
        // Two points are not enough for the big tailed arrow, which also comes back empty.
        assertTrue(PlotMethodsClass.getArrowBigTailedPlot(points(0, 0, 10, 0)).isEmpty());
        // The dashed items draw their shadow from the first point on, before a line exists.
        assertEquals(0, GeometryMethodsClass.GetDashedPolylineFunction(points(5, 5), 10).size());
        // A one-point boom line has no pieces to put ticks on.
        assertEquals(1, PlotMethodsClass.getBoomLinePlot(points(5, 5), 10, true).size());
    }
}
