package midetor.hymn.Methods;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;
import java.util.List;

/**
 * 几何计算相关方法（平面计算，单位为地图单位）
 */
public class GeometryMethodsClass {
    /**
     * 圆、椭圆的边界点个数
     */
    private static final int RING_POINT_COUNT = 100;

    /**
     * 功能：计算两点的中点
     * @param point1：起点
     * @param point2：终点
     * @param spatialReference：结果的空间参考（可为null）
     */
    public static Point GetMiddlePointFuntion(Point point1, Point point2, SpatialReference spatialReference) {
        return GetMiddlePointFuntion(point1, point2, spatialReference, 0.5);
    }

    /**
     * 功能：计算两点连线上从起点量起、按比例所在的点，比例大于1时落在终点之外
     * @param point1：起点
     * @param point2：终点
     * @param spatialReference：结果的空间参考（可为null）
     * @param ratio：比例
     */
    public static Point GetMiddlePointFuntion(Point point1, Point point2, SpatialReference spatialReference, double ratio) {
        return new Point(point1.getX() + ratio * (point2.getX() - point1.getX()),
                point1.getY() + ratio * (point2.getY() - point1.getY()), spatialReference);
    }

    /**
     * 功能：计算两点间的平面距离
     */
    public static double GetDistanceFunction(Point point1, Point point2) {
        return Math.hypot(point2.getX() - point1.getX(), point2.getY() - point1.getY());
    }

    /**
     * 功能：计算折线的长度（各段距离之和）
     */
    public static double GetDistanceFunction(List<Point> points) {
        double result = 0;
        for (int i = 1; i < points.size(); i++) {
            result += GetDistanceFunction(points.get(i - 1), points.get(i));
        }
        return result;
    }

    /**
     * 功能：取出Graphic集合中的点（按顺序）
     * @param graphics：几何为点的Graphic集合
     */
    public static List<Point> GetPointsFromGraphicsFunction(List<Graphic> graphics) {
        List<Point> result = new ArrayList<>();
        for (Graphic graphic : graphics) {
            result.add((Point) graphic.getGeometry());
        }
        return result;
    }

    /**
     * 功能：复制Graphic集合（新的集合，其中仍是原来的Graphic）
     */
    public static List<Graphic> CopyGraphicsFunction(List<Graphic> graphics) {
        return new ArrayList<>(graphics);
    }

    /**
     * 功能：把折线按步长分成虚线，每一段实线为一个部分，实线与间隔的长度都为步长
     * @param points：折线的点集
     * @param step：步长（地图单位）
     */
    public static PartCollection GetDashedPolylineFunction(List<Point> points, double step) {
        PartCollection result = new PartCollection(points.isEmpty() ? null : points.get(0).getSpatialReference());
        double length = GetDistanceFunction(points);
        if (points.size() < 2 || length <= 0) {
            return result;
        }
        if (!(step > 0)) {
            result.add(new PointCollection(points, result.getSpatialReference()));
            return result;
        }
        for (int i = 0; 2 * i * step < length; i++) {
            result.add(GetSubPolylineFunction(points, 2 * i * step, Math.min((2 * i + 1) * step, length)));
        }
        return result;
    }

    /**
     * 功能：把折线按步长依次截成若干段，前一段的终点为后一段的起点，最后一段可能较短
     * @param points：折线的点集
     * @param step：步长（地图单位）
     */
    public static PartCollection ClipPolylineByStepFuction(List<Point> points, double step) {
        PartCollection result = new PartCollection(points.isEmpty() ? null : points.get(0).getSpatialReference());
        double length = GetDistanceFunction(points);
        if (points.size() < 2 || length <= 0 || !(step > 0)) {
            return result;
        }
        for (int i = 0; length - i * step > step * 1e-9; i++) {
            result.add(GetSubPolylineFunction(points, i * step, Math.min((i + 1) * step, length)));
        }
        return result;
    }

    /**
     * 折线上沿线距离from到to之间的部分（含两端点及其间的顶点）
     */
    private static PointCollection GetSubPolylineFunction(List<Point> points, double from, double to) {
        SpatialReference sr = points.get(0).getSpatialReference();
        PointCollection result = new PointCollection(sr);
        double walked = 0;
        for (int i = 1; i < points.size(); i++) {
            Point start = points.get(i - 1);
            Point end = points.get(i);
            double segment = GetDistanceFunction(start, end);
            if (result.isEmpty() && from < walked + segment) {
                result.add(GetMiddlePointFuntion(start, end, sr, segment == 0 ? 0 : (from - walked) / segment));
            }
            if (!result.isEmpty() && to <= walked + segment) {
                result.add(GetMiddlePointFuntion(start, end, sr, segment == 0 ? 1 : (to - walked) / segment));
                return result;
            }
            walked += segment;
            if (!result.isEmpty()) {
                result.add(CopyPointFunction(end));
            }
        }
        return result;
    }

    /**
     * 功能：求点关于直线（起点到终点所在的直线）的对称点
     */
    public static Point GetSymmetryPointByLineFunction(Point lineStart, Point lineEnd, Point point) {
        double dx = lineEnd.getX() - lineStart.getX();
        double dy = lineEnd.getY() - lineStart.getY();
        double t = ((point.getX() - lineStart.getX()) * dx + (point.getY() - lineStart.getY()) * dy) / (dx * dx + dy * dy);
        double footX = lineStart.getX() + t * dx;
        double footY = lineStart.getY() + t * dy;
        return new Point(2 * footX - point.getX(), 2 * footY - point.getY(), point.getSpatialReference());
    }

    /**
     * 功能：判断两点的X、Y坐标是否相同（不比较Z和空间参考）
     */
    public static boolean EqualPointByXYFunction(Point point1, Point point2) {
        return point1.getX() == point2.getX() && point1.getY() == point2.getY();
    }

    /**
     * 功能：把点按起点到终点的偏移量平移
     * @param from：偏移的起点
     * @param to：偏移的终点
     * @param point：需要平移的点
     */
    public static Point MovePointFunction(Point from, Point to, Point point) {
        return new Point(point.getX() + to.getX() - from.getX(), point.getY() + to.getY() - from.getY(),
                point.getZ(), point.getSpatialReference());
    }

    /**
     * 功能：复制点
     */
    public static Point CopyPointFunction(Point point) {
        return new Point(point.getX(), point.getY(), point.getZ(), point.getSpatialReference());
    }

    /**
     * 功能：查找点在点集中的位置（按X、Y坐标比较），不存在时返回-1
     */
    public static int GetPointIndexFunction(PointCollection points, Point point) {
        for (int i = 0; i < points.size(); i++) {
            if (EqualPointByXYFunction(points.get(i), point)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 功能：圆的边界点
     * @param center：圆心
     * @param point：圆上一点
     */
    public static List<Point> GetCirclePointsFunction(Point center, Point point) {
        double radius = GetDistanceFunction(center, point);
        return GetEllipsePointsFunction(center, radius, radius);
    }

    /**
     * 功能：椭圆的边界点（长短轴与坐标轴平行）
     * @param center：中心点
     * @param point：终点，决定两个半轴的长度
     */
    public static List<Point> GetEllipsePointsFunction(Point center, Point point) {
        return GetEllipsePointsFunction(center, Math.abs(point.getX() - center.getX()), Math.abs(point.getY() - center.getY()));
    }

    private static List<Point> GetEllipsePointsFunction(Point center, double radiusX, double radiusY) {
        List<Point> result = new ArrayList<>();
        for (int i = 0; i < RING_POINT_COUNT; i++) {
            double angle = 2 * Math.PI * i / RING_POINT_COUNT;
            result.add(new Point(center.getX() + radiusX * Math.cos(angle), center.getY() + radiusY * Math.sin(angle),
                    center.getSpatialReference()));
        }
        return result;
    }

    /**
     * 功能：矩形的四个角点（两点为对角）
     * @param start：起点
     * @param end：终点
     */
    public static List<Point> GetExtentPointsFunction(Point start, Point end) {
        SpatialReference sr = start.getSpatialReference();
        List<Point> result = new ArrayList<>();
        result.add(new Point(start.getX(), start.getY(), sr));
        result.add(new Point(start.getX(), end.getY(), sr));
        result.add(new Point(end.getX(), end.getY(), sr));
        result.add(new Point(end.getX(), start.getY(), sr));
        return result;
    }

    /**
     * 功能：圆
     * @param center：圆心
     * @param point：圆上一点
     */
    public static Polygon GetCircleFunction(Point center, Point point) {
        return new Polygon(new PointCollection(GetCirclePointsFunction(center, point), center.getSpatialReference()));
    }

    /**
     * 功能：椭圆
     * @param center：中心点
     * @param point：终点
     */
    public static Polygon GetEllipseFunction(Point center, Point point) {
        return new Polygon(new PointCollection(GetEllipsePointsFunction(center, point), center.getSpatialReference()));
    }

    /**
     * 功能：矩形
     * @param start：起点
     * @param end：终点
     */
    public static Polygon GetExtentFunction(Point start, Point end) {
        return new Polygon(new PointCollection(GetExtentPointsFunction(start, end), start.getSpatialReference()));
    }

    /**
     * 功能：要素的中心点（要素范围的中心）
     * @param feature：指定要素
     */
    public static Geometry GetFeatureCenterFunction(Feature feature) {
        return feature.getGeometry().getExtent().getCenter();
    }

    /**
     * 功能：由字符串"xmin,ymin,xmax,ymax"生成范围
     * @param envelopeStr：范围字符串（为空或不是四个数时返回null）
     * @param spatialReference：空间参考
     */
    public static Envelope CreatEnvelopeFromStrFunction(String envelopeStr, SpatialReference spatialReference) {
        if (envelopeStr == null) {
            return null;
        }
        String[] values = envelopeStr.trim().split("\\s*,\\s*");
        if (values.length != 4) {
            return null;
        }
        try {
            return new Envelope(Double.parseDouble(values[0]), Double.parseDouble(values[1]),
                    Double.parseDouble(values[2]), Double.parseDouble(values[3]), spatialReference);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
