// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.MapView: a plain
// ViewGroup that keeps the map, a viewpoint (centre in the map's spatial reference, scale, rotation), graphics
// overlays, a callout (a child view) and a sketch editor, converts screen and map points, fires the view's
// listeners and draws its graphics plainly. It draws no basemap tiles.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.symbology.FillSymbol;
import com.esri.arcgisruntime.symbology.LineSymbol;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.SymbolPainter;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    /** Metres per degree on the equator, for scales of maps in geographic coordinates. */
    private static final double METERS_PER_DEGREE = 6378137 * Math.PI / 180;

    private ArcGISMap map;
    private Point center = new Point(0, 0);
    private double mapScale = 8e7;
    private double mapRotation;
    private Geometry pendingGeometry;
    private double pendingPadding;
    private final ListenableList<GraphicsOverlay> graphicsOverlays = new ListenableList<>();
    private final Callout callout;
    private SketchEditor sketchEditor;
    private OnTouchListener onTouchListener;
    private BackgroundGrid backgroundGrid = new BackgroundGrid();
    private WrapAroundMode wrapAroundMode = WrapAroundMode.ENABLE_WHEN_SUPPORTED;
    private boolean attributionTextVisible = true;
    private boolean magnifierEnabled;
    private boolean canMagnifierPanMap;
    private final List<MapScaleChangedListener> scaleListeners = new ArrayList<>();
    private final List<MapRotationChangedListener> rotationListeners = new ArrayList<>();
    private final Paint gridPaint = new Paint();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        callout = new Callout(context);
        addView(callout);
        setOnTouchListener(new DefaultMapViewOnTouchListener(context, this));
    }

    public ArcGISMap getMap() {
        return map;
    }

    /** Shows the map: loads it, keeps the centre in its spatial reference and starts at its initial viewpoint. */
    public void setMap(ArcGISMap map) {
        this.map = map;
        if (map != null) {
            map.loadAsync();
            center = toViewSpatialReference(center);
            if (map.getInitialViewpoint() != null) {
                setViewpointAsync(map.getInitialViewpoint());
            }
        }
        invalidate();
    }

    public SpatialReference getSpatialReference() {
        return map == null ? null : map.getSpatialReference();
    }

    public double getMapScale() {
        return mapScale;
    }

    public double getMapRotation() {
        return mapRotation;
    }

    /** Map units per screen pixel at the current scale. */
    private double unitsPerPixel() {
        SpatialReference sr = getSpatialReference();
        double metersPerUnit = sr != null && sr.isGeographic() ? METERS_PER_DEGREE : 1;
        return mapScale * 0.0254 / getResources().getDisplayMetrics().densityDpi / metersPerUnit;
    }

    private double scaleForUnitsPerPixel(double unitsPerPixel) {
        return mapScale * unitsPerPixel / unitsPerPixel();
    }

    public double getUnitsPerDensityIndependentPixel() {
        return unitsPerPixel() * getResources().getDisplayMetrics().density;
    }

    private Point toViewSpatialReference(Point point) {
        SpatialReference sr = getSpatialReference();
        if (sr == null || point.getSpatialReference() == null) {
            return point;
        }
        return (Point) GeometryEngine.project(point, sr);
    }

    public Point screenToLocation(android.graphics.Point screenPoint) {
        return screenToLocation(screenPoint.x, screenPoint.y);
    }

    Point screenToLocation(double screenX, double screenY) {
        double res = unitsPerPixel();
        double dx = (screenX - getWidth() / 2.0) * res;
        double dy = (getHeight() / 2.0 - screenY) * res;
        double r = Math.toRadians(mapRotation);
        return new Point(center.getX() + dx * Math.cos(r) + dy * Math.sin(r),
                center.getY() - dx * Math.sin(r) + dy * Math.cos(r), getSpatialReference());
    }

    public android.graphics.Point locationToScreen(Point location) {
        PointF p = toScreen(location);
        return new android.graphics.Point(Math.round(p.x), Math.round(p.y));
    }

    private PointF toScreen(Point location) {
        Point p = toViewSpatialReference(location);
        double res = unitsPerPixel();
        double mx = p.getX() - center.getX();
        double my = p.getY() - center.getY();
        double r = Math.toRadians(mapRotation);
        double sx = mx * Math.cos(r) - my * Math.sin(r);
        double sy = mx * Math.sin(r) + my * Math.cos(r);
        return new PointF((float) (getWidth() / 2.0 + sx / res), (float) (getHeight() / 2.0 - sy / res));
    }

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
        // Only the viewpoint's target geometry is used. Its rotation is dropped, and a
        // centre-and-scale viewpoint (whose geometry is a point of zero extent, so the fit gives
        // res 0) keeps the current scale. The ArcGIS Runtime applies the viewpoint's scale and
        // rotation.
        return setViewpointGeometryAsync(viewpoint.getTargetGeometry(), 0);
    }

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
        // The duration is ignored and the change is applied at once, whereas the ArcGIS Runtime
        // animates to the viewpoint over that many seconds.
        return setViewpointAsync(viewpoint);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        changeViewpoint(toViewSpatialReference(center), scale, mapRotation);
        // The future is already complete, with true, when it is returned. In the ArcGIS Runtime it
        // completes when the navigation ends, and gives false if that navigation was interrupted.
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        changeViewpoint(center, scale, mapRotation);
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointRotationAsync(double rotation) {
        changeViewpoint(center, mapScale, rotation);
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry) {
        return setViewpointGeometryAsync(geometry, 0);
    }

    /** Fits the geometry's extent into the view, with the padding (in dp) on each side. */
    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double padding) {
        if (geometry == null || geometry.isEmpty()) {
            return CompletedFuture.of(false);
        }
        if (getWidth() == 0 || getHeight() == 0) {
            // Not laid out yet: the fit is made once the view has its size.
            pendingGeometry = geometry;
            pendingPadding = padding;
            return CompletedFuture.of(true);
        }
        Envelope extent = geometry.getExtent();
        if (getSpatialReference() != null && extent.getSpatialReference() != null) {
            extent = GeometryEngine.project(extent, getSpatialReference()).getExtent();
        }
        double pad = 2 * padding * getResources().getDisplayMetrics().density;
        double res = Math.max(extent.getWidth() / Math.max(1, getWidth() - pad),
                extent.getHeight() / Math.max(1, getHeight() - pad));
        Point middle = new Point((extent.getXMin() + extent.getXMax()) / 2, (extent.getYMin() + extent.getYMax()) / 2,
                extent.getSpatialReference());
        changeViewpoint(middle, res > 0 ? scaleForUnitsPerPixel(res) : mapScale, mapRotation);
        return CompletedFuture.of(true);
    }

    /** Moves the map by a screen offset in pixels (a pan). */
    void panBy(float distanceX, float distanceY) {
        changeViewpoint(screenToLocation(getWidth() / 2.0 + distanceX, getHeight() / 2.0 + distanceY), mapScale, mapRotation);
    }

    /** Zooms by the factor, keeping the map location under the screen point in place. */
    void zoomAt(float screenX, float screenY, double factor) {
        Point anchor = screenToLocation(screenX, screenY);
        changeViewpoint(new Point(anchor.getX() + (center.getX() - anchor.getX()) / factor,
                anchor.getY() + (center.getY() - anchor.getY()) / factor, center.getSpatialReference()),
                mapScale / factor, mapRotation);
    }

    private void changeViewpoint(Point newCenter, double scale, double rotation) {
        pendingGeometry = null;
        boolean scaleChanged = scale != mapScale;
        boolean rotationChanged = rotation != mapRotation;
        center = newCenter;
        mapScale = scale;
        mapRotation = rotation;
        if (scaleChanged) {
            for (MapScaleChangedListener listener : new ArrayList<>(scaleListeners)) {
                listener.mapScaleChanged(new MapScaleChangedEvent(this));
            }
        }
        if (rotationChanged) {
            for (MapRotationChangedListener listener : new ArrayList<>(rotationListeners)) {
                listener.mapRotationChanged(new MapRotationChangedEvent(this));
            }
        }
        requestLayout();
        invalidate();
    }

    public void addMapScaleChangedListener(MapScaleChangedListener listener) {
        scaleListeners.add(listener);
    }

    public void addMapRotationChangedListener(MapRotationChangedListener listener) {
        rotationListeners.add(listener);
    }

    public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    public Callout getCallout() {
        return callout;
    }

    public SketchEditor getSketchEditor() {
        return sketchEditor;
    }

    public void setSketchEditor(SketchEditor sketchEditor) {
        this.sketchEditor = sketchEditor;
        if (sketchEditor != null) {
            sketchEditor.mapView = this;
        }
        invalidate();
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
        super.setOnTouchListener(listener);
    }

    public OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // Touches change graphics and the viewpoint, so the view is drawn again after each one.
        requestLayout();
        invalidate();
        return handled;
    }

    /** The topmost graphic at the screen point. */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly) {
        return identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, tolerance, returnPopupsOnly, 1);
    }

    /** The graphics within the tolerance (dp) of the screen point, topmost first. */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        // The returnPopupsOnly flag is never read, so graphics are always returned. The tolerance
        // is not checked against the 0 to 100 dp range that the ArcGIS Runtime requires.
        List<Graphic> found = new ArrayList<>();
        float density = getResources().getDisplayMetrics().density;
        List<Graphic> graphics = graphicsOverlay.getGraphics();
        for (int i = graphics.size() - 1; i >= 0 && found.size() < maximumResults; i--) {
            Graphic graphic = graphics.get(i);
            if (graphic.getGeometry() != null && !graphic.getGeometry().isEmpty()
                    && hits(graphic.getGeometry(), symbolOf(graphicsOverlay, graphic), screenPoint, tolerance * density, density)) {
                found.add(graphic);
            }
        }
        return CompletedFuture.of(new IdentifyGraphicsOverlayResult(found));
    }

    private boolean hits(Geometry geometry, Symbol symbol, android.graphics.Point at, double tolerance, float density) {
        List<float[]> parts = screenParts(geometry);
        if (geometry instanceof Point) {
            float[] p = parts.get(0);
            double size = symbol instanceof MarkerSymbol ? SymbolPainter.markerSize(symbol) * density / 2 : 0;
            return Math.hypot(p[0] - at.x, p[1] - at.y) <= tolerance + size;
        }
        boolean closed = geometry instanceof Polygon || geometry instanceof Envelope;
        boolean inside = false;
        for (float[] part : parts) {
            int n = part.length / 2;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                if (j == 0 && !closed) {
                    break;
                }
                float x1 = part[2 * i], y1 = part[2 * i + 1], x2 = part[2 * j], y2 = part[2 * j + 1];
                if (segmentDistance(at.x, at.y, x1, y1, x2, y2) <= tolerance) {
                    return true;
                }
                if (closed && ((y1 > at.y) != (y2 > at.y)) && at.x < (x2 - x1) * (at.y - y1) / (y2 - y1) + x1) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    private static double segmentDistance(double px, double py, double x1, double y1, double x2, double y2) {
        double dx = x2 - x1, dy = y2 - y1;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - x1) * dx + (py - y1) * dy) / len));
        return Math.hypot(px - (x1 + t * dx), py - (y1 + t * dy));
    }

    /** The geometry's parts as screen coordinates (x, y pairs); a point is one part of one vertex. */
    private List<float[]> screenParts(Geometry geometry) {
        List<List<Point>> parts = new ArrayList<>();
        if (geometry instanceof Point) {
            List<Point> one = new ArrayList<>();
            one.add((Point) geometry);
            parts.add(one);
        } else if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            List<Point> ring = new ArrayList<>();
            ring.add(new Point(e.getXMin(), e.getYMin(), e.getSpatialReference()));
            ring.add(new Point(e.getXMax(), e.getYMin(), e.getSpatialReference()));
            ring.add(new Point(e.getXMax(), e.getYMax(), e.getSpatialReference()));
            ring.add(new Point(e.getXMin(), e.getYMax(), e.getSpatialReference()));
            parts.add(ring);
        } else if (geometry instanceof Multipart) {
            for (ImmutablePart part : ((Multipart) geometry).getParts()) {
                List<Point> points = new ArrayList<>();
                for (Point p : part.getPoints()) {
                    points.add(p);
                }
                parts.add(points);
            }
        }
        List<float[]> result = new ArrayList<>();
        for (List<Point> part : parts) {
            float[] xy = new float[part.size() * 2];
            for (int i = 0; i < part.size(); i++) {
                PointF p = toScreen(part.get(i));
                xy[2 * i] = p.x;
                xy[2 * i + 1] = p.y;
            }
            result.add(xy);
        }
        return result;
    }

    private static Symbol symbolOf(GraphicsOverlay overlay, Graphic graphic) {
        if (graphic.getSymbol() != null || overlay.getRenderer() == null) {
            return graphic.getSymbol();
        }
        return overlay.getRenderer().getSymbol(graphic);
    }

    /** Draws the geometry in the symbol: markers at points (or vertices), lines along parts, fills inside rings. */
    void drawGeometry(Canvas canvas, Geometry geometry, Symbol symbol, boolean selected) {
        if (geometry == null || symbol == null || geometry.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        boolean closed = geometry instanceof Polygon || geometry instanceof Envelope;
        for (float[] part : screenParts(geometry)) {
            if (symbol instanceof MarkerSymbol) {
                for (int i = 0; i < part.length; i += 2) {
                    SymbolPainter.drawMarker(canvas, symbol, part[i], part[i + 1], density, selected);
                }
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < part.length; i += 2) {
                if (i == 0) {
                    path.moveTo(part[i], part[i + 1]);
                } else {
                    path.lineTo(part[i], part[i + 1]);
                }
            }
            if (closed) {
                path.close();
            }
            if (symbol instanceof FillSymbol && closed) {
                SymbolPainter.drawFill(canvas, symbol, path, density, selected);
            } else if (symbol instanceof FillSymbol) {
                SymbolPainter.drawLine(canvas, ((FillSymbol) symbol).getOutline(), path, density, selected);
            } else if (symbol instanceof LineSymbol) {
                SymbolPainter.drawLine(canvas, symbol, path, density, selected);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundGrid.getColor());
        if (backgroundGrid.getGridLineWidth() > 0) {
            float density = getResources().getDisplayMetrics().density;
            // Grid lines are spaced a fixed 32 dp apart, whereas the ArcGIS Runtime spaces them by
            // the background grid's grid size.
            float step = 32 * density;
            gridPaint.setColor(backgroundGrid.getGridLineColor());
            gridPaint.setStrokeWidth(backgroundGrid.getGridLineWidth() * density);
            for (float x = step; x < getWidth(); x += step) {
                canvas.drawLine(x, 0, x, getHeight(), gridPaint);
            }
            for (float y = step; y < getHeight(); y += step) {
                canvas.drawLine(0, y, getWidth(), y, gridPaint);
            }
        }
        for (GraphicsOverlay overlay : new ArrayList<>(graphicsOverlays)) {
            for (Graphic graphic : new ArrayList<>(overlay.getGraphics())) {
                drawGeometry(canvas, graphic.getGeometry(), symbolOf(overlay, graphic), graphic.isSelected());
            }
        }
        if (sketchEditor != null) {
            sketchEditor.draw(canvas);
        }
    }

    /** The view as it shows now, drawn into a bitmap. */
    public ListenableFuture<Bitmap> exportImageAsync() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return CompletedFuture.of(bitmap);
    }

    public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
        this.backgroundGrid = backgroundGrid;
        invalidate();
    }

    public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
        // These settings are only stored and nothing here reads them. The view never wraps across
        // the antimeridian, shows no attribution text and offers no magnifier, unlike the ArcGIS
        // Runtime map view.
        this.wrapAroundMode = wrapAroundMode;
    }

    public void setAttributionTextVisible(boolean attributionTextVisible) {
        this.attributionTextVisible = attributionTextVisible;
    }

    public void setMagnifierEnabled(boolean magnifierEnabled) {
        this.magnifierEnabled = magnifierEnabled;
    }

    public void setCanMagnifierPanMap(boolean canMagnifierPanMap) {
        this.canMagnifierPanMap = canMagnifierPanMap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChild(callout, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingGeometry != null) {
            setViewpointGeometryAsync(pendingGeometry, pendingPadding);
        }
    }

    /** The callout stands centred above its location, its bottom a leader's length above it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = callout.getMeasuredWidth();
        int height = callout.getMeasuredHeight();
        if (callout.getLocation() == null) {
            callout.layout(0, 0, width, height);
            return;
        }
        PointF at = toScreen(callout.getLocation());
        int left = Math.round(at.x - width / 2f);
        int top = Math.round(at.y - height - 8 * getResources().getDisplayMetrics().density);
        callout.layout(left, top, left + width, top + height);
    }
}
