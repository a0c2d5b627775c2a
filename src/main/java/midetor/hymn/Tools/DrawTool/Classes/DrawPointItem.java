/*
 * Draws a single point feature. minPointCount() stays at 1, so each addPoint call after the first
 * moves the one entry in points rather than adding another. create() copies that position to
 * graphic and to the only handle in vertices. Handles come from vertices, not points, through the
 * overridden getControlPoints and showVertices. canEditVertice returns false, so no vertex menu
 * appears.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;
import java.util.List;

/*点要素*/
public class DrawPointItem extends DrawItemBase{

    //用于保存绘制过程中的顶点Graphic
    private List<Graphic> vertices = new ArrayList<Graphic>();

    //构造函数，为相应的方法和变量赋值
    public DrawPointItem(GraphicsOverlay graphicsOverlay,  GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol) {
        super(graphicsOverlay, verticesOverlay, mapView, drawingSymbol);

        //初始化标号点Graphic
        vertices.add(new Graphic());

        //初始化graphic的绘制后symbol和绘制中symbol
        graphic.setSymbol(this.mainDrawingSymbol.getMainPointPlacedSymbol());
        shadow.setSymbol(mainDrawingSymbol.getMainPointPlacementSymbol());
    }

    //创建要素
    @Override
    public void create() {
        // Reads the last entry of points, so points must hold at least one vertex before create()
        // runs.
        graphic.setGeometry(points.get(points.size() - 1).getGeometry());
        //改变标注点
        vertices.get(0).setGeometry(points.get(points.size() - 1).getGeometry());
        vertices.get(0).setSymbol(this.mainDrawingSymbol.getMainPolylineVertexSymbol());

        showGraphic(true);//显示图形
        showVertices(true);//显示顶点
    }

    @Override
    public void create(boolean add) {
        if(!add)
            this.create();
        else{
            // During a drag only the shadow and the handle move; graphic keeps its position until
            // create() runs.
            shadow.setGeometry(points.get(points.size() - 1).getGeometry());
            //改变标注点
            vertices.get(0).setGeometry(points.get(points.size() - 1).getGeometry());
            vertices.get(0).setSymbol(this.mainDrawingSymbol.getMainPolylineVertexSymbol());

            if(!mainVerticesOverlay.getGraphics().contains(shadow))
                mainVerticesOverlay.getGraphics().add(shadow);
            this.showVertices(true);
        }
    }

    /**
     * Base code that walks the control points, such as selectVertice and editVertice, acts on this
     * one handle.
     */
    public List<Graphic> getControlPoints(){
        return  vertices;
    };

    public void showVertices(boolean show){
        try {
            if(show){
                for (Graphic gra:vertices) {
                    if(!mainVerticesOverlay.getGraphics().contains(gra))
                        mainVerticesOverlay.getGraphics().add(gra);
                }
            }else{
                for (Graphic gra:vertices) {
                    mainVerticesOverlay.getGraphics().remove(gra);
                }
            }
        }catch (Exception e){e.getCause();}
    }

    //不可拖动顶点
    public boolean canEditVertice(){
        return  false;
    }
}
