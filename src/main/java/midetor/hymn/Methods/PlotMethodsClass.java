/*
 * Builds outline point lists for map plotting symbols from guide points that a user places:
 * single, swallow-tailed and double arrows, an assembly area and a line of short artillery ticks.
 * The public plot methods supply fixed factor values and hand off to generic builders. Those
 * builders combine a head from getArrowHeadPoints, edge points along the guide from
 * getArrowBodyPoints and tail corners from getArrowTailPoints, then smooth the edges with
 * getBezierPoints, getBSplinePoints or getAdvancedBezierPoints and join everything into one
 * ordered outline. All placement rests on getAzimuthAngle and getThirdPoint, which put a point at
 * a given distance and turn from the end of a segment; distances and midpoints come from
 * GeometryMethodsClass. No method writes the static fields, so nothing is kept between calls.
 */
package midetor.hymn.Methods;

import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlotMethodsClass {
    /**
     * getThirdPoint compares side with LEFT_SIDE using ==, so callers pass these constants
     * themselves; any other value takes the right-hand rotation.
     */
    public static String LEFT_SIDE = "left";
    public static String RIGHT_SIDE = "right";
    /**
     * getArrowPlot and getArrowPlotThinBody compare curveFitMethod with USE_BEZIER_FIT using ==;
     * any other value leads to a B-spline of order 2.
     */
    public static String USE_BEZIER_FIT = "useBezierFit";//曲线拟合采用贝塞尔
    public static String USE_BSPLINE_FIT = "useBSplieFit";//曲线拟合采用双次B样条

    public static double headHeightFactor = 0.15;//箭头的高度占整个箭头的比例
    public static double headWidthFactor = 0.4;//箭头的底部宽度的一半与箭头高度的比例
    public static double neckHeightFactor = 0.75;//箭头颈部高度占整个箭头高度的比例,（0-1）;
    public static double neckWidthFactor = 0.15;//过颈点箭头的底部宽度的一半与箭头高度（不包含箭头延长部分的高度）的比例
    public static double tailWidthFactor = 0.1;//箭尾宽度的一半占整个箭头总长度的比例

    /**
     * Guide points run from tail to tip, and the last point is the tip. The factors give a head
     * 15% of the base length high and a neck at 75% of that height, with blended, Bezier-smoothed
     * edges and no swallow tail.
     */
    public static List<Point> getArrowSimplePlot(List<Point> points) {
        return getArrowPlotThinBody(points, false, 0, PlotMethodsClass.USE_BEZIER_FIT, 0.15, 0.4, 0.75, 0.15, 0.1);
    }

    /**
     * 直箭头标号
     *
     * @param points：输入点序集合
     * @return：箭头点集（返回型线描点集合）
     */
    public static List<Point> getArrowStraightPlot(List<Point> points) {
        // With neckHeightFactor 1.0 the neck points sit on the same cross line as the head base.
        // The head half-width is 1.2 times the head height and the neck half-width 0.7 times it,
        // so the head sticks out past the body. The tail half-width is 7% of the base length, and
        // the edges are not blended.
        return getArrowPlot(points, false, 0, PlotMethodsClass.USE_BEZIER_FIT, 0.1, 1.2, 1.0, 0.7, 0.07);
    }

    /**
     * 燕尾箭头
     *
     * @param points:输入点序集合
     * @return：箭头点集（返回型线描点集合）
     */
    public static List<Point> getArrowTailedPlot(List<Point> points) {
        // A swallowTailFactor of 1.0 puts the notch point one tail half-width inward from the
        // first guide point, along the first segment.
        return getArrowPlotThinBody(points, true, 1.0, PlotMethodsClass.USE_BEZIER_FIT, 0.15, 0.4, 0.75, 0.15, 0.1);
    }

    /**
     * 双箭头
     *
     * @param points：输入点序集合
     * @return：箭头点集（返回型线描点集合）
     */
    public static List<Point> getDoubleArrowPlot(List<Point> points) {
        // The head height here is 20% of the base length, with the other ratios as in
        // getArrowSimplePlot.
        return getDoubleArrowThinBody(points, 0.2, 0.4, 0.75, 0.15);
    }

    /**
     * 三次贝塞尔
     *
     * @param points
     * @return
     */
    public static List<Point> getPolylineBezierPlot(List<Point> points) {
        List<Point> result = new ArrayList<Point>();

        // Windows of four points overlap by one. With 7 points i takes 0 and 3, covering points
        // 0-3 and 3-6. Fewer than 4 points gives an empty list, and points after the last full
        // window are dropped.
        for (int i = 0; i < points.size() - 3; i = i + 3) {
            List<Point> innerResult = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                innerResult.add(points.get((i * 1) + j));
            }

            // Each window is a cubic curve, because getBezierPoints takes its degree from the 4
            // control points.
            List<Point> lineResult = getBezierPoints(innerResult);
            // Neighbouring segments both contain their shared control point, so each join appears
            // twice in the result.
            for (Point item : lineResult) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * 分段三次贝塞尔
     *
     * @param points
     * @return
     */
    public static List<Point> getPolygonBezierPlot(List<Point> points) {
        List<Point> result = new ArrayList<Point>();

        // Uses the same overlapping four-point windows as getPolylineBezierPlot and adds no
        // closing segment of its own.
        for (int i = 0; i < points.size() - 3; i = i + 3) {
            List<Point> innerResult = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                innerResult.add(points.get((i * 1) + j));
            }

            List<Point> lineResult = getBezierPoints(innerResult);
            for (Point item : lineResult) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * 双尾箭头
     *
     * @param points：输入点序集合
     * @return：箭头点集（返回型线描点集合）
     */
    public static List<Point> getDoubleArrowTailedPlot(List<Point> points) {
        // Needs at least eight input points. The left arrow takes points 0 and 2 as its tail
        // corners, and its guide runs through their midpoint, then point 6, then tip 7.
        List<Point> leftControl = new ArrayList<Point>();
        leftControl.add(points.get(0));
        leftControl.add(points.get(2));
        leftControl.add(points.get(6));
        leftControl.add(points.get(7));//正向序列的左侧控制点

        // The right arrow takes points 3 and 1 as its tail corners, and its guide runs through
        // their midpoint, then point 4, then tip 5.
        List<Point> RightControl = new ArrayList<Point>();
        RightControl.add(points.get(3));
        RightControl.add(points.get(1));
        RightControl.add(points.get(4));
        RightControl.add(points.get(5));//反向序列的左侧控制点

        List<Point> leftResult = getArrowBigTailedPlot(leftControl);//正向序列的左侧描点
        List<Point> rightResult = getArrowBigTailedPlot(RightControl);//反向序列的左侧描点

        List<Point> midControl = new ArrayList<Point>();//中间控制点
        // Sets how much of each outline is swapped for a joint curve; a left outline of 200 points
        // gives 25.
        int arrowCount = leftResult.size() / 8;
        // The left outline ends at its second tail corner (input point 2), so its last arrowCount
        // + 1 points are the part near the inner tails.
        for (int i = leftResult.size() - arrowCount - 1; i < leftResult.size(); i++) {
            midControl.add(leftResult.get(i));
        }
        // Points 2 and 3 are the inner tail corners of the two arrows. Adding them pulls the joint
        // curve toward the gap between the arrows.
        midControl.add(points.get(2));
        midControl.add(points.get(3));
        // The right outline starts at its first tail corner (input point 3), so its first
        // arrowCount points continue the joint on that side.
        for (int i = 0; i < arrowCount; i++) {
            midControl.add(rightResult.get(i));
        }

        // A single Bezier of degree 2 * arrowCount + 2 runs through all the joint controls.
        List<Point> MidResult = getBezierPoints(midControl);//中间段贝塞尔
        // result is a subList view, so the appends below go into leftResult's backing list behind
        // the kept part.
        List<Point> result = leftResult.subList(0, leftResult.size() - arrowCount - 1);
        for (Point item : MidResult) {
            result.add(item);
        }
        // Starts after the right-side points already used as joint controls.
        for (int i = arrowCount; i < rightResult.size(); i++) {
            result.add(rightResult.get(i));
        }

        return result;
    }

    public static List<Point> getArrowBigTailedPlot(List<Point> points) {

        // Default factors; neckHeightFactor 0.85 puts the neck closer to the head base than in the
        // thin arrows.
        return getArrowBigTailedPlot(points, 0.15, 0.4, 0.85, 0.15);
    }

    /**
     * 集结区
     *
     * @param startPnt
     * @param endPnt
     * @return
     */
    public static List<Point> getAssemblyAreaPlot(Point startPnt, Point endPnt) {
        //集结地域
        double distance = GeometryMethodsClass.GetDistanceFunction(startPnt, endPnt);
        // The midpoint gives the base for the bulge on the right side of the start-to-end line.
        Point midPnt = GeometryMethodsClass.GetMiddlePointFuntion(startPnt, endPnt, startPnt.getSpatialReference());

        // pnt1 lies on the perpendicular through the midpoint, distance / 4.5 to the right of
        // travel from startPnt to endPnt.
        Point pnt1 = getThirdPoint(startPnt, midPnt, Math.PI / 2 * 3, distance / 4.5, RIGHT_SIDE);
        // With angle 0 getThirdPoint steps from endPnt back toward startPnt. pnt20 is 0.8 *
        // distance from endPnt, which is 0.2 * distance from startPnt. pnt30 and pnt40 sit at 0.55
        // and 0.85 of the way.
        Point pnt20 = getThirdPoint(startPnt, endPnt, 0, distance * 0.8, LEFT_SIDE);
        // Each left control point is offset on the left perpendicular through its base point. For
        // distance 90 the offsets are 18 at 18 along, 9 at 49.5 along and about 12.9 at 76.5
        // along.
        Point pnt21 = getThirdPoint(startPnt, pnt20, Math.PI / 2 * 3, distance / 5, LEFT_SIDE);
        Point pnt30 = getThirdPoint(startPnt, endPnt, 0, distance * 0.45, LEFT_SIDE);
        Point pnt3 = getThirdPoint(startPnt, pnt30, Math.PI / 2 * 3, distance / 10, LEFT_SIDE);
        Point pnt40 = getThirdPoint(startPnt, endPnt, 0, distance * 0.15, LEFT_SIDE);
        Point pnt41 = getThirdPoint(startPnt, pnt40, Math.PI / 2 * 3, distance / 7, LEFT_SIDE);

        // The order goes start, right bulge, end, then the left points back toward start.
        // getAdvancedBezierPoints closes the loop from the last point to the first.
        List<Point> controlPnts = new ArrayList<Point>();
        controlPnts.add(startPnt);
        controlPnts.add(pnt1);
        controlPnts.add(endPnt);
        controlPnts.add(pnt41);
        controlPnts.add(pnt3);
        controlPnts.add(pnt21);

        return getAdvancedBezierPoints(controlPnts);
    }

    /**
     * 区域炮兵群：沿输入线按步长生成成组的两点短线。需要注意的是  每组点集是第二个点指向第一个点方向，用于表示炮口朝向。组与组之间是散开形式
     *
     * @param points:输入线的点集
     * @param step：分段步长，也是每组两点短线的展开宽度
     * @param isAll：两侧是否都展开
     * @return
     */
    public static PartCollection getBoomLinePlot(List<Point> points, double step, boolean isAll) {
        // The input needs at least one point; its spatial reference is used for every part.
        SpatialReference sr = points.get(0).getSpatialReference();
        PartCollection result = new PartCollection(sr);
        //输入线作为标号第一部分
        result.add(new PointCollection(points, sr));

        // Each returned part is one piece of the line about step long. Its first segment's start
        // and last segment's end give the piece ends.
        PartCollection resultPoints = GeometryMethodsClass.ClipPolylineByStepFuction(points, step);
        int count = resultPoints.size();
        for (int i = 0; i < count; i++) {
            Part innerPoints = resultPoints.get(i);
            Point start = innerPoints.get(0).getStartPoint();
            Point end = innerPoints.get(innerPoints.size() - 1).getEndPoint();

            // A perpendicular tick of half-length step / 2 at the start of each piece.
            Point pointLeft = getThirdPoint(end, start, Math.PI / 2, step / 2, LEFT_SIDE);
            Point pointRight;
            // When isAll is set, the tick crosses the line symmetrically. Otherwise it ends on the
            // line at start, so only one side is marked.
            if (isAll) {
                pointRight = getThirdPoint(end, start, Math.PI / 2, step / 2, RIGHT_SIDE);
            } else {
                pointRight = start;
            }

            List<Point> boomPoints = new ArrayList<>();
            boomPoints.add(pointLeft);
            boomPoints.add(pointRight);

            result.add(new PointCollection(boomPoints, sr));//代表一组2个点

            // The last piece also gets a tick at its far end, so the end of the line is marked as
            // well.
            if (i == (count - 1)) {

                Point pointRight1 = getThirdPoint(start, end, Math.PI / 2, step / 2, RIGHT_SIDE);
                Point pointLeft1;
                if (isAll) {
                    pointLeft1 = getThirdPoint(start, end, Math.PI / 2, step / 2, LEFT_SIDE);
                } else {
                    pointLeft1 = end;
                }

                List<Point> boomPoints1 = new ArrayList<>();
                boomPoints1.add(pointLeft1);
                boomPoints1.add(pointRight1);

                result.add(new PointCollection(boomPoints1, sr));//代表一组2个点
            }
        }

        return result;
    }

    public static List<Point> getArrowBigTailedPlot(List<Point> points, double headHeightFactor, double headWidthFactor,
                                                    double neckHeightFactor, double neckWidthFactor) {
        List<Point> result = new ArrayList<Point>();
        int n = points.size();
        // Fewer than 3 points returns an empty list; points 0 and 1 are tail corners and the rest
        // are the guide.
        if (n >= 3) {//细箭头的导引点至少包括3个点
            Point tailLeftPoint = points.get(0);
            Point tailRightPoint = points.get(1);
            // The tail midpoint starts the guide line in place of the two corners.
            Point tailMidPnt = GeometryMethodsClass.GetMiddlePointFuntion(tailLeftPoint, tailRightPoint,
                    tailLeftPoint.getSpatialReference());
            List<Point> pnts = new ArrayList<Point>();
            pnts.add(tailMidPnt);
            for (int i = 2; i < n; i++) {
                pnts.add(points.get(i));
            }
            List<Point> arrowPoints = getArrowHeadPoints(pnts, headHeightFactor, headWidthFactor,
                    neckHeightFactor, neckWidthFactor);
            Point neckLeftPoint = arrowPoints.get(0);
            Point neckRightPoint = arrowPoints.get(4);
            // Chosen so that the tail width in getArrowBodyPoints, base length times factor,
            // equals half the corner distance. For corners 20 apart and a base length of 100 the
            // factor is 0.1, giving a half-width of 10.
            double tailWidthFactor = GeometryMethodsClass.GetDistanceFunction(tailLeftPoint, tailRightPoint) / 2
                    / getBaseLength(pnts);
            List<Point> bodyPoints = getArrowBodyPoints(pnts, neckLeftPoint, neckRightPoint, tailWidthFactor, 1, 1);
            n = bodyPoints.size();
            int center = n / 2;
            List<Point> lPoints = new ArrayList<Point>();
            List<Point> rPoints = new ArrayList<Point>();

            // Each edge point is combined with the point at index n - i - 1 through the
            // 0.25-factor midpoint call, and the split at n / 2 keeps left and right edges apart.
            for (int i = 0; i < n; i++) {
                if (i < center) {
                    lPoints.add(GeometryMethodsClass.GetMiddlePointFuntion(bodyPoints.get(i),
                            bodyPoints.get(n - i - 1), bodyPoints.get(i).getSpatialReference(), 0.25));
                } else {
                    rPoints.add(GeometryMethodsClass.GetMiddlePointFuntion(bodyPoints.get(i),
                            bodyPoints.get(n - i - 1), bodyPoints.get(i).getSpatialReference(), 0.25));
                }
            }

            lPoints.add(neckLeftPoint);
            rPoints.add(neckRightPoint);

            // After reversal the left edge runs from neck to tail and then ends at the real tail
            // corner, so the spline ends on it.
            Collections.reverse(lPoints);//左侧点串反序
            lPoints.add(tailLeftPoint);
            Collections.reverse(rPoints);
            rPoints.add(tailRightPoint);

            // getBSplinePoints keeps the first and last input points. The left edge therefore
            // still meets the neck and the tail corner exactly, and so does the right edge.
            List<Point> lPoints1 = getBSplinePoints(lPoints, 2);
            List<Point> rPoints1 = getBSplinePoints(rPoints, 2);
            // The outline is the left edge from tail to neck, the five head points, then the right
            // edge from neck to tail.
            Collections.reverse(lPoints1);
            for (Point arrowItem : arrowPoints) {
                lPoints1.add(arrowItem);
            }
            for (Point arrowItem : rPoints1) {
                lPoints1.add(arrowItem);
            }
            double len = getBaseLength(pnts);//获取基本长度。实际就是直线距离

            getThirdPoint(pnts.get(1), pnts.get(0), 0, len * tailWidthFactor * 0.3, LEFT_SIDE);

            result = lPoints1;
        }
        return result;
    }

    /**
     * 双箭头
     *
     * @param points：输入点序集合
     * @param headHeightFactor：箭头尖部的高度占整个箭头高度的比例（0-1）
     * @param headWidthFactor：箭头的底部宽度的一半与箭头高度的比例
     * @param neckHeightFactor：箭头颈部高度占整个箭头高度的比例,（0-1）;
     * @param neckWidthFactor：箭头颈部宽度的一半与箭头高度的比例
     * @return：返回型线点集
     */
    public static List<Point> getDoubleArrowThinBody(List<Point> points, double headHeightFactor, double headWidthFactor,
                                                     double neckHeightFactor, double neckWidthFactor) {
        // Points 0 and 1 are the outer tail corners, point 2 is the right tip and point 3, when
        // given, is the left tip.
        int n = points.size();
        List<Point> result = new ArrayList<Point>();
        // Requires three points and last two entries that are not the same Point object; otherwise
        // an empty list comes back.
        if (n >= 3 && points.get(n - 1) != points.get(n - 2)) {
            Point pnt1 = points.get(0);
            Point pnt2 = points.get(1);
            Point pnt3 = points.get(2);
            Point pnt4;
            // With only three points, the left tip is point 2 reflected across the perpendicular
            // bisector of points 0 and 1 (see getTempPnt4).
            if (n == 3) {
                pnt4 = getTempPnt4(pnt1, pnt2, pnt3);
            } else {
                pnt4 = points.get(3);
            }
            // Shared inner tail corner: the left arrow's second corner and the right arrow's
            // first.
            Point connPoint = GeometryMethodsClass.GetMiddlePointFuntion(pnt1, pnt2, pnt1.getSpatialReference());
            List<Point> leftArrowPnts = getArrowPoints(pnt1, connPoint, pnt4, LEFT_SIDE, headHeightFactor,
                    headWidthFactor, neckHeightFactor, neckWidthFactor);
            List<Point> rightArrowPnts = getArrowPoints(connPoint, pnt2, pnt3, RIGHT_SIDE, headHeightFactor,
                    headWidthFactor, neckHeightFactor, neckWidthFactor);
            // getArrowPoints always builds from a five-point guide, so m is 15 and t is 5. Indices
            // 0-4 are the left edge, 5-9 the head and 10-14 the right edge.
            int m = leftArrowPnts.size();
            int t = (m - 5) / 2;
            List<Point> llBodyPnts = new ArrayList<Point>();
            List<Point> lArrowPnts = new ArrayList<Point>();
            List<Point> lrBodyPnts = new ArrayList<Point>();
            List<Point> rlBodyPnts = new ArrayList<Point>();
            List<Point> rArrowPnts = new ArrayList<Point>();
            List<Point> rrBodyPnts = new ArrayList<Point>();
            for (int i = 0; i < m; i++) {
                if (i < t) {
                    // The first and last point of each edge stay exact so the smoothed curves
                    // still meet the tail corners and neck points. Inner points are blended with
                    // their opposite index.
                    if (i == 0 || i == t - 1) {
                        llBodyPnts.add(leftArrowPnts.get(i));
                        rlBodyPnts.add(rightArrowPnts.get(i));
                    } else {
                        llBodyPnts.add(GeometryMethodsClass.GetMiddlePointFuntion(leftArrowPnts.get(i),
                                leftArrowPnts.get(m - i - 1), leftArrowPnts.get(i).getSpatialReference(), 0.25));
                        rlBodyPnts.add(GeometryMethodsClass.GetMiddlePointFuntion(rightArrowPnts.get(i),
                                rightArrowPnts.get(m - i - 1), rightArrowPnts.get(i).getSpatialReference(), 0.25));
                    }
                } else {
                    // Head points are copied unchanged, since the neck points must match the head
                    // outline.
                    if (i < t + 5) {
                        lArrowPnts.add(leftArrowPnts.get(i));
                        rArrowPnts.add(rightArrowPnts.get(i));
                    } else if (i == t + 5 || i == m - 1) {
                        lrBodyPnts.add(leftArrowPnts.get(i));
                        rrBodyPnts.add(rightArrowPnts.get(i));
                    } else {
                        lrBodyPnts.add(GeometryMethodsClass.GetMiddlePointFuntion(leftArrowPnts.get(i),
                                leftArrowPnts.get(m - i - 1), leftArrowPnts.get(i).getSpatialReference(), 0.25));
                        rrBodyPnts.add(GeometryMethodsClass.GetMiddlePointFuntion(rightArrowPnts.get(i),
                                rightArrowPnts.get(m - i - 1), rightArrowPnts.get(i).getSpatialReference(), 0.25));
                    }
                }
            }
            // The left arrow's inner edge is followed by the right arrow's inner edge; both meet
            // at connPoint, and they become one curve between the two heads.
            llBodyPnts = getBezierPoints(llBodyPnts);
            for (Point item : rlBodyPnts) {
                lrBodyPnts.add(item);
            }
            List<Point> bodyPnts = getBezierPoints(lrBodyPnts);
            rrBodyPnts = getBezierPoints(rrBodyPnts);
            // Outline order: outer left edge, left head, inner curve, right head, outer right
            // edge.
            for (Point item : llBodyPnts) {
                result.add(item);
            }
            for (Point item : lArrowPnts) {
                result.add(item);
            }
            for (Point item : bodyPnts) {
                result.add(item);
            }
            for (Point item : rArrowPnts) {
                result.add(item);
            }
            for (Point item : rrBodyPnts) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Same split as getDoubleArrowThinBody, but the edge points are smoothed as they come, with no
     * blending.
     */
    public static List<Point> getDoubleArrow(List<Point> points, double headHeightFactor, double headWidthFactor,
                                             double neckHeightFactor, double neckWidthFactor) {
        int n = points.size();
        List<Point> result = new ArrayList<Point>();
        if (n >= 3 && points.get(n - 1) != points.get(n - 2)) {
            Point pnt1 = points.get(0);
            Point pnt2 = points.get(1);
            Point pnt3 = points.get(2);
            Point pnt4;
            if (n == 3) {
                pnt4 = getTempPnt4(pnt1, pnt2, pnt3);
            } else {
                pnt4 = points.get(3);
            }
            Point connPoint = GeometryMethodsClass.GetMiddlePointFuntion(pnt1, pnt2, pnt1.getSpatialReference());
            List<Point> leftArrowPnts = getArrowPoints(pnt1, connPoint, pnt4, LEFT_SIDE, headHeightFactor,
                    headWidthFactor, neckHeightFactor, neckWidthFactor);
            List<Point> rightArrowPnts = getArrowPoints(connPoint, pnt2, pnt3, RIGHT_SIDE, headHeightFactor,
                    headWidthFactor, neckHeightFactor, neckWidthFactor);
            int m = leftArrowPnts.size();
            int t = (m - 5) / 2;
            List<Point> llBodyPnts = new ArrayList<Point>();
            List<Point> lArrowPnts = new ArrayList<Point>();
            List<Point> lrBodyPnts = new ArrayList<Point>();
            List<Point> rlBodyPnts = new ArrayList<Point>();
            List<Point> rArrowPnts = new ArrayList<Point>();
            List<Point> rrBodyPnts = new ArrayList<Point>();
            for (int i = 0; i < m; i++) {
                if (i < t) {
                    llBodyPnts.add(leftArrowPnts.get(i));
                    rlBodyPnts.add(rightArrowPnts.get(i));
                } else if (i < t + 5) {
                    lArrowPnts.add(leftArrowPnts.get(i));
                    rArrowPnts.add(rightArrowPnts.get(i));
                } else {
                    lrBodyPnts.add(leftArrowPnts.get(i));
                    rrBodyPnts.add(rightArrowPnts.get(i));
                }
            }
            llBodyPnts = getBezierPoints(llBodyPnts);
            for (Point item : rlBodyPnts) {
                lrBodyPnts.add(item);
            }
            List<Point> bodyPnts = getBezierPoints(lrBodyPnts);
            rrBodyPnts = getBezierPoints(rrBodyPnts);
            for (Point item : llBodyPnts) {
                result.add(item);
            }
            for (Point item : lArrowPnts) {
                result.add(item);
            }
            for (Point item : bodyPnts) {
                result.add(item);
            }
            for (Point item : rArrowPnts) {
                result.add(item);
            }
            for (Point item : rrBodyPnts) {
                result.add(item);
            }
            // Repeating the first point closes the outline as a ring.
            result.add(result.get(0));
        }

        return result;
    }

    /**
     * 智能生成齐头箭头，箭头的分段占整个箭头长度的比例固定
     *
     * @param points：输入箭头导引点序
     * @param hasSwallowTail：箭尾是否有燕尾设计
     * @param swallowTailFactor：燕尾长度因子，燕尾长度与箭尾宽度一半的比例
     * @param curveFitMethod:曲线拟合方法，目前支持Bezier和B样条
     * @param headHeightFactor：箭头高度占整个箭头长度的比例（0-1）
     * @param headWidthFactor：箭头的底部宽度的一半与箭头高度的比例
     * @param neckHeightFactor：箭头颈部高度占整个箭头高度的比例,（0-1）;
     * @param neckWidthFactor：箭头颈部宽度的一半与箭头高度的比例
     * @param tailWidthFactor：箭尾宽度的一半占整个箭头总长度的比例
     * @return：返回型线点序
     */
    public static List<Point> getArrowPlotThinBody(List<Point> points, boolean hasSwallowTail, double swallowTailFactor,
                                                   String curveFitMethod,
                                                   double headHeightFactor, double headWidthFactor,
                                                   double neckHeightFactor, double neckWidthFactor,
                                                   double tailWidthFactor) {
        // The head is built first because its neck points, at indices 0 and 4, set the body width
        // at the head end.
        List<Point> arrowPoints = getArrowHeadPoints(points, headHeightFactor, headWidthFactor, neckHeightFactor, neckWidthFactor);
        Point neckLeftPoint = arrowPoints.get(0);
        Point neckRightPoint = arrowPoints.get(4);
        // The body is 2 * (points.size() - 2) points: left edge points along the guide, then right
        // edge points along the guide.
        List<Point> bodyPoints = getArrowBodyPoints(points, neckLeftPoint, neckRightPoint, tailWidthFactor, 1, 1);
        // Returns three points (left corner, notch, right corner) when a swallow tail is asked
        // for, otherwise the two corners.
        List<Point> tailPoints = getArrowTailPoints(points, tailWidthFactor, hasSwallowTail, swallowTailFactor);
        Point tailLeftPoint = tailPoints.get(0);
        Point tailRightPoint;
        Point swallowTailPoint = null;
        if (tailPoints.size() == 3) {
            swallowTailPoint = tailPoints.get(1);
            tailRightPoint = tailPoints.get(2);
        } else {
            tailRightPoint = tailPoints.get(1);
        }
        int n = bodyPoints.size();
        int center = n / 2;
        List<Point> lPoints = new ArrayList<Point>();
        List<Point> rPoints = new ArrayList<Point>();

        // Each edge point is combined with the point at index n - i - 1 through the 0.25-factor
        // midpoint call, which gives this variant its thinner body.
        for (int i = 0; i < n; i++) {
            if (i < center) {
                lPoints.add(GeometryMethodsClass.GetMiddlePointFuntion(bodyPoints.get(i), bodyPoints.get(n - i - 1), bodyPoints.get(i).getSpatialReference(), 0.25));
            } else {
                rPoints.add(GeometryMethodsClass.GetMiddlePointFuntion(bodyPoints.get(i), bodyPoints.get(n - i - 1), bodyPoints.get(i).getSpatialReference(), 0.25));
            }
        }
        lPoints.add(neckLeftPoint);
        rPoints.add(neckRightPoint);

        // Reversal makes the left edge run from neck to tail, so appending the tail corner gives a
        // list that starts at the neck.
        Collections.reverse(lPoints);//左侧点串反序
        lPoints.add(tailLeftPoint);
        Collections.reverse(rPoints);
        rPoints.add(tailRightPoint);

        // A Bezier fit passes through the first and last points, so each edge still joins the neck
        // and the tail corner.
        lPoints = curveFitMethod == PlotMethodsClass.USE_BEZIER_FIT ? getBezierPoints(lPoints) : getBSplinePoints(lPoints, 2);
        rPoints = curveFitMethod == PlotMethodsClass.USE_BEZIER_FIT ? getBezierPoints(rPoints) : getBSplinePoints(rPoints, 2);
        // The notch is added only at the tail end of the left edge, so after the next reversal the
        // outline starts at the notch.
        if (swallowTailPoint != null) {
            lPoints.add(swallowTailPoint);
        }
        // The left edge now runs from tail to neck. Adding the head and then the right edge from
        // neck to tail gives one continuous outline.
        Collections.reverse(lPoints);

        for (Point arrowItem : arrowPoints) {
            lPoints.add(arrowItem);
        }
        for (Point arrowItem : rPoints) {
            lPoints.add(arrowItem);
        }
        return lPoints;
    }

    /**
     * 智能生成齐头箭头，箭头的分段占整个箭头长度的比例固定
     *
     * @param points：输入箭头导引点序
     * @param hasSwallowTail：箭尾是否有燕尾设计
     * @param swallowTailFactor：燕尾长度因子，燕尾长度与箭尾宽度一半的比例
     * @param curveFitMethod:曲线拟合方法，目前支持Bezier和B样条
     * @param headHeightFactor：箭头高度占整个箭头长度的比例（0-1）
     * @param headWidthFactor：箭头的底部宽度的一半与箭头高度的比例
     * @param neckHeightFactor：箭头颈部高度占整个箭头高度的比例,（0-1）;
     * @param neckWidthFactor：箭头颈部宽度的一半与箭头高度的比例
     * @param tailWidthFactor：箭尾宽度的一半占整个箭头总长度的比例
     * @return：返回型线点序
     */
    public static List<Point> getArrowPlot(List<Point> points, boolean hasSwallowTail, double swallowTailFactor,
                                           String curveFitMethod,
                                           double headHeightFactor, double headWidthFactor,
                                           double neckHeightFactor, double neckWidthFactor,
                                           double tailWidthFactor) {
        List<Point> arrowPoints = getArrowHeadPoints(points, headHeightFactor, headWidthFactor, neckHeightFactor, neckWidthFactor);
        Point neckLeftPoint = arrowPoints.get(0);
        Point neckRightPoint = arrowPoints.get(4);
        List<Point> bodyPoints = getArrowBodyPoints(points, neckLeftPoint, neckRightPoint, tailWidthFactor, 1, 1);
        List<Point> tailPoints = getArrowTailPoints(points, tailWidthFactor, hasSwallowTail, swallowTailFactor);
        Point tailLeftPoint = tailPoints.get(0);
        Point tailRightPoint;
        Point swallowTailPoint = null;
        if (tailPoints.size() == 3) {
            swallowTailPoint = tailPoints.get(1);
            tailRightPoint = tailPoints.get(2);
        } else {
            tailRightPoint = tailPoints.get(1);
        }
        int n = bodyPoints.size();
        int center = n / 2;
        List<Point> lPoints = new ArrayList<Point>();
        List<Point> rPoints = new ArrayList<Point>();

        // Body edge points are used as computed, with no blending, so the edges follow the full
        // width.
        for (int i = 0; i < n; i++) {
            if (i < center) {
                lPoints.add(bodyPoints.get(i));
            } else {
                rPoints.add(bodyPoints.get(i));
            }
        }

        lPoints.add(neckLeftPoint);
        rPoints.add(neckRightPoint);

        Collections.reverse(lPoints);//左侧点串反序
        lPoints.add(tailLeftPoint);
        Collections.reverse(rPoints);
        rPoints.add(tailRightPoint);

        lPoints = curveFitMethod == PlotMethodsClass.USE_BEZIER_FIT ? getBezierPoints(lPoints) : getBSplinePoints(lPoints, 2);
        rPoints = curveFitMethod == PlotMethodsClass.USE_BEZIER_FIT ? getBezierPoints(rPoints) : getBSplinePoints(rPoints, 2);
        // The notch goes on both edges, so the outline starts and ends at the notch point.
        if (swallowTailPoint != null) {
            lPoints.add(swallowTailPoint);
            rPoints.add(swallowTailPoint);
        }
        Collections.reverse(lPoints);

        for (Point arrowItem : arrowPoints) {
            lPoints.add(arrowItem);
        }
        for (Point arrowItem : rPoints) {
            lPoints.add(arrowItem);
        }
        return lPoints;
    }

    public static List<Point> getArrowBodyPoints(List<Point> points, Point neckLeftPoint, Point neckRightPoint,
                                                 double tailWidthFactor, double leftFactor, double rightFactor) {
        List<Point> current = points;
        // allLen and len come from the same call, so the width taper runs over the same length
        // that sets the tail width.
        double allLen = GeometryMethodsClass.GetDistanceFunction(points);
        double len = getBaseLength(points);
        double tailWidth = len * tailWidthFactor;
        double neckWidth = GeometryMethodsClass.GetDistanceFunction(neckLeftPoint, neckRightPoint) / 2;
        double widthDif = tailWidth - neckWidth;
        double tempLen = 0;
        List<Point> lPoints = new ArrayList<Point>();
        List<Point> rPoints = new ArrayList<Point>();
        // Only interior guide points get edge points, and the end points are covered by the tail
        // and neck. A two-point guide gives an empty body.
        for (int i = 1; i < points.size() - 1; i++) {
            // Half of the angle at point i between its neighbours; on a straight guide the full
            // angle is π, so this is π/2.
            double angle = getAngleOfThreePoints(current.get(i - 1), current.get(i), current.get(i + 1)) / 2;
            tempLen += GeometryMethodsClass.GetDistanceFunction(current.get(i - 1), current.get(i));
            // Width tapers in a straight line from tailWidth toward neckWidth along the guide.
            // Dividing by sin(angle) keeps the perpendicular width at bends. For tailWidth 10,
            // neckWidth 3 and halfway along, the width is 6.5 before the division.
            double w = (tailWidth - tempLen / allLen * widthDif) / Math.sin(angle);
            // Placed on the bisector of the bend, left and right of travel; leftFactor and
            // rightFactor scale each side separately.
            lPoints.add(getThirdPoint(current.get(i - 1), current.get(i), angle, w * leftFactor, RIGHT_SIDE));
            rPoints.add(getThirdPoint(current.get(i - 1), current.get(i), Math.PI - angle, w * rightFactor, LEFT_SIDE));

        }
        // Left edge first, then right edge, each in guide order; callers split the list at its
        // midpoint.
        for (Point innerItem : rPoints) {
            lPoints.add(innerItem);
        }
        return lPoints;
    }

    public static List<Point> getArrowTailPoints(List<Point> points) {
        // Default half-width is 10% of the base length, with a swallow tail whose depth equals
        // that half-width.
        return getArrowTailPoints(points, 0.1, true, 1);
    }

    protected static List<Point> getArrowTailPoints(List<Point> points, double tailWidthFactor, boolean hasSwallowTail,
                                                    double swallowTailFactor) {
        double allLen = getBaseLength(points);
        double tailWidth = allLen * tailWidthFactor;
        Point swallowPoint;
        List<Point> tailPoints = new ArrayList<Point>();
        // The corners lie on the perpendicular through the first guide point, tailWidth to the
        // left and right of the arrow direction.
        Point leftTailPoint = getThirdPoint(points.get(1), points.get(0), Math.PI / 2 * 3, tailWidth, RIGHT_SIDE);
        Point rightTailPoint = getThirdPoint(points.get(1), points.get(0), Math.PI / 2 * 3, tailWidth, LEFT_SIDE);
        if (hasSwallowTail) {
            double swallowLen = tailWidth * swallowTailFactor;
            // With angle 0 the notch moves from the first guide point toward the second, that is,
            // into the arrow.
            swallowPoint = getThirdPoint(points.get(1), points.get(0), 0, swallowLen, LEFT_SIDE);
            tailPoints.add(leftTailPoint);
            tailPoints.add(swallowPoint);
            tailPoints.add(rightTailPoint);
            return tailPoints;
        } else {
            tailPoints.add(leftTailPoint);
            tailPoints.add(rightTailPoint);
            return tailPoints;
        }
    }

    public static List<Point> getArrowHeadLinePoints(List<Point> points) {
        return getArrowHeadLinePoints(points, 0.1, 0.8);
    }

    /**
     * Returns the left barb, the tip and the right barb for an open arrowhead. For a base length
     * 100 and the defaults, the barbs are 8 off the line at 10 back from the tip.
     */
    public static List<Point> getArrowHeadLinePoints(List<Point> points, double headHeightFactor, double headWidthFactor) {
        double allLen = getBaseLength(points);
        double headHeight = allLen * headHeightFactor;
        double headWidth = headHeight * headWidthFactor;
        int n = points.size();
        Point headPnt = points.get(n - 1);
        double len = GeometryMethodsClass.GetDistanceFunction(headPnt, points.get(n - 2));
        // The head cannot be taller than the last guide segment.
        headHeight = headHeight > len ? len : headHeight;
        Point headEndPnt = getThirdPoint(points.get(n - 2), headPnt, 0, headHeight, LEFT_SIDE);
        Point headLeftPnt = getThirdPoint(headPnt, headEndPnt, Math.PI / 2 * 3, headWidth, RIGHT_SIDE);
        Point headRightPnt = getThirdPoint(headPnt, headEndPnt, Math.PI / 2 * 3, headWidth, LEFT_SIDE);
        List<Point> headPoints = new ArrayList<Point>();
        headPoints.add(headLeftPnt);
        headPoints.add(headPnt);
        headPoints.add(headRightPnt);
        return headPoints;
    }

    /**
     * For base length 100 and factors 0.15, 0.4, 0.75, 0.15: head height 15, head half-width 6,
     * neck half-width 2.25, neck 11.25 back from the tip.
     */
    public static List<Point> getArrowHeadPoints(List<Point> points, double headHeightFactor, double headWidthFactor,
                                                 double neckHeightFactor, double neckWidthFactor) {
        double allLen = getBaseLength(points);
        double headHeight = allLen * headHeightFactor;
        double headWidth = headHeight * headWidthFactor;
        double neckWidth = headHeight * neckWidthFactor;
        int n = points.size();
        Point headPnt = points.get(n - 1);
        double len = GeometryMethodsClass.GetDistanceFunction(headPnt, points.get(n - 2));

        // The widths above use the height before this cap, while neckHeight uses the capped
        // height.
        headHeight = headHeight > len ? len : headHeight;

        double neckHeight = headHeight * neckHeightFactor;
        // Both base points lie on the last guide segment, measured back from the tip.
        Point headEndPnt = getThirdPoint(points.get(n - 2), headPnt, 0, headHeight, LEFT_SIDE);
        Point neckEndPnt = getThirdPoint(points.get(n - 2), headPnt, 0, neckHeight, LEFT_SIDE);
        Point headLeftPnt = getThirdPoint(headPnt, headEndPnt, Math.PI / 2 * 3, headWidth, RIGHT_SIDE);
        Point neckLeftPnt = getThirdPoint(headPnt, neckEndPnt, Math.PI / 2 * 3, neckWidth, RIGHT_SIDE);
        Point headRightPnt = getThirdPoint(headPnt, headEndPnt, Math.PI / 2 * 3, headWidth, LEFT_SIDE);
        Point neckRightPnt = getThirdPoint(headPnt, neckEndPnt, Math.PI / 2 * 3, neckWidth, LEFT_SIDE);

        // Order is neckLeft, headLeft, tip, headRight, neckRight; callers read the neck points at
        // indices 0 and 4.
        List<Point> headPoints = new ArrayList<Point>();
        headPoints.add(neckLeftPnt);
        headPoints.add(headLeftPnt);
        headPoints.add(headPnt);
        headPoints.add(headRightPnt);
        headPoints.add(neckRightPnt);
        return headPoints;
    }

    /**
     * Returns the angle at pntB from ray B-C turning counter-clockwise to ray B-A, in [0, 2π).
     * A=(0,0), B=(1,0), C=(2,0) gives π, and with C=(1,1) it gives 3π/2.
     */
    public static double getAngleOfThreePoints(Point pntA, Point pntB, Point pntC) {
        double angle = getAzimuthAngle(pntB, pntA) - getAzimuthAngle(pntB, pntC);
        if (angle < 0) {
            angle += Math.PI * 2;
        }
        return angle;
    }

    /**
     * Starts from the direction pointing from endPnt back to startPnt, turns it by angle
     * (counter-clockwise for LEFT_SIDE) and steps length from endPnt. For start (0,0), end (10,0),
     * angle 0 and length 4 the result is (6,0). With 3π/2, LEFT_SIDE and length 2 it is (10,2),
     * left of travel.
     */
    public static Point getThirdPoint(Point startPnt, Point endPnt, double angle, double length, String side) {
        //side 为left代表左侧
        SpatialReference sr = startPnt.getSpatialReference();
        double azimuth = getAzimuthAngle(startPnt, endPnt);
        double alpha = 0;
        if (side == LEFT_SIDE) {
            alpha = azimuth + angle;
        } else {
            alpha = azimuth - angle;
        }
        double dx = length * Math.cos(alpha);
        double dy = length * Math.sin(alpha);

        return new Point(endPnt.getX() + dx, endPnt.getY() + dy, sr);
    }

    /**
     * Returns the angle, counter-clockwise from +x, of the direction from endPnt to startPnt. For
     * start (0,0), end (1,0) it is π, and for end (0,-1) it is π/2. Equal points make the division
     * 0/0, so the result is NaN.
     */
    public static double getAzimuthAngle(Point startPnt, Point endPnt) {
        double azimuth = 0.0;
        double angle = Math.asin(Math.abs((endPnt.getY() - startPnt.getY())
                / GeometryMethodsClass.GetDistanceFunction(startPnt, endPnt)));

        if (endPnt.getY() >= startPnt.getY() && endPnt.getX() >= startPnt.getX())//下北东
        {
            azimuth = angle + Math.PI;
        } else if (endPnt.getY() >= startPnt.getY() && endPnt.getX() < startPnt.getX())//下北西
        {
            azimuth = Math.PI * 2 - angle;
        } else if (endPnt.getY() < startPnt.getY() && endPnt.getX() < startPnt.getX())//上北西
        {
            azimuth = angle;
        } else if (endPnt.getY() < startPnt.getY() && endPnt.getX() >= startPnt.getX())//上北东
        {
            azimuth = Math.PI - angle;
        }

        return azimuth;
    }

    /**
     * Every width and height factor in this class is multiplied by this length.
     */
    public static double getBaseLength(List<Point> points) {
        double distance = GeometryMethodsClass.GetDistanceFunction(points);

        return distance;
    }

    /**
     * 利用基本公式生成贝塞尔曲线点集
     *
     * @param points
     * @return
     */
    public static List<Point> getBezierPoints(List<Point> points) {
        // Two points or fewer come back as the same list object, not a copy.
        if (points.size() <= 2) return points;

        SpatialReference sr = points.get(0).getSpatialReference();
        List<Point> bezierPoints = new ArrayList<Point>();
        int n = points.size() - 1;
        // Evaluates the Bernstein form of degree n at t steps of 0.01. Adding 0.01 repeatedly can
        // stop just short of t = 1, which is why the last control point is appended.
        for (double t = 0; t <= 1; t += 0.01) {
            double x = 0, y = 0;
            for (int index = 0; index <= n; index++) {
                double factor = getBinomialFactor(n, index);
                double a = Math.pow(t, index);
                double b = Math.pow((1 - t), (n - index));
                x += factor * a * b * points.get(index).getX();
                y += factor * a * b * points.get(index).getY();
            }
            bezierPoints.add(new Point(x, y, sr));
        }
        bezierPoints.add(points.get(n));
        return bezierPoints;
    }

    /**
     * 利用B样条曲线生成公式生成B样条曲线点集
     *
     * @param points
     * @return
     */
    public static List<Point> getBSplinePoints(List<Point> points, int n) {
        // Lists too short for one window of n + 1 points come back as the same list object.
        if (points.size() <= 2 || points.size() <= n) {
            return points;
        }
        List<Point> bSplineponits = new ArrayList<Point>();

        // Each window of n + 1 consecutive points gives one curve piece. With 5 points and n = 2
        // there are 3 windows, each sampled at t steps of 0.05.
        int m = points.size() - n - 1;
        // The curve is pinned to the first and last input points, which the spline pieces alone do
        // not reach.
        bSplineponits.add(points.get(0));
        for (int i = 0; i <= m; i++) {
            for (double t = 0; t <= 1; t += 0.05) {
                double x = 0, y = 0;
                for (int k = 0; k <= n; k++) {
                    double factor = getBSplineFFactor(k, n, t);
                    x += points.get(i + k).getX() * factor;
                    y += points.get(i + k).getY() * factor;
                }
                Point point = new Point(x, y);
                bSplineponits.add(point);
            }
        }
        bSplineponits.add(points.get(points.size() - 1));
        return bSplineponits;
    }

    /**
     * Order 2 uses the closed-form quadratic basis below; other orders use the general alternating
     * sum divided by n factorial.
     */
    protected static double getBSplineFFactor(double k, double n, double t) {
        if (n == 2) {
            return getQuadricBSplineFactor(k, t);
        }

        double value = 0;
        double nFactorial = getFactorial(n);
        for (int j = 0; j <= (n - k); j++) {
            double f = j % 2 == 0 ? 1 : -1;
            value += getBinomialFactor((1 + n), j) * f * Math.pow((t + n - k - j), n);
        }

        return value / nFactorial;
    }

    /**
     * Uniform quadratic basis for the three window points; the three values always add to 1. At t
     * = 0 they are 0.5, 0.5 and 0, the midpoint of the first two points.
     */
    protected static double getQuadricBSplineFactor(double k, double t) {
        if (k == 0) {
            return Math.pow((t - 1), 2) / 2;
        } else if (k == 1) {
            return ((-2 * Math.pow(t, 2)) + (2 * t) + 1) / 2;
        } else if (k == 2) {
            return Math.pow(t, 2) / 2;
        } else {
            return 0;
        }
    }

    /**
     * n choose index through factorials; for n = 3 and index 1, 6 / (1 * 2) = 3.
     */
    protected static double getBinomialFactor(double n, double index) {
        return getFactorial(n) / (getFactorial(index) * getFactorial(n - index));
    }

    /**
     * Zero and negative inputs return 1. Values 2 to 5 come from a table and larger ones from a
     * running product.
     */
    protected static double getFactorial(double n) {
        if (n <= 1) return 1;

        if (n == 2) {
            return 2;
        } else if (n == 3) {
            return 6;
        } else if (n == 4) {
            return 24;
        } else if (n == 5) {
            return 120;
        } else {
            double result = 1;
            for (int i = 1; i <= n; i++) {
                result *= i;
            }
            return result;
        }
    }

    /**
     * Builds one arm of a double arrow from tail corners pnt1 and pnt2 toward tip pnt3. The result
     * is always 15 points: the edge from pnt1 to the neck, the five head points, then the edge
     * from the neck to pnt2.
     */
    protected static List<Point> getArrowPoints(Point pnt1, Point pnt2, Point pnt3, String side, double headHeightFactor,
                                                double headWidthFactor, double neckHeightFactor, double neckWidthFactor) {
        Point midPnt = GeometryMethodsClass.GetMiddlePointFuntion(pnt1, pnt2, pnt1.getSpatialReference());
        double len = GeometryMethodsClass.GetDistanceFunction(midPnt, pnt3);
        // Three guide points at 30%, 50% and 70% of the way from the tail midpoint toward pnt3.
        Point midPnt1 = getThirdPoint(pnt3, midPnt, 0, len * 0.3, LEFT_SIDE);
        Point midPnt2 = getThirdPoint(pnt3, midPnt, 0, len * 0.5, LEFT_SIDE);
        Point midPnt3 = getThirdPoint(pnt3, midPnt, 0, len * 0.7, LEFT_SIDE);
        // Each guide point is pushed len / 4 sideways to the given side, so the arm bows outward.
        midPnt1 = getThirdPoint(midPnt, midPnt1, Math.PI / 2 * 3, len / 4, side);
        midPnt2 = getThirdPoint(midPnt, midPnt2, Math.PI / 2 * 3, len / 4, side);
        midPnt3 = getThirdPoint(midPnt, midPnt3, Math.PI / 2 * 3, len / 4, side);
        List<Point> points = new ArrayList<Point>();

        points.add(midPnt);
        points.add(midPnt1);
        points.add(midPnt2);
        points.add(midPnt3);
        points.add(pnt3);
        List<Point> arrowPnts = getArrowHeadPoints(points, headHeightFactor, headWidthFactor, neckHeightFactor, neckWidthFactor);
        Point neckLeftPoint = arrowPnts.get(0);
        Point neckRightPoint = arrowPnts.get(4);
        // Makes the body's tail half-width equal half the distance between pnt1 and pnt2.
        double tailWidthFactor = GeometryMethodsClass.GetDistanceFunction(pnt1, pnt2) / getBaseLength(points) / 2; //计算箭尾线长度

        // The inner edge width is scaled by 0.01, so that edge hugs the guide while the outer edge
        // gets the full width.
        double leftFactor = side == LEFT_SIDE ? 1 : 0.01;
        double rightFactor = side == LEFT_SIDE ? 0.01 : 1;
        List<Point> arrowBodyPoints = getArrowBodyPoints(points, neckLeftPoint, neckRightPoint, tailWidthFactor, leftFactor, rightFactor);

        int n = arrowBodyPoints.size();
        int center = n / 2;
        List<Point> lPoints = new ArrayList<Point>();
        List<Point> rPoints = new ArrayList<Point>();

        for (int i = 0; i < n; i++) {
            if (i < center) {
                lPoints.add(arrowBodyPoints.get(i));
            } else {
                rPoints.add(arrowBodyPoints.get(i));
            }
        }
        lPoints.add(neckLeftPoint);
        rPoints.add(neckRightPoint);

        // The two reversals leave the left edge in guide order from pnt1 to the neck. The right
        // edge runs from the neck to pnt2.
        Collections.reverse(lPoints);//左侧点串反序
        lPoints.add(pnt1);
        Collections.reverse(rPoints);
        rPoints.add(pnt2);
        Collections.reverse(lPoints);

        for (Point arrowItem : arrowPnts) {
            lPoints.add(arrowItem);
        }
        for (Point arrowItem : rPoints) {
            lPoints.add(arrowItem);
        }
        return lPoints;
    }

    /**
     * Returns point reflected across the perpendicular bisector of linePnt1-linePnt2. For (0,0),
     * (10,0) and point (8,4), the angle is about 2.21 rad, giving distances 4 and 3 and the result
     * (2,4).
     */
    public static Point getTempPnt4(Point linePnt1, Point linePnt2, Point point) {
        Point symPnt = null;
        Point midPnt = GeometryMethodsClass.GetMiddlePointFuntion(linePnt1, linePnt2, linePnt1.getSpatialReference());
        double len = GeometryMethodsClass.GetDistanceFunction(midPnt, point);
        double angle = getAngleOfThreePoints(linePnt1, midPnt, point);
        // The branch follows the quadrant of the angle from getAngleOfThreePoints. distance1 is
        // the offset from the line and distance2 the distance along it from the midpoint.
        if (angle < Math.PI / 2) {//第一象限
            double distance1 = len * Math.sin(angle);
            double distance2 = len * Math.cos(angle);
            Point mid = getThirdPoint(linePnt1, midPnt, Math.PI / 2 * 3, distance1, LEFT_SIDE);
            symPnt = getThirdPoint(midPnt, mid, Math.PI / 2 * 3, distance2, RIGHT_SIDE);
        } else if (angle >= Math.PI / 2 && angle < Math.PI) {//第二象限
            double distance1 = len * Math.sin(Math.PI - angle);
            double distance2 = len * Math.cos(Math.PI - angle);
            Point mid = getThirdPoint(linePnt1, midPnt, Math.PI / 2 * 3, distance1, LEFT_SIDE);
            symPnt = getThirdPoint(midPnt, mid, Math.PI / 2 * 3, distance2, LEFT_SIDE);
        } else if (angle >= Math.PI && angle < Math.PI / 2 * 3) {//第三象限
            double distance1 = len * Math.sin(angle - Math.PI);
            double distance2 = len * Math.cos(angle - Math.PI);
            Point mid = getThirdPoint(linePnt1, midPnt, Math.PI / 2 * 3, distance1, RIGHT_SIDE);
            symPnt = getThirdPoint(midPnt, mid, Math.PI / 2 * 3, distance2, RIGHT_SIDE);
        } else {//第四象限
            double distance1 = len * Math.sin(Math.PI * 2 - angle);
            double distance2 = len * Math.cos(Math.PI * 2 - angle);
            Point mid = getThirdPoint(linePnt1, midPnt, Math.PI / 2 * 3, distance1, RIGHT_SIDE);
            symPnt = getThirdPoint(midPnt, mid, Math.PI / 2 * 3, distance2, LEFT_SIDE);
        }
        return symPnt;
    }

    /**
     * 新的贝塞尔曲线拟合算法
     *
     * @param points
     * @return
     */
    protected static List<Point> getAdvancedBezierPoints(List<Point> points) {
        // Builds a closed smooth curve through every control point, one cubic segment per point,
        // with tangents taken from neighbouring edge midpoints.
        SpatialReference sr = points.get(0).getSpatialReference();
        List<Point> points1 = new ArrayList<Point>();
        for (Point item : points) {
            points1.add(item);
        }
        int n = points1.size();
        // Appending the first point closes the ring, so edge n - 1 runs from the last point back
        // to the first.
        points1.add(points1.get(0));
        List<Point> aPnts = new ArrayList<Point>();
        for (int i = 0; i < n; i++) {
            aPnts.add(GeometryMethodsClass.GetMiddlePointFuntion(points1.get(i), points1.get(i + 1), null));
        }
        aPnts.add(aPnts.get(0));
        // Appending the second point as well lets the loop below read two edges past every vertex.
        points1.add(points1.get(1));
        List<Point> bPnts = new ArrayList<Point>();
        for (int i = 0; i < n; i++) {
            double l1 = GeometryMethodsClass.GetDistanceFunction(points1.get(i), points1.get(i + 1));
            double l2 = GeometryMethodsClass.GetDistanceFunction(points1.get(i + 1), points1.get(i + 2));
            double d12 = GeometryMethodsClass.GetDistanceFunction(aPnts.get(i), aPnts.get(i + 1));
            // Splits the midpoint segment in the ratio of the two edge lengths. Edges of 3 and 1
            // with midpoints 8 apart give 6.
            double d1 = d12 * l1 / (l1 + l2);
            bPnts.add(getThirdPoint(aPnts.get(i + 1), aPnts.get(i), 0, d1, LEFT_SIDE));
        }
        List<Point> mPnts = new ArrayList<Point>();
        for (int i = 0; i < n; i++) {
            // Shifting both midpoints by vertex minus split point puts the split on the vertex.
            // The two shifted midpoints become the in and out handles of that vertex.
            double dx = points1.get(i + 1).getX() - bPnts.get(i).getX();
            double dy = points1.get(i + 1).getY() - bPnts.get(i).getY();
            mPnts.add(new Point(aPnts.get(i).getX() + dx, aPnts.get(i).getY() + dy, sr));
            mPnts.add(points1.get(i + 1));
            mPnts.add(new Point(aPnts.get(i + 1).getX() + dx, aPnts.get(i + 1).getY() + dy, sr));
        }
        List<Point> bezierPnts = new ArrayList<Point>();
        List<Point> pnts = new ArrayList<Point>();
        for (Point item : mPnts) {
            pnts.add(item);
        }
        // Repeating the first handle and vertex lets the last segment wrap around to the starting
        // vertex.
        pnts.add(mPnts.get(0));
        pnts.add(mPnts.get(1));
        // Each step takes a vertex, its out handle, the next in handle and the next vertex; 3n + 2
        // points give n cubic segments.
        for (int i = 1; i < pnts.size() - 1; i = i + 3) {
            List<Point> bezierControlPnts = new ArrayList<Point>();
            bezierControlPnts.add(pnts.get(i));
            bezierControlPnts.add(pnts.get(i + 1));
            bezierControlPnts.add(pnts.get(i + 2));
            bezierControlPnts.add(pnts.get(i + 3));
            for (Point item : getBezierPoints(bezierControlPnts)) {
                bezierPnts.add(item);
            }
        }
        return bezierPnts;
    }
}
