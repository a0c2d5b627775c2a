// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.Callout.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.geometry.Point;

/** A box with a content view that the map view shows above a map location. */
public final class Callout extends FrameLayout {

    private Point location;

    Callout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setContent(View content) {
        removeAllViews();
        if (content != null) {
            addView(content);
        }
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public Point getLocation() {
        return location;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void show(View content, Point location) {
        setContent(content);
        setLocation(location);
        show();
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
