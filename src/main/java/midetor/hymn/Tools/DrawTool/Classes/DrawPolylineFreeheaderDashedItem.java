/*
 * Draws a dashed polyline from the control points. The dash helper gets a spacing equal to the map
 * distance of 20 screen pixels at the current scale, read on each call. create fills the main
 * graphic once at least two vertices exist. create(true) fills the shadow graphic in the vertices
 * overlay and then shows the vertices.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.MapViewMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

public class DrawPolylineFreeheaderDashedItem extends DrawItemBase 
{
	/**
	 * Dash parts and the polyline built from them for the main graphic; the shadow pair is filled
	 * only by create(true).
	 */
	private PartCollection pointCollection;
	private Polyline polyline;
	private PartCollection shadowCollection;
	private Polyline shadowPolyline;
	
	public DrawPolylineFreeheaderDashedItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) 
	{
		super(graphicsOverlay,verticesOverlay,mapView,drawingSymbol);
		
		graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
		shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
	}

	@Override
	public void create() 
	{
		// Below two vertices nothing is rebuilt, and the earlier geometry stays on the graphic.
		if(points.size()>1)
		{
			//取步长20px所代表的地理距离
			double step=MapViewMethodsClass.GetMapDistancFunction(mainMapView, 20);
			pointCollection=GeometryMethodsClass.GetDashedPolylineFunction(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()), step);
			polyline=new Polyline(pointCollection);
			graphic.setGeometry(polyline);
			
			//显示几何图形
			showGraphic(true);
			//显示顶点
			showVertices(true);
		}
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
			//取步长20px所代表的地理距离
			double step=MapViewMethodsClass.GetMapDistancFunction(mainMapView, 20);
			// The shadow path skips the two-vertex check of create().
			shadowCollection=GeometryMethodsClass.GetDashedPolylineFunction(GeometryMethodsClass.GetPointsFromGraphicsFunction(getControlPoints()), step);
			shadowPolyline=new Polyline(shadowCollection);
			shadow.setGeometry(shadowPolyline);
			
			//显示影子
			if(!mainVerticesOverlay.getGraphics().contains(shadow))
			{
				// The shadow is added only when missing, so calling this on every update does not
				// duplicate it.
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
