// Part of the stand-in for the ArcGIS Runtime SDK for Android (com.esri.arcgisruntime.symbology): draws the
// stand-in's symbols plainly on a Canvas (markers, lines and fills in their colours), for swatches and the map
// view. Sizes and widths are in dp; a selected graphic gets a cyan halo.
package com.esri.arcgisruntime.symbology;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public final class SymbolPainter {

    private static final int SELECTION_COLOR = Color.CYAN;

    private SymbolPainter() {
    }

    public static float markerSize(Symbol symbol) {
        return symbol instanceof MarkerSymbol ? ((MarkerSymbol) symbol).getCoreMarkerSymbol().getSize() : 0;
    }

    /** The symbol on a square of the given side: a marker in the middle, a line across, or a filled square. */
    public static void drawSwatch(Canvas canvas, Symbol symbol, int side, float density) {
        float margin = side / 6f;
        Path path = new Path();
        if (symbol instanceof MarkerSymbol) {
            drawMarker(canvas, symbol, side / 2f, side / 2f, density, false);
        } else if (symbol instanceof LineSymbol) {
            path.moveTo(margin, side - margin);
            path.lineTo(side - margin, margin);
            drawLine(canvas, symbol, path, density, false);
        } else if (symbol instanceof FillSymbol) {
            path.addRect(margin, margin, side - margin, side - margin, Path.Direction.CW);
            drawFill(canvas, symbol, path, density, false);
        }
    }

    public static void drawMarker(Canvas canvas, Symbol symbol, float x, float y, float density, boolean selected) {
        // Picture markers are drawn at the image's own pixel size, centred on the point; the
        // runtime sizes them by the symbol's width and height in dp.
        if (symbol instanceof PictureMarkerSymbol) {
            BitmapDrawable image = ((PictureMarkerSymbol) symbol).getImage();
            int w = image.getIntrinsicWidth(), h = image.getIntrinsicHeight();
            image.setBounds(Math.round(x - w / 2f), Math.round(y - h / 2f), Math.round(x + w / 2f), Math.round(y + h / 2f));
            image.draw(canvas);
            return;
        }
        // Any other marker symbol, such as a text symbol, draws nothing here, though the runtime
        // draws it.
        if (!(symbol instanceof SimpleMarkerSymbol)) {
            return;
        }
        SimpleMarkerSymbol marker = (SimpleMarkerSymbol) symbol;
        float r = marker.getSize() * density / 2;
        Path path = new Path();
        switch (marker.getStyle()) {
            case SQUARE:
                path.addRect(x - r, y - r, x + r, y + r, Path.Direction.CW);
                break;
            case DIAMOND:
                path.moveTo(x, y - r);
                path.lineTo(x + r, y);
                path.lineTo(x, y + r);
                path.lineTo(x - r, y);
                path.close();
                break;
            case TRIANGLE:
                path.moveTo(x, y - r);
                path.lineTo(x + r, y + r);
                path.lineTo(x - r, y + r);
                path.close();
                break;
            case CROSS:
                path.addRect(x - r, y - r / 4, x + r, y + r / 4, Path.Direction.CW);
                path.addRect(x - r / 4, y - r, x + r / 4, y + r, Path.Direction.CW);
                break;
            case X:
                path.moveTo(x - r, y - r);
                path.lineTo(x + r, y + r);
                path.moveTo(x + r, y - r);
                path.lineTo(x - r, y + r);
                break;
            default:
                path.addOval(new RectF(x - r, y - r, x + r, y + r), Path.Direction.CW);
                break;
        }
        // Selection is a fixed cyan halo here; the runtime takes the selection colour from the map
        // view.
        if (selected) {
            canvas.drawPath(path, stroke(SELECTION_COLOR, 3 * density + 2 * r / 3));
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(marker.getColor());
        fill.setStyle(marker.getStyle() == SimpleMarkerSymbol.Style.X ? Paint.Style.STROKE : Paint.Style.FILL);
        fill.setStrokeWidth(r / 3);
        canvas.drawPath(path, fill);
        if (marker.getOutline() != null) {
            canvas.drawPath(path, stroke(marker.getOutline().getColor(), marker.getOutline().getWidth() * density));
        }
    }

    public static void drawLine(Canvas canvas, Symbol symbol, Path path, float density, boolean selected) {
        if (!(symbol instanceof LineSymbol)) {
            return;
        }
        LineSymbol line = (LineSymbol) symbol;
        if (selected) {
            canvas.drawPath(path, stroke(SELECTION_COLOR, (line.getWidth() + 4) * density));
        }
        SimpleLineSymbol.Style style = line instanceof SimpleLineSymbol ? ((SimpleLineSymbol) line).getStyle()
                : SimpleLineSymbol.Style.SOLID;
        if (style == SimpleLineSymbol.Style.NULL) {
            return;
        }
        Paint paint = stroke(line.getColor(), Math.max(1, line.getWidth() * density));
        // Every dashed style but DOT gets one plain dash here, so dash-dot styles look like
        // dashes, unlike the runtime.
        if (style != SimpleLineSymbol.Style.SOLID) {
            float unit = Math.max(2, line.getWidth() * density);
            paint.setPathEffect(new DashPathEffect(style == SimpleLineSymbol.Style.DOT
                    ? new float[]{unit, 2 * unit} : new float[]{4 * unit, 3 * unit}, 0));
        }
        canvas.drawPath(path, paint);
    }

    public static void drawFill(Canvas canvas, Symbol symbol, Path path, float density, boolean selected) {
        if (!(symbol instanceof FillSymbol)) {
            return;
        }
        FillSymbol fill = (FillSymbol) symbol;
        // Every fill style but NULL is painted solid here; the runtime draws hatched styles as
        // line patterns.
        if (!(fill instanceof SimpleFillSymbol) || ((SimpleFillSymbol) fill).getStyle() != SimpleFillSymbol.Style.NULL) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill.getColor());
            canvas.drawPath(path, paint);
        }
        if (fill.getOutline() != null) {
            drawLine(canvas, fill.getOutline(), path, density, selected);
        } else if (selected) {
            canvas.drawPath(path, stroke(SELECTION_COLOR, 3 * density));
        }
    }

    private static Paint stroke(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }
}
