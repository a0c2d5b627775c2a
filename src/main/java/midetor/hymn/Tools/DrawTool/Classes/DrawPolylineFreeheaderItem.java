/*
 * Draws a plain polyline that joins the control points in order with straight segments. create
 * puts the geometry on the main graphic, while create(true) puts it on the shadow graphic in the
 * vertices overlay. Both then show the vertices.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

public class DrawPolylineFreeheaderItem extends DrawItemBase 
{
	/**
	 * Each create rebuilds its collection and polyline from the current vertices instead of
	 * editing the old ones.
	 */
	private PointCollection pointCollection;
	private Polyline polyline;
	private PointCollection shadowCollection;
	private Polyline shadowPolyline;
	
	public DrawPolylineFreeheaderItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) 
	{
		super(graphicsOverlay,verticesOverlay,mapView,drawingSymbol);
		
		graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
		shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
	}
	
	@Override
	public void create() 
	{
		// There is no vertex-count check, so whatever vertices exist, even only one, are passed
		// on.
		pointCollection=new PointCollection(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()));
		polyline=new Polyline(pointCollection);
		graphic.setGeometry(polyline);
		
		//显示几何图形
		showGraphic(true);
		//显示顶点
		showVertices(true);
	}
	
	@Override
	public void create(boolean isShadow) 
	{
		if(!isShadow)
		{
			create();
		}
		else
		{
			shadowCollection=new PointCollection(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()));
			shadowPolyline=new Polyline(shadowCollection);
			shadow.setGeometry(shadowPolyline);
			
			//显示影子
			if(!mainVerticesOverlay.getGraphics().contains(shadow))
			{
				// The shadow is added only when it is missing, so repeated updates keep one copy
				// in the overlay.
				mainVerticesOverlay.getGraphics().add(shadow);
			}
			
			//显示顶点
			showVertices(true);
		}
	}

	@Override
	public int minPointCount()
	{
		// Returns the largest int as the minimum point count.
		return(Integer.MAX_VALUE);
	}
}
