// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.BackgroundGrid.
package com.esri.arcgisruntime.mapping.view;

import android.graphics.Color;

/** What the map view shows where no layer draws: a colour with grid lines. */
public class BackgroundGrid {

    private int color = Color.LTGRAY;
    private int gridLineColor = Color.WHITE;
    private float gridLineWidth = 1f;

    public BackgroundGrid() {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getGridLineColor() {
        return gridLineColor;
    }

    public void setGridLineColor(int gridLineColor) {
        this.gridLineColor = gridLineColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }
}
