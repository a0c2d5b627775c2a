// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener:
// turns touches into tap, double tap, long press, scroll and up callbacks. By default a scroll pans the map,
// a double tap zooms in at the finger, and while the view's sketch editor runs, taps and drags sketch.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {

    protected MapView mMapView;
    private final GestureDetector gestureDetector;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                DefaultMapViewOnTouchListener.this.onLongPress(e);
            }

            // Only single-finger gestures are recognised here, with no pinch zoom, rotation,
            // two-finger tap or fling, all of which the SDK listener handles through its own
            // callbacks.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return DefaultMapViewOnTouchListener.this.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onUp(event);
        }
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        SketchEditor sketchEditor = mMapView.getSketchEditor();
        return sketchEditor != null && sketchEditor.onTap(e.getX(), e.getY());
    }

    public boolean onDoubleTap(MotionEvent e) {
        mMapView.zoomAt(e.getX(), e.getY(), 2);
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        SketchEditor sketchEditor = mMapView.getSketchEditor();
        if (sketchEditor == null || !sketchEditor.onDrag(e1.getX(), e1.getY(), e2.getX(), e2.getY())) {
            mMapView.panBy(distanceX, distanceY);
        }
        return true;
    }

    public boolean onUp(MotionEvent e) {
        if (mMapView.getSketchEditor() != null) {
            mMapView.getSketchEditor().onUp();
        }
        return true;
    }
}
