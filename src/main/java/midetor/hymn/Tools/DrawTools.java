/*
 * Sketch overlay that draws lines and polygons on a map view, reusing SketchGraphicsOverlay but
 * replacing how a line point is added. Each new point turns the previous one into a vertex and
 * adds a midpoint marker. It then reports the running geodesic length to the listener, plus the
 * area in polygon mode. The colour accessors change the overlay's marker, line and fill symbols in
 * place.
 */
package midetor.hymn.Tools;

import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.Symbol;

import midetor.hymn.Methods.SketchGraphicsOverlay;
import midetor.hymn.Methods.SketchGraphicsOverlayEventListener;
import midetor.hymn.Methods.SymbolMethodsClass;

//画图
public class DrawTools extends SketchGraphicsOverlay {

    /**
     * Every constructor calls creatSymbol last, after any map view and listener have been set.
     */
    public DrawTools(){
        super.creatSymbol();
    }

    public DrawTools(MapView mapView){
        super.setmMapView(mapView);
        super.creatSymbol();
     }

    public DrawTools(MapView mapView, SketchGraphicsOverlayEventListener sketchGraphicsOverlayEventListener){
        super.setmMapView(mapView);
        super.setMainListener(sketchGraphicsOverlayEventListener);
        super.creatSymbol();
    }

    @Override
    protected void addPolylinePoint(Point point) {

        // The current point graphic still holds the previously placed point, so the segment
        // midpoint lies between that point and the new one.
        Point previousPoint = (Point)mCurrentPoint.getGeometry();
        Point midpoint = getMidpoint(previousPoint, point);

        // Previous point is now vertex.
        mCurrentPoint.setSymbol(SymbolMethodsClass.CopySimpleMarkerSymbolFunction(mPolylineVertexSymbol));

        // Change current line into actual line.
        mCurrentLine.setGeometry(new Polyline(mCurrentPointCollection));

        //Add midpoint.
        Graphic mpGraphic = new Graphic(midpoint, mPolylineMidpointSymbol);
        mGraphics.add(mpGraphic);

        // A fresh current graphic marks the new point, and the next call reads its geometry as the
        // previous point.
        mCurrentPoint = new Graphic(point, mPointPlacementSymbol);
        mGraphics.add(mCurrentPoint);

        // Geodesic length in meters over the whole collection; area stays 0 unless the mode is
        // polygon, so in polyline mode the listener always gets 0 for area.
        double length = GeometryEngine.lengthGeodetic(new Polyline(mCurrentPointCollection),
                new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC);
        double area = 0;
        if (mDrawingMode == SketchGraphicsOverlay.DrawingMode.POLYGON) {

            mCurrentPolygon.setGeometry(new Polygon(mCurrentPointCollection));

            // Add midpoint connecting first and current last point.
            Point begin = mCurrentPointCollection.get(0);
            Point end = (Point)mCurrentPoint.getGeometry();
            midpoint = getMidpoint(end, begin);
            mpGraphic = new Graphic(midpoint, mPolylineMidpointSymbol);
            mGraphics.add(mpGraphic);

            area = GeometryEngine.areaGeodetic(new Polygon(mCurrentPointCollection),
                    new AreaUnit(AreaUnitId.SQUARE_METERS),GeodeticCurveType.GEODESIC);
        }
        // mListener is used without a null check, so a listener must be set before any points are
        // added.
        mListener.onMapTouched(length, area);
    }

    public void setFillSymbol(Symbol fillSymbol)
    {
    }

    public int getMarkColor(){
        return mPointPlacedSymbol.getColor();
    }
    /**
     * After this call, placed points and polyline vertices share one colour, so both symbols are
     * changed together.
     */
    public void setMarkColor(int Color){
        mPointPlacedSymbol.setColor(Color);
        mPolylineVertexSymbol.setColor(Color);
    }

    public int getLineColor(){
        return mPolylinePlacedSymbol.getColor();
    }
    public void setLineColor(int Color){
        mPolylinePlacedSymbol.setColor(Color);
    }

    public int getFillColor(){
        return mPolygonFillSymbol.getColor();
    }
    public void setFillColor(int Color){
        mPolygonFillSymbol.setColor(Color);
    }

}
