/*
 * Turns single taps on a MapView into sketch graphics. In point mode each tap adds a marker. In
 * polyline or polygon mode, taps become vertices of one shared PointCollection that backs the line
 * and, for polygons, the fill. Call setmMapView first to attach the overlay and the tap listener,
 * and call creatSymbol before drawing, because every Graphic takes its symbol from those fields.
 * setDrawingMode ends a sketch by dropping the current references, and its graphics stay in the
 * overlay. addPoint relies on the fixed order in which vertex markers, edge midpoints and the
 * closing midpoint sit in mGraphics.
 */
package midetor.hymn.Methods;

import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.List;

/**
 * 草图图层：在MapView上点击采集点、线或面的顶点，保存当前的点、线、面Graphic及其符号。
 * 每添加一个线/面顶点后调用可重写的addPolylinePoint。
 */
public class SketchGraphicsOverlay {

    public enum DrawingMode {
        NONE,
        POINT,
        POLYLINE,
        POLYGON
    }

    protected MapView mMapView;
    protected GraphicsOverlay mGraphicsOverlay;
    protected List<Graphic> mGraphics;
    protected SketchGraphicsOverlayEventListener mListener;
    /**
     * With NONE, taps keep the map's default handling and nothing is sketched until a mode is set.
     */
    protected DrawingMode mDrawingMode = DrawingMode.NONE;

    protected Graphic mCurrentPoint;
    protected Graphic mCurrentLine;
    protected Graphic mCurrentPolygon;
    /**
     * Null means no polyline or polygon sketch is in progress, so the next tap in those modes
     * starts one.
     */
    protected PointCollection mCurrentPointCollection;

    protected SimpleMarkerSymbol mPointPlacementSymbol;
    protected SimpleMarkerSymbol mPointPlacedSymbol;
    protected SimpleMarkerSymbol mPolylineVertexSymbol;
    protected SimpleMarkerSymbol mPolylineMidpointSymbol;
    protected SimpleLineSymbol mPolylinePlacedSymbol;
    protected SimpleFillSymbol mPolygonFillSymbol;

    /**
     * 设置地图：草图图层加入地图，地图的点击交给草图
     */
    public void setmMapView(MapView mapView) {
        mMapView = mapView;
        mGraphicsOverlay = new GraphicsOverlay();
        mGraphics = mGraphicsOverlay.getGraphics();
        mMapView.getGraphicsOverlays().add(mGraphicsOverlay);
        mMapView.setOnTouchListener(new DefaultMapViewOnTouchListener(mapView.getContext(), mapView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mDrawingMode == DrawingMode.NONE) {
                    // With no drawing mode, the default listener handles the tap as usual.
                    return super.onSingleTapConfirmed(e);
                }
                addPoint(mMapView.screenToLocation(new android.graphics.Point((int) e.getX(), (int) e.getY())));
                // Returning true consumes the tap in drawing modes, so the default handling does
                // not also act on it.
                return true;
            }
        });
    }

    public void setMainListener(SketchGraphicsOverlayEventListener listener) {
        mListener = listener;
    }

    /**
     * 创建绘制符号，取自DrawingSymbol（其getter返回副本，此处的符号可单独改色）
     */
    public void creatSymbol() {
        DrawingSymbol drawingSymbol = new DrawingSymbol();
        mPointPlacementSymbol = drawingSymbol.getMainPointPlacementSymbol();
        mPointPlacedSymbol = drawingSymbol.getMainPointPlacedSymbol();
        mPolylineVertexSymbol = drawingSymbol.getMainPolylineVertexSymbol();
        mPolylineMidpointSymbol = drawingSymbol.getMainPolylineMidpointSymbol();
        mPolylinePlacedSymbol = drawingSymbol.getMainPolylinePlacedSymbol();
        mPolygonFillSymbol = drawingSymbol.getMainPolygonPlacedSymbol();
    }

    /**
     * 切换绘制模式：结束当前草图，下一次点击开始新的图形
     */
    public void setDrawingMode(DrawingMode drawingMode) {
        // Only a started line or polygon sketch reports onDrawingFinished; point mode never sets
        // the collection, so leaving it reports nothing.
        if (mCurrentPointCollection != null && mListener != null) {
            mListener.onDrawingFinished();
        }
        mCurrentPointCollection = null;
        mCurrentPoint = null;
        mCurrentLine = null;
        mCurrentPolygon = null;
        mDrawingMode = drawingMode;
    }

    /**
     * 添加一个点：点模式下放置点；线、面模式下第一个点建立图形，之后的点加入顶点集合后调用addPolylinePoint
     */
    protected void addPoint(Point point) {
        if (mDrawingMode == DrawingMode.POINT) {
            // Every tap adds another marker; earlier ones stay on the overlay and only the
            // reference moves.
            mCurrentPoint = new Graphic(point, mPointPlacedSymbol);
            mGraphics.add(mCurrentPoint);
            return;
        }
        if (mCurrentPointCollection == null) {
            mCurrentPointCollection = new PointCollection(mMapView.getSpatialReference());
            mCurrentPointCollection.add(point);
            if (mDrawingMode == DrawingMode.POLYGON) {
                // The fill is added before the line and the first marker, so it comes first in the
                // overlay's list.
                mCurrentPolygon = new Graphic(new Polygon(mCurrentPointCollection), mPolygonFillSymbol);
                mGraphics.add(mCurrentPolygon);
            }
            mCurrentLine = new Graphic(new Polyline(mCurrentPointCollection), mPolylinePlacedSymbol);
            mGraphics.add(mCurrentLine);
            mCurrentPoint = new Graphic(point, mPointPlacementSymbol);
            mGraphics.add(mCurrentPoint);
            return;
        }
        // 面模式下最后一个Graphic是上一条闭合边的中点，新顶点会带来新的闭合边，先去掉旧的中点
        if (mDrawingMode == DrawingMode.POLYGON && mCurrentPointCollection.size() > 1) {
            mGraphics.remove(mGraphics.size() - 1);
        }
        mCurrentPointCollection.add(point);
        addPolylinePoint(point);
    }

    /**
     * 新顶点已加入mCurrentPointCollection后调用：上一点改为顶点符号，更新线（面），加入边中点和新的当前点
     */
    protected void addPolylinePoint(Point point) {
        // mCurrentPoint is still the previous vertex here, so the midpoint must be taken before
        // mCurrentPoint is replaced below.
        Point midpoint = getMidpoint((Point) mCurrentPoint.getGeometry(), point);
        mCurrentPoint.setSymbol(mPolylineVertexSymbol);
        // The line is rebuilt from the collection, which already holds the new vertex.
        mCurrentLine.setGeometry(new Polyline(mCurrentPointCollection));
        mGraphics.add(new Graphic(midpoint, mPolylineMidpointSymbol));
        mCurrentPoint = new Graphic(point, mPointPlacementSymbol);
        mGraphics.add(mCurrentPoint);
        if (mDrawingMode == DrawingMode.POLYGON) {
            mCurrentPolygon.setGeometry(new Polygon(mCurrentPointCollection));
            // The closing midpoint joins the new vertex to the first one and is always the last
            // graphic added, which addPoint depends on when the next vertex comes.
            mGraphics.add(new Graphic(getMidpoint(point, mCurrentPointCollection.get(0)), mPolylineMidpointSymbol));
        }
    }

    /**
     * 两点的中点
     */
    protected Point getMidpoint(Point start, Point end) {
        // The midpoint takes the start point's spatial reference.
        return GeometryMethodsClass.GetMiddlePointFuntion(start, end, start.getSpatialReference());
    }
}
