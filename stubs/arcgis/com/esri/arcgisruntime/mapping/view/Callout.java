// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.Callout: a box with
// a content view, a child of the map view, which shows it above its map location.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.geometry.Point;

public final class Callout extends FrameLayout {

    private Point location;

    Callout(Context context) {
        super(context);
        // Only a plain bordered box is drawn here, whereas the SDK callout also draws a leader
        // pointing at its location and takes its look from a Callout.Style.
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        box.setStroke(Math.max(1, Math.round(density)), Color.DKGRAY);
        setBackground(box);
        int padding = Math.round(4 * density);
        setPadding(padding, padding, padding, padding);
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
        requestLayout();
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
