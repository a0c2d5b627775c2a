/*
 * Builds the map toolbar. It adds two graphics overlays to the map view, installs a
 * MapDefaultTouchListener that shares those overlays and the view's callout, and wires the toolbar
 * buttons found in the hosting activity. The zoom and full-extent buttons change the viewpoint
 * directly. The point, line and polygon buttons put the shared touch listener into drawing mode
 * through its flags and draw type, and the clear button takes it out again. The constructor must
 * run after the activity's layout is set, because init looks the buttons up by id.
 */
package com.midetor.gisxy.collector.Map;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.midetor.gisxy.collector.R;

public class MapToolBar {
    // Layers
    public static GraphicsOverlay graphicsOverlay;
    /**
     * Static, so each new MapToolBar replaces the overlays and listener that other code reads
     * through these fields.
     */
    public static GraphicsOverlay queryGraphicsOverlay;
    public static MapDefaultTouchListener mapDefaultTouchListener;
    private View mView;
    private Button mBtnCloseBtn;
    private Button mBtnOpenBtn;
    private Context mContext;
    private Activity mActiviy;
    private MapView mMapView;
    private Callout callout;
    public MapToolBar(Context context, MapView _mapView) {
        mContext = context;
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // before anything is added to the map.
        mActiviy = (Activity) context;
        mMapView = _mapView;
        // The drawing overlay is added before the query overlay, so the query overlay comes later
        // in the map view's overlay list.
        graphicsOverlay = new GraphicsOverlay();
        mMapView.getGraphicsOverlays().add(graphicsOverlay);
        queryGraphicsOverlay = new GraphicsOverlay();
        _mapView.getGraphicsOverlays().add(queryGraphicsOverlay);
        callout = mMapView.getCallout();
        // The listener gets the same overlay and callout instances that the buttons below clear
        // and dismiss, so both sides act on shared state.
        mapDefaultTouchListener = new MapDefaultTouchListener(mContext, mMapView,graphicsOverlay,queryGraphicsOverlay,callout);
        mMapView.setOnTouchListener(mapDefaultTouchListener);
        init();
    }

    private void init() {

        // Each findViewById call needs the id to exist in the current layout; a missing id gives
        // null and the setOnClickListener call then throws.
        mView = (View) mActiviy.findViewById(R.id.map_tool_bar);

        mBtnCloseBtn = (Button) mActiviy.findViewById(R.id.maptoolbar_toggle_close);
        mBtnCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mView.setVisibility(View.GONE);
            }

        });

        mBtnOpenBtn = (Button) mActiviy.findViewById(R.id.maptoolbar_toggle_open);
        mBtnOpenBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mView.setVisibility(View.VISIBLE);
            }
        });
        //放大
        mActiviy.findViewById(R.id.toolbar_zoom_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    double currentScale = mMapView.getMapScale();
                    // Halving the scale denominator zooms in; for example a scale of 1:20,000
                    // becomes 1:10,000. Any exception is discarded, so the view stays as it was.
                    double targetScale = currentScale * 0.5/1;
                    mMapView.setViewpointScaleAsync(targetScale);
                } catch (Exception e) {
                }
            }
        });
        //缩小
        mActiviy.findViewById(R.id.toolbar_zoom_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {                   double currentScale = mMapView.getMapScale();
                    // Doubling the denominator zooms out, so 1:10,000 becomes 1:20,000.
                    double targetScale = currentScale * 2 / 1;
                    mMapView.setViewpointScaleAsync(targetScale);
                } catch (Exception e) {
                }
            }
        });
        //全图
        mActiviy.findViewById(R.id.toolbar_full_extent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化点的过程
                Point intalPoint = new Point(108.2323223
,34.6186465, SpatialReference.create(4490));
//给定点击过程中的缩放比例
                mMapView.setViewpointCenterAsync(intalPoint,80_000_000);
                // The rotation is set back to 0 after centring, so the full-extent view is also
                // unrotated.
                mMapView.setViewpointRotationAsync(0);
            }
        });
        //选择点
        mActiviy.findViewById(R.id.toolbar_get_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each drawing button first clears earlier graphics, the callout and the
                // listener's collected state, so a new sketch never mixes with an old one.
                graphicsOverlay.getGraphics().clear();
                callout.dismiss();
                mapDefaultTouchListener.setEmpty();
                // IsMea is set and IsQuery and IsPick are cleared, so only one mode flag is on
                // while drawing.
                mapDefaultTouchListener.IsMea = true;
                mapDefaultTouchListener.IsQuery = false;
                mapDefaultTouchListener.IsPick = false;
                mMapView.setMagnifierEnabled(true);
                // Only the geometry type differs between the point, polygon and line buttons.
                mapDefaultTouchListener.setDrawType(GeometryType.POINT);
            }
        });
        //选择面
        mActiviy.findViewById(R.id.toolbar_get_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphicsOverlay.getGraphics().clear();
                callout.dismiss();
                mapDefaultTouchListener.setEmpty();
                mapDefaultTouchListener.IsMea = true;
                mapDefaultTouchListener.IsQuery = false;
                mapDefaultTouchListener.IsPick = false;
                mMapView.setMagnifierEnabled(true);
                mapDefaultTouchListener.setDrawType(GeometryType.POLYGON);
            }
        });
        //选择线
        mActiviy.findViewById(R.id.toolbar_get_length).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphicsOverlay.getGraphics().clear();
                callout.dismiss();
                mapDefaultTouchListener.setEmpty();
                mapDefaultTouchListener.IsMea = true;
                mapDefaultTouchListener.IsQuery = false;
                mapDefaultTouchListener.IsPick = false;
                mMapView.setMagnifierEnabled(true);
                mapDefaultTouchListener.setDrawType(GeometryType.POLYLINE);
            }
        });
        //清除绘制内容并退出测量
        mActiviy.findViewById(R.id.toolbar_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphicsOverlay.getGraphics().clear();
                mapDefaultTouchListener.setEmpty();
                // Unlike the drawing buttons, this turns IsMea off and disables the magnifier,
                // leaving all three flags false.
                mapDefaultTouchListener.IsMea = false;
                mapDefaultTouchListener.IsPick = false;
                mapDefaultTouchListener.IsQuery = false;
                mMapView.setMagnifierEnabled(false);
                // The callout is dismissed only when it is showing here, while the drawing buttons
                // dismiss it unconditionally.
                if(callout.isShowing()){
                    callout.dismiss();
                }
            }
        });
    }
}
