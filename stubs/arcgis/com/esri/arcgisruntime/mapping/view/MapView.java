// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.MapView.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;

/** A plain view of a map: keeps the map, a viewpoint and graphics overlays, and draws the graphics. */
public class MapView extends ViewGroup {

    private ArcGISMap map;
    private double centerX;
    private double centerY;
    private double mapScale = 1e8;
    private double mapRotation;
    private final ListenableList<GraphicsOverlay> graphicsOverlays = new ListenableList<>();
    private final Callout callout;
    private SketchEditor sketchEditor;
    private OnTouchListener onTouchListener;
    private BackgroundGrid backgroundGrid = new BackgroundGrid();
    private WrapAroundMode wrapAroundMode = WrapAroundMode.ENABLE_WHEN_SUPPORTED;
    private boolean attributionTextVisible = true;
    private boolean magnifierEnabled;
    private boolean canMagnifierPanMap;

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

    public void setMap(ArcGISMap map) {
        this.map = map;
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

    public double getUnitsPerDensityIndependentPixel() {
        return mapScale * 0.0254 / 160;
    }

    public Point screenToLocation(android.graphics.Point screenPoint) {
        double unitsPerPixel = getUnitsPerDensityIndependentPixel() / getResources().getDisplayMetrics().density;
        return new Point(centerX + (screenPoint.x - getWidth() / 2.0) * unitsPerPixel,
                centerY - (screenPoint.y - getHeight() / 2.0) * unitsPerPixel, getSpatialReference());
    }

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
        return setViewpointAsync(viewpoint);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        centerX = center.getX();
        centerY = center.getY();
        mapScale = scale;
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        mapScale = scale;
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointRotationAsync(double rotation) {
        mapRotation = rotation;
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry) {
        return CompletedFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double padding) {
        return CompletedFuture.of(true);
    }

    public void addMapScaleChangedListener(MapScaleChangedListener listener) {
    }

    public void addMapRotationChangedListener(MapRotationChangedListener listener) {
    }

    public void addNavigationChangedListener(NavigationChangedListener listener) {
    }

    public void addViewpointChangedListener(ViewpointChangedListener listener) {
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
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
        super.setOnTouchListener(listener);
    }

    public OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly) {
        return identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, tolerance, returnPopupsOnly, 1);
    }

    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        return CompletedFuture.of(new IdentifyGraphicsOverlayResult(graphicsOverlay, new ArrayList<Graphic>()));
    }

    public ListenableFuture<Bitmap> exportImageAsync() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        return CompletedFuture.of(bitmap);
    }

    public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
        this.backgroundGrid = backgroundGrid;
    }

    public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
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
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        callout.layout(0, 0, callout.getMeasuredWidth(), callout.getMeasuredHeight());
    }
}
