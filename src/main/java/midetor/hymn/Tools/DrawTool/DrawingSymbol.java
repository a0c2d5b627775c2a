/*
 * Builds the marker, line and fill symbols for points, polylines and polygons while they are being
 * placed and after they are placed, plus the vertex and midpoint handle markers. The constructor
 * fills every field through creatSymbol. Each getter except the midpoint one passes the stored
 * symbol through a SymbolMethodsClass copy helper instead of returning the field. Several symbols
 * share one line symbol as their outline: the two polygon symbols and the placed point reuse the
 * polyline line symbols.
 */
package midetor.hymn.Tools.DrawTool;

import android.graphics.Color;

import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import midetor.hymn.Methods.SymbolMethodsClass;

public class DrawingSymbol {
    private SimpleMarkerSymbol mainPointPlacementSymbol;
    private SimpleMarkerSymbol mainPointPlacedSymbol;
    private SimpleMarkerSymbol mainPolylineVertexSymbol;
    private SimpleLineSymbol mainPolylinePlacementSymbol;
    private SimpleLineSymbol mainPolylinePlacedSymbol;
    private SimpleMarkerSymbol mainPolylineMidpointSymbol;
    private SimpleFillSymbol mainPolygonPlacementSymbol;
    private SimpleFillSymbol mainPolygonPlacedSymbol;

    public SimpleMarkerSymbol getMainPointPlacementSymbol() {
        return SymbolMethodsClass.CopySimpleMarkerSymbolFunction(mainPointPlacementSymbol);
    }

    public SimpleMarkerSymbol getMainPointPlacedSymbol() {
        return SymbolMethodsClass.CopySimpleMarkerSymbolFunction(mainPointPlacedSymbol);
    }

    public SimpleMarkerSymbol getMainPolylineVertexSymbol() {
        return SymbolMethodsClass.CopySimpleMarkerSymbolFunction(mainPolylineVertexSymbol);
    }

    public SimpleLineSymbol getMainPolylinePlacementSymbol() {
        return SymbolMethodsClass.CopySimpleLineSymbolFunction(mainPolylinePlacementSymbol);
    }

    public SimpleLineSymbol getMainPolylinePlacedSymbol() {
        return SymbolMethodsClass.CopySimpleLineSymbolFunction(mainPolylinePlacedSymbol);
    }

    /**
     * Unlike the other getters, this returns the stored instance itself, so a change a caller
     * makes to it is seen by every later caller.
     */
    public SimpleMarkerSymbol getMainPolylineMidpointSymbol() {
        return mainPolylineMidpointSymbol;
    }

    public SimpleFillSymbol getMainPolygonPlacementSymbol() {
        return SymbolMethodsClass.CopySimpleFillSymbolFunction(mainPolygonPlacementSymbol);
    }

    public SimpleFillSymbol getMainPolygonPlacedSymbol() {
        return SymbolMethodsClass.CopySimpleFillSymbolFunction(mainPolygonPlacedSymbol);
    }

    /**
     * The fields stay null until creatSymbol runs, so it is called from the constructor; a
     * subclass override that does not call it leaves them null.
     */
    public DrawingSymbol() {
        creatSymbol();
    }

    protected void creatSymbol() {
        // Both outlines are solid and 1 wide; the white one goes on the red square markers and the
        // black one on the white midpoint circle.
        SimpleLineSymbol blackOutline =
                new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
        SimpleLineSymbol whiteOutline =
                new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1);
        // creating a drawing symbol for drawing polyline vertices
        SimpleMarkerSymbol polylineVertexSymbol =
                new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.SQUARE, Color.RED, 14);
        polylineVertexSymbol.setOutline(whiteOutline);
        mainPolylineVertexSymbol = polylineVertexSymbol;

        // creating a drawing symbol for showing a line being drawn
        SimpleLineSymbol polylinePlacementSymbol =
                new SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.RED, 1);
        mainPolylinePlacementSymbol = polylinePlacementSymbol;

        // creating a drawing symbol for showing a line on the map once placed
        SimpleLineSymbol polylinePlacedSymbol =
                new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 1);
        mainPolylinePlacedSymbol = polylinePlacedSymbol;
        // creating a drawing symbol for the midpoint vertices
        SimpleMarkerSymbol polylineMidpointSymbol =
                new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.WHITE, 8);
        polylineMidpointSymbol.setOutline(blackOutline);
        mainPolylineMidpointSymbol = polylineMidpointSymbol;
        // creating a drawing symbol for drawing polygons
        SimpleFillSymbol polygonPlacementSymbol =
                new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x40FFA3A3, polylinePlacementSymbol);
        // The polygon being drawn and the placed polygon share one fill colour and differ only in
        // outline: the dashed polylinePlacementSymbol here and the solid polylinePlacedSymbol
        // below.
        mainPolygonPlacementSymbol = polygonPlacementSymbol;
        SimpleFillSymbol polygonPlacedSymbol =
                new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x40FFA3A3, polylinePlacedSymbol);
        mainPolygonPlacedSymbol = polygonPlacedSymbol;

        //创建绘制点的Symbol
        // creating a drawing symbol for drawing points
        SimpleMarkerSymbol pointPlacementSymbol =
                new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.SQUARE, Color.RED, 14);
        // The point being placed looks the same as a polyline vertex handle, a red square of size
        // 14 with a white outline, while a placed point becomes a red circle.
        pointPlacementSymbol.setOutline(whiteOutline);
        mainPointPlacementSymbol = pointPlacementSymbol;
        // creating a drawing symbol for a point on the map once placed
        SimpleMarkerSymbol pointPlacedSymbol =
                new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 14);
        // The solid red line object is now the placed line's symbol and also the outline of both
        // the placed polygon and this marker.
        pointPlacedSymbol.setOutline(polylinePlacedSymbol);
        mainPointPlacedSymbol = pointPlacedSymbol;
    }
}
