/*
 * Draws a polyline through the control points with straight segments. create builds it on the main
 * graphic and shows that graphic and the vertices. create(true) builds it on the shadow graphic,
 * which it adds to the vertices overlay once.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

public class DrawPolylineItem extends DrawItemBase 
{
	/**
	 * Rebuilt from the current vertices on every create call.
	 */
	private PointCollection pointCollection;
	private Polyline polyline;
	private PointCollection shadowCollection;
	private Polyline shadowPolyline;
	
	public DrawPolylineItem(GraphicsOverlay graphicsOverlay, GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) 
	{
		super(graphicsOverlay,verticesOverlay, mapView, drawingSymbol);
		
		graphic.setSymbol(mainDrawingSymbol.getMainPolylinePlacedSymbol());
		shadow.setSymbol(mainDrawingSymbol.getMainPolylinePlacementSymbol());
	}

	@Override
	public void create() 
	{
		// There is no minimum vertex count, so a single vertex is passed on as it is.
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
				// The contains check keeps repeated shadow updates from adding the shadow twice.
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
