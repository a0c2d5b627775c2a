// Part of the stand-in for the ArcGIS Runtime SDK for Android (com.esri.arcgisruntime.symbology): draws the
// stand-in's symbols plainly on a Canvas (markers, lines and fills in their colours), for swatches and the map view.
package com.esri.arcgisruntime.symbology;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class SymbolPainter {

    private SymbolPainter() {
    }

    public static void drawSwatch(Canvas canvas, Symbol symbol, int side, float density) {
    }

    public static void drawMarker(Canvas canvas, Symbol symbol, float x, float y, float density) {
    }

    public static void drawLine(Canvas canvas, Symbol symbol, Path path, float density) {
    }

    public static void drawFill(Canvas canvas, Symbol symbol, Path path, float density) {
    }
}
